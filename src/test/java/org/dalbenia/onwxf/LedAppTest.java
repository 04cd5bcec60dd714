/*
 * Drives the LED app's screens under Robolectric through the shared "led" preferences. Settings
 * screens are started from the launcher intent, and values are picked through the same taps and
 * dialogs a user would use. The display activities are then started with the intents that the
 * settings screens sent. Assertions check both the stored preferences and what led draws onto a
 * canvas or what led1 puts in its TextView. Each test stores the values it relies on before
 * starting a screen.
 */
package org.dalbenia.onwxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class LedAppTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("led", Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static set launcher() {
		Context app = RuntimeEnvironment.getApplication();
		// Starts set with the manifest's launcher intent, as the system would.
		return start(set.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The started activity's intent, checked to open the given screen. */
	private static Intent next(Activity from, Class<?> expected) {
		// Takes the next started intent from the shadow, so successive calls see successive
		// launches in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void pickColor(Activity screen, int id) {
		screen.findViewById(R.id.tvcolor).performClick();
		// The colour dialog is the latest one shown; the swatch click stores the colour and
		// dismisses the dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static void pickSpeed(Activity screen, int speed) {
		screen.findViewById(R.id.tvspeed).performClick();
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(speed);
	}

	/** What led's view draws now: the text event of one frame. */
	private static ShadowCanvas.TextHistoryEvent drawn(led display) {
		View main = ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
		// Draws one frame into an offscreen canvas and returns the last text draw in the shadow's
		// history.
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 320, Bitmap.Config.ARGB_8888));
		main.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1);
	}

	@Test
	public void scrollSettingsAreWhatLedDrawsWith() {
		// Stored before the screen opens, because set reads the text in onCreate.
		prefs().edit().putString("ledet", "Hi!").commit();
		set screen = launcher();
		assertEquals("Hi!", ((TextView) screen.findViewById(R.id.tvcode)).getText().toString());
		// c2 is the swatch expected to store pure red.
		pickColor(screen, R.id.c2);
		pickSpeed(screen, 90);
		// One tap each: size from "b" to "n", direction from "rl" to "lr", background from 1 to 2,
		// matching the asserts below.
		screen.findViewById(R.id.tvsize).performClick();
		screen.findViewById(R.id.ivfx).performClick();
		screen.findViewById(R.id.tvbq).performClick();
		SharedPreferences p = prefs();
		assertEquals(Color.RED, Color.rgb(p.getInt("ledcr", 0), p.getInt("ledcg", 0), p.getInt("ledcy", 0)));
		assertEquals(90, p.getInt("ledsp", 0));
		assertEquals("n", p.getString("ledsize", ""));
		assertEquals("lr", p.getString("fx", ""));
		assertEquals(2, p.getInt("ledrb", 0));

		screen.findViewById(R.id.btgo).performClick();
		assertTrue(screen.isFinishing());
		// Starting led with the intent that set sent both checks the target and makes led read the
		// new values.
		led display = start(led.class, next(screen, led.class));
		display.threadStop();
		ShadowCanvas.TextHistoryEvent text = drawn(display);
		// Reversed text is what the test expects once direction "lr" is chosen, and 180 is the
		// expected size for "n".
		assertEquals("!iH", text.text);
		assertEquals(Color.RED, text.paint.getColor());
		assertEquals(180f, text.paint.getTextSize(), 0f);
	}

	@Test
	public void flashSettingsAreWhatLed1ShowsWith() {
		set screen = launcher();
		screen.findViewById(R.id.btflash).performClick();
		// btflash finishes set and asks for set1, which the test then starts itself.
		set1 flash = start(set1.class, next(screen, set1.class));
		pickColor(flash, R.id.c5);
		pickSpeed(flash, 40);
		flash.findViewById(R.id.tvbq).performClick();
		flash.findViewById(R.id.btgo).performClick();
		led1 display = start(led1.class, next(flash, led1.class));
		TextView tv = display.findViewById(R.id.tv1);
		// c5 is expected to give pure green, and speed 40 a 600 ms fade, as the speed table
		// further down also predicts.
		assertEquals(Color.GREEN, tv.getCurrentTextColor());
		assertEquals(600, tv.getAnimation().getDuration());
		// set1 stores the background under the same ledrb key, so one tap from the default 1 gives
		// 2.
		assertEquals(2, prefs().getInt("ledrb", 0));

		// Here the scroll button does switch screens, since open compares against set1's own
		// class.
		flash.findViewById(R.id.btscroll).performClick();
		next(flash, set.class);
	}

	@Test
	public void colourPickerShowsEverySwatchWhole() {
		set screen = launcher();
		screen.findViewById(R.id.tvcolor).performClick();
		// Idling lets the dialog lay out, so swatch sizes and visible rectangles are real.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6,
				R.id.c7, R.id.c8, R.id.c9, R.id.c10, R.id.c11, R.id.c12 }) {
			View swatch = ShadowDialog.getLatestDialog().findViewById(id);
			Rect shown = new Rect();
			assertTrue(swatch.getGlobalVisibleRect(shown));
			// A visible rectangle the full size of the swatch means the dialog clips none of it.
			assertEquals(swatch.getWidth(), shown.width());
			assertEquals(swatch.getHeight(), shown.height());
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.c12).performClick();
		SharedPreferences p = prefs();
		// c12 is expected to store red 128, green 128, blue 255.
		assertEquals(Color.rgb(128, 128, 255), Color.rgb(p.getInt("ledcr", 0), p.getInt("ledcg", 0), p.getInt("ledcy", 0)));
	}

	@Test
	public void editTextStoresOnOkOnlyAndUpdatesTheOpenSettings() {
		set screen = launcher();
		screen.findViewById(R.id.tvcode).performClick();
		Intent edit = next(screen, edittext.class);
		edittext editor = start(edittext.class, edit);
		((EditText) editor.findViewById(R.id.et)).setText("Hello LED");
		// bty stores the text; idling delivers the update broadcast to the still-open set before
		// its label is checked.
		editor.findViewById(R.id.bty).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		assertEquals("Hello LED", ((TextView) screen.findViewById(R.id.tvcode)).getText().toString());

		editor = start(edittext.class, edit);
		assertEquals("Hello LED", ((EditText) editor.findViewById(R.id.et)).getText().toString());
		((EditText) editor.findViewById(R.id.et)).setText("discarded");
		// btn and the back key both leave without storing, so the text from the first round
		// survives.
		editor.findViewById(R.id.btn).performClick();
		editor = start(edittext.class, edit);
		((EditText) editor.findViewById(R.id.et)).setText("discarded");
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(editor.isFinishing());
		assertEquals("Hello LED", prefs().getString("ledet", ""));
	}

	@Test
	public void ledScrollsAndItsPopupAndBackOpenSettings() throws Exception {
		prefs().edit().putString("ledet", "Scroll").commit();
		led display = start(led.class, new Intent());
		// The first frame's x, compared later to show that the text has moved left.
		float startX = drawn(display).x;
		// The popup is not there at start, so the looper is pumped until it appears.
		MainLooper.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ShadowCanvas.TextHistoryEvent text = drawn(display);
		assertEquals("Scroll", text.text);
		assertTrue(text.x < startX);
		// popl in the popup and the back key both lead back to set.
		popup.getContentView().findViewById(R.id.popl).performClick();
		assertTrue(display.isFinishing());
		next(display, set.class);

		display = start(led.class, new Intent());
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		display.threadStop();
		next(display, set.class);
	}

	@Test
	public void led1SizesTextByLengthAndReturnsToItsSettings() {
		// Each row holds text length, expected text size in sp and max lines; lengths 36 and 40
		// share the smallest size.
		int[][] lengthSizeLines = { { 2, 200, 1 }, { 3, 150, 1 }, { 8, 100, 2 }, { 18, 75, 3 }, { 36, 50, 4 }, { 40, 50, 4 } };
		for (int[] c : lengthSizeLines) {
			prefs().edit().putString("ledet", "x".repeat(c[0])).commit();
			led1 display = start(led1.class, new Intent());
			TextView tv = display.findViewById(R.id.tv1);
			assertEquals("x".repeat(c[0]), tv.getText().toString());
			// Compared in pixels: sp times scaledDensity, within 0.01.
			assertEquals(c[1] * display.getResources().getDisplayMetrics().scaledDensity, tv.getTextSize(), 0.01f);
			assertEquals(c[2], tv.getMaxLines());
		}
		led1 display = start(led1.class, new Intent());
		// popl1 leads back to set1, the flash settings, not to set.
		display.findViewById(R.id.popl1).performClick();
		assertTrue(display.isFinishing());
		next(display, set1.class);
		display = start(led1.class, new Intent());
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(display, set1.class);
	}

	@Test
	public void led1SpeedBecomesTheFadeDuration() {
		// Rows hold speed and expected fade in ms; they fit 1000 - 10 × speed with a floor of 100,
		// so 89 gives 110 and 90 already gives 100.
		int[][] speedFade = { { 0, 1000 }, { 89, 110 }, { 90, 100 }, { 100, 100 } };
		for (int[] c : speedFade) {
			prefs().edit().putInt("ledsp", c[0]).commit();
			led1 display = start(led1.class, new Intent());
			assertEquals(c[1], ((TextView) display.findViewById(R.id.tv1)).getAnimation().getDuration());
		}
	}
}
