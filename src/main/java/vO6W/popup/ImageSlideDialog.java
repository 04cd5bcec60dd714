/*
 * Builds a dialog from resources looked up by name at show time, so the app must supply a
 * slide_dialog layout with image and next views, plus a dialog style. The touch and next listeners
 * are both given this dialog. showPage moves the page index round the item's picture list and
 * hands that picture's URL to the shared image loader.
 */
package vO6W.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import vO6W.model.PromoBean;
import vO6W.util.AppUtils;
import vO6W.util.ImageLoaderFactory;

/**
 * Shows an item's pictures one page at a time, paged by swipe and by the next button.
 */
public final class ImageSlideDialog {
	public static final int NEXT_DIRECTION = 1;
	public static final int PREV_DIRECTION = -1;

	float touchDownX;
	float touchDownY;
	float touchUpX;
	float touchUpY;

	private final Activity activity;
	private final PromoBean item;
	private boolean margins = true;
	private int page = 0;
	private ImageView imageView;

	public ImageSlideDialog(Activity activity, PromoBean item) {
		this.activity = activity;
		this.item = item;
	}

	public void disableMargins() {
		margins = false;
	}

	public void show() {
		Dialog dialog = new Dialog(activity, AppUtils.getResourceId("j8h7", "style", activity));
		View content = activity.getLayoutInflater().inflate(
				AppUtils.getResourceId("slide_dialog", "layout", activity), null);
		if (!margins) {
			content.setPadding(0, 0, 0, 0);
		}
		imageView = content.findViewById(AppUtils.getResourceId("image", "id", activity));
		imageView.setOnTouchListener(new SwipeTouchListener(this));
		content.findViewById(AppUtils.getResourceId("next", "id", activity))
				.setOnClickListener(new NextClickListener(this));
		dialog.setContentView(content);
		// Direction 0 shows the first picture without moving.
		showPage(0);
		dialog.show();
	}

	/** Moves by direction, round from the last picture to the first and back, and shows it. */
	public void showPage(int direction) {
		List<String> pics = item.getPics();
		if (pics == null || pics.isEmpty()) {
			return;
		}
		// Adding the size keeps the sum non-negative: with three pictures, page 0 and direction -1
		// give (0 - 1 + 3) % 3 = 2.
		page = (page + direction + pics.size()) % pics.size();
		ImageLoaderFactory.create(activity).displayImage(pics.get(page), imageView);
	}
}
