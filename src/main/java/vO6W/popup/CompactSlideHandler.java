/*
 * For each message from CompactTimerRunnable, loads the icon of the item at banner.index into the
 * compact banner image. The no-argument Handler constructor binds to the creating thread's looper,
 * so this runs there. The message content is ignored, and the index is read when the message is
 * handled.
 */
package vO6W.popup;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import vO6W.model.PromoBean;

final class CompactSlideHandler extends Handler {
	final PromoBannerCompact banner;
	final ImageLoader loader;
	final ImageView imageView;

	CompactSlideHandler(PromoBannerCompact compact, ImageLoader imageloader,
			ImageView imageview) {
		super();
		banner = compact;
		loader = imageloader;
		imageView = imageview;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		loader.displayImage(
				banner.items.get(banner.index).getIcon(),
				imageView, new BannerLoadListener(this));
	}
}
