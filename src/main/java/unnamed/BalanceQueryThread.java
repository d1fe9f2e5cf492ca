/*
 * Looks up account info for the stored user name and broadcasts it as "action.balance", with the
 * text under "data.balance", then stops the service. An empty user name sends the invalid-number
 * text instead of calling the service, and a null reply is sent as an empty string.
 */
package unnamed;

import android.content.Intent;

import talvimex.sip.services.BalanceService;
import talvimex.youetong.R;

public final class BalanceQueryThread extends Thread {
    private BalanceService balanceService;

    public BalanceQueryThread(BalanceService service, String name) {
        super(name);
        this.balanceService = service;
    }

    @Override
    public final void run() {
        String userName = Preferences.getInstance().getUsername();
        String balanceStr = StringUtility.isEmpty(userName) ? this.balanceService.getString(R.string.my_number_invalid) : ApiService.getInstance().getAccountInfo(userName);
        String result = balanceStr == null ? "" : balanceStr;
        Intent intent = new Intent("action.balance");
        intent.putExtra("data.balance", result);
        this.balanceService.sendBroadcast(intent);
        this.balanceService.stopSelf();
    }
}
