/*
 * Handles message 1 by reading a phone number from the message bundle. It searches the stored
 * numbers of one fixed contact for an entry that starts with that number and treats the rest of
 * the entry as the password. It sends that password to the number by SMS, split into parts, and
 * then shows a success or failure dialog. Other message codes are ignored.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import java.util.Iterator;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.TabHomeActivity;
import talvimex.youetong.R;

public final class PasswordRecoveryHandler extends Handler {

    private Context context;

	public PasswordRecoveryHandler(final Context context) {
		super();
        this.context = context;
	}

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);

        switch (message.what) {

            // send the recovered password by SMS
            case 1:
                // This value is used both as the prefix to match and as the SMS destination.
                final String destAddress = message.getData().getString("data.findpassword.result");
                ContactsWrapper.getInstance();
                // The contact's numbers are read through the TabHomeActivity instance, so that
                // activity must exist when this message arrives.
                final Iterator<?> entries =
                        ContactsWrapper.getNumbersForContact(TabHomeActivity.getInstance(),
                                "示例忘记密码找回").iterator();

                boolean success = false;
                while (entries.hasNext()) {
                    final String entry = (String) entries.next();
                    // e.g. number "555123" matches entry "555123xyz", and the password sent is
                    // "xyz".
                    if (entry.startsWith(destAddress)) {
                        success = true;
                        final String passwd = entry.substring(destAddress.length());

                        final SmsManager smsManager = SmsManager.getDefault();

                        // divideMessage splits text that is too long for one SMS; each part is
                        // sent on its own, with a broadcast PendingIntent for the sent action.
                        for (final String part : smsManager.divideMessage(String.format(
                                "欢迎使用优e通，您的密码为【%s】，请妥善保管!【优e通】", passwd))) {
                            smsManager.sendTextMessage(destAddress, null, part,
                                    PendingIntent.getBroadcast(context, 0,
                                            new Intent("talvimex.android.apis.os.SMS_SENT_ACTION"), 0),
                                    null);
                        }
                        // Only the first matching entry is used.
                        break;
                    }
                }
                // success only means that a match was found and sending was issued, not that the
                // message was delivered.
                if (success) {
                    new CommonDialog(context, null, context
                            .getString(R.string.title_warning), "找回密码成功，已短信方式下发！", true,
                            false, false).show();
                } else {
                    new CommonDialog(context, null, context
                            .getString(R.string.title_warning), "找回密码失败！", true,
                            false, false).show();
                }
                break;
            default:
        }
    }
}
