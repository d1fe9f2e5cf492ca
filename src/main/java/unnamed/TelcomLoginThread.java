/*
 * Checks the stored username and a typed password with ApiService off the main thread. It then
 * posts the reply to the recharges screen's handler as message 1002, where RechargeLoginHandler
 * opens the Telcom recharge screen on success.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRecharges;

final class TelcomLoginThread extends Thread {

    TelcomLoginThread(TelcomLoginCallback callback, String name, String password, CommonDialog dialog) {
        super(name);
        this.callback = callback;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        super.run();
        String loginResult = ApiService.getInstance().verifyPassword(Preferences.getInstance().getUsername(), password);
        Message msg = Message.obtain();
        // 1002 selects the Telcom branch; CMCC, Unicom and shop use 1000, 1001 and 1003.
        msg.what = 1002;
        Bundle b = new Bundle();
        b.putString("data.login.result", loginResult);
        msg.setData(b);
        // The progress dialog is closed before the message is sent, so it is gone when the handler
        // shows any result.
        if (null != dialog) {
            dialog.dismiss();
        }
        ActivityRecharges.getHandler(callback.activity).sendMessage(msg);
    }
    
    private TelcomLoginCallback callback;
    private final String password;
    private final CommonDialog dialog;
}
