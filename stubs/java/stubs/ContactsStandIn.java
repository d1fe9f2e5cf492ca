/*
 * Stand-in for Android's contacts provider (authority "com.android.contacts"), which Robolectric
 * lacks. A small ContentProvider over an in-memory SQLite database answering the URIs, columns,
 * selections and sort orders the app sends: Contacts, Contacts/#/photo, Data, Phone and the Phone
 * filter queries, RawContacts and Data inserts, Data deletes. Each raw contact is its own contact;
 * display name, sort key and has_phone_number are derived from the data rows it holds, the way the
 * real provider does in a Chinese locale (sort key "ZHANG 张 SAN 三", phone filter matching name
 * prefixes, full pinyin or pinyin initials, and number prefixes).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class ContactsStandIn extends ContentProvider {

	private static final String AUTHORITY = ContactsContract.AUTHORITY;
	private static final int CONTACTS = 1;
	private static final int CONTACT_PHOTO = 2;
	private static final int DATA = 3;
	private static final int PHONES = 4;
	private static final int PHONES_FILTER = 5;
	private static final int RAW_CONTACTS = 6;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// name null: an in-memory database, so every registration starts empty
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				StringBuilder dataColumns = new StringBuilder();
				StringBuilder viewColumns = new StringBuilder();
				for (int i = 1; i <= 15; i++) {
					dataColumns.append(", data").append(i);
					viewColumns.append(", data.data").append(i).append(" AS data").append(i);
				}
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
						+ " sort_key TEXT, has_phone_number INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " contact_id INTEGER)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL" + dataColumns + ")");
				db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id,"
						+ " data.raw_contact_id AS raw_contact_id, raw_contacts.contact_id AS contact_id,"
						+ " data.mimetype AS mimetype" + viewColumns + ","
						+ " contacts.display_name AS display_name, contacts.sort_key AS sort_key,"
						+ " contacts.has_phone_number AS has_phone_number,"
						+ " NULL AS photo_id, NULL AS lookup"
						+ " FROM data JOIN raw_contacts ON raw_contacts._id = data.raw_contact_id"
						+ " JOIN contacts ON contacts._id = raw_contacts.contact_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] innerArgs = new String[0];
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			qb.setTables("contacts");
			break;
		case CONTACT_PHOTO: {
			// No photos are held. Android answers no row here, and the app then decodes a null
			// stream, on which Robolectric's (legacy) BitmapFactory throws; so the answer is one
			// empty photo, which that BitmapFactory turns into a blank bitmap.
			MatrixCursor photo = new MatrixCursor(
					new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO });
			photo.addRow(new Object[] { new byte[0] });
			return photo;
		}
		case DATA:
			qb.setTables("view_data");
			break;
		case PHONES:
			qb.setTables("view_data");
			qb.appendWhere("mimetype = ?");
			innerArgs = new String[] { Phone.CONTENT_ITEM_TYPE };
			break;
		case PHONES_FILTER:
			qb.setTables("view_data");
			List<String> ids = matchPhones(uri.getLastPathSegment());
			StringBuilder in = new StringBuilder("_id IN (");
			for (int i = 0; i < ids.size(); i++) {
				in.append(i == 0 ? "?" : ",?");
			}
			qb.appendWhere(in.append(")"));
			innerArgs = ids.toArray(new String[0]);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection,
				join(innerArgs, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Uri result;
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS: {
			// every raw contact makes its own contact, under the same id
			long id = db.insert("raw_contacts", "contact_id", new ContentValues());
			ContentValues link = new ContentValues();
			link.put("contact_id", id);
			db.update("raw_contacts", link, "_id = ?", new String[] { String.valueOf(id) });
			ContentValues contact = new ContentValues();
			contact.put("_id", id);
			db.insert("contacts", null, contact);
			result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
			break;
		}
		case DATA: {
			long id = db.insert("data", null, values);
			updateContact(db, contactOfRaw(db, values.getAsString(ContactsContract.Data.RAW_CONTACT_ID)));
			result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != DATA) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// the selection may name view columns (contact_id), so the rows are found through the view
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("view_data");
		Cursor c = qb.query(db, new String[] { "_id", "contact_id" }, selection, selectionArgs,
				null, null, null);
		Set<String> contactIds = new LinkedHashSet<String>();
		int count = 0;
		while (c.moveToNext()) {
			count += db.delete("data", "_id = ?", new String[] { c.getString(0) });
			contactIds.add(c.getString(1));
		}
		c.close();
		for (String contactId : contactIds) {
			updateContact(db, contactId);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app updates no contacts: " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String[] join(String[] first, String[] second) {
		if (second == null) {
			return first.length == 0 ? null : first;
		}
		String[] all = new String[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	private static String contactOfRaw(SQLiteDatabase db, String rawContactId) {
		Cursor c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = ?",
				new String[] { rawContactId });
		String contactId = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return contactId;
	}

	/**
	 * Derives the contact's display name (the structured name's display name, else given and family
	 * name, else its first number), sort key and has_phone_number from its data rows.
	 */
	private static void updateContact(SQLiteDatabase db, String contactId) {
		if (contactId == null) {
			return;
		}
		String name = null;
		String firstNumber = null;
		Cursor c = db.rawQuery("SELECT mimetype, data1, data2, data3 FROM data JOIN raw_contacts"
				+ " ON raw_contacts._id = data.raw_contact_id WHERE raw_contacts.contact_id = ?"
				+ " ORDER BY data._id", new String[] { contactId });
		while (c.moveToNext()) {
			if (StructuredName.CONTENT_ITEM_TYPE.equals(c.getString(0)) && name == null) {
				name = c.getString(1);
				if (TextUtils.isEmpty(name)) {
					name = composeName(c.getString(2), c.getString(3));
				}
			} else if (Phone.CONTENT_ITEM_TYPE.equals(c.getString(0)) && firstNumber == null
					&& !TextUtils.isEmpty(c.getString(1))) {
				firstNumber = c.getString(1);
			}
		}
		c.close();
		if (TextUtils.isEmpty(name)) {
			name = firstNumber;
		}
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("sort_key", name == null ? null : sortKey(name));
		values.put("has_phone_number", firstNumber != null ? 1 : 0);
		db.update("contacts", values, "_id = ?", new String[] { contactId });
	}

	private static String composeName(String given, String family) {
		if (TextUtils.isEmpty(family)) {
			return given;
		}
		if (TextUtils.isEmpty(given)) {
			return family;
		}
		// Chinese names are family name first, without a space
		return pinyinOf(family.charAt(0)) != null ? family + given : given + " " + family;
	}

	/** The lower-case pinyin of a Chinese character without tone, or null for any other. */
	private static String pinyinOf(char ch) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Name tokens: each Chinese character is one token ({character, pinyin}); runs of other
	 * characters split at spaces are tokens ({text, lower-case text}).
	 */
	private static List<String[]> tokens(String name) {
		List<String[]> tokens = new ArrayList<String[]>();
		StringBuilder run = new StringBuilder();
		for (int i = 0; i <= name.length(); i++) {
			char ch = i < name.length() ? name.charAt(i) : ' ';
			String pinyin = pinyinOf(ch);
			if (pinyin != null || Character.isWhitespace(ch)) {
				if (run.length() > 0) {
					tokens.add(new String[] { run.toString(), run.toString().toLowerCase(Locale.ROOT) });
					run.setLength(0);
				}
				if (pinyin != null) {
					tokens.add(new String[] { String.valueOf(ch), pinyin });
				}
			} else {
				run.append(ch);
			}
		}
		return tokens;
	}

	/** "张三" gives "ZHANG 张 SAN 三"; other tokens are kept as written. */
	private static String sortKey(String name) {
		StringBuilder key = new StringBuilder();
		for (String[] token : tokens(name)) {
			if (key.length() > 0) {
				key.append(' ');
			}
			if (pinyinOf(token[0].charAt(0)) != null) {
				key.append(token[1].toUpperCase(Locale.ROOT)).append(' ');
			}
			key.append(token[0]);
		}
		return key.toString();
	}

	/**
	 * The phone filter: starting at any name token, the filter is a prefix of the following tokens
	 * as written, as full pinyin or as their initials; or its digits are a prefix of the number.
	 */
	private List<String> matchPhones(String filter) {
		List<String> ids = new ArrayList<String>();
		if (TextUtils.isEmpty(filter)) {
			return ids;
		}
		String lowerFilter = filter.toLowerCase(Locale.ROOT).replace(" ", "");
		String digits = PhoneNumberUtils.normalizeNumber(filter);
		Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT _id, display_name, data1 FROM view_data WHERE mimetype = ?",
				new String[] { Phone.CONTENT_ITEM_TYPE });
		while (c.moveToNext()) {
			String number = c.getString(2) == null ? "" : PhoneNumberUtils.normalizeNumber(c.getString(2));
			if (nameMatches(c.getString(1), lowerFilter)
					|| (!TextUtils.isEmpty(digits) && number.startsWith(digits))) {
				ids.add(c.getString(0));
			}
		}
		c.close();
		return ids;
	}

	private static boolean nameMatches(String name, String lowerFilter) {
		if (name == null) {
			return false;
		}
		List<String[]> tokens = tokens(name);
		for (int start = 0; start < tokens.size(); start++) {
			StringBuilder written = new StringBuilder();
			StringBuilder full = new StringBuilder();
			StringBuilder initials = new StringBuilder();
			for (int i = start; i < tokens.size(); i++) {
				written.append(tokens.get(i)[0].toLowerCase(Locale.ROOT));
				full.append(tokens.get(i)[1]);
				initials.append(tokens.get(i)[1].charAt(0));
			}
			if (written.toString().startsWith(lowerFilter) || full.toString().startsWith(lowerFilter)
					|| initials.toString().startsWith(lowerFilter)) {
				return true;
			}
		}
		return false;
	}
}
