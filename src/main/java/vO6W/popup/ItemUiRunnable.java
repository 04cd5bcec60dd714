/*
 * Runs on the UI thread and shows the received item in an ImageSlideDialog, calling disableMargins
 * before show. The banner and list taps show the dialog without that call.
 */
package vO6W.popup;

import android.app.Activity;

import vO6W.model.PromoBean;

final class ItemUiRunnable implements Runnable{
	final PromoBean item;
	final ItemSessionHandler handler;

	ItemUiRunnable(ItemSessionHandler itemhandler, PromoBean item) {
		super();
		handler = itemhandler;
		this.item = item;
	}
	public final void run() {
		Activity activity = handler.activity;
		
		ImageSlideDialog dialog = new ImageSlideDialog(activity,item);
		dialog.disableMargins();
		dialog.show();
	}
}
