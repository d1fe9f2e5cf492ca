/*
 * On an "action.balance" broadcast, reads the latest about ad from the database and loads its
 * cached image, keyed "c" plus the image key. It sends the image as code 1, with the ad's link
 * under "url.data", to the about screen's handler. The balance carried in the intent is not read,
 * and other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityAbout;

public final class BalanceBroadcastReceiver extends BroadcastReceiver {
    private ActivityAbout aboutScreen;

    public BalanceBroadcastReceiver(ActivityAbout about) {
        this.aboutScreen = about;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.balance")) {
            TalvimexDatabase db = new TalvimexDatabase(this.aboutScreen);
            db.open();
            AdInfo ad = db.getLatestAbout();
            // Closed before the image load, which needs only the ad row.
            db.close();
            if (ad != null) {
                Bitmap adPng = UpdateChecker.loadCachedImage("c" + ad.getImageKey());
                // No ad or no cached image means no message is sent.
                if (adPng != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = adPng;
                    Bundle data = new Bundle();
                    data.putString("url.data", ad.getUrl());
                    msg.setData(data);
                    ActivityAbout.getHandler(this.aboutScreen).sendMessage(msg);
                }
            }
        }
    }
}
