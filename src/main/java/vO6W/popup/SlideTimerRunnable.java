/*
 * Background loop that steps the full banner every 4.5 seconds while running. The index is tick
 * modulo the item count, so with 4 items the ticks 0 to 5 show 0, 1, 2, 3, 0, 1.
 */
package vO6W.popup;

import android.os.Handler;

final class SlideTimerRunnable implements Runnable{
	final PromoBanner banner;
	final Handler handler;

	SlideTimerRunnable(PromoBanner promobanner, Handler handler) {
		super();
		this.banner = promobanner;
		this.handler = handler;
	}

	public final void run() {
		for (; banner.running; banner.tick++) {
			banner.index = banner.tick % banner.items.size();
			handler.sendEmptyMessage(100);
			try {
				Thread.sleep(4500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
