/*
 * Supplies the rows of the app-center list, one per PromoBean, reusing inflated row views through
 * a ViewHolder kept as the view tag. Each bind shows the icon, title and description and sets the
 * row button by item type. Type 2 opens a web page. Any other type starts a download and adds the
 * item to the shared downloaded set, so that item's button stays disabled when its row is rebound.
 * Icons load asynchronously, and a listener writes them into the row's holder.
 */
package vO6W.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vO6W.model.PromoBean;
import vO6W.util.AppUtils;
import vO6W.util.ImageLoaderFactory;

final class AppCenterAdapter extends BaseAdapter {
	final AppCenterDialog dialog;
	String keyPrefix = "wVXY";
	int keyCode = 9258;
	String key = keyPrefix + keyCode;
	Activity activity;
	private ImageLoader imageLoader;
	private List<PromoBean> items = new ArrayList<PromoBean>();
	/**
	 * Items whose install button was pressed. InstallClickListener writes it, and getView reads it
	 * so each bind sets the button for that item. Membership depends on PromoBean's equals and
	 * hashCode.
	 */
	final Set<PromoBean> downloaded = new HashSet<PromoBean>();

	public AppCenterAdapter(AppCenterDialog dialog, Activity activity,
			List<PromoBean> items) {
		super();
		this.dialog = dialog;
		imageLoader = ImageLoaderFactory.create(activity);
		this.activity = activity;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids stay stable only while the list is unchanged.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A row is inflated and its holder created only when there is no recycled view; a recycled
		// view already carries the holder from its own inflation in its tag.
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(
					AppUtils.getResourceId("h6nku", "layout", activity), null);
			holder = new ViewHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		PromoBean item = items.get(position);

		imageLoader.displayImage(item.getIcon(), holder.icon,
				new IconLoadListener(this,holder));

		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDesc());
		// This must be set on every bind, because a recycled row may still carry another item's
		// enabled state.
		holder.downloadButton.setEnabled(!downloaded.contains(item));

		// Every type other than 2, including unknown ones, gets the install background and the
		// download listener.
		if (item.getType() != 2) {
			holder.downloadButton.setBackgroundResource(AppUtils.getResourceId(
					"w83b", "drawable", activity));
			holder.downloadButton.setOnClickListener(new InstallClickListener(this,item,holder));
		} else {
			holder.downloadButton.setBackgroundResource(AppUtils.getResourceId(
					"ikp1", "drawable", activity));
			holder.downloadButton.setOnClickListener(new OpenWebClickListener(this,item));
		}
		return view;
	}
}
