/*
 * Drives MainActivity under Robolectric, saving a theme index in shared preferences before each
 * start and draining the main looper afterwards. Helpers read the dialed number, the resource id a
 * background was loaded from, the last vibration length and the next started intent. touchAt, turn
 * and dial build rotary-dial gestures as polar touches on the dialer image, so the tests can check
 * which digit a turn appends, when it appends nothing, and where the call area lies. The remaining
 * tests click buttons and check the toasts and intents that follow.
 */
package com.lanlavik.dialerkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	/**
	 * Runs before each test, because each test gets a fresh application; contacts written through
	 * ContactsContract go to this provider.
	 */
	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * commit writes at once, so the activity built next reads the new theme; SettingTest reads the
	 * same file and key back as the saved theme.
	 */
	static void saveTheme(int theme) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", 0).edit()
				.putInt("SAVED_RADIO_BUTTON_INDEX", theme).commit();
	}

	private void start(int theme) {
		saveTheme(theme);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets anything the activity posted during setup run before the assertions.
		ShadowLooper.idleMainLooper();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String number() {
		return ((EditText) view(R.id.dialed_num)).getText().toString();
	}

	private void type(String text) {
		((EditText) view(R.id.dialed_num)).setText(text);
	}

	static int background(View view) {
		// Compares the drawable resource id a background was inflated from rather than its pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private long vibration() {
		// The shadow keeps the length of the most recent vibrate call, not a sum.
		return shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds();
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void touch(int action, float x, float y) {
		// Goes through dispatchTouchEvent so the dialer's touch listener sees it as a real touch;
		// down and event times are both 0.
		view(R.id.imgdialler).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A touch at the given angle and 40% of the dialer's size out from its centre. */
	private void touchAt(int action, double degrees) {
		View dialer = view(R.id.imgdialler);
		// Example: a 400 by 300 dialer gives radius 120, so 0 degrees lands at (320, 150) and 90
		// degrees at (200, 30); Y is subtracted because screen Y grows downward, making angles
		// count counterclockwise.
		double radius = Math.min(dialer.getWidth(), dialer.getHeight()) * 0.4;
		touch(action, (float) (dialer.getWidth() / 2.0 + radius * Math.cos(Math.toRadians(degrees))),
				(float) (dialer.getHeight() / 2.0 - radius * Math.sin(Math.toRadians(degrees))));
	}

	/** Touches the dial at an angle, turns it clockwise to the finger stop, releases. */
	private void turn(double degrees) {
		touchAt(MotionEvent.ACTION_DOWN, degrees);
		double angle = degrees;
		do {
			// Adding 356 mod 360 moves 4 degrees clockwise, wrapping from 0 to 356.
			angle = (angle + 356) % 360;
			touchAt(MotionEvent.ACTION_MOVE, angle);
		} while (angle <= 309 || angle >= 334);
		touchAt(MotionEvent.ACTION_UP, angle);
	}

	/** Turns the dial as above, then waits until it has unwound. */
	private void dial(double degrees) {
		turn(degrees);
		// Ten seconds of looper time lets the unwinding and any delayed work finish, so the next
		// turn starts from rest.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
	}

	@Test
	public void opensInEachSavedThemeWithTheRotaryDialerFirst() {
		int[] backgrounds = { R.drawable.background_one, R.drawable.background_two,
				R.drawable.background_three, R.drawable.background_four };
		int[] toggles = { R.drawable.dial_style_1, R.drawable.dial_style_1_theme2,
				R.drawable.dial_style_1_theme3, R.drawable.dial_style_1_theme2 };
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			assertEquals(backgrounds[theme], background(view(R.id.bgid)));
			// Theme 3 shares theme 1's toggle drawable.
			assertEquals(toggles[theme], background(view(R.id.img_keypadToggle)));
			assertNotNull(((ImageView) view(R.id.imgBase)).getDrawable());
			assertNotNull(((ImageView) view(R.id.lock)).getDrawable());
			assertNotNull(((ImageView) view(R.id.imgdialler)).getDrawable());
			TextView pad5 = (TextView) view(R.id.pad5);
			assertNotNull(pad5.getTypeface());
			// Text colour is checked only for themes 1 to 3.
			if (theme > 0)
				assertEquals(Color.BLACK, pad5.getCurrentTextColor());
			assertEquals(View.VISIBLE, view(R.id.center).getVisibility());
			assertEquals(View.INVISIBLE, view(R.id.center_pad).getVisibility());
			pad5.performClick(); // plays the theme's key tone
			// Each iteration builds a new activity, so one click yields exactly "5".
			assertEquals("5", number());
		}
	}

	@Test
	public void keysAppendToTheNumberAndVibrate() {
		start(0);
		int[] keys = { R.id.pad1, R.id.pad2, R.id.pad3, R.id.pad4, R.id.pad5, R.id.pad6,
				R.id.pad7, R.id.pad8, R.id.pad9, R.id.pad0, R.id.padStar, R.id.padHash,
				R.id.img_star, R.id.img_hash, R.id.img_plus, R.id.img_plus1 };
		for (int key : keys)
			view(key).performClick();
		// The four image keys follow the pad keys, giving the trailing "*#++".
		assertEquals("1234567890*#*#++", number());
		// Each press vibrates 20 ms; since only the last length is kept, sixteen presses still
		// read 20.
		assertEquals(20, vibration());
	}

	@Test
	public void backspaceRemovesTheLastCharacterAndALongPressClears() {
		start(0);
		// Backspace on an empty number leaves it empty rather than failing.
		view(R.id.img_backspace).performClick();
		assertEquals("", number());
		type("123");
		view(R.id.img_backspace).performClick();
		assertEquals("12", number());
		view(R.id.img_backspace).performLongClick();
		assertEquals("", number());
	}

	@Test
	public void keypadToggleSwapsTheDialerAndTheKeypadWithTheirButtons() {
		// Theme 1 lets the swapped toggle be checked against its theme2 drawable.
		start(1);
		view(R.id.img_keypadToggle).performClick();
		assertEquals(View.INVISIBLE, view(R.id.center).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.center_pad).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.botton_left_buttons_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.botton_left_call_layout).getVisibility());
		assertEquals(R.drawable.dial_style_2_theme2, background(view(R.id.img_keypadToggle)));
		view(R.id.img_keypadToggle).performClick();
		assertEquals(View.VISIBLE, view(R.id.center).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.center_pad).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.botton_left_buttons_layout).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.botton_left_call_layout).getVisibility());
	}

	@Test
	public void turningTheDialToTheStopAppendsTheTouchedDigitAndUnwinds() {
		start(2);
		ImageView dialer = (ImageView) view(R.id.imgdialler);
		// Mapping the origin through the image matrix shows where the image's corner is drawn;
		// matching it before and after within half a pixel shows the dial has turned back to rest.
		float[] rest = new float[2];
		dialer.getImageMatrix().mapPoints(rest);
		type("5");
		// A touch-down at 40 degrees selects 2, which is appended to the typed 5; a dial vibrates
		// 40 ms.
		dial(40);
		assertEquals("52", number());
		assertEquals(40, vibration());
		float[] after = new float[2];
		dialer.getImageMatrix().mapPoints(after);
		assertEquals(rest[0], after[0], 0.5);
		assertEquals(rest[1], after[1], 0.5);

		// 23 degrees falls in a gap between digits, so nothing is appended and a toast asks for a
		// correct number.
		dial(23);
		assertEquals("52", number());
		assertEquals("Please Touch on correct number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDigitComesFromTheTouchDownAngleAndGapsDialNothing() {
		start(0);
		// 358 and 5 both give 1, from either side of zero; 40 to 300 give 2 through 9 and then 0;
		// 185 and 280 fall in gaps and add nothing.
		double[] angles = { 358, 5, 40, 70, 100, 130, 160, 200, 240, 262, 300, 185, 280 };
		for (double angle : angles)
			dial(angle);
		assertEquals("11234567890", number());
	}

	@Test
	public void gesturesThatDialNothingLeaveTheNextTurnAsUsual() {
		start(0);
		// No idle after turn, so the tap lands while the dial is still unwinding; it must neither
		// dial 4 nor spoil the next turn.
		turn(70);
		touchAt(MotionEvent.ACTION_DOWN, 100); // a tap while the dial unwinds
		touchAt(MotionEvent.ACTION_UP, 100);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		dial(100);
		assertEquals("34", number());
		touchAt(MotionEvent.ACTION_DOWN, 320); // straight onto the finger stop, with no turn
		touchAt(MotionEvent.ACTION_MOVE, 320);
		touchAt(MotionEvent.ACTION_UP, 320);
		touchAt(MotionEvent.ACTION_DOWN, 40); // a short turn that stops before the finger stop
		touchAt(MotionEvent.ACTION_MOVE, 30);
		touchAt(MotionEvent.ACTION_UP, 30);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Neither the stop-only gesture nor the short turn appends, so the number stays "34".
		assertEquals("34", number());
	}

	@Test
	public void aTouchInTheDialersCentreCallsTheNumber() {
		start(0);
		View dialer = view(R.id.imgdialler);
		// One pixel off the exact centre, inside the call area.
		float x = dialer.getWidth() / 2f + 1, y = dialer.getHeight() / 2f + 1;
		// With an empty number the tap only shows a toast; with a number the down alone starts the
		// ACTION_CALL, so no up is sent later.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		assertEquals("Please dial Number First", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		type("555");
		touch(MotionEvent.ACTION_DOWN, x, y);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555", call.getDataString());
	}

	@Test
	public void theCallAreaIsTheCentreRectangle() {
		start(0);
		type("555");
		View dialer = view(R.id.imgdialler);
		float w = dialer.getWidth(), h = dialer.getHeight();
		// Points just outside the call rectangle on each side, at 0.31 and 0.69 of the width and
		// 0.33 and 0.67 of the height; none starts an activity.
		float[][] outside = { { 0.31f * w, h / 2 }, { 0.69f * w, h / 2 }, { w / 2, 0.33f * h },
				{ w / 2, 0.67f * h } };
		for (float[] point : outside) {
			touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
			touch(MotionEvent.ACTION_UP, point[0], point[1]);
			assertNull(next());
		}
		// A point inside near the rectangle's top-left corner still calls.
		touch(MotionEvent.ACTION_DOWN, 0.35f * w, 0.37f * h);
		assertEquals("tel:555", next().getDataString());
	}

	@Test
	public void keypadCallButtonCallsTheNumber() {
		start(0);
		view(R.id.img_call_toggle).performClick();
		// Toast texts are compared verbatim, including their spelling and case.
		assertEquals("Please dial number first", ShadowToast.getTextOfLatestToast());
		type("555");
		view(R.id.img_call_toggle).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555", call.getDataString());
	}

	@Test
	public void smsButtonOpensAMessageToTheNumber() {
		start(0);
		view(R.id.img_sms).performClick();
		assertEquals("Dail number", ShadowToast.getTextOfLatestToast());
		type("555");
		view(R.id.img_sms).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:555", sms.getDataString());
	}

	@Test
	public void addContactSavesTheNumberUnderTheNameGiven() {
		start(0);
		view(R.id.img_contact).performClick();
		assertEquals("Please dial you desire number", ShadowToast.getTextOfLatestToast());
		type("555");
		view(R.id.img_contact).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Bob");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Successfully added", ShadowToast.getTextOfLatestToast());
		// getContacts reads the stored row back as a number-to-name map, so this proves the insert
		// reached the provider.
		assertEquals(Collections.singletonMap("555", "Bob"), TestActivity.getContacts(activity, "Bob"));
	}

	@Test
	public void searchButtonOpensTheContacts() {
		start(0);
		view(R.id.img_search).performClick();
		// Only the target class is checked, not any extras.
		assertEquals(TestActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void settingsButtonOpensTheThemesAndClosesTheDialer() {
		start(0);
		view(R.id.imageView1).performClick();
		assertEquals(Setting.class.getName(), next().getComponent().getClassName());
		// The button finishes the dialer as it opens Setting; SettingTest builds Setting from this
		// same intent.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsMenuItemOpensTheThemesForAResult() {
		start(0);
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Setting.class.getName(), settings.intent.getComponent().getClassName());
		// Unlike the button, the menu item uses startActivityForResult with request code 1 and
		// doesn't finish the dialer.
		assertEquals(1, settings.requestCode);
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndAreConsumed() {
		start(0);
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Starting at 5 leaves room for one step up and two down.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// true means the activity consumed the key; each press moves the music volume by one, so
		// up then two downs go 5, 6, 5, 4.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Other keys are not consumed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
