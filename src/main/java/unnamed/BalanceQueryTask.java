/*
 * Fetches user info for the stored user name in the background and turns the reply into three
 * strings: balance, validity and minutes. A reply of the form "balance|validity" is split at the
 * bar. Without a usable bar, the whole reply is taken as the balance and validity shows the none
 * text. Results go to the balance screen's handler, as code 10001 on success and 10002 on failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityQueryBalance;
import talvimex.youetong.R;

public final class BalanceQueryTask extends AsyncTask {
    private ActivityQueryBalance balanceScreen;

    @Override
    protected final Object doInBackground(Object... params) {
        String phoneNumber = Preferences.getInstance().getUsername();
        return ApiService.getInstance().getUserInfo(phoneNumber);
    }

    public BalanceQueryTask(ActivityQueryBalance activityQueryBalance) {
        this.balanceScreen = activityQueryBalance;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String[] balanceValues;
        String balanceStr = (String) result;
        super.onPostExecute(balanceStr);
        Message msg = new Message();
        // Null and the three error texts from resources count as failure, matched by exact text.
        if (balanceStr != null && !balanceStr.equals(this.balanceScreen.getString(R.string.get_balance_param_null)) && !balanceStr.equals(this.balanceScreen.getString(R.string.get_balance_http_get_error)) && !balanceStr.equals(this.balanceScreen.getString(R.string.get_balance_fail))) {
            msg.what = 10001;
            Bundle data = new Bundle();
            String[] parsedValues = new String[3];
            try {
                // The bar must not come first and must have text after it. For example,
                // "30|forever" splits into "30" and "forever". "30|" and "|30" fall to the else
                // branch, where parsing the whole reply fails and code 10002 is sent.
                if (balanceStr.indexOf("|") > 0 && balanceStr.length() > balanceStr.indexOf("|") + 1) {
                    parsedValues[0] = balanceStr.substring(0, balanceStr.indexOf("|"));
                    parsedValues[1] = balanceStr.substring(balanceStr.indexOf("|") + 1);
                    // Minutes are the balance divided by the fee stored under "PREF_FEE_KEY". For
                    // example, 30 / 0.5 gives "60.0", shown as "60 分钟". A non-numeric balance or fee
                    // is sent as a failure.
                    float balance = Float.parseFloat(parsedValues[0]);
                    float fee = Float.parseFloat(Preferences.getInstance().getString("PREF_FEE_KEY"));
                    // Float division by a fee of 0 gives "Infinity", or "NaN" for 0/0, rather than
                    // throwing.
                    parsedValues[2] = String.valueOf(balance / fee);
                    balanceValues = parsedValues;
                } else {
                    parsedValues[0] = balanceStr;
                    parsedValues[1] = this.balanceScreen.getString(R.string.text_none);
                    float balance = Float.parseFloat(parsedValues[0]);
                    float fee = Float.parseFloat(Preferences.getInstance().getString("PREF_FEE_KEY"));
                    parsedValues[2] = String.valueOf(balance / fee);
                    balanceValues = parsedValues;
                }
            } catch (NumberFormatException e) {
                // A reply that is no number is shown as the failure it is.
                msg.what = 10002;
                balanceValues = new String[]{balanceStr, this.balanceScreen.getString(R.string.text_none), this.balanceScreen.getString(R.string.text_none)};
            }
            data.putStringArray("balance_values", balanceValues);
            msg.setData(data);
        } else {
            // On failure the first value is the raw reply, which may be null; the other two values
            // are the none text.
            msg.what = 10002;
            Bundle data = new Bundle();
            String[] failedValues = {balanceStr, this.balanceScreen.getString(R.string.text_none), this.balanceScreen.getString(R.string.text_none)};
            data.putStringArray("balance_values", failedValues);
            msg.setData(data);
        }
        // Each branch sends exactly one message through the screen's handler field.
        this.balanceScreen.handler.sendMessage(msg);
    }
}
