/*
 * Places a banner over the activity's content on the UI thread. It moves the decor view's
 * children, in order, into a new container of the same layout kind and puts that container into a
 * FrameLayout. The banner is added on top, and the FrameLayout becomes the decor's only child. A
 * position below 90 picks the full banner and 90 or more the compact one. Positions 88 to 93 also
 * choose the gravity and whether the margin goes at the top or the bottom.
 */
package vO6W.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import vO6W.model.PromoBean;
import vO6W.util.AppUtils;

final class ListUiRunnable implements Runnable{
	final ListSessionHandler handler;
	final List<PromoBean> list;

	ListUiRunnable(ListSessionHandler listsessionhandler, List<PromoBean> list) {
		super();
		handler = listsessionhandler;
		this.list = list;
	}
	public final void run() {
		PromoManager promomanager = handler.manager;
		Activity activity = handler.activity;

		FrameLayout flayout = new FrameLayout(activity);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup layout = null;
		if (decor instanceof LinearLayout) {
			new StringBuilder().append("zC1L48").append(3926).toString();
			layout = new LinearLayout(activity);
			((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
		} else if (decor instanceof RelativeLayout) {
			layout = new RelativeLayout(activity);
		} else if (decor instanceof FrameLayout) {
			new StringBuilder().append("dPO8").append(5331).toString();
			layout = new FrameLayout(activity);
		}
		// Removing index 0 each time lets the next child shift down, which keeps the original
		// order. Removal must come before addView, because Android refuses to add a view that
		// still has a parent.
		while (decor.getChildCount() > 0) {
			View view = decor.getChildAt(0);
			decor.removeViewAt(0);
			layout.addView(view);
		}
		// The moved content goes in first, so the banner added later draws above it in the
		// FrameLayout.
		flayout.addView(layout);
		View view = null;
		if (promomanager.position < 90)
			view = (new PromoBanner(activity, list)).buildView();
		else
			view = (new PromoBannerCompact(activity, list)).buildView();
		android.widget.FrameLayout.LayoutParams layoutparams = null;

		// Only the full banner in portrait spans the width. In landscape, and for the compact
		// banner in any orientation, it wraps its content.
		if (AppUtils.isPortrait(activity) && promomanager.position < 90) {
			layoutparams = new android.widget.FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutparams = new android.widget.FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// The margin setting is in dp and is converted to pixels here. It is applied only on the
		// edge the gravity anchors to.
		int marginPx = AppUtils.dpToPx(activity, promomanager.margin);

		// 88 and 89 put the full banner at the bottom or top, centred horizontally in landscape
		// where it wraps its content. 90 to 93 are the four corners. Any other value sets no
		// gravity and no margin.
		switch (promomanager.position) {
		case 88:
			layoutparams.gravity = AppUtils.isPortrait(activity) ? Gravity.BOTTOM
					: Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			layoutparams.bottomMargin = marginPx;
			break;

		case 89:
			layoutparams.gravity = AppUtils.isPortrait(activity) ? Gravity.TOP
					: Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			layoutparams.topMargin = marginPx;
			break;

		case 90:
			layoutparams.gravity = Gravity.TOP
					| Gravity.LEFT;
			layoutparams.topMargin = marginPx;
			break;

		case 91:
			layoutparams.gravity = Gravity.TOP
					| Gravity.RIGHT;
			layoutparams.topMargin = marginPx;
			break;

		case 92:
			layoutparams.gravity = Gravity.BOTTOM
					| Gravity.LEFT;
			layoutparams.bottomMargin = marginPx;
			break;

		case 93:
			layoutparams.gravity = Gravity.BOTTOM
					| Gravity.RIGHT;
			layoutparams.bottomMargin = marginPx;
			break;

		default:
			break;
		}
		flayout.addView(view, layoutparams);
		// The decor now has no children, so this FrameLayout becomes its only child.
		decor.addView(flayout);
	}
}
