package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRecharges;

final class CmccLoginThread extends Thread {

    CmccLoginThread(CmccLoginCallback i, String n, String p, CommonDialog md) {
        super(n);
        id = i;
        password = p;
        dialog = md;
    }

    @Override
    public final void run() {
        super.run();
        String loginResult = ApiService.getInstance().getPrepayOrder(Preferences.getInstance().getUsername(), password);
        Message msg = Message.obtain();
        msg.what = 1000;
        Bundle b = new Bundle();
        b.putString("data.login.result", loginResult);
        msg.setData(b);
        if (null != dialog) {
            dialog.dismiss();
        }
        ActivityRecharges.getHandler(id.activity).sendMessage(msg);
    }
    
    private CmccLoginCallback id;
    private final String password;
    private final CommonDialog dialog;
}
