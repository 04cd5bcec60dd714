/*
 * Acts on a promoted item's link. openWeb hands the link to whatever app views that URI.
 * startDownload queues it with the system DownloadManager as an Android package, using the item's
 * title and description and keeping a notification while the download runs and after it completes.
 */
package vO6W.model;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What a promoted item's tap does: open its web page or download its package.
 */
public final class DownloadReceiver {

	public static void openWeb(Activity activity, PromoBean item) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
	}

	public static void startDownload(Activity activity, PromoBean item) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.getLink()));
		request.setTitle(item.getTitle());
		request.setDescription(item.getDesc());
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
