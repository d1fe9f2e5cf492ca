package unnamed;

import android.os.Bundle;
import android.os.Message;

/**
 * Posts code 1 to PasswordRecoveryHandler, with the value passed as number under
 * "data.findpassword.result". The listener argument is not stored.
 */
final class FindPasswordThread extends Thread {
    private final PasswordRecoveryHandler handler;
    private final String result;
    private final CommonDialog waitDialog;

    FindPasswordThread(FindPasswordListener findPasswordListener, String string, String number, CommonDialog waitDlg, PasswordRecoveryHandler findPasswordHandler) {
        super(string);
        this.result = number;
        this.waitDialog = waitDlg;
        this.handler = findPasswordHandler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        String result = this.result;
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("data.findpassword.result", result);
        msg.setData(data);
        // The wait dialog is dismissed before the result message is sent.
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
        this.handler.sendMessage(msg);
    }
}
