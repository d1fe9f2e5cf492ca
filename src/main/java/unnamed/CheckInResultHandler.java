/*
 * Shows the check-in reply, sent as code 0 under "DATA_QIANDAO_RESULT", in the check-in screen's
 * status view. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityQiandao;

public final class CheckInResultHandler extends Handler {
    private ActivityQiandao checkInScreen;

    public CheckInResultHandler(ActivityQiandao activity) {
        this.checkInScreen = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("DATA_QIANDAO_RESULT");
                ActivityQiandao.getStatusView(this.checkInScreen).setText(result);
                return;
            default:
                return;
        }
    }
}
