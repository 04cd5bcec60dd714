/*
 * Runs ExpandedAdActivity under Robolectric against a local stub ad server. The server serves two
 * images and a two-step redirect chain from /click through /hop to /landing. Each test builds the
 * ad map from the server's URLs and passes it under the same extra key. It then pumps the main
 * looper until the background loads land, and asserts on views and on the paths the server has
 * seen.
 */
package ad.expanded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpandedAdActivityTest {
	private AdServerStub server;

	@Before
	public void serve() throws Exception {
		server = new AdServerStub(0);
		server.serve("/ad.png", Files.readAllBytes(Paths.get("src/main/res/drawable/m1.png")));
		server.serve("/saved.png", Files.readAllBytes(Paths.get("src/main/res/drawable/m2.png")));
		// The first hop names a full URL and the second a bare path, which followRedirects
		// resolves against the current address.
		server.redirect("/click", server.url("/hop"));
		server.redirect("/hop", "/landing");
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	private HashMap<String, Object> ad(String image) {
		HashMap<String, Object> ad = new HashMap<>();
		ad.put("tapUrl", server.url("/click"));
		ad.put("portraitImageUrl", server.url(image));
		// Never served, so the landscape test only waits for this request to arrive.
		ad.put("landscapeImageUrl", server.url("/land.png"));
		// The image path goes into the count URL's query, so the recorded request shows which ad
		// was counted.
		ad.put("countUrl", server.url("/count?ad=" + image));
		return ad;
	}

	/**
	 * The activity's root view inside the window's content frame; the helpers below search only
	 * its direct children.
	 */
	private static ViewGroup content(ExpandedAdActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static <T extends View> T child(ExpandedAdActivity activity, Class<T> type) {
		ViewGroup content = content(activity);
		// Searches from the last child backwards, so the topmost match wins.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		return null;
	}

	private static View closeBox(ExpandedAdActivity activity) {
		ViewGroup content = content(activity);
		// The close box is taken to be the last child of the root.
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void showsTheAdCountsItAndOpensTheTapTarget() throws Exception {
		Intent intent = new Intent().putExtra("ytl.t.Qqjgdkx", ad("/ad.png"));
		ExpandedAdActivity activity = Robolectric.buildActivity(ExpandedAdActivity.class, intent).setup().get();
		ExpandedAdImageView image = child(activity, ExpandedAdImageView.class);
		// Image and close box arrive asynchronously, so the main looper is pumped until both are
		// in place.
		MainLooper.until(() -> image.getImageDrawable() != null && closeBox(activity).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, child(activity, ProgressBar.class).getVisibility());
		assertEquals(View.INVISIBLE, child(activity, Button.class).getVisibility());
		Rect bounds = image.imageBounds();
		RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) closeBox(activity).getLayoutParams();
		// A positive top means the fitted image is centred with space above it, and the close box
		// follows that corner, not the view's.
		assertTrue(bounds.top > 0);
		assertEquals(bounds.left, box.leftMargin);
		assertEquals(bounds.top, box.topMargin);
		// The count request goes out on its own thread, so its arrival is waited for as well.
		MainLooper.until(() -> server.requests().contains("/count?ad=/ad.png"));

		image.performClick();
		assertEquals(View.VISIBLE, child(activity, ProgressBar.class).getVisibility());
		// Waiting for finish covers the background walk of the redirects and the post back to the
		// main thread.
		MainLooper.until(activity::isFinishing);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The chain /click, /hop, /landing should end at the full landing URL.
		assertEquals(server.url("/landing"), browser.getDataString());
	}

	@Test
	public void savedAdWinsAndACachedImageShowsAtOnce() throws Exception {
		Bundle saved = new Bundle();
		// The saved state holds a different ad than the intent; the saved one is expected to win,
		// and the intent's image is never fetched.
		saved.putSerializable("ytl.t.Qqjgdkx", new ExpandedAdData(ad("/saved.png")));
		Intent intent = new Intent().putExtra("ytl.t.Qqjgdkx", ad("/ad.png"));
		ExpandedAdActivity first = Robolectric.buildActivity(ExpandedAdActivity.class, intent).setup(saved).get();
		MainLooper.until(() -> child(first, ExpandedAdImageView.class).getImageDrawable() != null);
		assertTrue(server.requests().contains("/saved.png"));
		assertTrue(!server.requests().contains("/ad.png"));

		// Only created, never started: the image is expected straight from the loader's memory
		// cache that the first activity filled.
		ActivityController<ExpandedAdActivity> again = Robolectric.buildActivity(ExpandedAdActivity.class, intent).create(saved);
		assertNotNull(child(again.get(), ExpandedAdImageView.class).getImageDrawable());
		assertEquals(View.INVISIBLE, child(again.get(), Button.class).getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeScreenLoadsTheLandscapeImage() throws Exception {
		Intent intent = new Intent().putExtra("ytl.t.Qqjgdkx", ad("/ad.png"));
		// The land qualifier makes the configuration landscape, so the landscape URL is the one
		// requested.
		Robolectric.buildActivity(ExpandedAdActivity.class, intent).setup();
		MainLooper.until(() -> server.requests().contains("/land.png"));
	}

	@Test
	public void closeBoxAndCancelFinish() throws Exception {
		// An unserved path makes the load fail, so the callback gets a null drawable.
		Intent intent = new Intent().putExtra("ytl.t.Qqjgdkx", ad("/missing.png"));
		ExpandedAdActivity activity = Robolectric.buildActivity(ExpandedAdActivity.class, intent).setup().get();
		MainLooper.until(() -> server.requests().contains("/missing.png"));
		// The sleep and the idle let the failed load's post reach the main thread after the
		// request is seen.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(child(activity, ExpandedAdImageView.class).getImageDrawable());
		assertEquals(View.VISIBLE, child(activity, Button.class).getVisibility());
		child(activity, Button.class).performClick();
		assertTrue(activity.isFinishing());

		// A fresh activity checks that the close box alone also finishes it.
		activity = Robolectric.buildActivity(ExpandedAdActivity.class, intent).setup().get();
		closeBox(activity).performClick();
		assertTrue(activity.isFinishing());
	}
}
