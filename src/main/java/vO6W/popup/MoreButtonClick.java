/*
 * Opens the app-center dialog listing all of the compact banner's items when its image is tapped.
 */
package vO6W.popup;

import android.view.View;

final class MoreButtonClick implements View.OnClickListener {
	final PromoBannerCompact banner;

	MoreButtonClick(PromoBannerCompact compact) {
		banner = compact;
	}

	public final void onClick(View v) {
		new AppCenterDialog(banner.activity, banner.items).show();
	}
}
