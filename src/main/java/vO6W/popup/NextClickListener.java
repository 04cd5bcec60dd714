package vO6W.popup;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {
	final ImageSlideDialog page;

	NextClickListener(ImageSlideDialog page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.showPage(ImageSlideDialog.NEXT_DIRECTION);
	}
}
