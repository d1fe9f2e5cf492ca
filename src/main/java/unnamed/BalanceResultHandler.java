/*
 * Fills the balance screen from a "balance_values" array of three strings (balance, validity and
 * minutes) and then hides the querying layout. Codes 10001 and 10002 are handled the same way, so
 * the sender decides what text appears. Other codes change nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import talvimex.sip.ui.ActivityQueryBalance;

public final class BalanceResultHandler extends Handler {
    private ActivityQueryBalance balanceScreen;

    public BalanceResultHandler(ActivityQueryBalance activityQueryBalance) {
        this.balanceScreen = activityQueryBalance;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001:
                String[] values = msg.getData().getStringArray("balance_values");
                ActivityQueryBalance.getBalanceView(this.balanceScreen).setText(values[0]);
                ActivityQueryBalance.getValidateView(this.balanceScreen).setText(values[1]);
                String minuteText = values[2];
                // Keeps only the whole-number part: "60.0" shows as "60 分钟". A value with no dot,
                // or one that starts with a dot (index 0), is shown unchanged.
                int dotIndex = minuteText.indexOf(".");
                if (dotIndex > 0) {
                    minuteText = minuteText.substring(0, dotIndex);
                }
                ActivityQueryBalance.getMinuteView(this.balanceScreen).setText(minuteText + " 分钟");
                // Hides the querying indicator once values are shown.
                ActivityQueryBalance.getQueryingLayout(this.balanceScreen).setVisibility(View.GONE);
                return;
            case 10002:
                // The failure array has the same three slots, so the same views are filled. With
                // the none text in the third slot, nothing is cut unless that text holds a dot.
                String[] failedValues = msg.getData().getStringArray("balance_values");
                ActivityQueryBalance.getBalanceView(this.balanceScreen).setText(failedValues[0]);
                ActivityQueryBalance.getValidateView(this.balanceScreen).setText(failedValues[1]);
                String failedMinuteText = failedValues[2];
                int failedDotIndex = failedMinuteText.indexOf(".");
                if (failedDotIndex > 0) {
                    failedMinuteText = failedMinuteText.substring(0, failedDotIndex);
                }
                ActivityQueryBalance.getMinuteView(this.balanceScreen).setText(failedMinuteText + " 分钟");
                ActivityQueryBalance.getQueryingLayout(this.balanceScreen).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
