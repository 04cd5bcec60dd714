/*
 * Moves the image slide dialog one page in the next direction when its button is tapped.
 */
package vO6W.popup;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {
	final ImageSlideDialog dialog;

	NextClickListener(ImageSlideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.showPage(ImageSlideDialog.NEXT_DIRECTION);
	}
}
