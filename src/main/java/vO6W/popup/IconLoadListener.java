/*
 * Receives image-loader callbacks for one app-center row and puts the finished icon into that
 * row's holder, captured when the row was bound. Only completion with a non-null bitmap changes
 * anything. Failure, start and cancel leave the icon as it is.
 */
package vO6W.popup;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class IconLoadListener implements ImageLoadingListener {
	final AppCenterAdapter adapter;
	final ViewHolder holder;

	IconLoadListener(AppCenterAdapter appcenteradapter,
			ViewHolder viewholder) {
		super();
		adapter = appcenteradapter;
		holder = viewholder;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String uriKey, View view, Bitmap bitmap) {
		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
			holder.icon.postInvalidate();
		}
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {
	}
}
