/*
 * Runs a card recharge for ActivityRecharge off the UI thread. run calls ApiService.rechargeByCard
 * with the stored number, serial and password. It posts the result as message what 0 under
 * "data.recharge.result" to the activity's handler, then dismisses the activity's progress dialog
 * if one exists.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRecharge;

public final class RechargeThread extends Thread {

    private ActivityRecharge activity;

    private final String rechargeNumber;
    private final String cardPassword;
    private final String cardSerial;


    public RechargeThread(ActivityRecharge activity, String name, String number, String serial, String password) {
        super(name);
        this.activity = activity;

        rechargeNumber = number;
        cardSerial = serial;
        cardPassword = password;
    }

    @Override
    public final void run() {
        super.run();
        String result = ApiService.getInstance().rechargeByCard(rechargeNumber, cardSerial, cardPassword);

        Message message = Message.obtain();
        message.what = 0;
        Bundle data = new Bundle();
        data.putString("data.recharge.result", result);
        message.setData(data);
        ActivityRecharge.getHandler(activity).sendMessage(message);

        // The progress dialog closes only after the result message is queued, so it stays up for
        // the whole request.
        if (ActivityRecharge.getProgressDialog(activity) != null)
            ActivityRecharge.getProgressDialog(activity).dismiss();
    }
}
