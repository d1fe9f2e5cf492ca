package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeUNICOM;

public final class UnicomRechargeThread extends Thread {

    public UnicomRechargeThread(ActivityRechargeUNICOM f, String n, String pn, String c, String a, String m) {
        super(n);
        activity = f;
        account = pn;
        number = c;
        amount = a;
        password = m;
    }

    @Override
    public final void run() {
        super.run();
        String rechargeResult = ApiService.getInstance().getCardPayResult(account, "UNICOM",
            number, amount, password);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("data.recharge.result", rechargeResult);
        msg.setData(b);
        ActivityRechargeUNICOM.getHandler(activity).sendMessage(msg);
        if (null != ActivityRechargeUNICOM.getDialog(activity)) {
            ActivityRechargeUNICOM.getDialog(activity).dismiss();
        }
    }

    private ActivityRechargeUNICOM activity;
    private final String account;
    private final String number;
    private final String amount;
    private final String password;
}
