package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityAbout;

/**
 * Loads the latest about ad off the UI thread. Its cached image, keyed "c" plus the image key,
 * goes to the about screen as code 1.
 */
public final class AboutImageLoadThread extends Thread {
    private ActivityAbout aboutScreen;

    public AboutImageLoadThread(ActivityAbout about, String name) {
        super(name);
        this.aboutScreen = about;
    }

    @Override
    public final void run() {
        super.run();
        TalvimexDatabase db = new TalvimexDatabase(this.aboutScreen);
        db.open();
        AdInfo ad = db.getLatestAbout();
        // The database is closed before the image is read. A null ad or image sends nothing.
        db.close();
        if (ad != null) {
            Bitmap adPng = UpdateChecker.loadCachedImage("c" + ad.getImageKey());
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
