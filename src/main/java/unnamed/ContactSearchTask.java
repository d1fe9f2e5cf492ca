/*
 * Runs ContactsWrapper.searchContacts on a background thread with the first string argument. Back
 * on the UI thread, it maps each ContentValues result to a name/number row and replaces the
 * dialer's contact-list adapter with a new one built on contacts_item2.
 */
package unnamed;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityDialer;
import talvimex.youetong.R;

/**
 * Searches the contacts for the number typed in the dialer off the UI thread, then shows the
 * matches in the dialer's contact list.
 */
public final class ContactSearchTask extends AsyncTask {
	private ActivityDialer dialer;

	public ContactSearchTask(ActivityDialer dialer) {
		this.dialer = dialer;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute must be given a String[], for example execute(new String[] {"138"}); any other
		// argument fails this cast, and only the first element is used.
		String number = ((String[]) params)[0];
		return ContactsWrapper.getInstance().searchContacts(dialer, number);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Rows are ContentValues with "id", "name", "number" and "sort_key".
		List contacts = (List) result;
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// Only name and number are copied into the rows; id and sort_key are dropped.
		for (Object contact : contacts) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", ((ContentValues) contact).getAsString("name"));
			row.put("number", ((ContentValues) contact).getAsString("number"));
			rows.add(row);
		}
		// A new adapter is set each time, so the previous results are replaced rather than added
		// to.
		ActivityDialer.contactListOf(dialer).setAdapter(new SimpleAdapter(dialer, rows,
				R.layout.contacts_item2, new String[] { "name", "number" },
				new int[] { R.id.contact_name, R.id.contact_number }));
	}
}
