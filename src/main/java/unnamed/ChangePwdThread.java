/*
 * Carries the user name and both passwords from construction to a single changePassword call. It
 * hands the reply to the change-password screen's handler, whose message ChangePwdResultHandler
 * reads, and then dismisses the screen's progress dialog if there is one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityChangePwd;

/**
 * Calls changePassword with the user name, old and new passwords off the UI thread. The reply is
 * posted as code 0 under "data.changepwd.result".
 */
public final class ChangePwdThread extends Thread {
    private ActivityChangePwd changePwdScreen;
    /**
     * The three strings are fixed at construction, so the call uses the values from when the
     * thread was made.
     */
    private final String newPassword;
    private final String oldPassword;
    private final String username;

    public ChangePwdThread(ActivityChangePwd activity, String name, String username, String oldPassword, String newPassword) {
        super(name);
        this.changePwdScreen = activity;
        this.username = username;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public final void run() {
        super.run();
        ApiService api = ApiService.getInstance();
        String result = api.changePassword(this.username, this.oldPassword, this.newPassword);
        // Message.obtain takes a message from the shared pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("data.changepwd.result", result);
        msg.setData(data);
        ActivityChangePwd.getHandler(this.changePwdScreen).sendMessage(msg);
        // The reply is sent before the dialog is dismissed, and a null dialog is skipped.
        if (ActivityChangePwd.getProgressDialog(this.changePwdScreen) != null) {
            ActivityChangePwd.getProgressDialog(this.changePwdScreen).dismiss();
        }
    }
}
