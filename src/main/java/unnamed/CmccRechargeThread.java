/*
 * Runs one card payment request off the UI thread and hands its result back to
 * ActivityRechargeCMCC. run calls ApiService.getCardPayResult with the stored number, card data
 * and amount. It posts the returned text as message what 0 under "data.recharge.result" to the
 * activity's handler, then dismisses the activity's dialog if there is one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeCMCC;

public final class CmccRechargeThread extends Thread {

    private ActivityRechargeCMCC activity;

    private final String rechargeNumber;
    private final String cardSerial;
    private final String cardPassword;
    private final String amount;

    public CmccRechargeThread(ActivityRechargeCMCC activity, String name, String number,
                              String cardserial, String cardpwd, String amount) {
        super(name);
        this.activity = activity;

        rechargeNumber = number;

        this.cardSerial = cardserial;
        this.cardPassword = cardpwd;
        this.amount = amount;
    }

    @Override
    public final void run() {
        super.run();

        String result = ApiService.getInstance().getCardPayResult(rechargeNumber, "SZX", cardSerial, cardPassword, amount);

        Message message = Message.obtain();
        message.what = 0;
        Bundle data = new Bundle();
        data.putString("data.recharge.result", result);
        message.setData(data);
        ActivityRechargeCMCC.getHandler(activity).sendMessage(message);

        // Dismissal comes after the send, so the wait dialog stays up until the result message is
        // queued.
        if (ActivityRechargeCMCC.getDialog(activity) != null)
            ActivityRechargeCMCC.getDialog(activity).dismiss();
    }
}
