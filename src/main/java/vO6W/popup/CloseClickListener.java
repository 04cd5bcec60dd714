/*
 * Hides the full banner when its close button is tapped, and clears running so that
 * SlideTimerRunnable's loop ends after its current sleep.
 */
package vO6W.popup;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
	final PromoBanner banner;

	CloseClickListener(PromoBanner promobanner) {
		super();
		banner = promobanner;
	}

	@Override
	public final void onClick(View v) {
		banner.running = false;
		banner.rootView.setVisibility(View.GONE);
	}
}
