package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeTELCOM;

public final class TelcomRechargeThread extends Thread {

    public TelcomRechargeThread(ActivityRechargeTELCOM f, String n, String pn, String c, String a, String m) {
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
        String rechargeResult = ApiService.getInstance().getCardPayResult(account, "TELECOM",
            number, amount, password);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("data.recharge.result", rechargeResult);
        msg.setData(b);
        ActivityRechargeTELCOM.getHandler(activity).sendMessage(msg);
        if (null != ActivityRechargeTELCOM.getDialog(activity)) {
            ActivityRechargeTELCOM.getDialog(activity).dismiss();
        }
    }

    private ActivityRechargeTELCOM activity;
    private final String account;
    private final String number;
    private final String amount;
    private final String password;
}
