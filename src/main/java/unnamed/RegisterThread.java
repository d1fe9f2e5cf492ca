package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

public final class RegisterThread extends Thread {

    public RegisterThread(ActivityRegister f, String n, String pn, String c, String m) {
        super(n);
        activity = f;
        account = pn;
        code = c;
        mobile = m;
    }

    @Override
    public final void run() {
        super.run();
        String registerResult = ApiService.getInstance().registerAccount(account, code);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("data.register.result", registerResult);
        msg.setData(b);
        if (null != ActivityRegister.getProgressDialog(activity)) {
            ActivityRegister.getProgressDialog(activity).dismiss();
        }
        ActivityRegister.getHandler(activity).sendMessage(msg);
    }

    private ActivityRegister activity;
    private final String account;
    private final String code;
    private final String mobile;
}
