/*
 * Exercises several helper classes under Robolectric, each test using the application from
 * RuntimeEnvironment. ImageManager3 saves a bitmap to a file, loads it back, shows it in an
 * ImageView and colours a background from a colour string. The address adapter is checked for how
 * it packs districts into child rows, and Pref for typed round trips and packet storage. DateUtils
 * is checked for day and minute differences, two ServerList classes against a local HTTP server,
 * and WindowPopupManager for showing over an activity's view.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telredex.packet.pts.Packet;
import com.telredex.packet.pts.WeatherItem;
import com.zallalin.OpQ2keyboard.Utils.DateUtils;
import com.zallalin.OpQ2keyboard.Utils.Pref;
import com.zallalin.OpQ2keyboard.notification.WindowPopupManager;
import com.zallalin.OpQ2keyboard.weather.adapter.AddressExpandableAdapter;
import com.zallalin.OpQ2keyboard.weather.data.BaseJuso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import standin.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void imageManagerShowsFilesAndColoursAndSavesBitmaps() throws Exception {
		// The memory-cache check further down reads ImageLoader.getInstance(), whose cache this
		// manager's loading must fill for that assertion to pass.
		ImageManager3 images = ImageManager3.getInstance(context());
		Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		// A solid 6 by 4 image gives a file with content and known sizes to check after loading.
		bitmap.eraseColor(Color.RED);
		File saved = images.saveBitmapAsFile(bitmap, context().getFilesDir() + "/shots");
		assertTrue(saved.length() > 0);
		// Saving again into the same directory yields a name ending in .png.
		assertTrue(images.saveBitmapAsFile(bitmap, saved.getParent()).getName().endsWith(".png"));

		Bitmap loaded = images.getBitmap("file://" + saved.getAbsolutePath());
		assertEquals(6, loaded.getWidth());
		ImageView view = new ImageView(context());
		images.displayImageFullSize("file://" + saved.getAbsolutePath(), view);
		// The drawable is not set at once, so this polls up to 100 times, 20 ms apart (about 2 s),
		// idling the main looper so the posted display step can run.
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Height 4 matches the saved 6 by 4 bitmap, so the image reached the view unscaled.
		assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
		// the memory cache holds a screen-sized image
		String big = "file://" + images.saveBitmapAsFile(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888), saved.getParent());
		// A 1000 by 1000 image loaded through getBitmap must stay in the loader's memory cache
		// under its URI.
		images.getBitmap(big);
		assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(big, ImageLoader.getInstance().getMemoryCache()).isEmpty());

		View background = new View(context());
		// An eight-digit #AARRGGBB string keeps its alpha of 0x80 in the ColorDrawable.
		images.displayViewPagerBackGround(background, "#80336699");
		assertEquals(Color.argb(0x80, 0x33, 0x66, 0x99), ((ColorDrawable) background.getBackground()).getColor());
		// Non-hex digits fall back to 249, 249, 249, and so does a string with no leading #.
		images.displayViewPagerBackGround(background, "#GG3366");
		assertEquals(Color.rgb(249, 249, 249), ((ColorDrawable) background.getBackground()).getColor());
		images.displayViewPagerBackGround(background, "nothing");
		assertEquals(Color.rgb(249, 249, 249), ((ColorDrawable) background.getBackground()).getColor());
		// A five-digit code fits neither the six- nor the eight-digit form and gives -1.
		assertEquals(-1, images.convertColorCode("#12345"));
	}

	@Test
	public void addressAdapterListsDistrictsInRowsOfFour() {
		// Districts are packed four to a row, so five give two rows (4 + 1) and one gives a single
		// row.
		ArrayList<BaseJuso> regions = new ArrayList<>();
		regions.add(new BaseJuso("서울특별시", new String[] {"강남구", "강동구", "강북구", "강서구", "관악구"}));
		regions.add(new BaseJuso("세종특별자치시", new String[] {"세종시"}));
		final String[] chosen = {null};
		ExpandableListView list = new ExpandableListView(context());
		AddressExpandableAdapter adapter = new AddressExpandableAdapter(list, context(), regions,
				new AddressExpandableAdapter.OnSelectedLocation() {
					public void onSelected(String txtName) {
						chosen[0] = txtName;
					}
				});
		assertEquals(2, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(1));
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("서울특별시", ((TextView) group.findViewById(R.id.txt_location_name)).getText().toString());

		// Child row 1 of group 0 starts at district index 4; its second cell is empty because only
		// one district is left.
		View row = adapter.getChildView(0, 1, true, null, list);
		assertEquals("관악구", ((TextView) row.findViewById(R.id.textview1)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.textview2)).getText().toString());
		// A cell click reports the region and the district, joined by a space, to the
		// OnSelectedLocation callback.
		row.findViewById(R.id.textview1).performClick();
		assertEquals("서울특별시 관악구", chosen[0]);
	}

	@Test
	public void prefKeepsTypedValuesAndPackets() {
		// load gives back the boxed type that was saved, which assertEquals checks below.
		Pref.save(context(), Pref.KEY_BOOL_USE_CHARGE_LOCKER, true);
		Pref.save(context(), Pref.KEY_LONG_LAST_UNLOCK_TIME, 42L);
		Pref.save(context(), Pref.KEY_LAST_EXTENDS_BUTTON, 3);
		// Before any save, this key loads a built-in default rather than null.
		assertEquals("서울특별시 강남구", Pref.load(context(), Pref.KEY_STR_LAST_UPDATE_WEATHER_LOCATION));
		Pref.save(context(), Pref.KEY_STR_LAST_UPDATE_WEATHER_LOCATION, "부산광역시 해운대구");
		assertEquals(true, Pref.load(context(), Pref.KEY_BOOL_USE_CHARGE_LOCKER));
		assertEquals(42L, Pref.load(context(), Pref.KEY_LONG_LAST_UNLOCK_TIME));
		assertEquals(3, Pref.load(context(), Pref.KEY_LAST_EXTENDS_BUTTON));
		assertEquals("부산광역시 해운대구", Pref.load(context(), Pref.KEY_STR_LAST_UPDATE_WEATHER_LOCATION));
		assertNull(Pref.load(context(), "unknown"));

		WeatherItem item = new WeatherItem();
		item.location = "서울";
		item.temp = "21";
		// The packet is stored as text with a type and data, the form that is written raw below.
		Pref.save(context(), Pref.KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO, new Packet<>(item));
		WeatherItem back = (WeatherItem) ((Packet<?>) Pref.load(context(), Pref.KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO)).getData();
		assertEquals("서울", back.location);
		assertEquals("21", back.temp);

		// a stored packet is read back only as one of the packet classes
		context().getSharedPreferences(Pref.KEY_PREF, Context.MODE_PRIVATE).edit().putString(
				Pref.KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO, "{\"type\":\"java.util.ArrayList\",\"data\":[]}").commit();
		// ArrayList is not a packet class, so load refuses the value and returns null.
		assertNull(Pref.load(context(), Pref.KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO));
	}

	@Test
	public void dateDifferencesAndParseFailures() {
		// Days are counted from the first date to the second, so 01-05 to 01-02 gives -3.
		assertEquals(2, DateUtils.doDiffOfDate("2020-01-01", "2020-01-03"));
		assertEquals(-3, DateUtils.doDiffOfDate("2020-01-05", "2020-01-02"));
		// An unparsable date gives -1, the same value as a one-day backward difference.
		assertEquals(-1, DateUtils.doDiffOfDate("yesterday", "2020-01-02"));
		assertEquals(60, DateUtils.doDiffOfMin("2020-01-01-10", "2020-01-01-11"));
		// A first value without the hour field fails to parse and gives 0, not -1.
		assertEquals(0, DateUtils.doDiffOfMin("2020-01-01", "2020-01-01-11"));
	}

	@Test
	public void serverHelpersTalkHttp() throws Exception {
		// The server gets port 0 and this body; getListeningPort gives the port actually bound.
		VersionServer server = new VersionServer(0, "<answer>yes</answer>");
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getListeningPort() + "/pts";
			assertEquals("<answer>yes</answer>", com.telredex.app.pts.network.ServerList.getServerText(url));
			String posted = com.telredex.app.pts.network.ServerList.getServerPost(url);
			// parseTag takes the text between the named tags.
			assertEquals("yes", com.telredex.app.pts.network.ServerList.parseTag(posted, "answer"));
			assertEquals("<answer>yes</answer>", ServerList.getServerText(url));
		} finally {
			server.stop();
		}
		// With the server stopped, getServerText returns null rather than throwing.
		assertNull(ServerList.getServerText("http://127.0.0.1:" + server.getListeningPort() + "/pts"));
	}

	@Test
	public void popupShowsOverItsRootView() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View root = new View(activity);
		activity.setContentView(root);
		WindowPopupManager popup = new WindowPopupManager(activity, root);
		popup.show();
		assertTrue(popup.isShowing());
		assertEquals(100, popup.getWidth());
	}
}
