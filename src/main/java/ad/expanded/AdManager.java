package ad.expanded;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad library's shared state: the image loader and the handling of ad taps.
 */
public class AdManager
{
	/**
	 * Receives the address that a tap URL finally leads to.
	 */
	public interface AdManagerRedirectUrlProcessedCallback
	{
		public void redirectProcessed(Uri inRedirectUri);
	}

	private static final int MAX_REDIRECTS = 10;
	private static AdManager instance;

	private final AsyncImageLoader imageLoader = new AsyncImageLoader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized AdManager getInstance()
	{
		if (instance == null)
		{
			instance = new AdManager();
		}
		return instance;
	}

	public static String byline()
	{
		return "Advertisement";
	}

	public AsyncImageLoader asyncImageLoader()
	{
		return imageLoader;
	}

	/**
	 * Follows the URL's HTTP redirects off the main thread and hands the final address to the
	 * callback on the main thread.
	 */
	public void handleClickRequest(final String url, final AdManagerRedirectUrlProcessedCallback callback)
	{
		new Thread()
		{
			public void run()
			{
				final Uri target = Uri.parse(followRedirects(url));
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						callback.redirectProcessed(target);
					}
				});
			}
		}.start();
	}

	/**
	 * The address that the URL redirects to, hop by hop; the last address reached when a request
	 * fails.
	 */
	static String followRedirects(String url)
	{
		for (int hop = 0; hop < MAX_REDIRECTS; hop++)
		{
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setInstanceFollowRedirects(false);
				int status = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				connection.disconnect();
				if (status / 100 != 3 || location == null)
				{
					return url;
				}
				url = new URL(new URL(url), location).toString();
			}
			catch (IOException e)
			{
				return url;
			}
		}
		return url;
	}
}
