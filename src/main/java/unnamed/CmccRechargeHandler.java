/*
 * Turns results posted by recharge worker threads into a dialog on the handler's thread, so the
 * worker never builds views. Message what 0 reads its text under "data.recharge.result" and what 1
 * under "data.order.result", and both show it in a CommonDialog titled recharge_dg_title. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeCMCC;
import talvimex.youetong.R;

public final class CmccRechargeHandler extends Handler {

    private ActivityRechargeCMCC activity;

    public CmccRechargeHandler(ActivityRechargeCMCC activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // This key must match the one CmccRechargeThread puts in its Bundle.
                String result = msg.getData().getString("data.recharge.result");
                CommonDialog dialog = new CommonDialog(activity, null, activity.getString(R.string.recharge_dg_title), result, true, false, false);
                dialog.show();

                break;
            case 1:
                String orderResult = msg.getData().getString("data.order.result");

                CommonDialog orderDialog = new CommonDialog(activity, null, activity.getString(R.string.recharge_dg_title), orderResult, true, false, false);
                orderDialog.show();

                break;
        }
    }
}
