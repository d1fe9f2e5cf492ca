/*
 * Turns the password-check replies from the four login threads into navigation on the recharges
 * screen. Each thread puts the server's reply under data.login.result and picks a code: 1000 CMCC,
 * 1001 Unicom, 1002 Telcom, 1003 shop. If the reply equals the verify_success string resource, the
 * matching recharge activity or web page opens. Otherwise the reply text is shown in a warning
 * dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityRechargeCMCC;
import talvimex.sip.ui.ActivityRechargeTELCOM;
import talvimex.sip.ui.ActivityRechargeUNICOM;
import talvimex.sip.ui.ActivityRecharges;
import talvimex.sip.ui.ActivityWebView;
import talvimex.youetong.R;

public final class RechargeLoginHandler extends Handler {
    
    public RechargeLoginHandler(ActivityRecharges activity) {
        recharges = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 1000 to 1003 fall through the switch and do nothing.
        switch (msg.what) {
            case 1000:
                String loginResult = msg.getData().getString("data.login.result");
                // The comparison is exact against the localized verify_success text, so any other
                // reply, even one that contains it, is treated as a failure.
                if (loginResult.equals(recharges.getString(R.string.verify_success)))
                    recharges.startActivity(new Intent(recharges, ActivityRechargeCMCC.class));
                else {
                    // The server's reply becomes the dialog body, so the user sees its failure
                    // message word for word.
                    CommonDialog dg = new CommonDialog(recharges, null, recharges.getString(R.string.title_warning), loginResult, true, false, false);
                    dg.show();
                }
                break;
            // Sent by UnicomLoginThread.
            case 1001:
                String unicomLoginResult = msg.getData().getString("data.login.result");
                if (unicomLoginResult.equals(recharges.getString(R.string.verify_success)))
                    recharges.startActivity(new Intent(recharges, ActivityRechargeUNICOM.class));
                else {
                    CommonDialog dg = new CommonDialog(recharges, null, recharges.getString(R.string.title_warning), unicomLoginResult, true, false, false);
                    dg.show();
                }
                break;
            // Sent by TelcomLoginThread.
            case 1002:
                String telcomLoginResult = msg.getData().getString("data.login.result");
                if (telcomLoginResult.equals(recharges.getString(R.string.verify_success)))
                    recharges.startActivity(new Intent(recharges, ActivityRechargeTELCOM.class));
                else {
                    CommonDialog dg = new CommonDialog(recharges, null, recharges.getString(R.string.title_warning), telcomLoginResult, true, false, false);
                    dg.show();
                }
                break;
            // Sent by ShopLoginThread. On success it opens an in-app web view rather than a
            // recharge activity.
            case 1003:
                String shopLoginResult = msg.getData().getString("data.login.result");
                if (shopLoginResult.equals(recharges.getString(R.string.verify_success)))
                    ActivityWebView.launch(recharges, "示例淘宝网", "http://shop.example/");
                else {
                    CommonDialog dg = new CommonDialog(recharges, null, recharges.getString(R.string.title_warning), shopLoginResult, true, false, false);
                    dg.show();
                }
                break;
        }
    }
    
    private ActivityRecharges recharges;
    
}
