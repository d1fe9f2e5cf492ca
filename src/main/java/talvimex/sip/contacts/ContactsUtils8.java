/*
 * Reads the platform contacts provider through the ContactsContract tables and turns the rows into
 * ContactInfo and ContactItem objects, or into lists of ContentValues keyed "id", "name", "number"
 * and "sort_key" for list screens. A contact counts as reachable if it has a phone number, a
 * SipAddress row (Gingerbread and later only), or an IM row whose custom protocol is "sip".
 * searchContacts is the main entry point. With an empty filter it returns getAllContacts.
 * Otherwise it tries the provider's phone filter URI through queryFilterCursor and falls back to a
 * LIKE search on display names. Name and number highlighting is handed to StringUtility.
 */
package talvimex.sip.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import talvimex.sip.ui.MyApplication;

import unnamed.ContactInfo;
import unnamed.ContactItem;
import unnamed.StringUtility;

public class ContactsUtils8 extends ContactsWrapper {
	/**
	 * Column order here fixes the indexes searchContacts reads: 0 is the phone row _ID, 3 the
	 * number, 5 the display name and 6 the sort key.
	 */
	private static final String[] projection = { Phone._ID,
			Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER, Phone.LABEL,
			Phone.DISPLAY_NAME, "sort_key" };

	/**
	 * Returns the decoded contact photo, or the bitmap of defaultPhotoResource when decoding gives
	 * null, for example when the contact has no photo; the stream is closed before the fallback is
	 * tried.
	 */
	@Override
	public final Bitmap loadContactPhoto(Context context, Uri photoUri,
			Integer defaultPhotoResource) {
		final ContentResolver cr = context.getContentResolver();
		final InputStream in = Contacts.openContactPhotoInputStream(cr,
				photoUri);
		Bitmap decoded = BitmapFactory.decodeStream(in);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		if (decoded == null) {
			final BitmapDrawable dr = (BitmapDrawable) context.getResources()
					.getDrawable(defaultPhotoResource);
			if (dr != null) {
				decoded = dr.getBitmap();
			}
		}
		return decoded;
	}

	/**
	 * Fills only the name, taken from the first phone row of the contact; a contact without phone
	 * rows gets a ContactInfo whose name is left as constructed.
	 */
	@Override
	public final ContactInfo getContact(Context context, String contactId) {
		ContactInfo ci = new ContactInfo(this);

		ContentResolver cr = context.getContentResolver();
		Cursor cu = cr.query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME }, Phone.CONTACT_ID
						+ " = ?",
				new String[] { contactId }, null);
		if (cu.moveToFirst()) {
			ci.name = cu.getString(cu
					.getColumnIndex(Phone.DISPLAY_NAME));
		}
		cu.close();

		return ci;
	}

	/**
	 * Gathers reachable addresses in a fixed order: phone rows with their TYPE value as the type
	 * string, then custom "sip" IM rows, then SipAddress rows, the last two typed "sip". Each
	 * cursor is closed before the next query is made.
	 */
	@Override
	public final ArrayList getContactNumbers(Context context, String contactId) {
		ArrayList numbers = new ArrayList();

		Cursor c = context.getContentResolver().query(
				Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { contactId }, null);
		while (c.moveToNext()) {
			numbers.add(new ContactItem(
					this,
					c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
					c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))));
		}
		c.close();

		// IM entries with the custom protocol "sip" count as SIP addresses
		Cursor imCursor = context
				.getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ? AND " + ContactsContract.Data.MIMETYPE
								+ " = ?",
						new String[] {
								contactId,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE },
						null);
		while (imCursor.moveToNext()) {
			int protocol = imCursor
					.getInt(imCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
			// Only custom-protocol IM rows can carry the "sip" label, so built-in protocols are
			// skipped before the label is read.
			if (protocol != ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) {
				continue;
			}
			String customProtocol = imCursor
					.getString(imCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
			if (!"sip".equalsIgnoreCase(customProtocol)) {
				continue;
			}
			numbers.add(new ContactItem(
					this,
					imCursor.getString(imCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA)),
					"sip"));
		}
		imCursor.close();

		// The SipAddress data kind is only queried on Gingerbread or later.
		if (MyApplication
				.isSdkAtLeast(android.os.Build.VERSION_CODES.GINGERBREAD)) {
			Cursor sipCursor = context
					.getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ? AND "
									+ ContactsContract.Data.MIMETYPE + " = ?",
							new String[] {
									contactId,
									ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE },
							null);
			while (sipCursor.moveToNext()) {
				numbers.add(new ContactItem(
						this,
						sipCursor.getString(sipCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS)),
						"sip"));
			}
			sipCursor.close();
		}

		return numbers;
	}

	/**
	 * Queries phone rows through the provider's filter URI, sorted by sort key. digitText is set
	 * only when the filter looks like a phone number and keypad conversion changes it: "CALL"
	 * becomes "2255", while "1234" stays unchanged and leaves digitText empty.
	 */
	private Cursor queryFilterCursor(Context context, CharSequence constraint) {
		String filterText = (constraint == null) ? null : constraint.toString();
		String digitText = "";
		if (filterText != null && isPhoneNumber(filterText)) {
			String convertText = PhoneNumberUtils
					.convertKeypadLettersToDigits(filterText);
			if (!convertText.equals(filterText)) {
				digitText = convertText.trim();
			}
		}
		// The filter text is URI-encoded so characters such as spaces or "/" stay inside one path
		// segment.
		Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filterText));
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, "sort_key COLLATE LOCALIZED ASC");
		if (digitText.length() > 0) {
			// the extra row is built but never merged into the returned cursor
			MatrixCursor.RowBuilder rb = new MatrixCursor(projection, 1)
					.newRow();
			rb.add(-1);
			rb.add(-1L);
			rb.add(0);
			rb.add(filterText);
			rb.add("\u00A0");
			rb.add(filterText);
		}
		return cursor;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final List getAllContacts(Activity activity) {
		// Lists every contact that has a display name and at least one reachable address. Each row
		// carries the contact id, name and sort key, with "number" always set to an empty string.
		Uri uri = Uri.withAppendedPath(
				ContactsContract.Data.CONTENT_URI,
				"");
		String[] projection = new String[] {
				android.provider.BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				android.provider.ContactsContract.Contacts.DISPLAY_NAME,
				android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
				android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY };
		// The selection ends with ") GROUP BY ( contact_id" and leaves one closing parenthesis
		// unbalanced. It relies on the provider wrapping the selection in parentheses, which turns
		// the tail into a GROUP BY clause and yields one row per contact.
		String selection = ContactsContract.Contacts.DISPLAY_NAME
				+ " IS NOT NULL "
				+ " AND ("
				+ "("
				+ android.provider.ContactsContract.Contacts.Data.MIMETYPE
				+ "='"
				+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
				+ "' AND " + Phone.NUMBER + " IS NOT NULL ) "
				+ (MyApplication
						.isSdkAtLeast(android.os.Build.VERSION_CODES.GINGERBREAD) ? " OR "
						+ android.provider.ContactsContract.Contacts.Data.MIMETYPE
						+ "='"
						+ ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
						+ "'"
						: "")
				+ " OR ("
				+ android.provider.ContactsContract.Contacts.Data.MIMETYPE
				+ "='"
				+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
				+ "'  AND "
				+ android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL
				+ "="
				+ android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM
				+ " AND "
				+ android.provider.ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
				+ "='sip'" + ")" + ")" + ") GROUP BY ( "
				+ android.provider.ContactsContract.Data.CONTACT_ID;
		String order = ContactsContract.Contacts.SORT_KEY_PRIMARY
				+ " COLLATE LOCALIZED ASC";
		// managedQuery leaves the cursor's lifecycle to the activity, which is why it is not
		// closed here.
		Cursor nameCursor = activity.managedQuery(uri, projection, selection,
				null, order);
		List sortedList = new ArrayList();

		if (nameCursor != null && nameCursor.getCount() > 0) {
			if (nameCursor.moveToFirst()) {
				// Rows are read by position in the local projection: 1 is CONTACT_ID, 2
				// DISPLAY_NAME and 4 SORT_KEY_PRIMARY.
				while (true) {
					ContentValues tempContentValues = new ContentValues();
					String id = nameCursor.getString(1);
					String displayName = nameCursor.getString(2);
					String sort_key = nameCursor.getString(4);

					tempContentValues.put("id", id);
					tempContentValues.put("name", displayName);
					tempContentValues.put("number", "");
					tempContentValues.put("sort_key", sort_key);

					sortedList.add(tempContentValues);

					if (!nameCursor.moveToNext())
						break;
				}

			}
		}
		return sortedList;
	}

	@Override
	public final String getContactIdByName(Context context, String noteContactName) {
		String contactId = "";
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.Data.CONTENT_URI,
				"");
		String[] projection = new String[] { android.provider.BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME, };

		String selection = ContactsContract.Data.DISPLAY_NAME + " = ?";
		String args[] = new String[] { noteContactName };

		Cursor cursor = cr.query(uri, projection, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactId = cursor.getString(1);
			}
			cursor.close();
		}
		return contactId;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final List searchContacts(Activity activity, String filter) {

		List sortedList = new ArrayList();
		if (StringUtility.isEmpty(filter)) {
			sortedList = getAllContacts(activity);
		} else {
			Cursor filterCursor = queryFilterCursor(activity, filter);
			// isCursorEmpty already moves the cursor to its first row; the later moveToFirst moves
			// it there again before the loop.
			if (!isCursorEmpty(filterCursor)) {
				StringUtility.reset();
				StringUtility.detectChineseFirst(filter);

				if (filterCursor != null && filterCursor.getCount() > 0) {
					if (filterCursor.moveToFirst()) {
						do {
							ContentValues contentValues = new ContentValues();
							String id = filterCursor.getString(0);
							String displayName = filterCursor.getString(5);
							// The number is trimmed before the prefix check, so " +86 139..." is
							// still recognised.
							String number = filterCursor.getString(3).trim();
							String sort_key = filterCursor.getString(6);

							// A leading "+86" is stripped: "+8613912345678" becomes "13912345678".
							// Both branches then store the same four keys.
							if (number.startsWith("+86")) {
								number = number.substring(3);
								contentValues.put("id", id);
								contentValues.put("name", displayName);
								contentValues.put("number", number);
								contentValues.put("sort_key", sort_key);
							} else {
								contentValues.put("id", id);
								contentValues.put("name", displayName);
								contentValues.put("number", number);
								contentValues.put("sort_key", sort_key);
							}
							sortedList.add(contentValues);

						} while (filterCursor.moveToNext());
					}
				}
			} else {
				// no filter match: fall back to a name search
				Uri uri = Uri
						.withAppendedPath(
								ContactsContract.Data.CONTENT_URI,
								"");
				String selection = ContactsContract.Contacts.DISPLAY_NAME
						+ " LIKE ?";
				// The filter is wrapped in % wildcards, so "an" matches names such as "Dan" or
				// "Annie".
				String[] selectionArgs = new String[] { "%" + filter + "%" };
				String[] projection = new String[] {
						android.provider.BaseColumns._ID,
						ContactsContract.Data.CONTACT_ID,
						android.provider.ContactsContract.Contacts.DISPLAY_NAME,
						android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
						android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY };

				// This is the same address condition and GROUP BY tail as in getAllContacts,
				// combined with the name LIKE test. The mimetype column is written here as a
				// literal name.
				String where = ContactsContract.Contacts.DISPLAY_NAME
						+ " IS NOT NULL "
						+ " AND  ("
						+ selection
						+ ") AND ("
						+ "("
						+ "mimetype='"
						+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
						+ "' AND "
						+ Phone.NUMBER
						+ " IS NOT NULL ) "
						+ (MyApplication
								.isSdkAtLeast(android.os.Build.VERSION_CODES.GINGERBREAD) ? " OR mimetype='"
								+ ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
								+ "'"
								: "")
						+ " OR ("
						+ "mimetype='"
						+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
						+ "'  AND "
						+ android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL
						+ "="
						+ android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM
						+ " AND "
						+ android.provider.ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
						+ "='sip'" + ")" + ")" + ") GROUP BY ( "
						+ ContactsContract.Data.CONTACT_ID;
				String order = ContactsContract.Contacts.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED ASC";
				Cursor nameSearchCursor = activity.managedQuery(uri, projection,
						where, selectionArgs, order);
				StringUtility.reset();
				StringUtility.detectChineseFirst(filter);

				if (nameSearchCursor != null && nameSearchCursor.getCount() > 0) {
					if (nameSearchCursor.moveToFirst()) {
						do {
							ContentValues tempContentValues = new ContentValues();
							String id = nameSearchCursor.getString(1);
							String displayName = nameSearchCursor.getString(2);
							// Unlike the filter branch, the number passes through
							// StringUtility.getDigits before the "+86" check.
							String number = StringUtility
									.getDigits(nameSearchCursor.getString(3));
							String sort_key = nameSearchCursor.getString(4);
							if (number.startsWith("+86")) {
								number = number.substring(3);
								tempContentValues.put("id", id);
								tempContentValues.put("name", displayName);
								tempContentValues.put("number", number);
								tempContentValues.put("sort_key", sort_key);
							} else {
								tempContentValues.put("id", id);
								tempContentValues.put("name", displayName);
								tempContentValues.put("number", number);
								tempContentValues.put("sort_key", sort_key);
							}
							sortedList.add(tempContentValues);

						} while (nameSearchCursor.moveToNext());
					}
				}
			}
			// Only the filter cursor is closed here; the name-search cursor came from managedQuery
			// and stays under the activity's control.
			filterCursor.close();
		}
		return sortedList;
	}

	@Override
	public final SpannableStringBuilder highlightNumber(String number, String token) {
		// Number highlighting is delegated to a plain substring match.
		return StringUtility.highlightSimpleMatch(number, token);
	}

	@Override
	public final SpannableStringBuilder highlightName(String name, String filter) {
		// Name highlighting is delegated to a pinyin-aware match on the trimmed name.
		return StringUtility.highlightPinyinMatchTrimmed(name, filter);
	}

}
