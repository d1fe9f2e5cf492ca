/*
 * Loads the latest bottom ad from the database on a worker thread and loads its cached image,
 * keyed "b" plus the image key. It sends the image as code 1, with the ad's link under "url.data",
 * to the news screen's handler. Nothing is sent when there is no ad or no cached image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityNews;

public final class NewsImageLoadThread extends Thread {
    private ActivityNews newsScreen;

    public NewsImageLoadThread(ActivityNews activityNews, String name) {
        super(name);
        this.newsScreen = activityNews;
    }

    @Override
    public final void run() {
        super.run();
        TalvimexDatabase db = new TalvimexDatabase(this.newsScreen);
        db.open();
        AdInfo ad = db.getLatestBottom();
        // Closed before the image load, which needs only the ad row.
        db.close();
        if (ad != null) {
            Bitmap adPng = UpdateChecker.loadCachedImage("b" + ad.getImageKey());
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
