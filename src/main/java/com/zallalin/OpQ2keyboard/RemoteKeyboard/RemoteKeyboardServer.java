/*
 * Runs a small HTTP server on port 8080 that lets a browser type into the input method. Every
 * request gets back the keyboard page read from the app's assets, and requests carrying the right
 * PIN are turned into key-down, key-up or paste events. Request handling only checks the PIN and
 * posts a message. The Handler then calls LatinIME on the thread whose Looper it was created with,
 * which is the thread that built the server. Requests without a matching PIN make the phone show
 * the PIN in a toast.
 */
package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class RemoteKeyboardServer extends AndroidHTTPD implements AndroidHTTPD.RequestHandler {
    private LatinIME mIme;
    private String mHtml;
    // pairs a browser: the page sends it with each key, and a request without it shows it on the phone
    private final String mPin = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));

    private static final String TAG = "RemoteKeyboardServer";

    public RemoteKeyboardServer(LatinIME ime) throws IOException {
        super(ime, 8080, new File(".").getAbsoluteFile());
        mIme = ime;
        // The server acts as its own request handler, so every request lands in onRequestReceived.
        setRequestHandler(this);
    }

    @Override
    public NanoHTTPDPooled.Response onRequestReceived(String uri, String method, Properties header, Properties parms, Properties files) {
        // A missing pin parameter gives null, which never equals the PIN, so the toast is shown;
        // the request is still answered with the page below. mPin comes from nextInt(1000000)
        // padded with %06d, e.g. 4821 becomes "004821".
        if (!TextUtils.equals(parms.getProperty("pin"), mPin)) {
            mHandler.sendEmptyMessage(MSG_SHOW_PIN);

        } else if (TextUtils.equals(uri, "/down")) {
            // Only the parameters are passed on; the key is parsed and applied later on the
            // Handler's thread, so the response does not wait for the IME.
            Message message = new Message();
            message.what = MSG_KEY_DOWN;
            message.obj = parms;
            mHandler.sendMessage(message);

        } else if (TextUtils.equals(uri, "/up")) {
            Message message = new Message();
            message.what = MSG_KEY_UP;
            message.obj = parms;
            mHandler.sendMessage(message);

        } else if (TextUtils.equals(uri, "/paste")) {
            Message message = new Message();
            message.what = MSG_KEY_PASTE;
            message.obj = parms;
            mHandler.sendMessage(message);

        }

        try {
            // The page is loaded on first use and then kept. If reading fails, mHtml stays empty,
            // the next request tries again, and this response carries whatever mHtml currently
            // holds.
            if (TextUtils.isEmpty(mHtml)) {
                mHtml = Utils.readTextFromAsset(mIme, "remoteKeyboard.html");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new NanoHTTPDPooled.Response("200 OK", "text/html", mHtml);
    }

    private static final int MSG_KEY_DOWN = 0;
    private static final int MSG_KEY_UP = 1;
    private static final int MSG_KEY_PASTE = 2;
    private static final int MSG_SHOW_PIN = 3;
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper; that thread
     * must have one, or construction throws.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Properties parms = (Properties) msg.obj;
            switch (msg.what) {
                case MSG_KEY_DOWN: {
                    // The iterator only checks that some parameter was sent; the key itself comes
                    // from the "key" parameter, and a value that is not an integer is dropped.
                    Iterator<Map.Entry<Object, Object>> it = parms.entrySet().iterator();
                    if (it.hasNext()) {
                        String key = parms.getProperty("key");
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                int keyCode = Integer.parseInt(key);
                                // true marks key down; the up case below passes false with the
                                // same code.
                                mIme.onKey_WifiKeyboard(keyCode, true);
                            } catch (NumberFormatException e) {
                                // no key code: ignored
                            }
                        }
                    }
                }
                break;
                case MSG_KEY_UP: {
                    Iterator<Map.Entry<Object, Object>> it = parms.entrySet().iterator();
                    if (it.hasNext()) {
                        String key = parms.getProperty("key");
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                int keyCode = Integer.parseInt(key);
                                mIme.onKey_WifiKeyboard(keyCode, false);
                            } catch (NumberFormatException e) {
                                // no key code: ignored
                            }
                        }
                    }
                }
                break;
                case MSG_KEY_PASTE: {
                    Iterator<Map.Entry<Object, Object>> it = parms.entrySet().iterator();
                    if (it.hasNext()) {
                        String text = parms.getProperty("text");
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                // Each char is taken as one ISO-8859-1 byte and the bytes are
                                // decoded as UTF-8, so "Ã©" (bytes C3 A9) becomes "é". If the
                                // charset lookup fails, the text stays as received.
                                text = new String(text.getBytes("ISO-8859-1"), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(text)) {
                            mIme.onText(text);
                        }
                    }
                }
                break;
                case MSG_SHOW_PIN:
                    // Shows the PIN through the remote_keyboard_pin string resource, formatted
                    // with mPin as its argument.
                    Toast.makeText(mIme, mIme.getString(R.string.remote_keyboard_pin, mPin), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
