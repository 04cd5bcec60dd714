package ad.expanded;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The ad image, fitted and centred in the view.
 */
public class ExpandedAdImageView extends ImageView
{
	public ExpandedAdImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public Drawable getImageDrawable()
	{
		return getDrawable();
	}

	/**
	 * The rectangle that the image is drawn in, in the view's coordinates; null without an image.
	 */
	public Rect imageBounds()
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
		{
			return null;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		// an image without a size of its own fills the view
		if (imageWidth > 0 && imageHeight > 0)
		{
			float scale = Math.min((float) width / imageWidth, (float) height / imageHeight);
			left += (width - Math.round(imageWidth * scale)) / 2;
			top += (height - Math.round(imageHeight * scale)) / 2;
			width = Math.round(imageWidth * scale);
			height = Math.round(imageHeight * scale);
		}
		return new Rect(left, top, left + width, top + height);
	}
}
