/*
 * Chooses and holds a single contacts implementation for the running API level and shares provider
 * helpers that do not depend on the level. getInstance loads the subclass by name through
 * reflection and caches it in sInstance. Static helpers scan CommonDataKinds.Phone rows through
 * the phoneColumns projection, with indexes fixed by PHONE_NAME_COLNUM and PHONE_DIGITS_COLNUM.
 * Other helpers delete contacts or build SMS and insert intents. saveContact calls the subclass's
 * getContactIdByName to find a fixed-name contact, then rewrites its data rows.
 */
package talvimex.sip.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import talvimex.sip.ui.MyApplication;

import unnamed.ContactInfo;
import unnamed.ContactItem;
import unnamed.StringUtility;

/**
 * Base for contact access that differs by API level. Each subclass is named CLASS_NAME_PREFIX plus
 * the level it targets.
 */
public abstract class ContactsWrapper {

	// picks the implementation matching the platform's API level
	public static ContactsWrapper getInstance() {
		// The subclass is built on the first call only; later calls return the cached instance.
		// For example, API 10 falls between FROYO and ICE_CREAM_SANDWICH and resolves to
		// "talvimex.sip.contacts.ContactsUtils8".
		if (sInstance == null) {
			String className;
			if (MyApplication
					.isSdkAtLeast(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
				// The class name is built by appending the level, e.g.
				// "talvimex.sip.contacts.ContactsUtils14".
				className = CLASS_NAME_PREFIX + 14;
			} else {
				// ">= 8"
				if (MyApplication
						.isSdkAtLeast(android.os.Build.VERSION_CODES.FROYO)) {
					className = CLASS_NAME_PREFIX + 8;
				} else {
					className = CLASS_NAME_PREFIX + 5;
				}
			}
			// The loaded class needs a no-argument constructor that newInstance can reach. A
			// missing class or a failed construction is rethrown as IllegalStateException.
			try {
				Class<? extends ContactsWrapper> cls = Class.forName(className)
						.asSubclass(ContactsWrapper.class);
				sInstance = cls.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	private static final String CLASS_NAME_PREFIX = "talvimex.sip.contacts.ContactsUtils";
	private static ContactsWrapper sInstance = null;

	/**
	 * Its order must match PHONE_NAME_COLNUM (0) and PHONE_DIGITS_COLNUM (1).
	 */
	private static final String[] phoneColumns = {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	};

	protected ContactsWrapper() {
	}

	/**
	 * Removes every data row that belongs to the contact id. An empty id does nothing, and
	 * provider exceptions are swallowed.
	 */
	public static void deleteContact(Activity activity, String id) {
		if (!StringUtility.isEmpty(id)) {
			try {
				activity.getContentResolver().delete(
						ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data.CONTACT_ID + "=?",
						new String[] { id });
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the system insert-contact screen with the number prefilled as its phone.
	 */
	public static void openInsertContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT,
				ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/**
	 * Builds one ContactInfo per phone row whose digits are not empty, so a contact with two
	 * numbers appears twice. Each entry gets an item with an empty type.
	 */
	public final ArrayList getContactList(Activity activity) {
		final ArrayList phoneNumbers = new ArrayList();
		Cursor people = activity.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneColumns, null, null, null);

		if (people != null) {
			while (people.moveToNext()) {
				String number = StringUtility.getDigits(people
						.getString(PHONE_DIGITS_COLNUM));
				if (TextUtils.isEmpty(number))
					continue;

				String name = people.getString(PHONE_NAME_COLNUM);
				ContactInfo ci = new ContactInfo(this);
				ci.name = name;
				ci.phone = new ContactItem(this, number, "");
				phoneNumbers.add(ci);
			}
			people.close();
		}

		return phoneNumbers;
	}

	/**
	 * Scans all phone rows and compares their getDigits form with incomeNumber as given. The last
	 * matching row wins, and incomeNumber itself is returned when nothing matches.
	 */
	public static String findContactName(Context context, String incomeNumber) {
		String contactName = "";
		Cursor people = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneColumns, null, null, null);
		if (people != null) {
			while (people.moveToNext()) {
				String number = StringUtility.getDigits(people
						.getString(PHONE_DIGITS_COLNUM));
				if (TextUtils.isEmpty(number))
					continue;

				if (number.equals(incomeNumber)) {
					contactName = people.getString(PHONE_NAME_COLNUM);
				}
			}
			people.close();
		}
		return StringUtility.isEmpty(contactName) ? incomeNumber : contactName;
	}

	/**
	 * Collects the digit form of every number on phone rows whose display name equals name
	 * exactly; empty digit strings are skipped.
	 */
	public static ArrayList getNumbersForContact(Activity activity, String name) {
		final ArrayList phoneNumbers = new ArrayList();
		Cursor people = activity.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneColumns, null, null, null);

		if (people != null) {
			while (people.moveToNext()) {
				// Matching uses column 0, the display name.
				String candidateName = people
						.getString(PHONE_NAME_COLNUM);
				if (TextUtils.isEmpty(candidateName))
					continue;
				if (candidateName.equals(name)) {
					String number = StringUtility.getDigits(people
							.getString(PHONE_DIGITS_COLNUM));
					if (!StringUtility.isEmpty(number)) {
						phoneNumbers.add(number);
					}
				}
			}
			people.close();
		}

		return phoneNumbers;
	}

	/**
	 * Looks up the contact with the fixed display name noteContactName. If one exists, its data
	 * rows are replaced; otherwise an empty raw contact is created. In both cases a StructuredName
	 * row with the given name and a mobile Phone row with the number are then inserted.
	 */
	public final void saveContact(Activity activity, String name, String number) {
		String noteContactName = "示例忘记密码找回";
		String oldContactId = getContactIdByName(activity, noteContactName);
		ContentValues values = new ContentValues();
		Long rawContactId;
		if (!StringUtility.isEmpty(oldContactId)) {
			// The new data rows go to the raw contact that holds the contact's rows.
			Cursor raw = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID },
					ContactsContract.Data.CONTACT_ID + "=?", new String[] { oldContactId }, null);
			// The raw contact id is read from the first data row before the delete, because the
			// delete removes the rows it comes from.
			raw.moveToFirst();
			rawContactId = raw.getLong(0);
			raw.close();
			activity.getContentResolver()
					.delete(ContactsContract.Data.CONTENT_URI,
							ContactsContract.Data.CONTACT_ID + "=?",
							new String[] { oldContactId });
		} else {
			Uri contactUriRawContact = activity
					.getContentResolver()
					.insert(ContactsContract.RawContacts.CONTENT_URI, values);
			rawContactId = ContentUris.parseId(contactUriRawContact);
		}
		// The same ContentValues object is reused, so it is cleared before each new row is filled.
		values.clear();

		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
				name);

		activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
				values);
		values.clear();

		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
				values);
	}

	public abstract ContactInfo getContact(Context context, String contactId);

	public abstract Bitmap loadContactPhoto(Context context, Uri photoUri,
			Integer defaultPhotoResource);

	/**
	 * These are indexes into phoneColumns.
	 */
	private static final int PHONE_NAME_COLNUM = 0;
	private static final int PHONE_DIGITS_COLNUM = 1;

	/**
	 * Has the side effect of moving the cursor to its first row when one exists.
	 */
	public static boolean isCursorEmpty(Cursor cursor) {
		return !cursor.moveToFirst();
	}

	/**
	 * Accepts digits, ASCII letters and the dial characters " -().+#*", so "(555) 12-34" and
	 * "CALL" pass while any other character fails. An empty query returns true.
	 */
	protected static boolean isPhoneNumber(CharSequence query) {
		int len = query.length();
		for (int i = 0; i < len; i++) {
			final char c = query.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
					|| (c >= 'a' && c <= 'z') || c == ' ' || c == '-'
					|| c == '(' || c == ')' || c == '.' || c == '+' || c == '#'
					|| c == '*') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	public static void sendSms(Context context, String strDest, String strMsg) {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("smsto", strDest, null));
		intent.putExtra("sms_body", strMsg);
		context.startActivity(intent);
	}

	/**
	 * Joins the destinations with ";" and keeps a trailing separator, so ["100","200"] becomes
	 * "100;200;". An empty list gives an empty address.
	 */
	public static void sendSmsToAll(Context context, ArrayList listDest,
			String strMsg) {
		Iterator iterator = listDest.iterator();
		String destinations = "";
		while (iterator.hasNext()) {
			String dest = (String) iterator.next();
			destinations = destinations + dest + ";";
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("smsto", destinations, null));
		intent.putExtra("sms_body", strMsg);
		context.startActivity(intent);
	}

	public abstract List searchContacts(Activity activity, String filter);

	public abstract List getAllContacts(Activity activity);

	public abstract String getContactIdByName(Context context,
			String noteContactName);

	public abstract ArrayList getContactNumbers(Context context, String id);

	public abstract SpannableStringBuilder highlightNumber(String number,
			String token);

	public abstract SpannableStringBuilder highlightName(String name,
			String token);
}
