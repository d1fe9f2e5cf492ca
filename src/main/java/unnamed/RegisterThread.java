/*
 * Registers an account off the main thread with ApiService.registerAccount. It then closes the
 * screen's progress dialog and posts the reply as message 0 under data.register.result. There,
 * RegisterHandler chooses between the success dialog and an error dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

public final class RegisterThread extends Thread {

    public RegisterThread(ActivityRegister activity, String name, String account, String password, String mobile) {
        super(name);
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.mobile = mobile;
    }

    @Override
    public final void run() {
        super.run();
        String registerResult = ApiService.getInstance().registerAccount(account, password);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("data.register.result", registerResult);
        msg.setData(b);
        // The progress dialog is looked up on the activity, and a null dialog just skips
        // dismissal.
        if (null != ActivityRegister.getProgressDialog(activity)) {
            ActivityRegister.getProgressDialog(activity).dismiss();
        }
        ActivityRegister.getHandler(activity).sendMessage(msg);
    }

    private ActivityRegister activity;
    private final String account;
    private final String password;
    private final String mobile;
}
