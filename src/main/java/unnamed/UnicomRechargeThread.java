/*
 * Submits a card payment with the carrier fixed to UNICOM and posts ApiService's reply as message
 * 0 under data.recharge.result. RechargeUnicomHandler then shows that reply in a dialog. The
 * waiting dialog is read from the activity rather than passed in, and it is dismissed after the
 * message is sent.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeUNICOM;

public final class UnicomRechargeThread extends Thread {

    public UnicomRechargeThread(ActivityRechargeUNICOM activity, String name, String account, String cardNumber, String cardPassword, String amount) {
        super(name);
        this.activity = activity;
        this.account = account;
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.amount = amount;
    }

    @Override
    public final void run() {
        super.run();
        // Card number, card password and amount are not checked here; the strings go to ApiService
        // as given.
        String rechargeResult = ApiService.getInstance().getCardPayResult(account, "UNICOM",
            cardNumber, cardPassword, amount);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("data.recharge.result", rechargeResult);
        msg.setData(b);
        ActivityRechargeUNICOM.getHandler(activity).sendMessage(msg);
        // A null dialog on the activity just skips dismissal.
        if (null != ActivityRechargeUNICOM.getDialog(activity)) {
            ActivityRechargeUNICOM.getDialog(activity).dismiss();
        }
    }

    private ActivityRechargeUNICOM activity;
    private final String account;
    private final String cardNumber;
    private final String cardPassword;
    private final String amount;
}
