/*
 * Posts the entered number back as code 1 under "data.findpassword.result" through the given
 * handler. It dismisses the waiting dialog first when one was given. No lookup happens here, and
 * the listener argument is not kept.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

final class FindPasswordThread extends Thread {
    private final PasswordRecoveryHandler handler;
    private final String number;
    private final CommonDialog waitDialog;

    FindPasswordThread(FindPasswordListener listener, String name, String number, CommonDialog waitDialog, PasswordRecoveryHandler handler) {
        super(name);
        this.number = number;
        this.waitDialog = waitDialog;
        this.handler = handler;
    }

    @Override
    public final void run() {
        super.run();
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("data.findpassword.result", this.number);
        msg.setData(data);
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
        this.handler.sendMessage(msg);
    }
}
