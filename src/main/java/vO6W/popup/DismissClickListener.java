/*
 * Closes the app-center dialog when its close image is tapped; this relies on show() having set
 * the dialog field.
 */
package vO6W.popup;

import android.view.View;

final class DismissClickListener implements
		android.view.View.OnClickListener {
	final AppCenterDialog dialog;

	DismissClickListener(AppCenterDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
