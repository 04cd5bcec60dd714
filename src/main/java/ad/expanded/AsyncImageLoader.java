package ad.expanded;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads ad images off the main thread and keeps them in a memory cache.
 */
public class AsyncImageLoader
{
	public interface ImageLoadedCallback
	{
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the cached image at once; else returns null, loads the image and hands it (null when
	 * it could not be loaded) to the callback on the main thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageLoadedCallback callback)
	{
		synchronized (imageCache)
		{
			SoftReference<Drawable> cached = imageCache.get(imageUrl);
			if (cached != null && cached.get() != null)
			{
				return cached.get();
			}
		}
		new Thread()
		{
			public void run()
			{
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null)
				{
					synchronized (imageCache)
					{
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String imageUrl)
	{
		try (InputStream in = new URL(imageUrl).openStream())
		{
			return Drawable.createFromStream(in, imageUrl);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
