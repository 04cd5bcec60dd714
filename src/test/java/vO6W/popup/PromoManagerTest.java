/*
 * Drives PromoManager under Robolectric against AdServerStub, which binds the promo port that
 * AppUtils reads from the app, so each request and answer crosses a real loopback socket. Each
 * test sets the stub's answer for a method, asks a manager for a promo, then polls the main looper
 * with MainLooper.until while client threads fetch the list and pictures. The served pictures
 * differ only in size, so bitmap width and height show which one is on screen.
 */
package vO6W.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalbenia.onwxf.set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.MainLooper;
import vO6W.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {
	/**
	 * A new stub for each test; stop must close it so the next test can bind the same promo port.
	 */
	private AdServerStub server;
	/**
	 * Reassigned inside a test; find and every wait look only in the current activity.
	 */
	private Activity activity;

	@Before
	public void serve() throws Exception {
		activity = Robolectric.buildActivity(set.class).setup().get();
		String address = AppUtils.loadServerAddress(activity);
		// The port is the text after the first colon, so an address ending in ':9000' gives 9000.
		server = new AdServerStub(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
		// pictures told apart by their size: 60x34, 48x48, 96x36
		for (String name : new String[] { "m1", "icon", "w83b" }) {
			server.serve("/" + name + ".png", Files.readAllBytes(Paths.get("src/main/res/drawable/" + name + ".png")));
		}
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	/**
	 * Builds one promo entry as Gson sends it: icon and show both point at picture, link is /link
	 * plus the type (type 2 gives /link2), and pics always lists m1, icon, w83b in that order.
	 */
	private Map<String, Object> item(int type, String picture) {
		Map<String, Object> item = new HashMap<>();
		item.put("icon", server.url(picture));
		item.put("title", "Title " + type);
		item.put("desc", "Desc " + type);
		item.put("type", type);
		item.put("show", server.url(picture));
		item.put("link", server.url("/link" + type));
		item.put("pics", Arrays.asList(server.url("/m1.png"), server.url("/icon.png"), server.url("/w83b.png")));
		return item;
	}

	private PromoManager manager(int position) {
		PromoManager manager = new PromoManager();
		manager.setDebugMode("n");
		manager.setPosition(position);
		// This margin is checked in dp against the banner's bottom margin in the first test.
		manager.setMargin(10);
		return manager;
	}

	/**
	 * Returns null until the manager adds a view with that resource name, which the waits rely on.
	 */
	private View find(String id) {
		return activity.getWindow().getDecorView().findViewById(AppUtils.getResourceId(id, "id", activity));
	}

	private ImageView banner(int position, Object... items) throws Exception {
		// Method 100 is answered with a JSON array of the items, as one line.
		server.answer(100, new Gson().toJson(Arrays.asList(items)));
		manager(position).requestPromo(activity);
		MainLooper.until(() -> find("image") != null);
		return (ImageView) find("image");
	}

	/**
	 * Gives 0 while no bitmap is set, so a wait on a width keeps polling instead of failing on a
	 * cast.
	 */
	private static int shownWidth(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/**
	 * Height over width: m1 (60x34) gives about 0.567 and icon (48x48) gives 1, so the picture is
	 * known whatever the view's scaling.
	 */
	private static float shownRatio(ImageView view) {
		BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
		return (float) shown.getBitmap().getHeight() / shown.getBitmap().getWidth();
	}

	@Test
	public void wideBannerCyclesTheShowPicturesOverTheWindow() throws Exception {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// An extra child; the check below expects the decor to hold one child once the banner is
		// up.
		decor.addView(new View(activity));
		ImageView image = banner(88, item(2, "/m1.png"), item(2, "/icon.png"));
		assertEquals(1, decor.getChildCount());
		JsonObject request = JsonParser.parseString(server.promoRequests().get(0)).getAsJsonObject();
		assertEquals(100, request.get("method").getAsInt());
		JsonObject channel = request.getAsJsonObject("object");
		assertEquals(AppUtils.getCode(), channel.get("channel").getAsString());
		assertEquals(activity.getPackageName(), channel.get("pack").getAsString());
		assertEquals(AppUtils.getDeviceId(activity), channel.get("xid").getAsString());

		View root = (View) image.getParent();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertEquals(AppUtils.dpToPx(activity, 10), params.bottomMargin);
		MainLooper.until(() -> image.getDrawable() instanceof BitmapDrawable);
		// The first show picture is scaled to the view's width, keeping the m1 ratio within 0.02.
		assertEquals(image.getWidth(), shownWidth(image));
		assertEquals(34f / 60, shownRatio(image), 0.02f);
		// The banner moves on to the second item's show picture, icon.png.
		MainLooper.until(() -> shownRatio(image) == 1f);
		find("bclose").performClick();
		assertEquals(View.GONE, root.getVisibility());
	}

	@Test
	public void wideBannerTapActsByTheItemsType() throws Exception {
		// Type 2 opens a view of the link, type 1 shows a dialog, and type 3 queues a
		// DownloadManager request for the link.
		banner(89, item(2, "/m1.png")).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(server.url("/link2"), web.getDataString());

		// A new activity, so find cannot return the previous banner's image and end the wait
		// early.
		activity = Robolectric.buildActivity(set.class).setup().get();
		banner(89, item(1, "/m1.png")).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		activity = Robolectric.buildActivity(set.class).setup().get();
		banner(89, item(3, "/m1.png")).performClick();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.url("/link3"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void compactBannerOpensTheAppCentre() throws Exception {
		ImageView icon = banner(90, item(3, "/icon.png"), item(2, "/m1.png"));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) icon.getParent()).getLayoutParams();
		// The test expects top-left placement for position 90, against bottom placement for 88.
		assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
		MainLooper.until(() -> shownWidth(icon) == 48);
		icon.performClick();
		Dialog centre = ShadowDialog.getLatestDialog();
		ListView list = centre.findViewById(AppUtils.getResourceId("appcenterlist", "id", activity));
		assertEquals(2, list.getAdapter().getCount());
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		// Row 1 holds the second item, type 2, so its text and tap lead to /link2.
		View row = rows.get(1);
		assertEquals("Title 2", ((TextView) row.findViewById(AppUtils.getResourceId("name", "id", activity))).getText().toString());
		assertEquals("Desc 2", ((TextView) row.findViewById(AppUtils.getResourceId("desc", "id", activity))).getText().toString());
		list.performItemClick(row, 1, 1);
		assertEquals(server.url("/link2"), shadowOf(activity).getNextStartedActivity().getDataString());

		Button install = rows.get(0).findViewById(AppUtils.getResourceId("downbtn", "id", activity));
		install.performClick();
		assertFalse(install.isEnabled());
		int downbtn = AppUtils.getResourceId("downbtn", "id", activity);
		// Reusing row 0's view for position 1 must re-enable the button, and row 1's view for
		// position 0 must keep it disabled, so the pressed state follows the position, not the
		// recycled view.
		assertTrue(list.getAdapter().getView(1, rows.get(0), list).findViewById(downbtn).isEnabled());
		assertFalse(list.getAdapter().getView(0, rows.get(1), list).findViewById(downbtn).isEnabled());
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.url("/link3"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		centre.findViewById(AppUtils.getResourceId("ft54x", "id", activity)).performClick();
		assertFalse(centre.isShowing());
	}

	/**
	 * Down at fromX, then move and up at toX after 50 and 100 ms, with a 10-pixel vertical drift;
	 * 200 to 50 swipes left, 50 to 200 right.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 110, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 110, 0));
	}

	@Test
	public void closePromoShowsTheItemWithoutMarginsPagedBothWays() throws Exception {
		// The close promo's method 200 is answered with a single object, not an array.
		server.answer(200, new Gson().toJson(item(1, "/m1.png")));
		manager(88).requestClose(activity);
		MainLooper.until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(200, JsonParser.parseString(server.promoRequests().get(0)).getAsJsonObject().get("method").getAsInt());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView image = dialog.findViewById(AppUtils.getResourceId("image", "id", activity));
		// Zero left padding on the image's parent is the no-margins check.
		assertEquals(0, ((View) image.getParent()).getPaddingLeft());
		MainLooper.until(() -> shownWidth(image) == 60);
		// Widths track pics: 60 is m1, next gives icon (48), a left swipe gives w83b (96), a right
		// swipe goes back to icon.
		dialog.findViewById(AppUtils.getResourceId("next", "id", activity)).performClick();
		MainLooper.until(() -> shownWidth(image) == 48);
		swipe(image, 200, 50);
		MainLooper.until(() -> shownWidth(image) == 96);
		swipe(image, 50, 200);
		MainLooper.until(() -> shownWidth(image) == 48);

		// With the answer "none", the second request must add no dialog.
		server.answer(200, "none");
		manager(88).requestClose(activity);
		MainLooper.until(() -> server.promoRequests().size() == 2);
		// Gives the client thread time to read the answer before the dialogs are counted.
		Thread.sleep(300);
		MainLooper.until(() -> true);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
