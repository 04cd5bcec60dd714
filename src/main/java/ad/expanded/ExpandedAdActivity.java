/*
 * Shows a full-screen expanded ad. onCreate builds a RelativeLayout holding a byline, a full-size
 * image view, a centered spinner with a Cancel button below it, and a close box, then reads the ad
 * data from the saved state or else the intent extras. The ad image is fetched through the shared
 * async loader; once a drawable arrives, the spinner and Cancel are hidden and the close box moves
 * onto the image's top-left corner. Tapping the image resolves the tap URL through AdManager,
 * opens the result and finishes; Cancel and the close box just finish.
 */
package ad.expanded;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;

public class ExpandedAdActivity extends Activity 
{
	//
	// instance vars
	//
	private ExpandedAdData adInfo;
	/**
	 * Root layout; children are drawn in the order added, so the close box, added last, sits above
	 * the image.
	 */
	private RelativeLayout contentView;
	private Button cancelButton;
	/**
	 * Visible from creation until an image drawable is set or a tap redirect completes.
	 */
	private ProgressBar processingIndicator;
	/**
	 * Stays null until initCloseBoxButton runs; shiftCloseBoxPosition checks for that null.
	 */
	private ImageView closeBoxButton;
	private ExpandedAdImageView expandedAdImageView;

	//
	// private methods
	//

	
	private void cleanUpAdActivity()
	{
		finish();
	}
	
	/**
	 * Picks the high-resolution asset on high-resolution displays; the result may be null, which
	 * leaves the close box without an image.
	 */
	private Drawable closeBoxDrawable() 
	{
		return (DisplayUtil.hasHighResolutionDisplay(this)) ? (CloseBoxAssets.closeBoxHighResDrawable()) : (CloseBoxAssets.closeBoxDrawable()); 
	}
	
	
	/**
	 * Posting the move, rather than doing it now, lets it run after onCreate returns and after
	 * layout, so the close box exists and the image bounds are measured even when a cached image
	 * was set before initCloseBoxButton ran.
	 */
	private void imageViewDrawableChanged()
	{
	
		if (expandedAdImageView.getImageDrawable() != null)
		{
			// reposition the close box after a short delay
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					shiftCloseBoxPosition();
				}
			}, 1L);
		}
		
	}
	
	private void imageViewDrawableLayoutChanged()
	{
		imageViewDrawableChanged();
	}
	
	private void initCloseBoxButton()
	{
		if (closeBoxButton != null)
		{
			// already initialized
			Log.d("jnotapAdActivity", "initCloseBoxButton called more than once");
		}
		else
		{
			Log.d("jnotapAdActivity", "initCloseBoxButton");
			
			//
			// clicking close box only closes the activity
			//
			closeBoxButton = new ImageView(this);
			// start out invisible
			closeBoxButton.setVisibility(View.INVISIBLE);
			// init with sizing
			Rect closeBoxRect = CloseBoxAssets.closeBoxRect();
			// The asset rect is in unscaled units; for example a 30 by 30 rect at density 2.0
			// gives a 60 by 60 pixel view.
			float dispDensity = DisplayUtil.displayDensity(this);
			LayoutParams closeBoxLayoutParams = new LayoutParams((int)(closeBoxRect.width() * dispDensity), (int)(closeBoxRect.height() * dispDensity));
			// anchor to top-left
			closeBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			closeBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			closeBoxButton.setLayoutParams(closeBoxLayoutParams);
			
			Drawable closeBoxDrawable = closeBoxDrawable();
			if (closeBoxDrawable != null)
			{
				closeBoxButton.setImageDrawable(closeBoxDrawable);
			}
			closeBoxButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					cleanUpAdActivity();
				}
			});
			// The close box stays invisible until shiftCloseBoxPosition runs, so it never shows at
			// the parent corner before an image has loaded.
			contentView.addView(closeBoxButton, closeBoxLayoutParams);
		}
	}

	/**
	 * Accepts either a ready ExpandedAdData or a plain HashMap of its fields; any other type under
	 * the key, or a missing key, yields null.
	 */
	private ExpandedAdData adFromBundle(Bundle bundle)
	{
		ExpandedAdData returnedAdData = null;
		
		//
		// check bundle first for info
		//
		Serializable adInfoObj = bundle.getSerializable("ytl.t.Qqjgdkx");
		if (adInfoObj != null)
		{
			// adinfo was placed in bundle
			if (adInfoObj instanceof ExpandedAdData)
			{
				returnedAdData = (ExpandedAdData)adInfoObj;
			}
			else if (adInfoObj instanceof HashMap<?,?>)
			{
				// ad info stored as a plain map is rebuilt into ad data
				@SuppressWarnings("unchecked")
				HashMap<String,Object> adInfoDict = (HashMap<String,Object>)adInfoObj;
				returnedAdData = new ExpandedAdData(adInfoDict);
			}
		}
		
		return returnedAdData;
	}

	
	private void setExpandedAdImageViewDrawable(Drawable inDrawable)
	{
		// A null drawable is ignored, leaving the spinner and Cancel showing.
		if (inDrawable != null)
		{
			expandedAdImageView.setImageDrawable(inDrawable);
			imageViewDrawableChanged();
			processingIndicator.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}
	
	
	//
	// change the x,y position of the close box so that it will appear on top of the image view
	//
	private void shiftCloseBoxPosition()
	{	
		if (closeBoxButton != null)
		{
			Rect imageBounds = expandedAdImageView.imageBounds();
			
			Log.d("jnotapAdActivity", "imageBounds="+imageBounds);
			
			// With empty or missing bounds the margins keep their old values, but the close box is
			// still made visible below.
			if (imageBounds != null && imageBounds.width() > 0 && imageBounds.height() > 0)
			{
				LayoutParams curCloseBoxLayoutParams = (LayoutParams)closeBoxButton.getLayoutParams();

				
				Log.d("jnotapAdActivity", "setting margins to left="+imageBounds.left+" top="+imageBounds.top);
				// Margins offset the top-left anchor; for image bounds of left 40 and top 120 the
				// close box lands 40 pixels right and 120 down, on the image's corner.
				curCloseBoxLayoutParams.setMargins(imageBounds.left, imageBounds.top, 0, 0);
				
				closeBoxButton.setLayoutParams(curCloseBoxLayoutParams);
				closeBoxButton.requestLayout();
			}
			
			// and let it be seen
			closeBoxButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//
		// build content layout
		//
		contentView = new RelativeLayout(this);
		// Opaque ARGB color used behind the image.
		contentView.setBackgroundColor(0xff3f5567);
		this.setContentView(contentView);
		
		float displayDensity = DisplayUtil.displayDensity(this);
		
		//
		// build byline
		//
		TextView byTextView = new TextView(this);
		LayoutParams bylineTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bylineTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		bylineTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// Right and bottom margins of 4 and 1 density-independent units, scaled to pixels.
		bylineTextLayoutParams.setMargins(0, 0, (int)(4*displayDensity), (int)(1*displayDensity));
		byTextView.setText(AdManager.byline());
		byTextView.setTextSize(12);
		byTextView.setShadowLayer(1, 0, 1, Color.BLACK);
		contentView.addView(byTextView, bylineTextLayoutParams);
		
		//
		// add image view
		//
		expandedAdImageView = new ExpandedAdImageView(this)
		{
			protected void 
			onSizeChanged(int w, int h, int oldw, int oldh)
			{
				super.onSizeChanged(w, h, oldw, oldh);
				Log.d("jnotapAdActivity", "ExpandedAdImageView onSizeChanged("+w+","+h+")");
				// A size change moves the image's drawn bounds, so the close box is repositioned
				// to follow it.
				imageViewDrawableLayoutChanged();
			}
		};
		LayoutParams expandedAdImageViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.addView(expandedAdImageView, expandedAdImageViewLayoutParams);
		expandedAdImageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//
				// process url, and open browser
				//
				processingIndicator.setVisibility(View.VISIBLE);
				// The spinner stays up while the tap URL is resolved; the callback opens the
				// resolved URI with ACTION_VIEW and then finishes this activity.
				AdManager.getInstance().handleClickRequest(adInfo.tapUrlString(), new AdManager.AdManagerRedirectUrlProcessedCallback()
				{
					public void redirectProcessed(Uri inRedirectUri)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, inRedirectUri));
						processingIndicator.setVisibility(View.INVISIBLE);
						cleanUpAdActivity();
					}
				});
			}
		});

		//
		// add processing indicator
		//
		processingIndicator = new ProgressBar(this);
		LayoutParams processingIndicatorLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		processingIndicatorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		processingIndicator.setLayoutParams(processingIndicatorLayoutParams);
		processingIndicator.setIndeterminate(true);
		// The id lets the Cancel button's BELOW rule refer to this view.
		processingIndicator.setId(101);
		contentView.addView(processingIndicator);
		
		// 
		// add cancel button
		//
		cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		LayoutParams cancelButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// cancel button just below the processing indicator
		cancelButtonLayoutParams.addRule(RelativeLayout.BELOW, 101);
		// This 10 pixel top gap is not scaled by display density, unlike the byline margins.
		cancelButtonLayoutParams.setMargins(0, 10, 0, 0);
		cancelButton.setLayoutParams(cancelButtonLayoutParams);
		contentView.addView(cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				cleanUpAdActivity();
			}
		});

		
		
		// 
		// see if adInfo was passed in
		//
		adInfo = null;
		String imageUrlString = null;
		
		// Saved state is checked first; the intent extras are used only when it holds no usable ad
		// data.
		if (savedInstanceState != null)
		{
			adInfo = adFromBundle(savedInstanceState);
		}
		if (adInfo == null)
		{
			Intent intent = getIntent();
			Bundle intentExtras = intent.getExtras();
			adInfo = adFromBundle(intentExtras);
		}
		
		//
		// if yes, display it
		//
		if (adInfo != null)
		{
			// The image URL is chosen for the content view, so it can depend on that view.
			imageUrlString = adInfo.expandedContentImageURLForView(contentView);
		}
		if (imageUrlString != null)
		{
			AsyncImageLoader imageLoader = AdManager.getInstance().asyncImageLoader();
			// try immediate return from cache
			Drawable cachedDrawable = imageLoader.loadDrawable(imageUrlString, new AsyncImageLoader.ImageLoadedCallback()
			{
				public void imageLoaded(Drawable imageDrawable, String imageUrl) 
				{
					// we are done loading
					if (imageDrawable != null)
					{
						setExpandedAdImageViewDrawable(imageDrawable);
					}
				}
			});
			
			if (cachedDrawable != null)
			{
				setExpandedAdImageViewDrawable(cachedDrawable);
			}
		}
		
		// Created after the image may already be set; the delayed reposition covers that order.
		initCloseBoxButton();
		
		if (adInfo != null)
		{
			// Counts the expanded ad as opened once per onCreate that found ad data.
			adInfo.sendCountExpandedAdOpened();
		}
	}
	

}
