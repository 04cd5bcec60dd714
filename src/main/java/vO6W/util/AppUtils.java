package vO6W.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.provider.Settings;

public final class AppUtils {
	// the channel this build is distributed through
	private static final String CODE = "1";

	/** A resource of the app's own package, found by name; 0 when there is none. */
	public static int getResourceId(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
	}

	public static String getCode() {
		return CODE;
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "nofound" : id;
	}

	/** host:port of the promo server, from the manifest's meta-data "promo_server". */
	public static String loadServerAddress(Context context) {
		try {
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("promo_server");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
