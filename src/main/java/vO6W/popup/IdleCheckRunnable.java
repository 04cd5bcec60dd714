/*
 * Checks every 20 seconds whether the full banner's root view is still shown. When it isn't, it
 * clears running, which stops SlideTimerRunnable, and clears pollingActive, which ends this loop.
 */
package vO6W.popup;

final class IdleCheckRunnable implements Runnable{
	final PromoBanner banner;

	IdleCheckRunnable(PromoBanner promobanner) {
		super();
		banner = promobanner;
	}
	
	public final void run() {
		while (banner.pollingActive) {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!banner.rootView.isShown()){
				new StringBuilder().append("cJR53").append(6032).toString();
				banner.running = false;
				banner.pollingActive = false;
			}
		}
	}
}
