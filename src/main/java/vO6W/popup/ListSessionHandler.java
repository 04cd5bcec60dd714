/*
 * Handles the server reply to PromoManager.requestPromo. It closes the session on the first
 * message and prints the text in debug mode. Unless the text is "none", it parses the text as a
 * JSON array of PromoBean and posts ListUiRunnable to put a banner into the activity's window.
 */
package vO6W.popup;

import android.app.Activity;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import vO6W.model.PromoBean;

final class ListSessionHandler extends IoHandlerAdapter {
	final Activity activity;
	final PromoManager manager;

	ListSessionHandler(PromoManager promomanager, Activity activity) {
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
			System.out.println((new StringBuilder("b"))
					.append(message).toString());
		}
		// The text "none" means nothing is shown.
		if (!message.equals("none")) {
			new StringBuilder().append("a3RPZ5").append(150).toString();
			Gson gson = new Gson();
			Type listType = (new ListTypeToken(this)).getType();

			// The cast requires the session to deliver the message as a String; parsing runs here,
			// off the UI thread.
			List<PromoBean> items = gson.fromJson((String) message, listType);
			
			activity.runOnUiThread(new ListUiRunnable(this, items));
		}
	}
}
