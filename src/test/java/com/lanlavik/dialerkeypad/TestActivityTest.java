/*
 * Tests TestActivity's contact list and its MyListView. Contacts are added through MainActivity's
 * add-contact dialog into ContactsProvider, and the screen is then opened from the dialer's search
 * button. One dialer built in setUp serves both steps, so contacts must be added before open. The
 * tests cover sorting, prefix search, the letter strip, colour picking and its saved preference,
 * the row icons, the options dialog, the static getContacts and deleteContact helpers, the menu
 * toggles, tilted and shaded drawing, flinging under the Dynamics, and SimpleDynamics stepping.
 */
package com.lanlavik.dialerkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private MainActivity dialer;
	private TestActivity activity;
	private MyListView list;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// One dialer per test; add and open both go through it.
		dialer = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Adds a contact the way a user does: dial the number, then Add contact. */
	private void add(String name, String number) {
		((EditText) dialer.findViewById(R.id.dialed_num)).setText(number);
		dialer.findViewById(R.id.img_contact).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the insert and its toast finish before the next add.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the contacts screen from the dialer's search button. */
	private void open() {
		dialer.findViewById(R.id.img_search).performClick();
		activity = Robolectric.buildActivity(TestActivity.class,
				shadowOf(dialer).getNextStartedActivity()).setup().get();
		list = activity.findViewById(R.id.my_list);
		// Lets the list lay out its rows before any test reads its children.
		ShadowLooper.idleMainLooper();
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		// Reads the adapter rather than the views, so rows off screen still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TestActivity.Contact) list.getAdapter().getItem(i)).mName);
		return names;
	}

	private View row(int position, int id) {
		// Idles first so the children match the adapter; position is a child index, equal to the
		// adapter position only while the first row is at the top.
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position).findViewById(id);
	}

	@Test
	public void listsEachContactByNameOnTheSavedRowColour() {
		add("Carol", "333");
		add("Alice", "111");
		add("Bob", "222");
		open();
		// Added out of order, listed by name.
		assertEquals(List.of("Alice", "Bob", "Carol"), names());
		assertEquals("Bob", ((TextView) row(1, R.id.contact_name)).getText().toString());
		assertEquals("222", ((TextView) row(1, R.id.contact_number)).getText().toString());
		// With no saved listColor, rows are black.
		assertEquals(Color.BLACK, ((ColorDrawable) row(1, R.id.layout_row).getBackground()).getColor());
	}

	@Test
	public void searchAndLettersListNamesStartingWithTheText() {
		add("Alice", "111");
		add("Sally", "222");
		add("Albert", "333");
		open();
		((EditText) activity.findViewById(R.id.editText1)).setText("al");
		assertEquals(List.of("Albert", "Alice"), names());
		((ViewGroup) activity.findViewById(R.id.charaList)).getChildAt(18).performClick();
		assertEquals("S", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		assertEquals(List.of("Sally"), names());
	}

	@Test
	public void thePickedColourRecoloursTheRowsAndIsSaved() {
		add("Alice", "111");
		open();
		activity.findViewById(R.id.imageView1).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		// The content view holds the grid: child 1 is its second row and child 2 there the third
		// swatch, COLORS[6], which is not black.
		ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		View swatch = ((ViewGroup) grid.getChildAt(1)).getChildAt(2);
		swatch.performClick();
		// The picker dismisses itself after reporting the colour.
		assertFalse(picker.isShowing());
		int colour = ((ColorDrawable) row(0, R.id.layout_row).getBackground()).getColor();
		assertNotEquals(Color.BLACK, colour);
		// The default of 0 means a missing key would fail the comparison.
		assertEquals(colour, PreferenceManager.getDefaultSharedPreferences(activity).getInt("listColor", 0));
	}

	@Test
	public void rowIconsMessageAndCallTheNumber() {
		add("Alice", "111");
		open();
		// msgs opens an SMS to the row's number; contact_photo shows a toast and starts a call.
		row(0, R.id.msgs).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:111", sms.getDataString());
		row(0, R.id.contact_photo).performClick();
		assertEquals("Calling...", ShadowToast.getTextOfLatestToast());
		assertEquals("tel:111", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private ListView option(int position) {
		// Always clicks the second row, Bob when two contacts exist, then picks one entry of the
		// options dialog: 0 adds, 1 edits, 2 deletes.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
		options.performItemClick(null, position, position);
		return options;
	}

	@Test
	public void aRowsOptionsAddEditAndDeleteTheContact() {
		add("Alice", "111");
		add("Bob", "222");
		open();
		assertEquals(3, option(0).getAdapter().getCount());
		ShadowActivity.IntentForResult insert = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ContactsContract.Intents.Insert.ACTION, insert.intent.getAction());
		// The insert form starts with an empty name.
		assertEquals("", insert.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
		option(1);
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The lookup URI ends in 2, the id the provider gave Bob, the second contact added.
		assertEquals(ContactsContract.Contacts.CONTENT_LOOKUP_URI + "/2", edit.getDataString());
		assertEquals("Bob", edit.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("222", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		option(2);
		// Deleting asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Contact Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Map.of("111", "Alice"), TestActivity.getContacts(activity, ""));
	}

	@Test
	public void deleteRemovesEveryContactWithTheNumber() {
		add("Ann", "+44 55");
		add("Andy", "+44 55");
		add("Bea", "777");
		// Deleting by number removes both contacts that share "+44 55", plus sign and space
		// included.
		TestActivity.deleteContact(dialer, "+44 55");
		assertEquals(Map.of("777", "Bea"), TestActivity.getContacts(dialer, ""));
	}

	@Test
	public void getContactsMatchesTheTextAnywhereInTheName() {
		add("Anna", "1");
		add("Dan", "2");
		add("Bob", "3");
		// Matching ignores case and looks inside the name: "an" finds "Anna" and "Dan".
		HashMap<String, String> found = TestActivity.getContacts(dialer, "an");
		assertEquals(Map.of("1", "Anna", "2", "Dan"), found);
	}

	@Test
	public void menuItemsToggleTheRotationAndTheLight() {
		open();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		// Item 0 flips rotation and item 1 the light; each click toggles its flag.
		shadowOf(activity).clickMenuItem(menu.getItem(0).getItemId());
		assertFalse(list.isRotationEnabled());
		assertTrue(list.isLightEnabled());
		shadowOf(activity).clickMenuItem(menu.getItem(1).getItemId());
		assertFalse(list.isLightEnabled());
		shadowOf(activity).clickMenuItem(menu.getItem(0).getItemId());
		assertTrue(list.isRotationEnabled());
	}

	private int pixel(int x, int y) {
		// Draws the list off screen at its current layout; real pixels need the native graphics
		// mode this test sets.
		Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowsAreDrawnTiltedAndShadedAwayFromTheCentre() {
		// Rows are painted red, so any departure from pure red shows tilt or shade.
		PreferenceManager.getDefaultSharedPreferences(dialer).edit().putInt("listColor", Color.RED).commit();
		for (int i = 0; i < 8; i++)
			add("Name " + i, "55" + i);
		open();
		View top = list.getChildAt(0);
		// The top row leans away, so its corner pixel is no longer on the row, and its middle is
		// shaded, pulling red below 255.
		int y = top.getTop() + top.getHeight() / 2, corner = pixel(1, top.getTop() + 1), middle = pixel(200, y);
		assertNotEquals(Color.RED, corner);
		assertTrue(Color.red(middle) < 255);
		list.enableRotation(false);
		// With rotation off the corner is red again; with only the light off the middle is pure
		// red, so the tilt by itself doesn't darken.
		assertEquals(Color.RED, pixel(1, top.getTop() + 1));
		list.enableRotation(true);
		list.enableLight(false);
		assertEquals(Color.RED, pixel(200, y));
	}

	private int scrolled() {
		View first = list.getChildAt(0);
		// The same estimate MyListView uses for its scroll offset.
		return list.getFirstVisiblePosition() * (first.getHeight() + list.getDividerHeight()) - first.getTop();
	}

	/** Drags the list 5 steps in 50 ms and lets go; returns how far it moved on its own. */
	private int fling(int step) {
		long t = SystemClock.uptimeMillis();
		// Events come 10 ms apart: down at y 200, a move at each step, and the up at step 6 at the
		// same y as step 5; step -30 moves the finger up 150 px in 50 ms.
		for (int i = 0; i <= 6; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, 200 + step * Math.min(i, 5), 0));
		int released = scrolled();
		// Five seconds lets the Dynamics settle; five more show nothing moves after rest.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		int rested = scrolled();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(rested, scrolled());
		// Measured from release, so the drag's own scrolling is excluded.
		return Math.abs(rested - released);
	}

	@Test
	public void aFlungListMovesOnUnderItsDynamicsAndComesToRest() {
		for (int i = 0; i < 20; i++)
			add("Name " + (char) ('A' + i), "55" + i);
		open();
		// An upward drag scrolls on by more than 200 px after release.
		assertTrue(fling(-30) > 200);
		assertEquals(5, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		// Dynamics that stop at once leave the list where the finger let go: no fling of its own.
		list.setDynamics(activity.new SimpleDynamics(0, 0.6f));
		assertTrue(fling(30) < 60);
	}

	@Test
	public void simpleDynamicsSlowsByFrictionAndSnapsBackToTheLimits() {
		open();
		Dynamics dynamics = activity.new SimpleDynamics(0.9f, 0.6f);
		dynamics.setLimits(0, 100);
		// Example: 50 + 1000 px/s × 16 ms = 66, and the velocity becomes 1000 × 0.9 = 900, so the
		// position moves with the velocity from before friction.
		dynamics.setState(50, 1000, 0);
		dynamics.update(16);
		assertEquals(66, dynamics.getPosition(), 0.01);
		assertEquals(900, dynamics.mVelocity, 0.01);
		// From 200, which is 100 past the limit, the pull is 0.6 × -100 = -60, and friction then
		// leaves -54.
		dynamics.setState(200, 0, 0);
		dynamics.update(16);
		assertEquals(-60, dynamics.mVelocity / 0.9f, 0.01);
		// Steps in 16 ms frames until isAtRest; it stops below 100.5, within the rest tolerance of
		// the upper limit.
		for (long time = 32; !dynamics.isAtRest(); time += 16)
			dynamics.update(time);
		assertTrue(dynamics.getPosition() > 0 && dynamics.getPosition() < 100.5);
		dynamics.setState(-30, 0, 0);
		dynamics.update(16);
		// Below the lower limit the pull points upward.
		assertTrue(dynamics.mVelocity > 0);
	}

	@Test
	public void backClosesTheContacts() {
		open();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
