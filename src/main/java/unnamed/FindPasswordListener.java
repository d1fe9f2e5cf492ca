/*
 * Handles a number entered for password recovery. An empty number shows a warning dialog. Any
 * other number opens a waiting dialog and starts FindPasswordThread, which dismisses that dialog
 * and passes the number to a PasswordRecoveryHandler made for this activity.
 */
package unnamed;

import android.app.Activity;
import talvimex.youetong.R;

public final class FindPasswordListener implements InputListener {
    private Activity activity;

    public FindPasswordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String number) {
        PasswordRecoveryHandler handler = new PasswordRecoveryHandler(this.activity);
        // An empty number shows a warning and starts no thread. number must not be null.
        if (number.length() <= 0) {
            CommonDialog dialog = new CommonDialog(this.activity, null, this.activity.getString(R.string.title_warning), this.activity.getString(R.string.get_pwd_number_null), true, false, false);
            dialog.show();
            return;
        }
        // The waiting dialog is handed to the thread, which dismisses it before it sends its
        // message.
        CommonDialog waitDlg = new CommonDialog(this.activity, null, this.activity.getString(R.string.title_warning), this.activity.getString(R.string.get_pwd_finding), false, true);
        waitDlg.show();
        FindPasswordThread findPasswordThread = new FindPasswordThread(this, "findpassword", number, waitDlg, handler);
        findPasswordThread.start();
    }
}
