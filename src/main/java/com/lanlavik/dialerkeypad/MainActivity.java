/*
 * Runs a telephone dialer screen with two interchangeable inputs, a rotary dial dragged by touch
 * and a button keypad, which both build the number in one EditText that can be called, texted or
 * saved as a contact. onCreate reads a saved theme index, applies the matching fonts, colours,
 * bitmaps and sounds, wires the buttons, and sizes the dial image once layout has measured its
 * view. MyOnTouchListener turns a drag into rotation steps applied through rotateDialer to a
 * shared Matrix and records them. On release it replays them backwards on a Handler while a sound
 * plays, then appends the digit picked by the angle of the first touch.
 */
package com.lanlavik.dialerkeypad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unctbipbjyybvdznpin.AdController;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private ImageView iv;
	/**
	 * Request code used when the options menu starts Setting; onActivityResult matches on it.
	 */
	private static final int RESULT_SETTINGS = 1;
	/**
	 * True from ACTION_DOWN or ACTION_MOVE on the dial until ACTION_UP; unwindStep reads it to
	 * decide whether dialing can be re-enabled at once.
	 */
	private boolean touchState = false;
	SharedPreferences prefs;
	/**
	 * Set by unwindStep when it ends while a finger is still down. The next ACTION_UP clears it,
	 * re-enables dialing and skips digit handling for that release.
	 */
	private boolean allowDialHanged = false;
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	/**
	 * Theme index read from preferences; fonts, colours, drawables and sounds all branch on the
	 * values 0 to 3.
	 */
	int index;
	AdController ad;
	private ImageView typeStar;
	private ImageView typeHash;
	private ImageView typePlus;
	private ImageView typePlus1;
	Typeface type;
	private ImageView searchConts;
	private ImageView addContact;
	private ImageView sendSMS;
	private ImageView backspace;
	private ImageView keypadToggle;

	private ImageView callToggle;

	EditText dialedNum;
	/**
	 * Set by callFunction when a touch starts inside the central call box; ACTION_UP uses it to
	 * put the normal base image back.
	 */
	private boolean callPressed = false;
	/**
	 * Starts false so that the first dialerShowHide call in onCreate shows the rotary dial; true
	 * means the next toggle shows the keypad.
	 */
	private boolean isKeyPad = false;

	/**
	 * Scratch copy of the dialed text shared by all handlers. ACTION_DOWN stores it and ACTION_UP
	 * appends the chosen digit to that stored copy, so anything that rewrites it in between
	 * changes what the release produces.
	 */
	private String prevVal;

	private ImageView base;
	Bitmap imgBase;

	Bitmap imgBaseSelector;
	Bitmap imglock;

	BitmapFactory.Options bmOptions;
	StringBuilder builder;

	LinearLayout callLayout;
	LinearLayout buttonsLayout;
	private ImageView lock;
	RelativeLayout bg;

	RelativeLayout dialerLayout;
	RelativeLayout padLayout;

	float[] array;

	AudioManager am;
	private AudioManager audio;
	private MediaPlayer mp;
	private MediaPlayer mp1;// dialPad tone
	// this interstitial advertisement
	private InterstitialAd interstitial;
	/**
	 * Last step passed to rotateDialer, including the negated steps applied while unwinding;
	 * ACTION_MOVE skips a new step equal to it.
	 */
	private int prevStep = -1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The banner ad is requested straight away; the interstitial is only loaded here and is
		// shown later by displayInterstitial if loading has finished by then.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// Start loading the ad in the background.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);

		// A missing key yields theme 0.
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		index = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		bg = (RelativeLayout) findViewById(R.id.bgid);
		dialedNum = (EditText) findViewById(R.id.dialed_num);
		typeStar = (ImageView) findViewById(R.id.img_star);
		typeHash = (ImageView) findViewById(R.id.img_hash);
		typePlus = (ImageView) findViewById(R.id.img_plus);
		typePlus1 = (ImageView) findViewById(R.id.img_plus1);
		searchConts = (ImageView) findViewById(R.id.img_search);
		addContact = (ImageView) findViewById(R.id.img_contact);
		sendSMS = (ImageView) findViewById(R.id.img_sms);
		backspace = (ImageView) findViewById(R.id.img_backspace);
		keypadToggle = (ImageView) findViewById(R.id.img_keypadToggle);
		callToggle = (ImageView) findViewById(R.id.img_call_toggle);

		TextView pad1 = (TextView) findViewById(R.id.pad1);
		TextView pad2 = (TextView) findViewById(R.id.pad2);
		TextView pad3 = (TextView) findViewById(R.id.pad3);
		TextView pad4 = (TextView) findViewById(R.id.pad4);
		TextView pad5 = (TextView) findViewById(R.id.pad5);
		TextView pad6 = (TextView) findViewById(R.id.pad6);
		TextView pad7 = (TextView) findViewById(R.id.pad7);
		TextView pad8 = (TextView) findViewById(R.id.pad8);
		TextView pad9 = (TextView) findViewById(R.id.pad9);
		TextView pad0 = (TextView) findViewById(R.id.pad0);
		TextView padStar = (TextView) findViewById(R.id.padStar);
		TextView padHash = (TextView) findViewById(R.id.padHash);

		// Creates the folder at the root of external storage when it does not exist yet.
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/OPD_Data_folder");

		if (!dir.exists()) {
			dir.mkdirs();
		}
		iv = (ImageView) findViewById(R.id.imageView1);
		// The settings icon opens Setting, shows the interstitial if it is ready, and finishes
		// this activity.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent testIntent = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(testIntent);
				displayInterstitial();
				finish();

			}
		});

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		base = (ImageView) findViewById(R.id.imgBase);
		lock = (ImageView) findViewById(R.id.lock);

		bmOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes the theme bitmaps at full resolution.
		bmOptions.inSampleSize = 1;
		// for different themes

		if (index == 0) {

			// Typeface
			type = Typeface.createFromAsset(getAssets(), "ARIALBD.TTF");

		}
		if (index == 1) {

			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);
			// Typeface
			type = Typeface.createFromAsset(getAssets(), "QuicksandBold.otf");
		}
		if (index == 2) {

			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);
			// Typeface
			type = Typeface.createFromAsset(getAssets(), "Mawns_Handwriting.ttf");
		}

		if (index == 3) {

			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);

			// Typeface
			type = Typeface.createFromAsset(getAssets(), "MarkerFelt.ttf");

		}

		// Every pad label and the number field get the typeface chosen above for the theme.
		pad1.setTypeface(type);
		pad2.setTypeface(type);
		pad3.setTypeface(type);
		pad4.setTypeface(type);
		pad5.setTypeface(type);
		pad6.setTypeface(type);
		pad7.setTypeface(type);
		pad8.setTypeface(type);
		pad9.setTypeface(type);
		pad0.setTypeface(type);
		padStar.setTypeface(type);
		padHash.setTypeface(type);
		dialedNum.setTypeface(type);
		// Each theme sets a background, three bitmaps (normal base, pressed base and lock) and
		// styled backgrounds for every icon and pad; themes 1 and 3 share the theme2 icon
		// drawables but differ in bitmaps and background.
		if (index == 0) {
			bg.setBackgroundResource(R.drawable.background_one);
			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_orange, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_selector_orange, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_orange, bmOptions);
			dialedNum.setBackgroundResource(R.drawable.screen);
			typeStar.setBackgroundResource(R.drawable.star_style);
			typeHash.setBackgroundResource(R.drawable.hash_style);
			typePlus.setBackgroundResource(R.drawable.plus_style);
			typePlus1.setBackgroundResource(R.drawable.plus_style);
			searchConts.setBackgroundResource(R.drawable.search_style);
			addContact.setBackgroundResource(R.drawable.add_contact_style);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style);
			backspace.setBackgroundResource(R.drawable.backspace_style);
			iv.setBackgroundResource(R.drawable.setting_style);
			callToggle.setBackgroundResource(R.drawable.padcall_style);

			pad1.setBackgroundResource(R.drawable.num_button_bg);
			pad2.setBackgroundResource(R.drawable.num_button_bg);
			pad3.setBackgroundResource(R.drawable.num_button_bg);
			pad4.setBackgroundResource(R.drawable.num_button_bg);
			pad5.setBackgroundResource(R.drawable.num_button_bg);
			pad6.setBackgroundResource(R.drawable.num_button_bg);
			pad7.setBackgroundResource(R.drawable.num_button_bg);
			pad8.setBackgroundResource(R.drawable.num_button_bg);
			pad9.setBackgroundResource(R.drawable.num_button_bg);
			pad0.setBackgroundResource(R.drawable.num_button_bg);
			padStar.setBackgroundResource(R.drawable.num_button_bg);
			padHash.setBackgroundResource(R.drawable.num_button_bg);

		} else if (index == 1) {
			bg.setBackgroundResource(R.drawable.background_two);
			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_matellic, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_matellic_selector, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_matellic, bmOptions);
			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme2);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme2);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme2);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme2);
			searchConts.setBackgroundResource(R.drawable.search_style_theme2);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme2);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme2);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme2);
			iv.setBackgroundResource(R.drawable.setting_style_theme2);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme2);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme2);

		} else if (index == 2) {
			bg.setBackgroundResource(R.drawable.background_three);
			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_wood, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_wood_selector, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_wood, bmOptions);
			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme3);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme3);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme3);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme3);
			searchConts.setBackgroundResource(R.drawable.search_style_theme3);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme3);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme3);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme3);
			iv.setBackgroundResource(R.drawable.setting_style_theme3);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme3);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme3);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme3);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme3);

		} else if (index == 3) {
			bg.setBackgroundResource(R.drawable.background_four);
			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_black, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_selector_black, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_red, bmOptions);
			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme2);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme2);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme2);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme2);
			searchConts.setBackgroundResource(R.drawable.search_style_theme2);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme2);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme2);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme2);
			iv.setBackgroundResource(R.drawable.setting_style_theme2);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme2);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme2);

		}

		// The lock is set again in onGlobalLayout after the dial has been sized.
		lock.setImageBitmap(imglock);
		base.setImageBitmap(imgBase);
		// define actionListener for each of the buttons
		typeStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appendInDialed("*");
			}
		});
		typeHash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appendInDialed("#");
			}
		});
		typePlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appendInDialed("+");
			}
		});

		typePlus1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appendInDialed("+");
			}
		});

		searchConts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting TestActivity is wrapped so that any exception is caught and nothing is
				// shown.
				try {
					Intent intent = new Intent(MainActivity.this,
							TestActivity.class);
					startActivity(intent);
				} catch (Exception e) {

				}

			}
		});
		// Asks for a name in a dialog and stores the current number under it through addContact;
		// with an empty number only a toast appears. The number is captured when the button is
		// pressed, before the dialog opens.
		addContact.setOnClickListener(new View.OnClickListener() {
			String DisplayName;
			String MobileNumber;

			@Override
			public void onClick(View v) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					MobileNumber = dialedNum.getText().toString();
					AlertDialog.Builder getNameAlert = new AlertDialog.Builder(
							MainActivity.this);
					getNameAlert.setTitle("Add New Contact");
					getNameAlert.setMessage("Name");
					final EditText etNewName = new EditText(MainActivity.this);
					getNameAlert.setView(etNewName);
					getNameAlert.setPositiveButton("Add",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DisplayName = etNewName.getText()
											.toString();
									addContact(DisplayName, MobileNumber);
								}
							});
					getNameAlert.setNegativeButton("Cancel", null);
					getNameAlert.create();
					getNameAlert.show();
				} else {
					Toast.makeText(MainActivity.this,
							"Please dial you desire number", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Opens a messaging app addressed to the dialed number through an smsto: URI; an empty
		// field only shows a toast.
		sendSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + prevVal));
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this, "Dail number",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// A click deletes the last character; an empty field is left as it is.
		backspace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					prevVal = prevVal
							.substring(0, prevVal.length() - 1);
					dialedNum.setText(prevVal);
				}
			}
		});

		// A long press clears the whole number; returning true consumes the event so the click
		// handler does not also delete a character.
		backspace.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					dialedNum.setText("");
				}
				return true;
			}
		});

		dialerLayout = (RelativeLayout) findViewById(R.id.center);
		padLayout = (RelativeLayout) findViewById(R.id.center_pad);

		callLayout = (LinearLayout) findViewById(R.id.botton_left_call_layout);
		buttonsLayout = (LinearLayout) findViewById(R.id.botton_left_buttons_layout);
		// This first call takes the else branch of dialerShowHide, showing the rotary dial and its
		// side buttons.
		dialerShowHide();

		keypadToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialerShowHide();

			}
		});

		// ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
		// permission.
		callToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {

					String uri = "tel:" + prevVal;
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(uri));
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this,
							"Please dial number first", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Keypad tone chosen per theme, with themes 1 and 3 sharing one sound; onDestroy releases
		// this player.
		if (index == 0) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone4);
		}
		if (index == 1) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone5);
		}
		if (index == 2) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone6);
		}
		if (index == 3) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone5);
		}

		// Each pad plays the theme tone and then appends its symbol; appendInDialed also gives a
		// short vibration.
		pad1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp1.start();
				appendInDialed("1");

			}
		});

		pad2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp1.start();
				appendInDialed("2");

			}
		});

		pad3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("3");

			}
		});

		pad4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("4");

			}
		});

		pad5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("5");
			}
		});

		pad6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("6");
			}
		});

		pad7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp1.start();
				appendInDialed("7");
			}
		});

		pad8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("8");
			}
		});

		pad9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp1.start();
				appendInDialed("9");
			}
		});

		pad0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp1.start();
				appendInDialed("0");
			}
		});

		padStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("*");
			}
		});

		padHash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp1.start();
				appendInDialed("#");
			}
		});

		// Both branches decode the theme's dial image, so for themes 0 to 3 a bitmap left in the
		// static field by an earlier instance is replaced.
		if (imageOriginal == null) {
			if (index == 0) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_orange);
			} else if (index == 1) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_matel);
			} else if (index == 2) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_wood);
			} else if (index == 3) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialler_black);
			}
		} else {
			if (index == 0) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_orange);
			} else if (index == 1) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_matel);
			} else if (index == 2) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_wood);
			} else if (index == 3) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialler_black);
			}
		}
		// The matrix is static, so one kept from an earlier instance is reset here, dropping its
		// old centering and rotation before new ones are added.
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}

		// Indexed by getQuadrant, whose results run from 1 to 4, hence five slots.
		quadrantTouched = new boolean[5];

		dialer = (ImageView) findViewById(R.id.imgdialler);
		dialer.setOnTouchListener(new MyOnTouchListener());

		// Runs on every layout pass but does its work only while a stored size is still 0, that
		// is, the first time the view has been measured.
		dialer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (dialerHeight == 0 || dialerWidth == 0) {
							dialerHeight = dialer.getHeight();
							dialerWidth = dialer.getWidth();

							// resize
							Matrix resize = new Matrix();
							// Both axes scale to the shorter view side. Example: a 500x500 image
							// in a 400x600 view scales by 0.8 to 400x400, and the translation
							// below is (0, 100), centering it vertically.
							resize.postScale((float) Math.min(dialerWidth,
									dialerHeight) / (float) imageOriginal
									.getWidth(), (float) Math.min(dialerWidth,
									dialerHeight)
									/ (float) imageOriginal.getHeight());
							imageScaled = Bitmap.createBitmap(imageOriginal, 0,
									0, imageOriginal.getWidth(),
									imageOriginal.getHeight(), resize, false);

							// translate to the image view's center
							float translateX = dialerWidth / 2
									- imageScaled.getWidth() / 2;
							float translateY = dialerHeight / 2
									- imageScaled.getHeight() / 2;
							matrix.postTranslate(translateX, translateY);

							dialer.setImageBitmap(imageScaled);
							dialer.setImageMatrix(matrix);
							lock.setImageBitmap(imglock);

						}
					}
				});

		// Margins of the call box as percentages of the dial size; callFunction turns them into
		// pixel bounds.
		callButtonFromTopAndDown = 35;
		callButtonFromLeftAndRight = 33;
		// The vibrator is obtained last, but clicks and touches are only delivered after onCreate
		// returns, so appendInDialed and unwindStep find it set.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

	}
	// ends on create

	private boolean appendInDialed(String num) {
		prevVal = dialedNum.getText().toString();

		dialedNum.setText(prevVal + num);

		vibrator.vibrate(20);
		return true;

	}

	/**
	 * Releases the keypad tone player; the rotary sound player is released by unwindStep when an
	 * unwind ends.
	 */
	@Override
	protected void onDestroy() {
		if (mp1 != null)
			mp1.release();
		super.onDestroy();
	}

	/**
	 * Builds one batch in which operation 0 inserts a raw contact with no account, and the name
	 * and phone rows take its new ID through a back reference to operation 0. applyBatch runs them
	 * together and any exception is shown in a toast. From the dialog the name is a non-null
	 * string, possibly empty.
	 */
	private void addContact(String DisplayName, String MobileNumber) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());

		// ------------------------------------------------------ Names
		if (DisplayName != null) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							DisplayName).build());
		}

		// ------------------------------------------------------ Mobile Number
		if (MobileNumber != null) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
							MobileNumber)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
					.build());
		}
		try {
			getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			Toast.makeText(getBaseContext(), "Successfully added",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Exception: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_SETTINGS is the request the menu uses to start Setting. An OK result is read as a
		// contact URI, and the NUMBER from its first row replaces the dialed text.
		switch (requestCode) {
		case RESULT_SETTINGS: {
			if (resultCode == Activity.RESULT_OK) {
				Uri contactUri = data.getData();
				String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
				Cursor cursor = getContentResolver().query(contactUri,
						projection, null, null, null);
				cursor.moveToFirst();
				int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				String number = cursor.getString(column);
				cursor.close();
				dialedNum.setText(number);
			}
			break;
		}
		}
	}

	/**
	 * Rotates about the view centre after the existing transform, so steps pile up on top of the
	 * centering translation; positive degrees turn clockwise on screen. The step is also stored in
	 * prevStep.
	 */
	private void rotateDialer(float degrees) {
		this.prevStep = (int)degrees;
		matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
		dialer.setImageMatrix(matrix);
	}

	private ImageView dialer;
	/**
	 * Both stay 0 until the first layout; getAngle, rotateDialer, callFunction and the quadrant
	 * marking all measure from half of these.
	 */
	private int dialerWidth, dialerHeight;

	private boolean quadrantTouched[];

	Vibrator vibrator;

	/**
	 * Tracks one drag on the dial from touch down to release and drives the timed unwind that
	 * follows it.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {

		/**
		 * Angle at which the last applied step was taken; each new step is measured from here.
		 */
		private double startAngle;
		/**
		 * Finger stop in the lower right of the dial: a move between 309 and 334 degrees counts as
		 * reaching the base and halts rotation.
		 */
		private double lockAngle = 319;
		private boolean isBaseReached = false;
		/**
		 * Position in angles of the next step to undo, counting down to -1.
		 */
		private int ind;
		/**
		 * Cleared when the base is reached, so no further rotation happens until a release resets
		 * it.
		 */
		private boolean allowMove = true;
		private boolean rightDirection = true;
		/**
		 * Angle of the touch down point; on release it selects the digit.
		 */
		private double DownAngle;
		/**
		 * False while an unwind runs, so new touches neither rotate the dial nor change the
		 * number.
		 */
		private boolean allowDial = true;
		private ArrayList<Float> angles = new ArrayList<Float>();
		private Handler handler = new Handler();

		// rotates the dialer back step by step after release
		private Runnable unwindStep = new Runnable() {
			@Override
			public void run() {

				// Undoing the newest step first, with the sign reversed, brings the matrix back to
				// where the drag began.
				rotateDialer(-angles.get(ind));
				ind -= 1;
				// The counter counts from 0 to 4 and vibrates on the fifth step. It is an activity
				// field, so the count carries over from one release to the next.
				if (angleCountBack >= 4) {
					vibrator.vibrate(40);
					angleCountBack = 0;
				} else {
					angleCountBack++;
				}
				// Steps are undone every 20 ms after the first delay of 60 ms; for example, 30
				// steps take about 0.64 s in total.
				if (ind > -1)
					handler.postDelayed(unwindStep, 20);
				else {
					// The sound is stopped and released. Dialing is re-enabled only if no finger is
					// down. Otherwise ACTION_UP re-enables dialing through allowDialHanged.
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}
					if (!touchState) {
						allowDial = true;
					} else
						allowDialHanged = true;
				}
			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// A touch down is only accepted while no unwind is running; otherwise only touchState
			// changes.
			case MotionEvent.ACTION_DOWN:
				touchState = true;
				if (allowDial) {

					prevVal = dialedNum.getText().toString();

					downX = event.getX();
					downY = event.getY();
					// Clears the quadrant marks, the step list, the base flag and any pending
					// unwind so the new drag starts fresh.
					for (int i = 0; i < quadrantTouched.length; i++)
						quadrantTouched[i] = false;
					startAngle = getAngle(downX, downY);

					DownAngle = getAngle(downX, downY);

					angles.clear();
					isBaseReached = false;
					handler.removeCallbacks(unwindStep);

					String dialNum = dialedNum.getText().toString();
					// The call box is checked on every accepted touch down, so a tap in the dial
					// centre calls the number as it stands.
					callFunction(dialNum);

				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchState = true;
				if (allowDial) {
					float moveCurrentX = event.getX();
					float moveCurrentY = event.getY();
					double currentAngle = getAngle(moveCurrentX, moveCurrentY);
					// Reaching the base window stops rotation even if the finger keeps moving.
					if (currentAngle > lockAngle - 10
							&& currentAngle < lockAngle + 15) {
						isBaseReached = true;
						allowMove = false;
					} else {
						// Below the stop, falling angles mean a clockwise drag; at 334 degrees or
						// more, after wrapping past 0, every move counts as clockwise. Example:
						// startAngle 10 and a move to 350 give a step of 10 - 350 = -340, which
						// leaves the dial in the same position as a 20 degree clockwise turn.
						if (currentAngle < lockAngle) {
							if (currentAngle < startAngle)
								rightDirection = true;
							else
								rightDirection = false;
						} else
							rightDirection = true;

						if (allowMove && rightDirection) {
							float angle = (float)(startAngle-currentAngle);
							int inLineAngle = (int)angle;
							// prevStep holds the last applied step, not the dial position. An
							// equal step is skipped and startAngle is left unchanged, so the next
							// step grows instead. Example: from 100, a move to 97.6 truncates to
							// 2; if the last step was also 2 it is dropped, and a later move to
							// 96.5 applies 3.
							if(inLineAngle != prevStep){
								angle = inLineAngle;
								angles.add(angle);
								rotateDialer(angle);
								startAngle = currentAngle;
							}
						}
					}
				}

				break;
			case MotionEvent.ACTION_UP:
				touchState = false;
				if (allowDialHanged) {
					allowDial = true;
					allowDialHanged = false;
					break;
				}
				// A release with no recorded steps just re-allows movement; with steps it plays
				// the theme's rotary sound and schedules the unwind.
				if (allowDial) {
					allowMove = true;
					// angles holds each applied step in order. ind starts at the last one so that
					// unwindStep can undo the steps newest first.
					ind = angles.size() - 1;
					if (ind > -1) {
						allowDial = false;
						if (index == 0) {
							mp = MediaPlayer.create(getBaseContext(),
									R.raw.rotaryphone3);
						} else if (index == 1) {
							mp = MediaPlayer.create(getBaseContext(),
									R.raw.rotaryphone4);
						} else if (index == 2) {
							mp = MediaPlayer.create(getBaseContext(),
									R.raw.rotaryphone2);
						} else if (index == 3) {
							mp = MediaPlayer.create(getBaseContext(),
									R.raw.rotaryphone4);
						}
						mp.start();
						handler.postDelayed(unwindStep, 60);
					}

					// Here !allowDial means that steps were recorded and the unwind has started.
					// The digit comes from where the drag began, going counterclockwise from the
					// right. Example: a touch down at 40 degrees gives "2" and one at 300 gives
					// "0". Angles in the gaps between ranges only show a toast.
					if (isBaseReached && !allowDial) {
						if (DownAngle > 356 || DownAngle < 17) {
							dialedNum.setText(prevVal + "1");
							isBaseReached = false;
						} else if (DownAngle > 29 && DownAngle < 50) {
							dialedNum.setText(prevVal + "2");
							isBaseReached = false;
						} else if (DownAngle > 61 && DownAngle < 82) {
							dialedNum.setText(prevVal + "3");
							isBaseReached = false;
						} else if (DownAngle > 93 && DownAngle < 114) {
							dialedNum.setText(prevVal + "4");
							isBaseReached = false;
						} else if (DownAngle > 122 && DownAngle < 143) {
							dialedNum.setText(prevVal + "5");
							isBaseReached = false;
						} else if (DownAngle > 154 && DownAngle < 175) {
							dialedNum.setText(prevVal + "6");
							isBaseReached = false;
						} else if (DownAngle > 192 && DownAngle < 213) {
							dialedNum.setText(prevVal + "7");
							isBaseReached = false;
						} else if (DownAngle > 230 && DownAngle < 251) {
							dialedNum.setText(prevVal + "8");
							isBaseReached = false;
						} else if (DownAngle > 252 && DownAngle < 273) {
							dialedNum.setText(prevVal + "9");
							isBaseReached = false;
						} else if (DownAngle > 290 && DownAngle < 311) {
							dialedNum.setText(prevVal + "0");
							isBaseReached = false;
						} else {
							Toast.makeText(MainActivity.this,
									"Please Touch on correct number",
									Toast.LENGTH_LONG).show();
							isBaseReached = false;
						}
					}
					// Restores the normal base image that callFunction swapped in when the touch
					// began in the call box.
					if (callPressed) {
						base.setImageBitmap(imgBase);
						callPressed = false;
					}
				}

				break;
			}// switch case
			// Runs for every event, including ones ignored above, marking the quadrant of the
			// point relative to the dial centre.
			quadrantTouched[getQuadrant(event.getX() - (dialerWidth / 2),
					dialerHeight - event.getY() - (dialerHeight / 2))] = true;

			return true;
		}
	}

	private static Bitmap imageOriginal, imageScaled;
	private static Matrix matrix;

	/**
	 * Converts a touch point to degrees counterclockwise from the right of the dial centre,
	 * flipping y so that up is positive, and returns values from 0 up to 360. Example: in a
	 * 400x400 view, (100, 300) gives x = -100 and y = -100, quadrant 3, asin = -45, so 180 + 45 =
	 * 225.
	 */
	private double getAngle(double xTouch, double yTouch) {
		double x = xTouch - (dialerWidth / 2d);
		double y = dialerHeight - yTouch - (dialerHeight / 2d);
		switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 2:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 3:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 4:
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		default:
			return 0;
		}
	}

	/**
	 * Points on an axis count as right (x = 0) or upper (y = 0), so only 1 to 4 are returned.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	private float downX, downY;
	/**
	 * Call box bounds in pixels, recomputed by callFunction from the percentages on every touch
	 * down.
	 */
	private int callButtonFromTopAndDown, callButtonFromLeftAndRight, callButtonTop,
			callButtonDown, callButtonLeft, callButtonRight;

	/**
	 * Example: a 400x400 dial gives top 140, bottom 260, left 132 and right 268, so a touch at
	 * (200, 200) inside that box swaps in the pressed base image and places the call, or shows a
	 * toast when the number is empty.
	 */
	private void callFunction(String dialedNumber) {
		callButtonTop = dialerHeight * callButtonFromTopAndDown / 100;
		callButtonDown = dialerHeight - callButtonTop;
		callButtonLeft = dialerWidth * callButtonFromLeftAndRight / 100;
		callButtonRight = dialerWidth - callButtonLeft;

		if (downX > callButtonLeft && downX < callButtonRight
				&& downY > callButtonTop && downY < callButtonDown) {
			callPressed = true;
			// set base Images
			base.setImageBitmap(imgBaseSelector);

			if (!TextUtils.isEmpty(dialedNumber)) {
				String uri = "tel:" + dialedNumber;
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			} else {
				Toast.makeText(MainActivity.this, "Please dial Number First",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Swaps between the rotary dial with its side buttons and the keypad with its call button,
	 * sets the toggle icon for the theme, and flips isKeyPad so that the next call shows the other
	 * view.
	 */
	private void dialerShowHide() {
		if (isKeyPad) {
			dialerLayout.setVisibility(View.INVISIBLE);
			padLayout.setVisibility(View.VISIBLE);
			padLayout.bringToFront();
			if (index == 0) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_2);
			}
			if (index == 1) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_2_theme2);
			}
			if (index == 2) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_2_theme3);
			}
			if (index == 3) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_2_theme2);
			}

			buttonsLayout.setVisibility(View.INVISIBLE);
			callLayout.setVisibility(View.VISIBLE);
			callLayout.bringToFront();
			isKeyPad = false;
		} else {
			dialerLayout.setVisibility(View.VISIBLE);
			dialerLayout.bringToFront();
			padLayout.setVisibility(View.INVISIBLE);
			if (index == 0) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_1);
			}
			if (index == 1) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_1_theme2);
			}
			if (index == 2) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_1_theme3);
			}
			if (index == 3) {
				keypadToggle
						.setBackgroundResource(R.drawable.dial_style_1_theme2);
			}
			buttonsLayout.setVisibility(View.VISIBLE);
			buttonsLayout.bringToFront();
			callLayout.setVisibility(View.INVISIBLE);
			isKeyPad = true;
		}

	}

	/**
	 * Counts unwind steps between vibrations; unwindStep resets it to 0 after the fifth.
	 */
	private int angleCountBack = 0;

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	/**
	 * Back runs onBackPressed; the volume keys change the music stream with the system volume UI
	 * and are reported as handled; every other key is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:

			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			consumed = true;

			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			consumed = true;
			break;

		default:
			consumed = false;
			break;
		}

		return consumed;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is acted on; it starts Setting for a result that onActivityResult
		// reads, and any item is reported as handled.
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent i = new Intent(this, Setting.class);
			startActivityForResult(i, RESULT_SETTINGS);
			break;

		}

		return true;
	}

	/**
	 * Shows the interstitial only once its load from onCreate has completed; otherwise nothing
	 * happens.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
