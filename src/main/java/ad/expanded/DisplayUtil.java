/*
 * Reads the display density from a context's resources; a density of 1.5 or more counts as a
 * high-resolution display.
 */
package ad.expanded;

import android.content.Context;

public class DisplayUtil
{
	public static float displayDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * hdpi and above.
	 */
	public static boolean hasHighResolutionDisplay(Context context)
	{
		return displayDensity(context) >= 1.5f;
	}
}
