/*
 * Lets the user pick one of four colour themes for the screen and remembers the choice. Each
 * change in the radio group recolours the four labels, swaps the title-bar and background
 * drawables, and writes the checked child's index to the private preferences file
 * "MY_SHARED_PREF". onCreate registers that listener before restoring the saved index, so checking
 * the restored button runs the same theme code. Releasing the OK button opens MainActivity and
 * finishes this screen, as the back key does. A banner and an interstitial ad are requested when
 * the screen is created.
 */
package com.lanlavik.dialerkeypad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unctbipbjyybvdznpin.AdController;

public class Setting extends Activity {
	
	/**
	 * The four theme choices, assigned in onCreate and always recoloured together, so their labels
	 * stay readable on the current background.
	 */
	RadioButton r0,r1,r2,r3;
	LinearLayout bg;
	TextView titlebar;
	Button okbt;
	RadioGroup theme;
	/**
	 * Preference key for the checked child's position in the group, not its view id; reordering
	 * the layout's children changes what saved values mean.
	 */
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
    private InterstitialAd interstitial;
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		

		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    AdController adController = new AdController(this, "YOUR_ZONE_ID");// Required: provide context and your zone id
		adController.loadAd(); 
	    AdView adview = (AdView) this.findViewById(R.id.ad);
	    AdRequest adRequest = new AdRequest.Builder().build();
 	    adview.loadAd(adRequest);
 	    interstitial.loadAd(adRequest);
			    
		titlebar = (TextView) findViewById(R.id.titlebar);
		bg = (LinearLayout) findViewById(R.id.linear);
		
		r0 = (RadioButton) findViewById(R.id.radio0);
		r1 = (RadioButton) findViewById(R.id.radio1);
		r2 = (RadioButton) findViewById(R.id.radio2);
		r3 = (RadioButton) findViewById(R.id.radio3);
		okbt = (Button) findViewById(R.id.okbt);
		
		// Black labels match theme 0 until the saved theme is restored below.
		r0.setTextColor(Color.BLACK);
	    r1.setTextColor(Color.BLACK);
	    r2.setTextColor(Color.BLACK);
	    r3.setTextColor(Color.BLACK);
		
		theme = (RadioGroup) findViewById(R.id.themesgroup);
		// Must come before LoadPreferences so that checking the restored button goes through this
		// listener and applies that theme.
		theme.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);

		LoadPreferences();
		
		okbt.setBackgroundResource(R.drawable.ok);
		
		okbt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					okbt.setBackgroundResource(R.drawable.ok_pressed);
					break;
				case MotionEvent.ACTION_UP:
					okbt.setBackgroundResource(R.drawable.ok);
					Intent testIntent1 = new Intent(getApplicationContext(),	MainActivity.class);
					startActivity(testIntent1);
					finish();
									
					break;
				}
				// Returning true consumes every event, so the button's own click handling never
				// runs. Navigation happens only on ACTION_UP, and the pressed drawable is shown
				// only between down and up.
				return true;
			}
		});
		
	}
	
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton checkedRadioButton = (RadioButton) theme.findViewById(checkedId);
			// Position among the group's children, for example 1 for the second button. This is
			// the value that gets stored.
			int checkedIndex = theme.indexOfChild(checkedRadioButton);
		
			// Themes 0 and 2 use black labels and themes 1 and 3 use white ones. For example,
			// index 1 gives white text, titlebar1 and background_two.
			if (checkedIndex==0) {
				r0.setTextColor(Color.BLACK);	
				r1.setTextColor(Color.BLACK);
				r2.setTextColor(Color.BLACK);
				r3.setTextColor(Color.BLACK);
				
				titlebar.setBackgroundResource(R.drawable.titlebar);
				bg.setBackgroundResource(R.drawable.background_one);
				} 
			else if(checkedIndex==1) {
				r0.setTextColor(Color.WHITE);	
				r1.setTextColor(Color.WHITE);	
				r2.setTextColor(Color.WHITE);
				r3.setTextColor(Color.WHITE);
				
				titlebar.setBackgroundResource(R.drawable.titlebar1);
				bg.setBackgroundResource(R.drawable.background_two);
				}
			else if(checkedIndex==2) {
				r0.setTextColor(Color.BLACK);	
				r1.setTextColor(Color.BLACK);
				r2.setTextColor(Color.BLACK);
				r3.setTextColor(Color.BLACK);
				titlebar.setBackgroundResource(R.drawable.titlebar2);
				bg.setBackgroundResource(R.drawable.background_three);
				}
			else if(checkedIndex==3) {
					r0.setTextColor(Color.WHITE);	
					r1.setTextColor(Color.WHITE);
					r2.setTextColor(Color.WHITE);
					r3.setTextColor(Color.WHITE);
					titlebar.setBackgroundResource(R.drawable.titlebar3);
					bg.setBackgroundResource(R.drawable.background_four);
				}
			
			SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);
		}
	};

	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the value is on disk before the next screen reads it.
		editor.commit();
	}
	
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		int savedRadioIndex = sharedPreferences.getInt(
				KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		// With nothing stored the default is 0, so the first child is checked on first launch.
		RadioButton savedCheckedRadioButton = (RadioButton) theme.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
	}

	
	@Override
	public void onBackPressed() {
		Intent testIntent = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(testIntent);
		finish();
		super.onBackPressed();
	}
	
	public void displayInterstitial() {
    	  // Does nothing if the ad has not finished loading.
    	  if (interstitial.isLoaded()) {
    		    interstitial.show();  
    		  	
    		  }
    	
    	}
}
