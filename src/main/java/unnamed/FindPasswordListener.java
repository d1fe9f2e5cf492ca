package unnamed;

import android.app.Activity;
import talvimex.youetong.R;

/**
 * Handles the number entered in the find-password prompt.
 */
public final class FindPasswordListener implements InputListener {
    private Activity accountScreen;

    public FindPasswordListener(Activity activityAccount) {
        this.accountScreen = activityAccount;
    }

    @Override
    public final void onInput(String text) {
        PasswordRecoveryHandler findPasswordUpdater = new PasswordRecoveryHandler(this.accountScreen);
        String number = text;
        // An empty number shows a warning and starts no thread. text must not be null.
        if (number.length() <= 0) {
            CommonDialog dialog = new CommonDialog(this.accountScreen, null, this.accountScreen.getString(R.string.title_warning), this.accountScreen.getString(R.string.get_pwd_number_null), true, false, false);
            dialog.show();
            return;
        }
        // The wait dialog is passed to the thread, which dismisses it before posting the result.
        CommonDialog waitDlg = new CommonDialog(this.accountScreen, null, this.accountScreen.getString(R.string.title_warning), this.accountScreen.getString(R.string.get_pwd_finding), false, true);
        waitDlg.show();
        FindPasswordThread findPasswordThread = new FindPasswordThread(this, "findpassword", number, waitDlg, findPasswordUpdater);
        findPasswordThread.start();
    }
}
