/*
 * Asks ApiService for the payment status of the saved Unicom order for the current user. It posts
 * the reply as message 1 under data.order.result to the Unicom screen's handler, which shows it in
 * a dialog, and then closes the waiting dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeUNICOM;

public final class UnicomOrderThread extends Thread {

    public UnicomOrderThread(ActivityRechargeUNICOM activity, String name, CommonDialog dialog) {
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
                Preferences.getInstance().getUsername(), Preferences.getInstance().getString("pre_pay_order_unicom")));
        msg.setData(b);
        // Unlike the login threads, the message is sent before the dialog is dismissed.
        ActivityRechargeUNICOM.getHandler(activity).sendMessage(msg);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private ActivityRechargeUNICOM activity;
    private final CommonDialog dialog;
}
