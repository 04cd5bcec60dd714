/*
 * Shows the stored message as a still, blinking sign over a chosen background image in landscape.
 * onCreate reads the same "led" preferences as the scrolling screen for text, colour, image and
 * speed. It sizes the TextView by text length and attaches an alpha animation that fades the text
 * from opaque to clear on an endless repeat. Tapping the layout or pressing back finishes the
 * screen and opens set1; onStop also finishes it.
 */
package org.dalbenia.onwxf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class led1 extends Activity {

	private SharedPreferences spled;
	private String stret;
	private Bitmap bm;
	private ImageView backgroundView;
	private TextView textView;

	private AbsoluteLayout layout;

	private int intsp;
	private int intrb;
	private int redValue;
	private int blueValue;
	private int greenValue;
	private int countl;
	private Animation fadeAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop1);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		layout = findViewById(R.id.popl1);

		spled = getSharedPreferences("led", MODE_PRIVATE);
		SharedPreferences.Editor ledEdit = spled.edit();
		// 启动计数，最多记到10次
		if (spled.getInt("startcount", 0) < 10) {
			ledEdit.putInt("startcount", spled.getInt("startcount", 0) + 1);
			ledEdit.commit();
		}
		textView = findViewById(R.id.tv1);
		backgroundView = findViewById(R.id.ivbg);
		// Codes 0 to 6 select an image; any other code leaves bm null.
		intrb = spled.getInt("ledrb", 1);
		switch (intrb) {
		case 0:
			bm = readBitMap(this, R.drawable.m0);

			break;
		case 1:
			bm = readBitMap(this, R.drawable.m1);

			break;
		case 2:
			bm = readBitMap(this, R.drawable.m2);

			break;
		case 3:
			bm = readBitMap(this, R.drawable.m3);

			break;
		case 4:
			bm = readBitMap(this, R.drawable.m4);

			break;
		case 5:
			bm = readBitMap(this, R.drawable.m5);

			break;
		case 6:
			bm = readBitMap(this, R.drawable.m6);

			break;
		}
		backgroundView.setBackgroundDrawable(new BitmapDrawable(bm));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		stret = spled.getString("ledet", "输入文字");
		textView.setText(stret);
		redValue = spled.getInt("ledcr", 254);
		greenValue = spled.getInt("ledcg", 254);
		// Key ledcy is the blue channel; each channel defaults to 254.
		blueValue = spled.getInt("ledcy", 254);

		textView.setTextColor(Color.rgb(redValue, greenValue, blueValue));
		// 按文字长度选择字号和行数
		countl = stret.length();
		// Tiers by character count, sizes in sp: 0 to 2 gives 200, 3 gives 150, 4 to 8 gives 100,
		// 9 to 18 gives 75, and 19 or more, including over 36 through the final else, gives 50
		// with four lines.
		if (countl > 18 && countl <= 36) {
			textView.setTextSize(50);
			textView.setMaxLines(4);
		} else if (countl > 8 && countl <= 18) {
			textView.setTextSize(75);
			textView.setMaxLines(3);
		} else if (countl > 3 && countl <= 8) {
			textView.setTextSize(100);
			textView.setMaxLines(2);
		} else if (countl == 3) {
			textView.setTextSize(150);
			textView.setMaxLines(1);
		} else if (countl < 3) {
			textView.setTextSize(200);
			textView.setMaxLines(1);
		} else {
			textView.setTextSize(50);
			textView.setMaxLines(4);
		}

		intsp = spled.getInt("ledsp", 70);
		// Fade period in ms: the default 70 gives (100 - 70) * 10 = 300, 89 gives 110, and 90 or
		// more is fixed at 100, so a higher setting blinks faster.
		if (intsp < 90) {
			intsp = (100 - intsp) * 10;
		} else {
			intsp = 100;
		}

		// Alpha runs from 1 to 0 and, with the default RESTART repeat mode, jumps back to opaque
		// at each repeat.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(intsp);

		fadeAnimation.setRepeatCount(Animation.INFINITE);

		// setAnimation only attaches the animation; it starts when the view is next drawn.
		textView.setAnimation(fadeAnimation);
		// A tap anywhere on the layout leaves for set1 in a new task.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent avIntent = new Intent(led1.this, set1.class);
				avIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(avIntent);
			}
		});
	}

	// 读取图片
	public static Bitmap readBitMap(Context context, int resId) {
		// Decodes at 16 bits per pixel with no alpha (RGB_565), the same as the scrolling screen;
		// close failures are ignored.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	// bitmap释放
	public void bmClear() {
		// The checks make a second call do nothing.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle(); // 回收图片所占的 内存
			bm = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes and opens set1; super still handles every key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent avIntent = new Intent(this, set1.class);
			avIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(avIntent);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();

		// Leaving the screen finishes it, so the animation and preferences are set up again on the
		// next launch.
		finish();
	}
}
