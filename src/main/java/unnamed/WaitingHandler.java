/*
 * Drives the waiting screen from messages: message 1 validates the number and starts a DialTask,
 * and message 2 shows the area text found for it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import talvimex.sip.ui.ActivityWaiting;

public final class WaitingHandler extends Handler {

	private ActivityWaiting waiting;

	public WaitingHandler(ActivityWaiting waiting) {
		this.waiting = waiting;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// "8000" is dialed as it stands and skips the length and area-code checks.
			if (ActivityWaiting.getNumber(this.waiting).equals("8000")) {
				new DialTask().execute(new String[] { ActivityWaiting.getNumber(waiting) });
			} else if (!StringUtility
					.isEmpty(ActivityWaiting.getNumber(this.waiting))
					&& (StringUtility.getDigits(
							ActivityWaiting.getNumber(this.waiting)).length() >= 5)
					&& (StringUtility.getDigits(
							ActivityWaiting.getNumber(this.waiting)).length() <= 12)) {

				// Other numbers need 5 to 12 digits once non-digits are dropped, and the stored
				// number is replaced by those digits; "010-12345678" becomes "01012345678", 11
				// digits, and is dialed.
				ActivityWaiting.setNumber(
						this.waiting,
						StringUtility.getDigits(
								ActivityWaiting.getNumber(this.waiting))
					);
				// Fewer than 11 digits needs a saved area code; "12345678" with none set shows a
				// toast and is not dialed.
				if ((ActivityWaiting.getNumber(this.waiting).length() < 11)
						&& (Preferences.getInstance().getString(
								"pref_area_code_key").length() <= 0)) {
					Toast.makeText(waiting, "请先设置区号后再拨打本地座机！",
							Toast.LENGTH_LONG).show();
				} else {
					new DialTask().execute(new String[] { ActivityWaiting.getNumber(this.waiting) });
				}
			} else {
				Toast.makeText(waiting, "呼叫号码格式不正确！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			String areaInfo = (String) msg.obj;
			if (!StringUtility.isEmpty(areaInfo)) {
				ActivityWaiting.getLocalView(waiting).setText(areaInfo);
			}
			break;
		}
	}
}
