/*
 * Shows the recharge result that RechargeThread posts under "data.recharge.result" in a
 * CommonDialog titled recharge_dg_title, on the handler's thread. Only message what 0 is handled;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityRecharge;
import talvimex.youetong.R;

public final class RechargeHandler extends Handler {

    private ActivityRecharge activity;

    public RechargeHandler(ActivityRecharge activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("data.recharge.result");
                CommonDialog dialog = new CommonDialog(activity, null, activity.getString(R.string.recharge_dg_title), result, true, false, false);
                dialog.show();

                break;
        }
    }
}
