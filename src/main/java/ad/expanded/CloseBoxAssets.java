package ad.expanded;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The close box's size and images. The images are plain placeholders (closebox.png and
 * closebox_hr.png beside this class), a solid red disc each.
 */
public class CloseBoxAssets
{
	public static Rect closeBoxRect()
	{
		return new Rect(0, 0, 30, 30);
	}

	public static Drawable closeBoxDrawable()
	{
		return drawable("closebox.png");
	}

	public static Drawable closeBoxHighResDrawable()
	{
		return drawable("closebox_hr.png");
	}

	private static Drawable drawable(String name)
	{
		try (InputStream in = CloseBoxAssets.class.getResourceAsStream(name))
		{
			return (in == null) ? null : Drawable.createFromStream(in, name);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
