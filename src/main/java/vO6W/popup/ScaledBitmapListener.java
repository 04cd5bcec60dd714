/*
 * Receives the full banner's show image, scales it by the image view's width divided by the
 * bitmap's width, and displays the result. For example, a 1080-pixel view and a 540-pixel bitmap
 * give a ratio of 2.0. Only completion does anything.
 */
package vO6W.popup;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import vO6W.util.AppUtils;

final class ScaledBitmapListener implements ImageLoadingListener {
	final SlideHandler handler;

	ScaledBitmapListener(SlideHandler slidehandler) {
		handler = slidehandler;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String uriKey, View view, Bitmap bitmap) {
		// The float cast comes before the division; integer division would make 540/1080 zero.
		float ratio = (float)handler.imageView.getWidth()/bitmap.getWidth();
		Bitmap scaled = AppUtils.scaleBitmap(bitmap, ratio);
		handler.imageView.setImageBitmap(scaled);
		handler.imageView.postInvalidate();
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {
	}
}
