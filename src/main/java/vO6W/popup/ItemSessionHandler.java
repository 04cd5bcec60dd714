/*
 * Handles the server reply to PromoManager.requestClose. It closes the session as soon as a
 * message arrives and prints the text when debug mode is "y". Unless the text is "none", it parses
 * the text as a single PromoBean and shows it in an ImageSlideDialog on the UI thread.
 */
package vO6W.popup;

import android.app.Activity;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import vO6W.model.PromoBean;

final class ItemSessionHandler extends IoHandlerAdapter {
	final PromoManager manager;
	final Activity activity;

	ItemSessionHandler(PromoManager promomanager, Activity activity) {
		super();
		manager = promomanager;
		this.activity = activity;
	}
	@Override
	public final void exceptionCaught(IoSession session, Throwable t)
			throws Exception {
		super.exceptionCaught(session, t);
	}
	@Override
	public final void messageReceived(IoSession session, Object message)
			throws Exception {
		super.messageReceived(session, message);
		// Only one reply is expected, so the connection is closed before the message is processed.
		session.close(true);
		if (manager.debugMode.equals("y")) {
			System.out.println((new StringBuilder("p"))
					.append(message).toString());
		}
		if (!message.equals("none")) {
			Gson gson = new Gson();
			Type itemType = (new ItemTypeToken(this)).getType();
			
			// The cast requires the session to deliver the message as a String.
			PromoBean item = gson.fromJson((String) message, itemType);
			// Parsing stays on the network thread; only the dialog work is posted to the UI
			// thread.
			activity.runOnUiThread(new ItemUiRunnable(this, item));
		}
	}
}
