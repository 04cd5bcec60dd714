/*
 * Shows the stored message as a scrolling marquee in landscape, with a settings popup over it.
 * onCreate reads the "led" preferences once to pick the background image, font metrics, colour,
 * direction and step delay, then starts a worker thread. The worker's run loop posts a message
 * every intsp milliseconds. The handler, on the main thread, moves textX by one pixel, wraps it at
 * the edges and redraws MyView, which re-reads the text from preferences on every draw. threadStop
 * ends the loop and drops queued steps; it runs before leaving for the settings screen and in
 * onStop.
 */
package org.dalbenia.onwxf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.io.IOException;
import java.io.InputStream;

public class led extends Activity implements Runnable {
	private Thread mThread;
	/**
	 * Loop flag for run(); only threadStop clears it, together with an interrupt that ends the
	 * loop.
	 */
	private boolean runState = true;
	private Handler myHandler;
	private Paint paint;
	private MyView main;
	private int intrb;
	/**
	 * Delay in milliseconds between scroll steps, derived from the stored speed in onCreate.
	 */
	private int intsp;
	private int contentWidth;
	private int savedContentWidth;
	private int popupWidth;
	/**
	 * Left x of the text in view pixels; the handler changes it by one pixel per step, and
	 * MyView.onDraw reads it.
	 */
	private int textX;
	/**
	 * Text baseline; 260 stays when the stored size code is none of b, n or s.
	 */
	private int textY = 260;
	private String stret;
	private SharedPreferences spled;
	private int fontsize;
	private int countl;
	private int countb;
	/**
	 * Estimated pixel width of the whole text, used as the wrap distance.
	 */
	private int count;
	/**
	 * Counts the scroll steps handled so far; the popup appears at the 50th.
	 */
	private int frameCount = 0;
	private int redValue;
	private int blueValue;
	private int greenValue;
	private int charWidth;
	private int wideCharExtraWidth;
	private String strsize;
	private String speedSetting;
	private Bitmap bm;
	private LayoutInflater inflater;
	private PopupWindow pop;
	private View layout;
	private Drawable background;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		spled = getSharedPreferences("led", MODE_PRIVATE);
		// 初始化窗口高宽
		SharedPreferences.Editor ledEdit = spled.edit();
		// 启动计数，最多记到10次
		if (spled.getInt("startcount", 0) < 10) {
			ledEdit.putInt("startcount", spled.getInt("startcount", 0) + 1);
			ledEdit.commit();
		}
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		//下面开始设置页面布局
		if(display.getHeight() == 533){
			textX = display.getHeight();
			contentWidth = textX-33;
			popupWidth = display.getHeight();
			savedContentWidth = textX-33;
		}else if(display.getHeight() == 569){
			textX = display.getHeight();
			contentWidth = 535;
			popupWidth = display.getHeight();
			savedContentWidth = 535;
		}else if(display.getHeight() == 480){
			textX = display.getHeight();
			contentWidth = 450;
			popupWidth = display.getHeight();
			savedContentWidth = 450;
		}else{
			textX = 569;
			contentWidth = 535;
			popupWidth = 569;
			savedContentWidth = 535;
		}
		// Only codes 0 to 6 load an image; any other stored value leaves bm null.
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

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.pop, null);
		pop = new PopupWindow(layout,popupWidth,320);
		background = new BitmapDrawable(bm);
		pop.setBackgroundDrawable(background);
		stret = spled.getString("ledet", "输入文字");

		intsp = spled.getInt("ledsp", 70);

		// Maps the stored speed to a delay: the default 70 gives 23 - 14 = 9 ms and 100 gives 3
		// ms, so a higher setting scrolls faster; the delay stays non-negative only while the
		// stored value is at most 115.
		intsp = (int) (23-(intsp*0.2));
		strsize = spled.getString("ledsize", "b");
		// Size codes b, n and s set the font size, the per-character widths used for count, and
		// the baseline; any other code leaves the font size and both widths at 0.
		if (strsize.equals("b"))
		{
			fontsize = 260;
			charWidth = 160;
			wideCharExtraWidth = 85;
			textY = 260;
		} else if (strsize.equals("n")) {
			fontsize = 180;
			charWidth = 90;
			wideCharExtraWidth = 55;
			textY = 230;
		} else if (strsize.equals("s")) {
			fontsize = 90;
			charWidth = 50;
			wideCharExtraWidth = 30;
			textY = 200;
		}
		// 用字节数和字符数估算文字总宽度，多字节字符按另一种宽度计算
		countb = stret.getBytes().length;
		countl = stret.length();
		if(countb-countl>0){
			count = countl*charWidth+((countb-countl)/2)*wideCharExtraWidth;
		}else{
			count = countl*charWidth;
		}

		// 确定移动方向
		if (spled.getString("fx", "rl").equals("lr")) {
			textX = -count;
		}
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);
		// 设置文本对齐方式
		paint.setTextAlign(Paint.Align.LEFT);
		// 设置画笔颜色
		paint.setColor(Color.WHITE);
		// 设置画笔字体大小
		paint.setTextSize(fontsize);
		paint.setTypeface(Typeface.MONOSPACE);
		// Key ledcy holds the blue channel; each channel defaults to 254.
		redValue = spled.getInt("ledcr", 254);
		greenValue = spled.getInt("ledcg", 254);
		blueValue = spled.getInt("ledcy", 254);

		paint.setColor(Color.rgb(redValue, greenValue, blueValue));
		main = new MyView(this);
		setContentView(main, new ViewGroup.LayoutParams(popupWidth,
				320));
		// 下面设置PopupWindow 中按键响应

		layout.findViewById(R.id.popl).setOnClickListener(
				new View.OnClickListener() {
					// Stops the worker before finishing so no more steps reach the handler, then
					// opens the settings screen in a new task.
					public void onClick(View v) {
						pop.dismiss();
						threadStop();
						finish();
						Intent avIntent = new Intent(led.this,
								set.class);
						avIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(avIntent);
					}
				});

		// 设置滚动效果 下面的代码是负责画完成后 接着画 成为移动效果

		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					// Direction is re-read on each step. Right-to-left example: with count 980 and
					// width 569, x runs down from 569 to -980 and then jumps back to 569.
					if (spled.getString("fx", "rl").equals("rl")) {
						// 设置左移
						textX--;
						// 判断如果左移相反值大于等于内容宽度
						if (textX <= -count) {
							// 就把起点设置位相反的父窗口宽度
							textX = popupWidth;
						}
					} else {
						// 设置右移
						textX++;
						// 判断内容的宽度是否小于父窗口的宽度
						if (count < popupWidth) {
							// 如果内容的宽度小于
							// 父窗口的宽度，但是起点值已经大于父窗口宽度就把起点值设置位内容宽度的相反值

							if (textX >= popupWidth) {
								// Text narrower than the view restarts at -count once its left
								// edge reaches the right edge.
								textX = -count;
							}
						} else {

							// 起点值大于等于内容宽度时回到内容宽度的相反值
							if (textX >= count) {
								// Wider text restarts only when x reaches count; with count 980 it
								// keeps moving past the 569 px view until x = 980.
								textX = -count;
							}
						}
					}
					main.invalidate();
					frameCount++;
					// 滚动到第50帧时弹出PopupWindow
					if(frameCount==50){
						// frameCount equals 50 only once, so the popup is shown a single time and
						// later steps only move the text.
						pop.showAtLocation(main, Gravity.CENTER, 0, 0);
					}
				}
				super.handleMessage(msg);
			}
		};
		// 给创建一个线程,改变textX或textY,从而实现简单的动画功能.
		mThread = new Thread(this);
		// 开启线程.run下面的方法启动
		mThread.start();
	}

	/**
	 * Re-requests landscape whenever the configuration changes.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * 实现run()方法,每隔intsp毫秒向handler发送一个Message指令.
	 */
	public void run() {
		// The interrupt from threadStop makes sleep throw, and the catch ends the loop; otherwise
		// the loop ends when runState is false after a post.
		try {
			do {

				Thread.sleep(intsp);
				Message msg = new Message();
				msg.what = 1;
				// Each message is one one-pixel step; what = 1 is the only code the handler acts
				// on and the one threadStop removes.
				myHandler.sendMessage(msg);
			} while (runState);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 停止该线程
	 */
	public void threadStop() {
		// The flag check makes a second call, such as the popup button followed by onStop, do
		// nothing.
		if (runState) {
			runState = false;

			mThread.interrupt();
			// Drops steps already queued but not yet handled, so the text stops moving at once.
			myHandler.removeMessages(1);
		}
	}

	/*
	 * 若要创建一个自定View,则需要重写View的onDraw方法.
	 */
	class MyView extends View {
		// 构造函数.
		public MyView(Context context) {
			super(context);
		}

		// 在该方法里做画图动作.
		@SuppressWarnings("static-access")
		protected void onDraw(Canvas c) {

		
			// Text and direction are read from preferences on each draw; in left-to-right mode the
			// characters are drawn reversed.
			spled = getSharedPreferences("led", MODE_PRIVATE);
			stret = spled.getString("ledet","输入文字");
			if (spled.getString("fx", "rl").equals("lr")) {
				StringBuffer sb = new StringBuffer(stret);
				c.drawText(sb.reverse().toString(), textX, textY, paint);
			} else {
				c.drawText(stret, textX, textY, paint);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and opens settings in a new task; the super call still runs
		// afterwards for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent avIntent = new Intent(this, set.class);
			avIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(avIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 读取图片
	public static Bitmap readBitMap(Context context, int resId) {
		// Decodes at 16 bits per pixel with no alpha channel (RGB_565), half the memory of
		// ARGB_8888.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// A failure to close is ignored; the decoded bitmap, or null if decoding failed, is
			// returned either way.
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
	protected void onStop() {
		super.onStop();

		// Leaving the screen stops scrolling, removes the popup and finishes, so a later launch
		// runs onCreate again with fresh settings.
		threadStop();
		if (pop != null)
		{
			pop.dismiss();
		}
		finish();
	}
}
