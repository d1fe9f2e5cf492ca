/*
 * Takes the password typed into a prompt on the recharges screen and starts CmccLoginThread to
 * check it, showing a progress dialog while the check runs.
 */
package unnamed;

import talvimex.sip.ui.ActivityRecharges;
import talvimex.youetong.R;

public final class CmccLoginCallback implements InputListener {

    public CmccLoginCallback(ActivityRecharges activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String password) {
        // An empty password is ignored, so no dialog is shown and no request is made.
        if (!StringUtility.isEmpty(password)) {
            CommonDialog dialog = new CommonDialog(
                activity,
                null,
                activity.getString(R.string.title_warning),
                "正在验证密码...",
                false,
                true
            );
            dialog.show();
            // The dialog goes to the worker so it can close the dialog once the server has
            // answered.
            new CmccLoginThread(this, "login", password, dialog).start();
        }
    }
    
    final ActivityRecharges activity;
}
