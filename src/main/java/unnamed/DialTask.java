/*
 * Places a callback call on a background thread. doInBackground chooses the user's own number,
 * rewrites the dialed number into the form sent to the server, optionally writes the call to the
 * app and system call logs, and returns ApiService's reply string. onPostExecute shows that reply
 * wherever a screen is available and then calls ChannelCodec.update.
 */
package unnamed;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.widget.Toast;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.services.CallStatusReceiver;
import talvimex.sip.ui.ActivityWaiting;
import talvimex.sip.ui.MyApplication;
import talvimex.sip.ui.TabHomeActivity;
import talvimex.youetong.R;

public final class DialTask extends AsyncTask {
	private String dialNumber;
	private String rawNumber;

	public DialTask() {
		this.dialNumber = "";
		this.rawNumber = "";
	}

	protected final Object doInBackground(Object[]  params) {
		// The stored answer number is preferred, and the account number is used only when it is
		// empty.
		this.dialNumber = Preferences.getInstance().getAnswerNumber();
		if (StringUtility.isEmpty(this.dialNumber)) {
			this.dialNumber = Preferences.getInstance().getNumber();
		}

		// The cast needs the caller to pass a String array as the varargs argument; element 0 is
		// the number as entered and is kept unformatted for the call logs.
		String[] numbers = (String[]) params;

		this.rawNumber = numbers[0];
		String phoneNumber = StringUtility.formatNumber(this.rawNumber);

		// 检测是不是同城号
		if (!StringUtility.isEmpty(phoneNumber)) {
			// Numbers of 5 to 8 characters are treated as local and get the stored area code
			// prepended, e.g. area 010 and 12345678 give 01012345678.
			if ((phoneNumber.length() > 4) && (phoneNumber.length() < 9)) {
				String areaCode = Preferences.getInstance().getString(
						"pref_area_code_key");
				phoneNumber = areaCode + phoneNumber;
			}
		}

		// With pref_show_benji_key on (its default), a leading 0 is replaced by 8 and otherwise 8
		// is prepended, so 01012345678 becomes 81012345678; with it off, the number is only made
		// to start with 0.
		if (Preferences.getInstance().getBoolean(
				"pref_show_benji_key")) {
			if (phoneNumber.startsWith("0")) {
				phoneNumber = "8" + phoneNumber.substring(1);
			} else {
				phoneNumber = "8" + phoneNumber;
			}
		} else {
			// 国内号码处理
			if (!phoneNumber.startsWith("0")) {
				phoneNumber = "0" + phoneNumber;
			}
		}

		if (Preferences.getInstance().getBoolean(
				"pref_integrate_with_native_calllogs")) {
			DialedCallEntry entry = new DialedCallEntry(MyApplication.getContext());
			entry.number = rawNumber;
			CallLogObserver.enabled = false;
			entry.type = CallLog.Calls.OUTGOING_TYPE;
			ContactsWrapper.getInstance();
			entry.name = ContactsWrapper.findContactName(entry.context, entry.number);

			// write to the app's own call log
			TalvimexDatabase database = new TalvimexDatabase(entry.context);
			ContentValues values = new ContentValues();
			database.open();
			values.put("name", entry.name);
			values.put("numberlabel", entry.numberLabel);
			values.put("numbertype", Integer.valueOf(0));
			values.put("date", Long.valueOf(entry.date));
			values.put("duration", Integer.valueOf(0));
			values.put("new", Integer.valueOf(0));
			values.put("number", entry.number);
			values.put("type", Integer.valueOf(entry.type));
			database.insertCallLog(values);
			database.close();

			// write to the system call log
			ContactsWrapper.getInstance();
			entry.name = ContactsWrapper.findContactName(entry.context, entry.number);
			ContentValues nativeValues = new ContentValues();
			nativeValues.put("name", entry.name);
			nativeValues.put("numberlabel", entry.numberLabel);
			nativeValues.put("numbertype", Integer.valueOf(0));
			nativeValues.put("date", Long.valueOf(entry.date));
			nativeValues.put("duration", Integer.valueOf(0));
			nativeValues.put("new", Integer.valueOf(0));
			nativeValues.put("number", entry.number);
			nativeValues.put("type", Integer.valueOf(entry.type));
			entry.context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, nativeValues);
		}

		return ApiService.getInstance().requestCallback(
				dialNumber, phoneNumber);
	}

	protected final void onPostExecute(Object resultObject) {
		String result = (String) resultObject;
		super.onPostExecute(result);
		// Success is detected only by matching the reply text against the call_success string
		// resource, so any other text, including other success wording, takes the failure branch.
		if (result.equals(MyApplication.getContext().getString(
				R.string.call_success))) {
			CallStatusReceiver.enabled = true;
			if (ActivityWaiting.getInstance() != null) {
				ActivityWaiting.getInstance().statusView
						.setText(result);
			} else {
				Toast.makeText(MyApplication.getContext(), result,
						Toast.LENGTH_LONG).show();
			}
		} else {
			// On failure the message goes to the waiting screen if it exists, otherwise to a
			// warning dialog over TabHomeActivity, otherwise to a toast.
			if (ActivityWaiting.getInstance() != null)
				ActivityWaiting.getInstance().statusView
						.setText(result);
			else {
				if (TabHomeActivity.getInstance() != null) {
					CommonDialog dialog = new CommonDialog(
							TabHomeActivity.getInstance(),
							null,
							MyApplication.getContext().getString(
									R.string.title_warning), result, true, false, false);
					dialog.show();
				} else {
					Toast.makeText(MyApplication.getContext(), result,
							Toast.LENGTH_LONG).show();
				}
			}
		}
		ChannelCodec.update(MyApplication.getContext());
	}
}
