/*
 * Performs a card recharge off the UI thread for ActivityRechargeOther. run calls
 * ApiService.rechargeByCard with the stored number, serial and password. It posts the result as
 * message what 0 under "data.recharge.result" to the activity's handler, then dismisses the
 * progress dialog passed to the constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeOther;

public final class OtherRechargeThread extends Thread {

    private ActivityRechargeOther activity;

    private final String rechargeNumber;
    private final String cardPassword;
    private final String cardSerial;

    private final CommonDialog progressDialog;

    public OtherRechargeThread(ActivityRechargeOther activity, String name, String number, String serial, String password, CommonDialog progress) {
        super(name);
        this.activity = activity;

        rechargeNumber = number;
        cardSerial = serial;
        cardPassword = password;

        progressDialog = progress;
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
        ActivityRechargeOther.getHandler(activity).sendMessage(message);

        // A null progress dialog is allowed and simply skipped; dismissal comes after the result
        // message is queued.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
