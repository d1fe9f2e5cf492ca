/*
 * On an "action.pngsaved" broadcast, repeats the lookup and send of NewsImageLoadThread. It reads
 * the latest bottom ad, loads its cached image keyed "b" plus the image key, and sends it as code
 * 1 with its link to the news screen's handler. Here the database query and image load run inside
 * onReceive, on the receiver's thread. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityNews;

public final class NewsImageSavedReceiver extends BroadcastReceiver {
    private ActivityNews newsScreen;

    public NewsImageSavedReceiver(ActivityNews activity) {
        this.newsScreen = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.pngsaved")) {
            TalvimexDatabase db = new TalvimexDatabase(this.newsScreen);
            db.open();
            AdInfo ad = db.getLatestBottom();
            db.close();
            if (ad != null) {
                Bitmap adPng = UpdateChecker.loadCachedImage("b" + ad.getImageKey());
                // No ad or no cached image means nothing is sent.
                if (adPng != null) {
                    Message m = new Message();
                    m.what = 1;
                    m.obj = adPng;
                    Bundle b = new Bundle();
                    b.putString("url.data", ad.getUrl());
                    m.setData(b);
                    ActivityNews.getHandler(this.newsScreen).sendMessage(m);
                }
            }
        }
    }
}
