/*
 * Opens the web page of one type-2 app-center item through the adapter's activity. Unlike the
 * install button, it doesn't mark the item or disable the button.
 */
package vO6W.popup;

import android.view.View;

import vO6W.model.DownloadReceiver;
import vO6W.model.PromoBean;

final class OpenWebClickListener implements android.view.View.OnClickListener {
	final AppCenterAdapter adapter;
	final PromoBean item;

	OpenWebClickListener(AppCenterAdapter appcenteradapter, PromoBean promobean) {
		adapter = appcenteradapter;
		item = promobean;
	}

	@Override
	public final void onClick(View v) {
		DownloadReceiver.openWeb(adapter.activity, item);
	}
}
