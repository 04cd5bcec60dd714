/*
 * Builds the full rotating banner and starts two background threads for it. buildView inflates the
 * layout and wires image taps to ItemClickListener and the close button to CloseClickListener. It
 * then starts SlideTimerRunnable, which steps the index every 4.5 seconds and messages
 * SlideHandler to load that item's show image. It also starts IdleCheckRunnable, which stops
 * rotation once the view is no longer shown. The flags and counters below are shared by these
 * threads, the handler and the click listeners.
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

public final class PromoBanner {
	Activity activity;
	View rootView;
	List<PromoBean> items;

	/**
	 * Cleared by the close button or the idle check, which ends the slide loop.
	 */
	boolean running = true;
	int tick = 0;
	/**
	 * Index of the item being shown. The timer thread writes it, and the handler and
	 * ItemClickListener read it.
	 */
	int index = 0;
	boolean pollingActive = true;

	public PromoBanner(Activity activity, List<PromoBean> items) {
		super();
		this.activity = activity;
		this.items = items;
	}
	
	public final View buildView(){
		
		rootView = activity.getLayoutInflater().inflate(AppUtils.getResourceId("d4j9", "layout", activity), null);
		ImageView image = rootView.findViewById(AppUtils.getResourceId("image", "id", activity));
		image.setScaleType(ScaleType.FIT_XY);
		image.setOnClickListener(new ItemClickListener(this));
		ImageView close = rootView.findViewById(AppUtils.getResourceId("bclose", "id", activity));
		close.setOnClickListener(new CloseClickListener(this));

		// Reset before the threads start, so building again after a close restarts rotation.
		running = true;
		
		ImageLoader loader = ImageLoaderFactory.create(activity);
		// Created on the calling thread, so image loads run on that thread's looper;
		// ListUiRunnable calls buildView on the UI thread.
		Handler handler = new SlideHandler(this,loader,image);
		Runnable runner = new SlideTimerRunnable(this,handler);
		new Thread(runner).start();
		Runnable idle = new IdleCheckRunnable(this);
		new Thread(idle).start();
		
		return rootView;
	}

}
