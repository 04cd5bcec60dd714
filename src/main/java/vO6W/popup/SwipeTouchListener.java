/*
 * Turns horizontal swipes on the slide dialog into page changes.
 */
package vO6W.popup;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements android.view.View.OnTouchListener {
	final ImageSlideDialog dialog;

	SwipeTouchListener(ImageSlideDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		// There is no break here: the down point is also stored as the up point, so a tap without
		// movement has zero distance and turns no page.
		case MotionEvent.ACTION_DOWN:
			dialog.touchDownX = event.getX();
			dialog.touchDownY = event.getY();

		case MotionEvent.ACTION_MOVE:

			dialog.touchUpX = event.getX();
			dialog.touchUpY = event.getY();
			break;

		// A rightward swipe shows the previous page and a leftward one the next, unless vertical
		// drift reaches 150. For example, down at (100,200) and up at (300,260) gives +200 and 60,
		// so the previous page shows.
		case MotionEvent.ACTION_UP:
			if (dialog.touchUpX - dialog.touchDownX > 0.0F
					&& Math.abs(dialog.touchUpY - dialog.touchDownY) < 150.0F)
				dialog.showPage(ImageSlideDialog.PREV_DIRECTION);
			else if (dialog.touchUpX - dialog.touchDownX < 0.0F
					&& Math.abs(dialog.touchUpY - dialog.touchDownY) < 150.0F)
				dialog.showPage(ImageSlideDialog.NEXT_DIRECTION);
			break;
		}

		// Every event is consumed, so the move and up events keep arriving for this view.
		return true;
	}
}
