/*
 * Reads the Android contacts provider for contact photos, names, dialable entries and search
 * results, querying mostly the generic Data table. searchContacts first runs queryFilteredContacts
 * on the phone filter URI; when that gives no rows, it runs a LIKE name search on Data rows, and
 * an empty filter returns getAllContacts. Both Data list queries add a GROUP BY on CONTACT_ID
 * through the selection string, so each contact yields one row. Entries are ContentValues keyed
 * id, name and number. Search results also carry sort_key, which is built from
 * StringUtility.toPinyinString rather than read from a provider column.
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
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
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

public class ContactsUtils5 extends ContactsWrapper {
	// Columns of the filtered phone query
	private static final String[] projection = new String[]{
		RawContacts._ID,
		RawContacts.CONTACT_ID,
		Email.TYPE,
		Email.DATA,
		Email.LABEL,
		Email.DISPLAY_NAME_PRIMARY
	};

	/**
	 * Decodes the stored photo of the contact at rawContactUri and falls back to the bitmap of
	 * resource defImageId. That resource must be a bitmap drawable for the cast to succeed.
	 */
	@Override
	public final Bitmap loadContactPhoto(Context context, Uri rawContactUri, Integer defImageId) {
		final ContentResolver resolver = context.getContentResolver();
		final InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,rawContactUri);

		Bitmap photo = BitmapFactory.decodeStream(in);
		// The stream is closed after decoding whether or not a bitmap came out, and a failure to
		// close is ignored.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		if (photo == null) {
			BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(defImageId);
			if (drawable != null) {
				photo = drawable.getBitmap();
			}
		}

		return photo;
	}

	/**
	 * Only DISPLAY_NAME is projected because only the first phone row's name is used. With no
	 * phone rows for pID, name keeps the value the constructor gave it.
	 */
	@Override
	public final ContactInfo getContact(Context pAppContext, String pID) {
        ContactInfo xContact = new ContactInfo(this);
        Cursor xPhonesCursor = pAppContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                                                                      new String[] { CommonDataKinds.Phone.DISPLAY_NAME },
                                                                      CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { pID }, null);
        if (xPhonesCursor.moveToFirst())
            xContact.name = xPhonesCursor.getString(xPhonesCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
        xPhonesCursor.close();
        return xContact;
    }

    /**
     * Gathers entries in a fixed order: phone numbers with their type, then custom IM entries
     * named sip, then SipAddress rows on Gingerbread or later. The result is not deduplicated
     * across these three sources.
     */
    @Override
    public final ArrayList getContactNumbers(Context pAppContext, String pID) {
        ArrayList result = new ArrayList();
        Cursor xPhonesCursor = pAppContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
                                                                      CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                                      new String[] { pID },
                                                                      null);
        while (xPhonesCursor.moveToNext()) {
            ContactItem item =
                new ContactItem(this, xPhonesCursor.getString(xPhonesCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)),
                                xPhonesCursor.getString(xPhonesCursor.getColumnIndex(CommonDataKinds.Phone.TYPE)));

            result.add(item);
        }
        xPhonesCursor.close();
        Cursor imCursor =
            pAppContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                                                   ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                                   new String[] { pID, CommonDataKinds.Im.CONTENT_ITEM_TYPE }, null);
        while (imCursor.moveToNext()) {
            int imProtocol = imCursor.getInt(imCursor.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
            // The custom protocol name is compared ignoring case, so "Sip" qualifies while any
            // other custom protocol is skipped.
            if (imProtocol == CommonDataKinds.Im.PROTOCOL_CUSTOM && "sip".equalsIgnoreCase(imCursor.getString(imCursor.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL)))) {
                ContactItem item =
                    new ContactItem(this, imCursor.getString(imCursor.getColumnIndex(CommonDataKinds.Im.DATA)), "sip");
                result.add(item);
            }
        }
        imCursor.close();
        if (MyApplication.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            Cursor sipCursor =
                pAppContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                                                       ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                                       new String[] { pID, CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE }, null);

            while (sipCursor.moveToNext()) {
                ContactItem item =
                    new ContactItem(this, sipCursor.getString(sipCursor.getColumnIndex(CommonDataKinds.SipAddress.SIP_ADDRESS)), "sip");
                result.add(item);
            }
            sipCursor.close();
        }

        return result;
    }

	/**
	 * Queries the phone filter URI for constraint and returns its cursor in projection order,
	 * sorted by display name in the locale's collation; searchContacts closes it. The projection
	 * has no sort-key column, so searchContacts derives one from the name.
	 */
	private Cursor queryFilteredContacts(Context context, CharSequence constraint) {
		String filterText = constraint != null ? constraint.toString() : null;
		String digitText = "";
		boolean isNumber = filterText != null && isPhoneNumber(filterText);
		if (isNumber) {
			String converted = PhoneNumberUtils.convertKeypadLettersToDigits(filterText);
			// digitText stays empty unless keypad letters were converted, e.g. "1-800-FLOWERS"
			// becomes "1-800-3569377".
			digitText = converted.equals(filterText) ? "" : converted.trim();
		}

		// Encoding keeps the whole filter text as one path segment of the filter URI.
		Uri uri = Uri.withAppendedPath(CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(filterText));
		Cursor cur = context.getContentResolver().query(uri, projection, null, null, CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

		if (digitText.length()>0) {
			// This row is built but not added to the returned cursor
			MatrixCursor nextCur = new MatrixCursor(projection, 1);
			MatrixCursor.RowBuilder row= nextCur.newRow();
			row.add(-1); //ID
			row.add(-1L); //Contactid
			row.add(0); //type
			row.add(filterText);
			row.add("\u00A0");
			row.add(filterText);
		}
		return cur;
	}

	/**
	 * Builds one entry per contact that has a named Data row of an accepted kind: a phone row with
	 * a number, a SipAddress row on Gingerbread or later, or a custom IM row whose protocol is
	 * 'sip'. number is left empty, no sort_key is set, and no sort order is passed, so rows come
	 * back in provider order.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final List getAllContacts(Activity activity)
	{
		List list = new ArrayList();

		final String SELECTED_PHONE_NUMBER = "(" + Data.MIMETYPE + "='"
				+ (CommonDataKinds.Phone.CONTENT_ITEM_TYPE) + "' AND " + CommonDataKinds.Phone.NUMBER + " IS NOT NULL ) ";

		StringBuilder where = new StringBuilder(Data.DISPLAY_NAME+" IS NOT NULL "
				+ " AND (" + SELECTED_PHONE_NUMBER);
		if(MyApplication.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
			where.append(" OR " + Data.MIMETYPE + "='"+CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
					+ "'");
		}

		where.append(" OR (" + Data.MIMETYPE + "='" + (CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				+ "'  AND " + CommonDataKinds.Im.PROTOCOL + "=" + CommonDataKinds.Im.PROTOCOL_CUSTOM + " AND " + CommonDataKinds.Im.CUSTOM_PROTOCOL
				+ "='sip'" + "))");
		// The extra parenthesis closes the provider's selection so that GROUP BY can follow
		where.append(") GROUP BY ( "+Data.CONTACT_ID);

		Uri uriC = Uri.withAppendedPath(Data.CONTENT_URI, "");

		String[] projection = new String[]{
				Data._ID,
				Data.CONTACT_ID,
				Data.DISPLAY_NAME,
				Data.DATA1
		};

		// The cursor comes from managedQuery, so the Activity owns it and it is not closed here.
		Cursor  cursor = activity.managedQuery(uriC, 
                projection,
                where.toString(), null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
		{
			do
			{
				ContentValues values = new ContentValues();
				// Index 1 is CONTACT_ID, so id holds the contact id rather than the data row _ID
				// at index 0.
				String contactId = cursor.getString(1);
				String name = cursor.getString(2);
				values.put("id", contactId);
				values.put("name", name);
				values.put("number", "");
				list.add(values);
			}
			while (cursor.moveToNext());
		}

		return list;
	}
	/**
	 * Returns CONTACT_ID from the first Data row whose display name equals pName, or an empty
	 * string if none matches. No data kind is required, so a contact without any phone number can
	 * also match. The finally block closes the cursor even on the early return.
	 */
	@Override
	public final String getContactIdByName(Context pAppContext, String pName) {

		Uri contContactsUri = Uri.withAppendedPath(Data.CONTENT_URI, "");

		String[] projection = new String[]{
				Data._ID,
				Data.CONTACT_ID,
				Data.DISPLAY_NAME,

		};
		final String search_name = Data.DISPLAY_NAME+" = ?";
		Cursor c=null;
		try {
			c= pAppContext.getContentResolver().query(contContactsUri, projection, search_name, new String[]{pName},null);
			if (c != null) {
				if (c.moveToFirst()) {
					return c.getString(1);
				}
			}
		} finally{
			if(c!=null) c.close();
		}

		return "";
	}
	@SuppressWarnings("rawtypes")
	@Override
	public final List searchContacts(final Activity activity, String pFilter)
	{
		List list = new ArrayList();
		String name;
		String number;
		String sortKey;
		// When the filter is empty, the whole list from getAllContacts is returned; otherwise
		// results come from the phone filter cursor or, if that cursor is empty, from the name
		// search below.
		if (StringUtility.isEmpty(pFilter))
			list = getAllContacts(activity);
		else {
			Cursor pCursor = queryFilteredContacts(activity, pFilter);
			list = new ArrayList();
			if (!isCursorEmpty(pCursor)) {
				StringUtility.reset();
				StringUtility.detectChineseFirst(pFilter);

				if (pCursor != null && pCursor.getCount() > 0 && pCursor.moveToFirst()) {
					do {
						ContentValues values = new ContentValues();
						String contactId = pCursor.getString(0);
						// Positions follow the projection field: 3 is data1, which holds the phone
						// number on the filter URI, and 5 is the display name.
						name = pCursor.getString(5);
						number = pCursor.getString(3).trim();
						// sort_key keeps a single character: the first character of the pinyin
						// string, or the first character of the name when toPinyinString gives an
						// empty result.
						sortKey = StringUtility.toPinyinString(name);
						sortKey=(StringUtility.isEmpty(sortKey)?name.substring(0,1):sortKey.substring(0,1));
						// A trimmed number such as "+862112345678" is stored as "2112345678";
						// numbers without that prefix are stored as read.
						if (number.startsWith("+86")) {
							values.put("id", contactId);
							values.put("name", name);
							values.put("number", number.substring(3));
							values.put("sort_key", sortKey);
						} else {
							values.put("id", contactId);
							values.put("name", name);
							values.put("number", number);
							values.put("sort_key", sortKey);
						}
						
						list.add(values);
					}
					while (pCursor.moveToNext());
				}

			} else {
				// Fallback name search: it keeps rows whose display name contains the filter
				// anywhere, using the same accepted data kinds and per-contact grouping as
				// getAllContacts, ordered by display name.
				Uri contContactsUri = Uri.withAppendedPath(Data.CONTENT_URI, "");
				final String search_name = Data.DISPLAY_NAME+" LIKE ?";
				final String[] search_args = { "%" + pFilter + "%" };
				String[] projection = new String[]{
						Data._ID,
						Data.CONTACT_ID,
						Data.DISPLAY_NAME,
						Data.DATA1
				};

				final String SELECTED_PHONE_NUMBER = "(" + Data.MIMETYPE + "='"
						+ (CommonDataKinds.Phone.CONTENT_ITEM_TYPE) + "' AND " + CommonDataKinds.Phone.NUMBER + " IS NOT NULL ) ";

				// Here the LIKE test comes before the data-kind alternatives, and its pattern is
				// bound from search_args.
				StringBuilder where = new StringBuilder(Data.DISPLAY_NAME+" IS NOT NULL "
						+ " AND  (" + search_name + ") AND (" + SELECTED_PHONE_NUMBER);
				
				if(MyApplication.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
					where.append(" OR " + Data.MIMETYPE + "='"+CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
							+ "'");
				}
				
				where.append(" OR (" + Data.MIMETYPE + "='" + (CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						+ "'  AND " + CommonDataKinds.Im.PROTOCOL + "=" + CommonDataKinds.Im.PROTOCOL_CUSTOM + " AND " + CommonDataKinds.Im.CUSTOM_PROTOCOL
						+ "='sip'" + "))");
				// The extra parenthesis closes the provider's selection so that GROUP BY can follow
				where.append(") GROUP BY ( "+Data.CONTACT_ID);

				Cursor  managedCursor = activity.managedQuery(contContactsUri, projection,
						where.toString(), search_args, Data.DISPLAY_NAME+" COLLATE LOCALIZED ASC");
				StringUtility.reset();
				StringUtility.detectChineseFirst(pFilter);
				if ((managedCursor != null) && (managedCursor.getCount() > 0) && (managedCursor.moveToFirst())) {
					do {
						ContentValues contentValues = new ContentValues();
						String contactId = managedCursor.getString(1);
						name = managedCursor.getString(2);
						// DATA1 holds the number for phone rows but the address for SipAddress and
						// IM rows; getDigits is applied to either one before the "+86" check.
						number = StringUtility.getDigits(managedCursor.getString(3));
						// In this branch sort_key is the full pinyin string, not the one-character
						// key built in the filter branch.
						sortKey = StringUtility.toPinyinString(name);
						if (number.startsWith("+86")) {
							contentValues.put("id", contactId);
							contentValues.put("name", name);
							contentValues.put("number", number.substring(3));
							contentValues.put("sort_key", sortKey);
						} else {
							contentValues.put("id", contactId);
							contentValues.put("name", name);
							contentValues.put("number", number);
							contentValues.put("sort_key", sortKey);
						}

						list.add(contentValues);
					}
					while (managedCursor.moveToNext());

				}

			}
			// Only the filter cursor is closed here; managedCursor belongs to the Activity.
			pCursor.close();
		}
		return list;
	}
	
	/**
	 * Delegates entirely to StringUtility.highlightSimpleMatch.
	 */
	@Override
	public final SpannableStringBuilder highlightNumber(String number, String filter) {
		return StringUtility.highlightSimpleMatch(number, filter);
	}
	
	/**
	 * Delegates entirely to StringUtility.highlightPinyinMatchTrimmed.
	 */
	@Override
	public final SpannableStringBuilder highlightName(String name, String filter) {
		return StringUtility.highlightPinyinMatchTrimmed(name, filter);
	}
}
