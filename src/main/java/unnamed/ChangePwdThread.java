package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityChangePwd;

/**
 * Calls getPayResult with the old, new and confirm passwords off the UI thread. The reply is
 * posted as code 0 under "data.changepwd.result".
 */
public final class ChangePwdThread extends Thread {
    private ActivityChangePwd changePwdScreen;
    private final String confirmPassword;
    private final String newPassword;
    private final String oldPassword;

    public ChangePwdThread(ActivityChangePwd activity, String name, String oldPwd1, String newPwd, String confirmPwd) {
        super(name);
        this.changePwdScreen = activity;
        this.oldPassword = oldPwd1;
        this.newPassword = newPwd;
        this.confirmPassword = confirmPwd;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        ApiService nt = ApiService.getInstance();
        String result = nt.getPayResult(this.oldPassword, this.newPassword, this.confirmPassword);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("data.changepwd.result", result);
        msg.setData(data);
        ActivityChangePwd.getHandler(this.changePwdScreen).sendMessage(msg);
        // The progress dialog may be null. It is dismissed only after the result is queued.
        if (ActivityChangePwd.getProgressDialog(this.changePwdScreen) != null) {
            ActivityChangePwd.getProgressDialog(this.changePwdScreen).dismiss();
        }
    }
}
