// Stand-in for the phone's contacts provider (authority com.android.contacts), which is part of the
// device and not rebuilt. It keeps raw contacts and their data rows in SQLite and answers the
// inserts, queries, phone lookup and delete that the app makes. Each raw contact is its own contact,
// and its lookup key is its id.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProvider extends ContentProvider {
	private static final int RAW_CONTACTS = 1, DATA = 2, PHONES = 3, PHONE_LOOKUP = 4, CONTACT_BY_LOOKUP = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_BY_LOOKUP);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " account_type TEXT, account_name TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
				// Phone rows (number in data1, type in data2) with their contact's name, as Phone.CONTENT_URI
				// shows them.
				db.execSQL("CREATE VIEW phones AS SELECT p._id AS _id, p.raw_contact_id AS contact_id,"
						+ " n.data1 AS display_name, p.data1 AS data1, p.data2 AS data2 FROM data p"
						+ " LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '"
						+ StructuredName.CONTENT_ITEM_TYPE + "' WHERE p.mimetype = '"
						+ Phone.CONTENT_ITEM_TYPE + "'");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		if (match != RAW_CONTACTS && match != DATA)
			throw new IllegalArgumentException("Cannot insert into " + uri);
		long id = mHelper.getWritableDatabase().insertOrThrow(
				match == RAW_CONTACTS ? "raw_contacts" : "data", null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		switch (MATCHER.match(uri)) {
		case PHONES:
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONE_LOOKUP:
			// Matches data1 exactly against the last path segment and ignores projection,
			// selection and sort order, unlike Android's phone lookup, which compares normalized
			// numbers.
			return db.rawQuery("SELECT DISTINCT contact_id AS _id, contact_id AS "
					+ ContactsContract.Contacts.LOOKUP_KEY + ", display_name FROM phones WHERE data1 = ?",
					new String[] { uri.getLastPathSegment() });
		default:
			// Any other URI throws here, though Android's contacts provider answers many more.
			throw new IllegalArgumentException("Cannot query " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != CONTACT_BY_LOOKUP)
			throw new IllegalArgumentException("Cannot delete " + uri);
		String[] id = { uri.getLastPathSegment() };
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete("data", "raw_contact_id = ?", id);
		return db.delete("raw_contacts", "_id = ?", id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Android's contacts provider updates rows, but this stub always throws.
		throw new UnsupportedOperationException("Contacts are not updated here");
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, where Android's provider gives MIME types.
		return null;
	}
}
