/*
 * Checks the version check the keyboard runs when it starts. The version the server answers is
 * stored as APP_VERSION_CODE, and a newer version posts one notification whose tap opens the
 * market details page. Each startWith replaces the server, starts the keyboard through ImeHost,
 * then idles the main looper so the result is delivered. AsyncTask work runs inline through the
 * overridden executor. Teardown destroys the keyboards, stops the server and clears the http proxy
 * properties.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zallalin.OpQ2keyboard.Utils.SharedPrefConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import standin.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private VersionServer server;

	@Before
	public void setUp() {
		// Runs each AsyncTask's work as soon as it is submitted, so the request has finished
		// before the main looper is idled. The last test swaps in an executor that drops the work.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		ImeHost.destroyAll();
		if (server != null)
			server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefConst.APP_KEY, Context.MODE_PRIVATE);
	}

	private static int notices() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().size();
	}

	/** Starts the keyboard, as the host does, with the update server answering version. */
	private void startWith(String version) throws Exception {
		// Stops the previous server so that a second startWith in the same test is answered only
		// with its new version.
		if (server != null)
			server.stop();
		server = new VersionServer(0, version).startAsProxy();
		ImeHost.start();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newerVersionPostsTheNoticeOnceADay() throws Exception {
		startWith("2");
		assertEquals("2", prefs().getString(SharedPrefConst.APP_VERSION_CODE, null));
		assertEquals(1, notices());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		// The notification's channel must already exist, and its tap must be an immutable
		// PendingIntent for ACTION_VIEW on the market URI.
		assertNotNull(manager.getNotificationChannel(notice.getChannelId()));
		PendingIntent tap = notice.contentIntent;
		Intent opened = shadowOf(tap).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.zallalin.OpQ2keyboard", opened.getDataString());
		assertTrue(shadowOf(tap).isImmutable());

		// A second start right after the first leaves the stored code at "2", even though the
		// server now answers "3".
		startWith("3");
		assertEquals("2", prefs().getString(SharedPrefConst.APP_VERSION_CODE, null));
	}

	@Test
	public void sameVersionOrNoAnswerPostsNothing() throws Exception {
		startWith("1");
		assertEquals("1", prefs().getString(SharedPrefConst.APP_VERSION_CODE, null));
		assertEquals(0, notices());

		// With the preferences cleared and the server stopped, the failed request is stored as
		// "-1" and no notification is posted.
		prefs().edit().clear().commit();
		server.stop();
		ImeHost.start();
		ShadowLooper.idleMainLooper();
		assertEquals("-1", prefs().getString(SharedPrefConst.APP_VERSION_CODE, null));
		assertEquals(0, notices());

		// an answer that doesn't come before the timeout counts as none
		prefs().edit().clear().commit();
		// This executor never runs the request, so only advancing the main looper by 3 seconds
		// lets the timeout fire, which again stores "-1".
		ShadowPausedAsyncTask.overrideExecutor(request -> { });
		ImeHost.start();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("-1", prefs().getString(SharedPrefConst.APP_VERSION_CODE, null));
	}
}
