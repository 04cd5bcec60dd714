/*
 * Checks ZenmeLioView under Robolectric by calling the WebViewClient that start installs on its
 * inner WebView in place of real page loads, and by recording each listener callback in heard, in
 * order. One list serves several start calls within a test, so later reports land at later
 * indexes.
 */
package zenmelio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenmeLioViewTest {
	private static final String AD = "http://images.127.0.0.1/apps/banner";
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();
	private final ZenmeLioView view = new ZenmeLioView(context);
	/**
	 * The view's first child; its shadow gives the last loaded URL, the client and whether destroy
	 * ran.
	 */
	private final WebView web = (WebView) view.getChildAt(0);

	private WebViewClient start(String url) {
		view.setZenmeLioListener(new ZenmeLioListener() {
			public void onReceiveZenmeLio() {
				heard.add("received");
			}

			public void onFailedToReceiveZenmeLio(String error) {
				heard.add(error);
			}
		});
		view.setUrl(url);
		view.start();
		return shadowOf(web).getWebViewClient();
	}

	private int dp(int value) {
		// dp to pixels, truncated by the int cast.
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}

	@Test
	public void loadsTheAdWithCookiesAndExpandsUntilClosed() {
		WebViewClient client = start(AD);
		String did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The loaded URL carries the device's ANDROID_ID as did, or "nofound" when none is set.
		String url = AD + "?did=" + (did == null ? "nofound" : did);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie("127.0.0.1");
		assertTrue(cookies, cookies.contains("zenmelio_appname=" + context.getPackageName()));
		client.onLoadResource(web, url);
		// Loading a resource adds a zenmelio_sgt cookie of 40 lowercase hex digits.
		assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").matches(".*zenmelio_sgt=[0-9a-f]{40}.*"));
		client.onPageFinished(web, url);
		assertEquals("received", heard.get(0));

		View close = ((ViewGroup) view.getChildAt(1)).getChildAt(0);
		// An expand URL with exp=2 shows the close control and makes the web view 250 dp high;
		// closing it restores 50 dp.
		client.onLoadResource(web, AD + "/expand.html?exp=2");
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(dp(250), web.getLayoutParams().height);
		close.performClick();
		assertEquals(View.GONE, close.getVisibility());
		assertEquals(dp(50), web.getLayoutParams().height);

		view.stop();
		view.destroy();
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void failuresAreReportedAndHideTheView() {
		start("http://elsewhere.invalid/ad");
		// A URL away from the ad host is reported as "url error".
		assertEquals("url error", heard.get(0));

		WebViewClient client = start(AD);
		web.loadUrl(AD + "/404");
		client.onPageFinished(web, AD + "/404");
		// A finished page at /404 is reported with its URL as the error and hides the view.
		assertEquals(AD + "/404", heard.get(1));
		assertEquals(View.GONE, view.getVisibility());

		// Made visible again so the next check can see the load error hide it.
		view.setVisibility(View.VISIBLE);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup failed", AD);
		assertEquals("host lookup failed", heard.get(2));
		assertEquals(View.GONE, view.getVisibility());

		// Removing the active network makes start report no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(AD);
		assertEquals("internet connection not available", heard.get(3));
		assertEquals(View.GONE, view.getVisibility());
	}
}
