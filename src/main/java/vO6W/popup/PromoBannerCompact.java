/*
 * Builds the compact corner banner, which rotates the items' icons rather than their show images.
 * A tap opens the app center with all items instead of acting on one item. CompactTimerRunnable
 * steps the index every 5 seconds and messages CompactSlideHandler to load that item's icon.
 * CompactIdleRunnable stops rotation once the view is no longer shown, and no close button is
 * wired. The flags and counters are shared by these threads and the handler.
 */
package vO6W.popup;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import vO6W.model.PromoBean;
import vO6W.util.AppUtils;
import vO6W.util.ImageLoaderFactory;

public final class PromoBannerCompact {
	String keyPrefix = "k5CZX";
	int keyCode = 1358;
	String key = keyPrefix + keyCode;
	Activity activity;
	View rootView;
	List<PromoBean> items;

	/**
	 * Cleared only by CompactIdleRunnable here, which ends the timer loop.
	 */
	boolean running = true;
	int tick = 0;
	/**
	 * Index of the item whose icon is shown; the timer thread writes it and the handler reads it.
	 */
	int index = 0;
	boolean polling = true;

	public PromoBannerCompact(Activity activity, List<PromoBean> items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	public final View buildView() {

		rootView = activity.getLayoutInflater().inflate(
				AppUtils.getResourceId("w3jl", "layout", activity), null);
		ImageView image = rootView.findViewById(AppUtils
				.getResourceId("image", "id", activity));
		image.setScaleType(ScaleType.FIT_XY);
		image.setOnClickListener(new MoreButtonClick(this));

		// Reset before the threads start, so building again restarts rotation.
		running = true;

		ImageLoader loader = ImageLoaderFactory.create(activity);
		// Created on the calling thread, so icon loads run on its looper; ListUiRunnable calls
		// this on the UI thread.
		Handler handler = new CompactSlideHandler(this, loader, image);
		Runnable runner = new CompactTimerRunnable(this, handler);
		new Thread(runner).start();
		Runnable idle = new CompactIdleRunnable(this);
		new Thread(idle).start();

		new StringBuilder().append("hSXI2").append("w626").toString();
		return rootView;
	}

}
