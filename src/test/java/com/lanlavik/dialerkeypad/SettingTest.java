/*
 * Opens Setting the way a user does, from MainActivity's settings button with a theme already
 * saved. The tests check that a radio button saves its theme index at once and recolours the title
 * bar, background and radio text. They check that OK shows a pressed drawable on touch-down and,
 * on release, finishes and starts a MainActivity drawn in the chosen theme, and that back also
 * finishes and starts MainActivity. The saved theme is read straight from the application's shared
 * preferences.
 */
package com.lanlavik.dialerkeypad;

import static com.lanlavik.dialerkeypad.MainActivityTest.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private Setting setting;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * Setting is built from the exact intent the dialer started, not one made by hand.
	 */
	private void open(int savedTheme) {
		MainActivityTest.saveTheme(savedTheme);
		MainActivity dialer = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialer.findViewById(R.id.imageView1).performClick();
		Intent intent = shadowOf(dialer).getNextStartedActivity();
		setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
	}

	/**
	 * -1 means nothing was saved, a value no radio button writes.
	 */
	private int savedTheme() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", 0)
				.getInt("SAVED_RADIO_BUTTON_INDEX", -1);
	}

	private void touchOk(int action) {
		// Touches at (10, 10) inside the OK view; down and up are sent separately so the pressed
		// drawable can be checked in between.
		setting.findViewById(R.id.okbt).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	@Test
	public void aChosenThemeShowsAtOnceAndOkOpensTheDialerInIt() {
		open(2);
		assertTrue(((RadioButton) setting.findViewById(R.id.radio2)).isChecked());
		assertEquals(R.drawable.titlebar2, background(setting.findViewById(R.id.titlebar)));
		setting.findViewById(R.id.radio3).performClick();
		assertEquals(3, savedTheme());
		assertEquals(R.drawable.background_four, background(setting.findViewById(R.id.linear)));
		touchOk(MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.ok_pressed, background(setting.findViewById(R.id.okbt)));
		touchOk(MotionEvent.ACTION_UP);
		assertTrue(setting.isFinishing());
		Intent intent = shadowOf(setting).getNextStartedActivity();
		// Building MainActivity from the intent Setting started shows the next dialer uses the
		// saved theme.
		MainActivity dialer = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(R.drawable.background_four, background(dialer.findViewById(R.id.bgid)));
	}

	@Test
	public void eachRadioButtonAppliesItsThemesColours() {
		open(0);
		int[] radios = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3 };
		int[] titlebars = { R.drawable.titlebar, R.drawable.titlebar1, R.drawable.titlebar2,
				R.drawable.titlebar3 };
		int[] backgrounds = { R.drawable.background_one, R.drawable.background_two,
				R.drawable.background_three, R.drawable.background_four };
		// Themes 1 and 3 use white radio text, 0 and 2 black.
		int[] textColours = { Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE };
		// Walking from 3 down to 0 means every click changes the theme, starting from the saved 0.
		for (int theme : new int[] { 3, 2, 1, 0 }) {
			setting.findViewById(radios[theme]).performClick();
			assertEquals(theme, savedTheme());
			assertEquals(titlebars[theme], background(setting.findViewById(R.id.titlebar)));
			assertEquals(backgrounds[theme], background(setting.findViewById(R.id.linear)));
			for (int radio : radios)
				assertEquals(textColours[theme],
						((RadioButton) setting.findViewById(radio)).getCurrentTextColor());
		}
	}

	@Test
	public void backOpensAFreshDialer() {
		open(1);
		setting.onBackPressed();
		assertTrue(setting.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}
}
