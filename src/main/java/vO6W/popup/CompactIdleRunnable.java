/*
 * Checks every 20 seconds whether the compact banner is still shown. Once it isn't, it clears
 * running, stopping CompactTimerRunnable, and clears polling, ending this loop.
 */
package vO6W.popup;

final class CompactIdleRunnable implements Runnable{
	final PromoBannerCompact banner;

	CompactIdleRunnable(PromoBannerCompact compact) {
		super();
		banner = compact;
	}
	
	public final void run() {
		while (banner.polling) {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!banner.rootView.isShown()) {
				banner.running = false;
				banner.polling = false;
			}
		}
	}
}
