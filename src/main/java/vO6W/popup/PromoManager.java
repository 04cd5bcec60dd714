/*
 * Holds the banner settings and sends the two requests to the promotion server. Each request wraps
 * a ChannelInfo with the channel code, package name and device id in a ValueHolder: method 100
 * asks for the banner list and method 200 for the close-time item. The request is serialised to
 * JSON with Gson and sent on a TcpClientThread. The reply goes to ListSessionHandler or
 * ItemSessionHandler. setDebugMode must run before either request, because equals is called on
 * debugMode.
 */
package vO6W.popup;

import android.app.Activity;

import com.google.gson.Gson;

import org.apache.mina.core.service.IoHandlerAdapter;

import vO6W.model.ChannelInfo;
import vO6W.model.ValueHolder;
import vO6W.util.AppUtils;
import vO6W.util.TcpClientThread;

public final class PromoManager {

	/**
	 * Placement code read by ListUiRunnable. Below 90 selects the full banner, with 88 at the
	 * bottom and 89 at the top; 90 to 93 are the compact corners.
	 */
	int position;
	String debugMode;
	/**
	 * Given in dp; ListUiRunnable converts it with AppUtils.dpToPx.
	 */
	int margin;

	public PromoManager() {
		super();
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void requestPromo(Activity activity) {
		ValueHolder request = new ValueHolder();
		request.setMethod(100);

		ChannelInfo params = new ChannelInfo();
		params.setChannel(AppUtils.getCode());
		params.setPack(activity.getPackageName());
		params.setXid(AppUtils.getDeviceId(activity));

		request.setObject(params);

		String body = (new Gson()).toJson(request);
		if (debugMode.equals("y")) {
			System.out.println((new StringBuilder("b")).append(body).toString());
		}
		IoHandlerAdapter handler = new ListSessionHandler(this, activity);

		TcpClientThread sender = new TcpClientThread(AppUtils.loadServerAddress(activity), body,
				handler);
		// The network work runs on this started thread, so the handler's reply arrives off the UI
		// thread.
		sender.start();
	}

	public final void setDebugMode(String debugMode) {
		this.debugMode = debugMode;
	}

	public final void setMargin(int margin) {
		this.margin = margin;
	}

	public final void requestClose(Activity activity) {

		ValueHolder request = new ValueHolder();
		request.setMethod(200);

		ChannelInfo params = new ChannelInfo();
		params.setChannel(AppUtils.getCode());
		params.setPack(activity.getPackageName());
		params.setXid(AppUtils.getDeviceId(activity));

		request.setObject(params);

		String body = (new Gson()).toJson(request);
		if (debugMode.equals("y")) {
			System.out.println((new StringBuilder("p")).append(body).toString());
		}
		IoHandlerAdapter handler = new ItemSessionHandler(this, activity);

		TcpClientThread sender = new TcpClientThread(AppUtils.loadServerAddress(activity), body,
				handler);
		sender.start();
	}
}
