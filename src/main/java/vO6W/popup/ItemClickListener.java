/*
 * Handles a tap on the full banner image by acting on the item showing at banner.index. Type 2
 * opens its web page, 1 opens an image slide dialog, 3 starts a download, and any other type does
 * nothing.
 */
package vO6W.popup;

import android.view.View;

import vO6W.model.DownloadReceiver;
import vO6W.model.PromoBean;

final class ItemClickListener implements android.view.View.OnClickListener {
	final PromoBanner banner;

	ItemClickListener(PromoBanner promobanner) {
		super();
		banner = promobanner;
	}

	@Override
	public final void onClick(View v) {
		PromoBean item = banner.items.get(banner.index);
		switch (item.getType()) {
		default:
			break;

		case 2:
			DownloadReceiver.openWeb(banner.activity, item);
			break;

		case 1:
			(new ImageSlideDialog(banner.activity, item)).show();
			break;

		case 3:
			DownloadReceiver.startDownload(banner.activity, item);
			break;
		}
	}
}
