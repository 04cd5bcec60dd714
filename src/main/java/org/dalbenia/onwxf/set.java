/*
 * Settings screen for the scrolling display, backed by the "led" preferences. Each tap or dialog
 * pick commits one value at once and refreshes its own label, so a label follows its stored value.
 * Colour and speed are picked in dialogs, while background and size cycle on each tap. The text is
 * edited in the edittext screen, and its update broadcast makes this screen read the text again.
 * set1 reuses all of this through three protected hooks: layout, display and bindScrollOptions.
 */
package org.dalbenia.onwxf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Settings of the scrolling display led, and the launcher. Everything is stored in the "led"
 * preferences under the keys that led reads.
 */
public class set extends Activity {

	/**
	 * Swatch ids in the colour dialog; the colour that gets stored is read from each swatch's own
	 * background, not from this array.
	 */
	private static final int[] COLORS = { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6,
			R.id.c7, R.id.c8, R.id.c9, R.id.c10, R.id.c11, R.id.c12 };
	/**
	 * Indexed by "ledrb"; a tap on the background label advances it modulo 7, so the default 1
	 * becomes 2 and 6 wraps to 0.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.m0, R.drawable.m1, R.drawable.m2,
			R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6 };
	/**
	 * Size codes, parallel by index to SIZE_NAMES; a tap moves to the next code, with "s" wrapping
	 * back to "b".
	 */
	private static final String[] SIZES = { "b", "n", "s" };
	private static final String[] SIZE_NAMES = { "Big", "Normal", "Small" };

	private SharedPreferences spled;
	private TextView tvcode, tvcolor, tvspeed, tvbq;

	// edittext sends this after it has stored a new text
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showText();
		}
	};

	/** The layout of this mode's screen. */
	protected int layout() {
		return R.layout.set;
	}

	/** The display that the start button opens. */
	protected Class<?> display() {
		return led.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		spled = getSharedPreferences("led", MODE_PRIVATE);

		tvcode = findViewById(R.id.tvcode);
		tvcolor = findViewById(R.id.tvcolor);
		tvspeed = findViewById(R.id.tvspeed);
		tvbq = findViewById(R.id.tvbq);
		showText();
		showColor();
		tvspeed.setText("Speed " + spled.getInt("ledsp", 70));
		// This default of 1 matches the one in the tap handler, so the first tap moves from the
		// shown entry to the next.
		tvbq.setBackgroundResource(BACKGROUNDS[spled.getInt("ledrb", 1)]);

		tvcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(set.this, edittext.class));
			}
		});
		tvcolor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chooseColor();
			}
		});
		tvspeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chooseSpeed();
			}
		});
		tvbq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int rb = (spled.getInt("ledrb", 1) + 1) % BACKGROUNDS.length;
				spled.edit().putInt("ledrb", rb).commit();
				tvbq.setBackgroundResource(BACKGROUNDS[rb]);
			}
		});
		findViewById(R.id.btscroll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// open ignores this screen's own class, so this button does nothing here but takes
				// set1 back to set.
				open(set.class);
			}
		});
		findViewById(R.id.btflash).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(set1.class);
			}
		});
		findViewById(R.id.btgo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// display() is the hook that set1 overrides, so this one button starts either led
				// or led1.
				open(display());
			}
		});
		// Called last as a hook, so set1 can leave the size and direction views unbound by
		// overriding it with an empty body.
		bindScrollOptions();

		// Not exported, so broadcasts from other apps do not reach it; onDestroy unregisters it.
		registerReceiver(updateReceiver, new IntentFilter("com.d9hzne.uxe1wk.update"),
				RECEIVER_NOT_EXPORTED);
	}

	/** Size and direction, which only the scrolling display reads. */
	protected void bindScrollOptions() {
		final TextView tvsize = findViewById(R.id.tvsize);
		final ImageView ivfx = findViewById(R.id.ivfx);
		tvsize.setText(SIZE_NAMES[sizeIndex()]);
		// Any stored value but "lr", the default "rl" included, shows the right-to-left image.
		ivfx.setImageResource(spled.getString("fx", "rl").equals("lr") ? R.drawable.lrfx : R.drawable.rlfx);
		tvsize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From "b", index 0, one tap stores "n" and shows "Normal"; from "s" it goes back
				// to "b".
				int size = (sizeIndex() + 1) % SIZES.length;
				spled.edit().putString("ledsize", SIZES[size]).commit();
				tvsize.setText(SIZE_NAMES[size]);
			}
		});
		ivfx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean lr = !spled.getString("fx", "rl").equals("lr");
				spled.edit().putString("fx", lr ? "lr" : "rl").commit();
				ivfx.setImageResource(lr ? R.drawable.lrfx : R.drawable.rlfx);
			}
		});
	}

	private int sizeIndex() {
		return Arrays.asList(SIZES).indexOf(spled.getString("ledsize", "b"));
	}

	private void showText() {
		tvcode.setText(spled.getString("ledet", "输入文字"));
	}

	private void showColor() {
		// Each channel has its own key and defaults to 254.
		tvcolor.setTextColor(Color.rgb(spled.getInt("ledcr", 254), spled.getInt("ledcg", 254),
				spled.getInt("ledcy", 254)));
	}

	private void chooseColor() {
		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(R.layout.color);
		for (int id : COLORS) {
			dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each swatch needs a plain colour background for this cast; red, green and
					// blue then go into a single commit.
					int color = ((ColorDrawable) v.getBackground()).getColor();
					spled.edit().putInt("ledcr", Color.red(color)).putInt("ledcg", Color.green(color))
							.putInt("ledcy", Color.blue(color)).commit();
					showColor();
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	private void chooseSpeed() {
		Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(R.layout.speed);
		SeekBar seekBar = dialog.findViewById(R.id.seekBar);
		// Starts at the stored speed, default 70; every move commits at once, so closing the
		// dialog needs no save step.
		seekBar.setProgress(spled.getInt("ledsp", 70));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				spled.edit().putInt("ledsp", progress).commit();
				tvspeed.setText("Speed " + progress);
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** Leaves this screen for another one, as led and led1 do when they return here. */
	private void open(Class<?> target) {
		// A screen never reopens itself; otherwise it finishes first, so it is not left underneath
		// the new one.
		if (target != getClass()) {
			finish();
			startActivity(new Intent(this, target));
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
