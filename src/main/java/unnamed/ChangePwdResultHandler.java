/*
 * Handles the password-change reply, sent as code 0 under "data.changepwd.result". It stores the
 * new password when the reply equals the success text, shows the reply in a dialog and empties
 * both password fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityChangePwd;
import talvimex.youetong.R;

public final class ChangePwdResultHandler extends Handler {
    private ActivityChangePwd changePwdScreen;

    public ChangePwdResultHandler(ActivityChangePwd activity) {
        this.changePwdScreen = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("data.changepwd.result");
                // result must not be null. The new-password field is read here before it is
                // cleared below, so moving the clearing first would store an empty password.
                if (result.equals(this.changePwdScreen.getString(R.string.change_pwd_success))) {
                    Preferences.getInstance().putString("pref_passwd_key", ActivityChangePwd.getNewPwdEdit(this.changePwdScreen).getText().toString());
                }
                CommonDialog dialog = new CommonDialog(this.changePwdScreen, null, this.changePwdScreen.getString(R.string.change_pwd_dg_title), result, true, false, false);
                dialog.show();
                // The fields are cleared whether the change succeeded or failed.
                ActivityChangePwd.getNewPwdEdit(this.changePwdScreen).setText("");
                ActivityChangePwd.getConfirmPwdEdit(this.changePwdScreen).setText("");
                return;
            default:
                return;
        }
    }
}
