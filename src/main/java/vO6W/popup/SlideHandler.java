/*
 * For each timer message, loads the show image of the banner's current item into the banner image
 * through ScaledBitmapListener. It runs on the looper of the thread that created it and ignores
 * the message content.
 */
package vO6W.popup;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import vO6W.model.PromoBean;

final class SlideHandler extends Handler {
	final PromoBanner banner;
	final ImageLoader loader;
	final ImageView imageView;

	SlideHandler(PromoBanner promobanner, ImageLoader imageloader,
			ImageView imageview) {
		super();
		this.banner = promobanner;
		this.loader = imageloader;
		this.imageView = imageview;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		loader.displayImage(
				banner.items.get(banner.index).getShow(),
				imageView, new ScaledBitmapListener(this));
	}
}
