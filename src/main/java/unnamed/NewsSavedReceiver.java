/*
 * On an "action.newssaved" broadcast, sends an empty message with code 1 to the ad service's
 * handler; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talvimex.sip.services.AdService;

public final class NewsSavedReceiver extends BroadcastReceiver {
    private AdService adService;

    public NewsSavedReceiver(AdService service) {
        this.adService = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.newssaved")) {
            AdService.getHandler(this.adService).sendEmptyMessage(1);
        }
    }
}
