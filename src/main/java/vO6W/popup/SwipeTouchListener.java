package vO6W.popup;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements android.view.View.OnTouchListener {
	final ImageSlideDialog dialog;

	SwipeTouchListener(ImageSlideDialog imageviewslidedialog) {
		super();
		dialog = imageviewslidedialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case 0:
			dialog.touchDownX = event.getX();
			dialog.touchDownY = event.getY();

		case 2:

			dialog.touchUpX = event.getX();
			dialog.touchUpY = event.getY();
			break;

		case 1:
			if (dialog.touchUpX - dialog.touchDownX > 0.0F
					&& Math.abs(dialog.touchUpY - dialog.touchDownY) < 150.0F)
				dialog.showPage(ImageSlideDialog.PREV_DIRECTION);
			else if (dialog.touchUpX - dialog.touchDownX < 0.0F
					&& Math.abs(dialog.touchUpY - dialog.touchDownY) < 150.0F)
				dialog.showPage(ImageSlideDialog.NEXT_DIRECTION);
			break;
		}

		return true;
	}
}
