package com.peldatia.android.appcataloglibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.peldatia.android.appcataloglibrary.data.PreferenceData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a list of catalog apps, taken either from a copy cached in PreferenceData or from the
 * catalog web API, and reports progress through the callback. updateAppList chooses cache or web
 * from a stored flag, while checkPrevVersion first asks the server for a last-updated token and
 * compares it with the stored one. A successful web fetch caches the raw JSON, clears the flag and
 * records the time. Parsing posts each entry index from a worker thread to a handler, which
 * appends that entry to the shared appList and calls the callback. callback is dereferenced with
 * no null check, so it has to be assigned before any load starts.
 */
public class ReadJSON {
	protected static final String TAG = "Updater";
	/**
	 * A single list instance is reused: it is cleared at the start of each load and the same
	 * object is handed to every callback.
	 */
	private ArrayList<AppData> appList = new ArrayList<AppData>();

	private Context context;
	public PostProcess callback;
	private Locale systemLocale;
	private int resolution;
	private PreferenceData pref;
	private String pkgName;

	public interface PostProcess {
		void postProcess(ArrayList<AppData> appList, boolean result);
	}

	public ReadJSON(Context context, int resolution) {
		this.context = context;
		this.resolution = resolution;
		pkgName = context.getPackageName();
		pref = new PreferenceData(context);
		systemLocale = context.getResources().getConfiguration().locale;
	}

	public ArrayList<AppData> getAppDataList() {
		return appList;
	}

	/**
	 * When the flag is false the cache is used, and an empty cache still falls through to a web
	 * fetch.
	 */
	public void updateAppList() {
		boolean update = pref.checkUpdateJson();
		if ( !update ) loadAppJsonFromLocal();
		else {
			loadAppJsonFromWeb();
		}
	}

	/**
	 * If the token equals the stored one, the cache is used; if it differs, the new token is
	 * stored and the web list is fetched; a non-SUCCESS message also uses the cache. A network
	 * failure or bad JSON reports false with whatever appList currently holds.
	 */
	public void checkPrevVersion() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(3000);
		String initUrl = "http://api.appcatalog.example/1/app/lastUpdated?packageName=" + pkgName;

		client.get(initUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String str) {
				try {
					JSONObject jsonData = new JSONObject(str);
					if (jsonData.getString("message").equals("SUCCESS")) {
						String result = jsonData.getString("result");
						if(result.equals(pref.getLastJson())) {
							loadAppJsonFromLocal();
						}
						else {
							pref.setLastJson(result);
							loadAppJsonFromWeb();
						}
					}
					else {
						loadAppJsonFromLocal();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					callback.postProcess(appList, false);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String fail) {
				super.onFailure(throwable, fail);
				callback.postProcess(appList, false);
			}
		});
	}

	private void loadAppJsonFromLocal() {
		String appJson = pref.getAppJson();
		// An empty stored string means no list has been cached yet, so the first load goes to the
		// network.
		if (appJson.length() == 0) loadAppJsonFromWeb(); // nothing stored yet
		else {
			Log.d(TAG, "load JSON from local");
			appList.clear();
			processingAppJson(appJson);
		}
	}

	private void loadAppJsonFromWeb() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(3000);
		// The list is cleared before the request, so a failure callback receives an empty list.
		appList.clear();
		Log.d(TAG, "updateAppList");
		String strLocale = StaticData.convertLocale(systemLocale.toString());
		String initUrl = "http://api.appcatalog.example/1/app/list?locale=" + strLocale;
		Log.d(TAG, "init URL : " + initUrl);

		client.get(initUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String str) {
				try {
					JSONObject jsonData = new JSONObject(str);
					if (jsonData.getString("message").equals("SUCCESS")) {
						// The cache, flag and timestamp are written only on a SUCCESS message, so
						// a failed response never overwrites the stored list.
						pref.setAppJson(str); // json 파일 to local
						pref.setUpdateJson(false); // cleared once the new list is stored
						pref.setLastJsonUpdateTime(System.currentTimeMillis());
						processingAppJson(str);
					}
					else {
						callback.postProcess(appList, false);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					callback.postProcess(appList, false);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.d(TAG, "fail in getCampInfo()");
				callback.postProcess(appList, false);
			}
		});		
	}

	private void processingAppJson(final String str) {
		try {
			final JSONArray arrArray = (new JSONObject(str)).getJSONArray("result");
			final int appCount = arrArray.length();
			// entries are handed one by one to the calling thread's handler
			Thread thread = new Thread(new Runnable() {

				// This field initializer runs when the Runnable is constructed, that is on the
				// thread calling processingAppJson, not on the worker thread. That thread
				// therefore needs a Looper, and handleMessage runs on it.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							JSONObject jObject = arrArray.getJSONObject(msg.what);
							// Score counts down from appCount. With 3 entries, index 0 gets 3 and
							// index 2 gets 1, so earlier entries score higher.
							AppData data = getAppInfo(jObject, appCount - msg.what);
							// Entries whose package name matches the host app's own package are
							// left out.
							if(!TextUtils.equals(data.getPackageName(), pkgName))
								appList.add(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Called once per entry, with true, even when that entry failed to parse,
						// so 3 entries give 3 callbacks on a growing list. An empty result array
						// gives no callback at all.
						callback.postProcess(appList, true);
					}
				};

				@Override
				public void run() {
					for (int i = 0; i < appCount; i++) {
						handler.sendEmptyMessage(i);
						SystemClock.sleep(1);
					}
				}
			});
			thread.start();
		} catch (JSONException e1) {
			e1.printStackTrace();
			callback.postProcess(appList, false);
		}
	}

	/**
	 * A missing or mistyped key ends the assignments at that field. The fields after it keep
	 * AppData's defaults, and the partly filled object is still returned and added to the list.
	 */
	private AppData getAppInfo(JSONObject jObject, int score) {
		AppData data = new AppData(context);

		try {
			data.setAppName(jObject.getString("appName"));
			data.setPackageName(jObject.getString("packageName"));
			data.setAppIntro(jObject.getString("appDesc"));
			data.setIconURL(jObject.getString("iconUrl"));
			data.setEventURL(jObject.getString("eventUrl"));
			data.setMin_api(jObject.getInt("minApi"));
			data.setVersionCode(jObject.getInt("versionCode"));
			data.setBadge(jObject.getString("badge"));
			data.setScore(score);
		} catch (JSONException e) {
			Log.d(TAG, "Json error in getAppInfo()");
			e.printStackTrace();
		}

		return data;
	}
}
