package ad.expanded;

import android.content.res.Configuration;
import android.view.View;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * One expanded ad, as the ad server describes it: the tap URL, an image for each orientation and
 * the URL that counts the ad's openings.
 */
public class ExpandedAdData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final HashMap<String,Object> adInfo;

	public ExpandedAdData(HashMap<String,Object> adInfoDict)
	{
		adInfo = new HashMap<String,Object>(adInfoDict);
	}

	private String stringFor(String key)
	{
		Object value = adInfo.get(key);
		return (value == null) ? null : value.toString();
	}

	public String tapUrlString()
	{
		return stringFor("tapUrl");
	}

	/**
	 * The landscape image for a view wider than high, else the portrait one; before the view is
	 * laid out its screen's orientation decides.
	 */
	public String expandedContentImageURLForView(View view)
	{
		boolean landscape = (view.getWidth() > 0)
				? (view.getWidth() > view.getHeight())
				: (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		return stringFor(landscape ? "landscapeImageUrl" : "portraitImageUrl");
	}

	/**
	 * Requests the ad's count URL off the main thread.
	 */
	public void sendCountExpandedAdOpened()
	{
		final String countUrl = stringFor("countUrl");
		if (countUrl == null)
		{
			return;
		}
		new Thread()
		{
			public void run()
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(countUrl).openConnection();
					connection.getResponseCode();
					connection.disconnect();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
