/*
 * Reads the Android contacts provider to supply contact photos, display names, dialable entries
 * and search results for contact lists. searchContacts is the main path: an empty filter returns
 * getAllContacts; otherwise queryFilteredContacts runs the provider's phone filter URI, and when
 * that yields no rows a LIKE search on display names over the Data table is used instead. Both
 * search branches call StringUtility.reset and then detectChineseFirst with the filter before
 * building rows. Every list entry is a ContentValues with the keys id, name, number and sort_key.
 * Cursors obtained through managedQuery are left to the Activity, and the other cursors are closed
 * in this class.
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

public class ContactsUtils14 extends ContactsWrapper {
	// Columns of the filtered phone query
	private final static String[] projection = new String[]{
		RawContacts._ID,
		RawContacts.CONTACT_ID,
		Email.TYPE,
		Email.DATA,
		Email.LABEL,
		Email.DISPLAY_NAME_PRIMARY,
		Email.SORT_KEY_PRIMARY
	};

	/**
	 * Returns the contact's stored photo, or else the bitmap of the defImageId resource; that
	 * resource must be a bitmap drawable, because the result is cast to BitmapDrawable.
	 */
	@Override
	public final Bitmap loadContactPhoto(Context context, Uri rawContactUri, Integer defImageId) {
		final ContentResolver resolver = context.getContentResolver();
		final InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,rawContactUri);

		// The stream is decoded before it is closed. A failure on close is ignored, because the
		// bitmap is already in memory by then.
		Bitmap photo = BitmapFactory.decodeStream(in);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		// This fallback runs both when the contact has no photo stream and when the stream does
		// not decode to a bitmap.
		if (photo == null) {
			BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(defImageId);
			if (drawable != null) {
				photo = drawable.getBitmap();
			}
		}

		return photo;
	}
	
	/**
	 * Takes the display name from the first phone row of contact pID. When there are no phone
	 * rows, or the query returns no cursor, name keeps the value the ContactInfo constructor gave
	 * it.
	 */
	@Override
	public final ContactInfo getContact(Context pAppContext, String pID) {
        ContactInfo xContact = new ContactInfo(this);
        Cursor xPhonesCursor = pAppContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                                      new String[] { pID }, null);
        if (xPhonesCursor != null) {
            if (xPhonesCursor.moveToFirst())
                xContact.name = xPhonesCursor.getString(xPhonesCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
        }
        if (xPhonesCursor != null)
            xPhonesCursor.close();
        return xContact;
    }

    /**
     * Collects dialable entries for contact pID from three queries in turn: phone rows with their
     * number and type, custom-protocol IM rows labelled sip, and on Gingerbread or later the
     * SipAddress rows. The last two kinds are both tagged "sip" and nothing removes duplicates, so
     * an address stored both ways appears twice.
     */
    @Override
    public final ArrayList getContactNumbers(Context pAppContext, String pID) {
        ArrayList result = new ArrayList();
        Cursor xPhonesCursor = pAppContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                                      new String[] { pID }, null);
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
            // PROTOCOL_CUSTOM alone is not enough; the custom protocol text must also equal "sip"
            // ignoring case, so "SIP" matches but "csip" does not.
            if (imProtocol == CommonDataKinds.Im.PROTOCOL_CUSTOM && "sip".equalsIgnoreCase(imCursor.getString(imCursor.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL)))) {
                ContactItem item =
                    new ContactItem(this, imCursor.getString(imCursor.getColumnIndex(CommonDataKinds.Im.DATA)), "sip");
                result.add(item);
            }
        }
        imCursor.close();
        // The SipAddress data kind exists only from API level 9, so older devices skip this query.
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
	 * Returns the provider's phone filter cursor for constraint, with columns in projection order
	 * and rows sorted by the primary sort key in the locale's collation. The caller owns the
	 * cursor and must close it.
	 */
	private Cursor queryFilteredContacts(Context context, CharSequence constraint) {
		String filter = constraint != null ? constraint.toString() : null;
		String digitOnly = "";
		if (filter != null && isPhoneNumber(filter)) {
			digitOnly = PhoneNumberUtils.convertKeypadLettersToDigits(filter);
			if (digitOnly.equals(filter))
				digitOnly="";
			else
				digitOnly=digitOnly.trim();
		}

		// The filter is URI-encoded as a single path segment, so spaces or slashes in a typed name
		// do not split the URI.
		Uri uri = Uri.withAppendedPath(CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(filter));
		Cursor cur = context.getContentResolver().query(uri, projection, null, null, Email.SORT_KEY_PRIMARY+" COLLATE LOCALIZED ASC");

		if (digitOnly.length()>0) {
			// This row is built but not added to the returned cursor
			MatrixCursor nextCur = new MatrixCursor(projection, 1);
			MatrixCursor.RowBuilder row= nextCur.newRow();
			row.add(-1); //ID
			row.add(-1L); //Contactid
			row.add(0); //type
			row.add(filter);
			row.add("\u00A0");
			row.add(filter);
		}
		return cur;
	}
	/**
	 * Lists every contact that has at least one phone number, ordered by sort key. number is
	 * always empty here because only contact-level columns are queried. managedQuery gives
	 * ownership of the cursor to the Activity, so it is not closed here.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final List getAllContacts(Activity activity)
	  {
	    String[] columns = new String[3];
	    columns[0] = ContactsContract.Contacts._ID;
	    columns[1] = "display_name";
	    columns[2] = ContactsContract.Contacts.SORT_KEY_PRIMARY;
	    Cursor  cursor = activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, columns, "has_phone_number = '1'", null, ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
	    List all_contacts = new ArrayList();
	    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
	    {
	      ContentValues values;
	      do
	      {
	        values = new ContentValues();
	        // Columns are read by position, so these indices must stay in step with the order of
	        // the columns array above.
	        String contactId = cursor.getString(0);
	        String name = cursor.getString(1);
	        String sort_key = cursor.getString(2);
	        values.put("id", contactId);
	        values.put("name", name);
	        values.put("number", "");
	        values.put("sort_key", sort_key);
	        all_contacts.add(values);
	      }
	      while (cursor.moveToNext());
	    }
	    return all_contacts;
	}
	/**
	 * Returns the _ID of the first contact with a phone number whose display name equals pName
	 * exactly, or an empty string when none matches or no cursor is returned. No sort order is
	 * given, so with duplicate names the provider's row order decides which id is returned.
	 */
	@Override
	public final String getContactIdByName(Context pAppContext, String pName) {
       
        Uri pContacts = ContactsContract.Contacts.CONTENT_URI;
        String[] projection =
            { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };

        String selection = "has_phone_number = '1' AND " + ContactsContract.Contacts.DISPLAY_NAME + " = ?";

        String[] selectionArgs = { pName };

        String contactid = "";
        Cursor cursor = pAppContext.getContentResolver().query(pContacts, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactid = cursor.getString(0);
            }
            cursor.close();
        }
        return contactid;
    }
	  @SuppressWarnings("rawtypes")
	  @Override
	public final List searchContacts(final Activity activity, String pFilter)
	  {
	    List all_contacts = new ArrayList();

	    String sort_key;
	    String name;
	    String number;
	    String digit_number;
	    // When StringUtility.isEmpty accepts the filter, the full list from getAllContacts is
	    // returned; otherwise the list is rebuilt from one of the two queries below.
	    if (StringUtility.isEmpty(pFilter))
	      all_contacts = getAllContacts(activity);
	    else {
	      Cursor pCursor = queryFilteredContacts(activity, pFilter);
	      all_contacts = new ArrayList();
	      // If the phone filter found rows, each one is mapped; otherwise the code falls through
	      // to the name search on the Data table.
	      if (!isCursorEmpty(pCursor)) {
	        StringUtility.reset();
	        StringUtility.detectChineseFirst(pFilter);

	        if (pCursor != null && pCursor.getCount() > 0 && pCursor.moveToFirst()) {
	          do {
	            ContentValues values = new ContentValues();
	            // Indices follow the projection field. Index 3 is the data1 column, which
	            // Email.DATA and Phone.NUMBER both name, so it holds the phone number; 5 is the
	            // display name and 6 the primary sort key.
	            String contactId = pCursor.getString(0);
	            name = pCursor.getString(5);
	            number = pCursor.getString(3).trim();
	            sort_key = pCursor.getString(6);

	            // A leading "+86" is dropped from the trimmed number, so "+861012345678" is stored
	            // as "1012345678"; any other number is stored as read.
	            if (number.startsWith("+86")) {
	              values.put("id", contactId);
	              values.put("name", name);
	              values.put("number", number.substring(3));
	              values.put("sort_key", sort_key);
	            } else {
	              values.put("id", contactId);
	              values.put("name", name);
	              values.put("number", number);
	              values.put("sort_key", sort_key);
	            }
	            all_contacts.add(values);
	          }
	          while (pCursor.moveToNext());
	        }

	      } else {
	          // Fallback branch: matches any Data row whose display name contains the filter, so
	          // "an" matches "Diana".
	          Uri contContactsUri = Uri.withAppendedPath(Data.CONTENT_URI, "");
	          final String search_name = Data.DISPLAY_NAME + " LIKE ?";
	          final String[] search_args = { "%" + pFilter + "%" };
	          String[] projection = {
	              Data._ID,
	              Data.CONTACT_ID,
	              CommonDataKinds.Phone.NUMBER,
	              Data.DISPLAY_NAME,
                  Data.PHOTO_ID,
	              Data.LOOKUP_KEY,
	              ContactsContract.Contacts.SORT_KEY_PRIMARY,
	          };

             // The where clause keeps named rows that are either phone rows with a number or
             // custom-protocol IM rows labelled 'sip' or 'csip'. The LIKE pattern is bound through
             // search_args rather than pasted into the string.
             final String SELECTED_PHONE_NUMBER = "(" + Data.MIMETYPE + "='"
                     + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND " + CommonDataKinds.Phone.NUMBER + " IS NOT NULL ) ";

             StringBuilder where = new StringBuilder(Data.DISPLAY_NAME+" IS NOT NULL "
                     + " AND (" + SELECTED_PHONE_NUMBER);
             where.append(" OR (" + Data.MIMETYPE + "='"+CommonDataKinds.Im.CONTENT_ITEM_TYPE
                                 + "'  AND "+CommonDataKinds.Im.PROTOCOL+"=" + CommonDataKinds.Im.PROTOCOL_CUSTOM+" AND "+CommonDataKinds.Im.CUSTOM_PROTOCOL
                                 + "='sip'" + ")");
             where.append(" OR (" + Data.MIMETYPE + "='"+CommonDataKinds.Im.CONTENT_ITEM_TYPE
                     + "'  AND "+CommonDataKinds.Im.PROTOCOL+"=" + CommonDataKinds.Im.PROTOCOL_CUSTOM+" AND "+CommonDataKinds.Im.CUSTOM_PROTOCOL
                     + "='csip'" + ")");
             where.append(") AND  ( "+search_name+" ) ");

	          Cursor managedCursor = activity.managedQuery(contContactsUri, projection, where.toString(), search_args, ContactsContract.Contacts.SORT_KEY_PRIMARY+" COLLATE LOCALIZED ASC");
	          StringUtility.reset();
	          StringUtility.detectChineseFirst(pFilter);
	          if (managedCursor != null && managedCursor.getCount() > 0 && managedCursor.moveToFirst()) {
	              do {
	                  ContentValues values = new ContentValues();
	                  String contactId = managedCursor.getString(0);
	                  name = managedCursor.getString(3);
	                  // For IM rows, the data1 column read here holds the IM address rather than a
	                  // phone number, and getDigits is applied to that text before the "+86"
	                  // check.
	                  number = managedCursor.getString(managedCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
	                  digit_number = StringUtility.getDigits(number);
	                  sort_key = managedCursor.getString(6);

	                  if (digit_number.startsWith("+86")) {
	                      values.put("id", contactId);
	                      values.put("name", name);
	                      values.put("number", digit_number.substring(3));
	                      values.put("sort_key", sort_key);
	                  } else {
	                      values.put("id", contactId);
	                      values.put("name", name);
	                      values.put("number", digit_number);
	                      values.put("sort_key", sort_key);
	                  }

	                  all_contacts.add(values);
	              }
	              while(managedCursor.moveToNext());
	          }
	      }
	      // The filter cursor is closed on both branches, while managedCursor stays with the
	      // Activity.
	      pCursor.close();
	    }
	    return all_contacts;
	  }
	  
		/**
		 * Delegates entirely to StringUtility.highlightMatch, so the number-matching rules live
		 * there.
		 */
		@Override
		public final SpannableStringBuilder highlightNumber(String number, String filter) {
			return StringUtility.highlightMatch(number, filter);
		}
		
		/**
		 * Delegates entirely to StringUtility.highlightPinyinMatch, so the name-matching rules
		 * live there.
		 */
		@Override
		public final SpannableStringBuilder highlightName(String name, String filter) {
			return StringUtility.highlightPinyinMatch(name, filter);
		}
}
