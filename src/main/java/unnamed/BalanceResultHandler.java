package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityQueryBalance;

/**
 * Fills the balance screen from the "balance_values" array built by BalanceQueryTask. The entries
 * are balance, validity and minutes.
 */
public final class BalanceResultHandler extends Handler {
    private ActivityQueryBalance balanceScreen;

    public BalanceResultHandler(ActivityQueryBalance activityQueryBalance) {
        this.balanceScreen = activityQueryBalance;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 10001 means a parsed balance and 10002 a failure. Both render the same way, so the
            // array must hold at least three entries.
            case 10001:
                String[] result = msg.getData().getStringArray("balance_values");
                ActivityQueryBalance.getBalanceView(this.balanceScreen).setText(result[0]);
                ActivityQueryBalance.getValidateView(this.balanceScreen).setText(result[1]);
                String minuteText = result[2];
                // Drops the fraction, so "60.0" becomes "60". With no dot, or a dot at index 0,
                // the text is kept as it is.
                int count = minuteText.indexOf(".");
                if (count > 0) {
                    minuteText = minuteText.substring(0, count);
                }
                ActivityQueryBalance.getMinuteView(this.balanceScreen).setText(String.valueOf(minuteText) + " 分钟");
                // 8 is GONE, which hides the querying indicator once values are shown.
                ActivityQueryBalance.getQueryingLayout(this.balanceScreen).setVisibility(8);
                return;
            case 10002:
                String[] result2 = msg.getData().getStringArray("balance_values");
                ActivityQueryBalance.getBalanceView(this.balanceScreen).setText(result2[0]);
                ActivityQueryBalance.getValidateView(this.balanceScreen).setText(result2[1]);
                String minuteText2 = result2[2];
                int count2 = minuteText2.indexOf(".");
                if (count2 > 0) {
                    minuteText2 = minuteText2.substring(0, count2);
                }
                ActivityQueryBalance.getMinuteView(this.balanceScreen).setText(String.valueOf(minuteText2) + " 分钟");
                ActivityQueryBalance.getQueryingLayout(this.balanceScreen).setVisibility(8);
                return;
            default:
                return;
        }
    }
}
