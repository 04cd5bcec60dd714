/*
 * Shows the promoted items in a dialog whose style, layout and view ids are looked up by resource
 * name. Tapping a row acts on the item at that position: type 2 opens the web page, 1 shows an
 * image slide dialog, 3 starts a download, and any other type does nothing. The close image
 * dismisses through DismissClickListener, which reads the dialog field, so show() must have run
 * first.
 */
package vO6W.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vO6W.model.DownloadReceiver;
import vO6W.model.PromoBean;
import vO6W.util.AppUtils;

public final class AppCenterDialog {
	private class DialogItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes this list directly because the adapter was given the same list.
			PromoBean item = items.get(position);
			switch (item.getType()) {
			default:
				break;

			case 2:
				DownloadReceiver.openWeb(activity, item);
				break;

			case 1:
				new ImageSlideDialog(activity,item).show();
				break;

			case 3:
				DownloadReceiver.startDownload(activity, item);
				break;
			}
		}
	}

	String keyPrefix = "cPA75";
	int keyCode = 6590;
	String key = keyPrefix + keyCode;
	/**
	 * Created anew on each show() and read by DismissClickListener.
	 */
	Dialog dialog;
	private ImageView imageView;
	List<PromoBean> items = new ArrayList<PromoBean>();
	Activity activity;

	public AppCenterDialog(Activity activity, List<PromoBean> items) {
		this.activity = activity;
		this.items = items;
	}

	public final void show() {
		dialog = new Dialog(activity, AppUtils.getResourceId("j8h7", "style",
				activity));
		dialog.setContentView(AppUtils.getResourceId("kf6149", "layout",
				activity));
		// A touch outside the dialog doesn't close it, so the close image is the on-screen way
		// out.
		dialog.setCanceledOnTouchOutside(false);

		imageView = dialog
				.findViewById(AppUtils.getResourceId("ft54x", "id", activity));
		imageView.setOnClickListener(new DismissClickListener(this));
		ListView listView = dialog
				.findViewById(AppUtils.getResourceId("appcenterlist", "id",activity));
		AppCenterAdapter appCenterAdapter = new AppCenterAdapter(this,activity, items);
		listView.setAdapter(appCenterAdapter);
		listView.setOnItemClickListener(new DialogItemClickListener());
		// An exception while showing is printed and swallowed, so callers get no error.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
