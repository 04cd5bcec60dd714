/*
 * Returns the library's single ImageLoader. It is initialised on the first call with memory
 * caching as the default display option, and later calls ignore their context.
 */
package vO6W.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoaderFactory {

	/** The shared image loader, set up on first use with a memory cache. */
	public static synchronized ImageLoader create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// The check and the init share one lock, so init runs only once.
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
			loader.init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options).build());
		}
		return loader;
	}
}
