/*
 * Receives image-loader callbacks for the compact banner and puts the finished bitmap into the
 * handler's image view. Start, failure and cancel do nothing, so the previous image stays until a
 * new one loads.
 */
package vO6W.popup;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BannerLoadListener implements ImageLoadingListener {
	final CompactSlideHandler handler;

	BannerLoadListener(CompactSlideHandler compacthandler) {
		handler = compacthandler;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String uriKey, View view, Bitmap bitmap) {
		// A null bitmap leaves the current image in place.
		if (bitmap != null) {
			new StringBuilder().append("hT13").append(1029).toString();
			handler.imageView.setImageBitmap(bitmap);
			handler.imageView.postInvalidate();
		}
	}

	public final void onLoadingFailed(String s, View view,
			FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {
	}
}
