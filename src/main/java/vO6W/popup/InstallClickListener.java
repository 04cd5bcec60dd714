/*
 * Starts the download for one app-center item, then records the item in the adapter's downloaded
 * set and disables the row button, so the button stays disabled when the row is rebound later.
 */
package vO6W.popup;

import android.view.View;

import vO6W.model.DownloadReceiver;
import vO6W.model.PromoBean;

final class InstallClickListener implements android.view.View.OnClickListener {
	final AppCenterAdapter adapter;
	final PromoBean item;
	final ViewHolder holder;

	InstallClickListener(AppCenterAdapter appcenteradapter,
			PromoBean promobean, ViewHolder viewholder) {
		super();
		adapter = appcenteradapter;
		item = promobean;
		holder = viewholder;
	}

	public final void onClick(View v) {
		DownloadReceiver.startDownload(adapter.activity, item);
		adapter.downloaded.add(item);
		holder.downloadButton.setEnabled(false);
	}
}
