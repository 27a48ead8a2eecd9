/*
 * Shows the phone contacts as a list that can be searched by name prefix, with an A–Z strip and a
 * search field that both reload it. Each reload queries the contacts provider, fills the static
 * contactsList and gives MyListView a new MyAdapter. The adapter reads the static listColor,
 * contactsList and context, so those fields must be set before rows bind. Tapping a row stores
 * selectedName and selectedNumber, and the option dialog then adds, edits or deletes a contact
 * using them. The row colour comes from ColorPickerDialog and is saved in the default preferences.
 * The back key shows the interstitial if it has loaded.
 */
package com.lanlavik.dialerkeypad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class TestActivity extends Activity implements TextWatcher {
	
	
    private InterstitialAd interstitial;
	/**
	 * Field used only as the loop counter in onCreate. After the loop it is 26, so the letter
	 * click listeners read the view tag instead.
	 */
	int i;
	/**
	 * The rows' ARGB colour. It is static so the static MyAdapter can read it for row backgrounds.
	 */
	static int listColor;
	private final static int TOGGLE_ROTATION_MENU_ITEM = 0;
	private static final int TOGGLE_LIGHTING_MENU_ITEM = 1;
	/**
	 * selectedName and selectedNumber are set by a row click and read by the option dialog's edit
	 * and delete actions.
	 */
	public static String selectedName = null;
	public static String selectedNumber = null;
	private MyListView mListView;
	/**
	 * Set to this activity in onCreate. The adapter's call toast and the delete confirmation
	 * dialog use it.
	 */
	public static Context context;
	RelativeLayout lLayout;
	private LinearLayout charaList;
	private EditText etSearch;
	/**
	 * Letter at index n belongs to textViews[n]; the tag set on each view is this index.
	 */
	private String abc[] = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private TextView textViews[] = new TextView[26];
	/**
	 * Replaced on every reload. List positions, the adapter's items and the row click handlers all
	 * index into the same instance.
	 */
	public static ArrayList<Contact> contactsList;
	public static String phoneNo=null;
	SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maincl);
		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    
	    
	    charaList = (LinearLayout) findViewById(R.id.charaList);
	    for(i=0;i<26;i++){
		    textViews[i] = new TextView(this);
		    
		    if(i==0)textViews[i].setText("A");
		    if(i==1)textViews[i].setText("B");
		    if(i==2)textViews[i].setText("C");
		    if(i==3)textViews[i].setText("D");
		    if(i==4)textViews[i].setText("E");
		    if(i==5)textViews[i].setText("F");
		    if(i==6)textViews[i].setText("G");
		    if(i==7)textViews[i].setText("H");
		    if(i==8)textViews[i].setText("I");
		    if(i==9)textViews[i].setText("J");
		    if(i==10)textViews[i].setText("K");
		    if(i==11)textViews[i].setText("L");
		    if(i==12)textViews[i].setText("M");
		    if(i==13)textViews[i].setText("N");
		    if(i==14)textViews[i].setText("O");
		    if(i==15)textViews[i].setText("P");
		    if(i==16)textViews[i].setText("Q");
		    if(i==17)textViews[i].setText("R");
		    if(i==18)textViews[i].setText("S");
		    if(i==19)textViews[i].setText("T");
		    if(i==20)textViews[i].setText("U");
		    if(i==21)textViews[i].setText("V");
		    if(i==22)textViews[i].setText("W");
		    if(i==23)textViews[i].setText("X");
		    if(i==24)textViews[i].setText("Y");
		    if(i==25)textViews[i].setText("Z");
		    
		    textViews[i].setTextColor(Color.BLACK);
	    	
	    	// The tag carries the letter index into the shared click code, because the loop
	    	// variable is 26 by the time any click arrives.
	    	textViews[i].setTag(i);
	    	
	    	// Height 0 with weight 1 makes the 26 letters share the strip's height equally when
	    	// the strip is vertical.
	    	LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
	    	layout.weight = 1;
	    	
	    	charaList.addView(textViews[i],layout);
	    	
	    	textViews[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					EditText et = (EditText)findViewById(R.id.editText1);
					// Setting the text also reaches afterTextChanged with the same letter once the
					// watcher below is registered. Either way the list shows names starting with
					// that letter.
					et.setText(abc[position]);
					loadContactsForSelection(abc[position]);
				}
			});
	    }
	    
	    
	    
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before the first load so the first rows already use the saved colour; black is used
		// when nothing has been saved.
		listColor =  prefs.getInt("listColor",Color.BLACK);
		
	    context = this;
	    
		mListView = (MyListView) findViewById(R.id.my_list);
		registerForContextMenu(mListView);
		
		// An empty search makes the pattern "%", which matches every display name.
		loadContactsForSelection("");
	
		etSearch = (EditText) findViewById(R.id.editText1);
		etSearch.addTextChangedListener(this);
		
		// Vibrates for 5 ms on every touch event, including moves. Returning false lets the list
		// still scroll and handle clicks.
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
			  	mVibrator.vibrate(5); 
				return false;
			}
		});
		

			
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		      
		       
		    	// The position matches contactsList because the adapter was built from that same
		    	// list.
		    	selectedNumber = contactsList.get(position).mNumber;
		    	selectedName = contactsList.get(position).mName;
		        openOptionMenu();
		    }
		});
		
		lLayout = (RelativeLayout) findViewById(R.layout.list_item);
		ImageView im = (ImageView)findViewById(R.id.imageView1);
		
		im.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(int color) {
						// Reloading with the current search text rebuilds the adapter so every row
						// picks up the new colour. The colour is then saved under the key read in
						// onCreate.
						listColor = color;
						loadContactsForSelection(etSearch.getText().toString());
						
						SharedPreferences.Editor edit = prefs.edit();
						edit.putInt("listColor", color);
						edit.commit();
					}
				},listColor).show();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items toggle a MyListView effect; their ids are matched in onOptionsItemSelected.
		menu.add(Menu.NONE, TOGGLE_ROTATION_MENU_ITEM, 0, "Toggle rotation");
		menu.add(Menu.NONE, TOGGLE_LIGHTING_MENU_ITEM, 1, "Toggle lighting");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case TOGGLE_ROTATION_MENU_ITEM:
			mListView.enableRotation(!mListView.isRotationEnabled());
			break;
		case TOGGLE_LIGHTING_MENU_ITEM:
			mListView.enableLight(!mListView.isLightEnabled());
			break;
		default:
			result = false;
		}
		return result;
	}
	
	/**
	 * Matches the search anywhere in the name ("%search%") and keys the result by number. Entries
	 * with the same number collapse, keeping the name from the last row read. HashMap gives no
	 * order.
	 */
	public static HashMap<String, String> getContacts(Context context, String search){
	    HashMap<String, String> contacts = new HashMap<String, String>();
	    String sel = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
	    Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				sel,new String[]{"%" + search + "%"}, null);
	    while (phones.moveToNext()) 
	        {
	            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            contacts.put(phoneNumber, name); 
	        }
	    phones.close();
	    return contacts;

	}
	

	@SuppressLint("NewApi")
	private void loadContactsForSelection(String search) {
		try{
			contactsList = new ArrayList<Contact>();
			String sel = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					sel,new String[]{search + "%"}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		    
			while (phones.moveToNext()) {
					String name = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));	
				
				Contact c= new Contact(name,phoneNumber);
				contactsList.add(c);
			}
			phones.close();
		
			// Each reload installs fresh scroll dynamics with friction 0.9 and snap 0.6, as well
			// as a new adapter.
			mListView.setDynamics(new SimpleDynamics(0.9f, 0.6f));
		MyAdapter adapter = new MyAdapter(this, contactsList);
		mListView.setAdapter(adapter);
		}
		catch(IndexOutOfBoundsException e){
	
		}
	}

	/**
	 * Name and number pair for one phone row; a contact with several numbers yields several
	 * entries.
	 */
	static class Contact {
		String mName;
		String mNumber;

		public Contact(String name, String number) {
			mName = name;
			mNumber = number;
		}
	}

	class SimpleDynamics extends Dynamics {
		private float mFrictionFactor;
		private float mSnapToFactor;

		public SimpleDynamics(float frictionFactor, float snapToFactor) {
			mFrictionFactor = frictionFactor;
			mSnapToFactor = snapToFactor;
		}

		// Pulls back towards the limit and damps the velocity each step
		protected void onUpdate(int dt) {
			// Example with dt 16 and velocity 1000 at distance 0: position moves 1000*16/1000 = 16
			// and velocity drops to 900. A distance of -50 would first add -30 to the velocity.
			mVelocity += getDistanceToLimit() * mSnapToFactor;
			mPosition += mVelocity * dt / 1000f;
			mVelocity *= mFrictionFactor;
		};

	};

	/**
	 * Static adapter that reads the activity's static fields (listColor, contactsList,
	 * context) instead of holding the activity.
	 */
	static class MyAdapter extends ArrayAdapter<Contact> {
		/**
		 * Used to start the SMS and call intents from row buttons.
		 */
		Context con;
		

		public MyAdapter(Context context, ArrayList<Contact> objects) {
			super(context, 0, objects);
			con = context;
			// Loaded once per adapter and shared by every row.
			contactImage = context.getResources().getDrawable(R.drawable.contact);
		}
				
		private final Drawable contactImage;
		

		@SuppressLint("CutPasteId")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {

			// Rows are recycled: a new view is inflated only when none is given, and every field
			// is rebound below.
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				view = layoutInflater.inflate(R.layout.list_item, null);
			}
			
			RelativeLayout layoutRow = (RelativeLayout) view.findViewById(R.id.layout_row);
			// listColor is read at bind time, so rows bound after a colour change show the new
			// colour.
			layoutRow.setBackgroundColor(listColor);
			TextView name = (TextView) view.findViewById(R.id.contact_name);
			name.setText(getItem(position).mName);
			TextView number = (TextView) view.findViewById(R.id.contact_number);
			number.setText(getItem(position).mNumber);
			
			ImageView photo = (ImageView) view.findViewById(R.id.contact_photo);
			photo.setImageDrawable(contactImage);
			
			
			ImageView msg = (ImageView) view.findViewById(R.id.msgs);	
			
			// Same view id as the photo, so the contact picture also acts as the call button.
			ImageView call = (ImageView) view.findViewById(R.id.contact_photo);
			
		
				
				
			// Listeners are replaced on each bind so they capture this row's position, which
			// indexes the static contactsList.
			msg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String message = contactsList.get(position).mNumber;
            		// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
            		// number.
            		Uri sendSmsTo = Uri.parse("smsto:"+ message);
            		Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
            		con.startActivity(intent);
				}
			});
			
			call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "Calling...", Toast.LENGTH_LONG).show();
            		String message = "tel:"+contactsList.get(position).mNumber ;
					// ACTION_CALL dials the tel: URI directly instead of showing the dialer.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse(message));
					con.startActivity(callIntent);
				}
			});
			
				
			}
			catch(IndexOutOfBoundsException e){
			}
			catch(RuntimeException e){
				
			}

			return view;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit reruns the prefix query on the whole field text.
		String search = etSearch.getText().toString();
		loadContactsForSelection(search);
	}

	private void openOptionMenu() {
		// Parallel arrays where index i gives both the label and the icon. Dialog row 0 is add,
		// row 1 is edit and row 2 is delete.
		int[] val = {R.string.addcontact,R.string.editcontact,R.string.deletecontact};
		int[] icon = {R.drawable.addicon,R.drawable.edit,R.drawable.del};

		try{
			 Dialog listDialog = new Dialog(this);
		       listDialog.setTitle("Select Option");
		       LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			   View v = li.inflate(R.layout.option_dailog, null, false);
			   listDialog.setContentView(v);
		       listDialog.setCancelable(true);
			
			
			ArrayList<HashMap<String,String> > list = new ArrayList<HashMap<String, String>>();
			for(int i=0; i<val.length; i++) {
			
				HashMap<String, String> hm = new HashMap<String, String>();
				// Stored as a string because SimpleAdapter binds strings; it turns a numeric
				// string into an image resource for an ImageView.
				hm.put("icon", String.valueOf(icon[i]));
				
				if(i==3){
					hm.put("text", getResources().getString(val[i]) + selectedNumber)  ;
				}
					else{
						hm.put("text", getResources().getString(val[i]));
					}
				list.add(hm);
			}

			ListView list1=(ListView)listDialog.findViewById(R.id.lvOptions);
			list1.setAdapter(
				new SimpleAdapter(
							this,
							list,
							R.layout.option_dailog_row,
							new String[]{"icon","text"}, 
							new int[]{R.id.optionIcon,R.id.optionText}

					)
			);
			listDialog.show();
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
					if(position==0){
						// Opens the insert form with empty name and phone fields, using request
						// code 2.
						Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
				        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				        intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
				        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "");
				        startActivityForResult(intent, 2);	
					}
					if(position==1){
						// Opens the edit form of the contact that the row's number looks up to,
						// prefilled with the row's name and number.
						Cursor cur = getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(selectedNumber)), null, null, null, null);
						cur.moveToFirst();
						Intent intent = new Intent(Intent.ACTION_EDIT);
						// The lookup key from the first phone-lookup row identifies the contact to
						// open.
						intent.setDataAndType(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))), ContactsContract.Contacts.CONTENT_ITEM_TYPE);
						cur.close();
				        intent.putExtra(ContactsContract.Intents.Insert.NAME, selectedName);
				        intent.putExtra(ContactsContract.Intents.Insert.PHONE, selectedNumber);
				        startActivityForResult(intent, 2);
					}
					if(position==2){
						// TestActivity.context is this activity, set in onCreate, so the dialog
						// attaches to it.
						AlertDialog.Builder builder1 = new AlertDialog.Builder(TestActivity.context);
		       			builder1.setMessage("This Contact will be Deleted");
		      			builder1.setCancelable(true);
		       			builder1.setPositiveButton("Yes",
                    		new DialogInterface.OnClickListener() {
                        		public void onClick(DialogInterface dialog, int id) {
                            		
            						
           							// The list reloads with the current search text after the
           							// attempt, whether or not anything was deleted.
           							if (deleteContact(TestActivity.context, selectedNumber))
		                            	Toast.makeText(TestActivity.context,"Contact Deleted",Toast.LENGTH_LONG).show();
           							loadContactsForSelection(etSearch.getText().toString());
                            
                            		dialog.cancel();
                        	}
                    	});
						builder1.setNegativeButton("No",
    						new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog, int id) {
            						
           							dialog.cancel();
        						}
    							});
		       			AlertDialog alert11 = builder1.create();
		       			alert11.show();
					
					}
					
					if(position==3){
						 onBackPressed();
					}
				}
			});
		
		}
		catch(IndexOutOfBoundsException e){

		}
	}
	
	/**
	 * Phone lookup returns every contact whose number matches, and each one is deleted through its
	 * lookup URI. Returns true if at least one delete removed a row. If an exception occurs, it is
	 * printed and the flag so far is returned.
	 */
	public static boolean deleteContact(Context ctx, String phoneNumber) {  
	    Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));  
	    Cursor cur = ctx.getContentResolver().query(contactUri, null, null, null, null);  
	    boolean deleted = false;
	    try {  
	        if (cur.moveToFirst()) {  
	            do {  
	                   String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));  
	                   Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);  
	                   deleted |= ctx.getContentResolver().delete(uri, null, null) > 0;  
	            } while (cur.moveToNext());  
	        }           
	        cur.close();
	    } catch (Exception e) {  
	        System.out.println(e.getStackTrace());  
	    }   
	    return deleted;  
	}  
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Shows the interstitial if it has loaded, then lets the default back handling finish the
		// activity.
		displayInterstitial();
		super.onBackPressed();
	}
	
	public void displayInterstitial() {
  	  
  	  if (interstitial.isLoaded()) {
  		    interstitial.show();
  		 
  	  
  		  }
  	  
  	 }    
	
}
