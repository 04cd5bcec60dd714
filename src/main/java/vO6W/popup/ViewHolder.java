/*
 * Caches the four views of an app-center row, looked up once by resource name when the row is
 * inflated. getView rebinds them on recycled rows without searching again.
 */
package vO6W.popup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vO6W.util.AppUtils;

final class ViewHolder {
	final AppCenterAdapter adapter;
	public ImageView icon;
	public TextView title;
	public TextView description;
	public Button downloadButton;



	public ViewHolder(AppCenterAdapter appcenteradapter, View view) {
		super();
		this.adapter = appcenteradapter;

		icon = view.findViewById(AppUtils.getResourceId("icon",
				"id", adapter.activity));
		title = view.findViewById(AppUtils.getResourceId("name",
				"id", adapter.activity));
		description = view.findViewById(AppUtils.getResourceId(
				"desc", "id", adapter.activity));
		downloadButton = view.findViewById(AppUtils.getResourceId(
				"downbtn", "id", adapter.activity));
	}
}
