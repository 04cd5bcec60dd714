/*
 * Background loop that advances the compact banner every 5 seconds while running. The index is
 * tick modulo the item count, so with 3 items the ticks 0 to 4 show 0, 1, 2, 0, 1, and each step
 * asks the handler to redraw.
 */
package vO6W.popup;

import android.os.Handler;

final class CompactTimerRunnable implements Runnable{
	final PromoBannerCompact banner;
	final Handler handler;

	CompactTimerRunnable(PromoBannerCompact compact, Handler handler) {
		super();
		banner = compact;
		this.handler = handler;
	}

	public final void run() {
		for (; banner.running; banner.tick++) {
			banner.index = banner.tick % banner.items.size();
			handler.sendEmptyMessage(100);
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
