/*
 * Performs the check-in on a worker thread. It posts the reply as code 0 under
 * "DATA_QIANDAO_RESULT", the key CheckInResultHandler reads, to the check-in screen's handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityQiandao;

public final class CheckInThread extends Thread {
    private ActivityQiandao checkInScreen;

    public CheckInThread(ActivityQiandao activity, String name) {
        super(name);
        this.checkInScreen = activity;
    }

    @Override
    public final void run() {
        super.run();
        ApiService api = ApiService.getInstance();
        String userName = Preferences.getInstance().getUsername();
        // The shown check-in status is whatever checkIn returns for the stored user name.
        String result = api.checkIn(userName);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("DATA_QIANDAO_RESULT", result);
        msg.setData(data);
        // One message is sent on each run, whatever the reply text is.
        ActivityQiandao.getHandler(this.checkInScreen).sendMessage(msg);
    }
}
