/*
 * Fetches the latest version code as text from a fixed server URL on a background thread and
 * reports it through OnRequestVersionListener.onSuccess. onPreExecute starts a handler tick that
 * cancels the task once too much time has passed. A normal reply is passed on as is; a null reply
 * or a cancelled request is both reported as "-1".
 */
package com.zallalin.OpQ2keyboard.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zallalin.OpQ2keyboard.ServerList;
import com.zallalin.OpQ2keyboard.Utils.LogUtil;

public class RequestVersionCode extends AsyncTask<Void, Void, String> {

    private static final String REQUEST_VERSION_CODE = "http://api.keyboard.example:910/dodol/dodol_keyboard_version";

    private OnRequestVersionListener mOnRequestVersionListener;

    private int timeSec = 0;
    // Ticks once a second and cancels the request after more than two seconds
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued before the check. Ticks arrive at roughly 0, 1 and 2
            // seconds, so timeSec reaches 3 and cancels the task about two seconds after start;
            // removeMessages then drops the tick queued here.
            sendEmptyMessageDelayed(0, 1000);

            timeSec++;
            if (timeSec > 2) {
                LogUtil.LogD("Asynck Before : " + isCancelled());
                // When cancelled, onPostExecute is skipped and onCancelled runs instead, which
                // reports the request as failed.
                cancel(true);
                timeSec = 0;
                removeMessages(0);
                LogUtil.LogD("Asynck After : " + isCancelled());
            }
        };
    };

    public RequestVersionCode(OnRequestVersionListener listener) {
        mOnRequestVersionListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        timeHandler.sendEmptyMessage(0);
    };

    @Override
    protected String doInBackground(Void... params) {
        String str = ServerList.getServerText(REQUEST_VERSION_CODE);
        LogUtil.LogD("REQUEST_VERSION_CODE : " + str);
        return str;
    }

    @Override
    protected void onPostExecute(String versionCode) {
        // A null reply and a timeout both arrive as "-1", so a listener cannot tell them apart.
        if (versionCode != null) {
            mOnRequestVersionListener.onSuccess(versionCode);
        } else {
            mOnRequestVersionListener.onSuccess("-1");
        }
    };

    @Override
    protected void onCancelled(String versionCode) {
        // A request that timed out is reported as a failed one.
        mOnRequestVersionListener.onSuccess("-1");
    }

    /**
     * Results of every kind come through this single callback.
     */
    public static interface OnRequestVersionListener {
        public void onSuccess(String versionCode);
    }
}
