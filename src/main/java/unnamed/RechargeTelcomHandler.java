/*
 * Shows the replies of background Telcom work on the Telcom recharge screen. Code 0 comes from
 * TelcomRechargeThread with the card payment reply under data.recharge.result. Code 1 comes from
 * TelcomOrderThread with the order query reply under data.order.result. Both are shown as plain
 * text in a dialog titled recharge_dg_title, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeTELCOM;
import talvimex.youetong.R;

public final class RechargeTelcomHandler extends Handler {
    
    public RechargeTelcomHandler(ActivityRechargeTELCOM activity) {
        telcomActivity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String rechargeResult = msg.getData().getString("data.recharge.result");
                CommonDialog dg = new CommonDialog(telcomActivity, null, telcomActivity.getString(R.string.recharge_dg_title), rechargeResult, true, false, false);
                dg.show();
                break;
            case 1:
                String orderResult = msg.getData().getString("data.order.result");
                CommonDialog orderDialog = new CommonDialog(telcomActivity, null, telcomActivity.getString(R.string.recharge_dg_title), orderResult, true, false, false);
                orderDialog.show();
                break;
        }
    }
    
    private ActivityRechargeTELCOM telcomActivity;
    
}
