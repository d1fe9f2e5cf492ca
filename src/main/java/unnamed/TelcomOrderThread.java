/*
 * Asks ApiService for the payment status of the saved Telcom order for the current user. It posts
 * the reply as message 1 under data.order.result to the Telcom screen's handler, which shows it in
 * a dialog, and then closes the waiting dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeTELCOM;

public final class TelcomOrderThread extends Thread {

    public TelcomOrderThread(ActivityRechargeTELCOM activity, String name, CommonDialog dialog) {
        super(name);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        super.run();
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle b = new Bundle();
        b.putString("data.order.result", ApiService.getInstance().queryPayResult(
                Preferences.getInstance().getUsername(), Preferences.getInstance().getString("pre_pay_order_telcom")));
        msg.setData(b);
        // Unlike the login threads, the message is sent before the dialog is dismissed.
        ActivityRechargeTELCOM.getHandler(activity).sendMessage(msg);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private ActivityRechargeTELCOM activity;
    private final CommonDialog dialog;
}
