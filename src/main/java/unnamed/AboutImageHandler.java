/*
 * Shows a Bitmap carried in a message's obj in the about screen's logo view; codes 0 and 1 do the
 * same thing, and any other code is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityAbout;

public final class AboutImageHandler extends Handler {
    private ActivityAbout aboutScreen;

    public AboutImageHandler(ActivityAbout activityAbout) {
        this.aboutScreen = activityAbout;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // obj is cast to Bitmap, so any other type throws ClassCastException, and the
                // "url.data" entry that senders attach is not read here.
                ActivityAbout.getLogoView(this.aboutScreen).setImageBitmap((Bitmap) msg.obj);
                return;
            case 1:
                ActivityAbout.getLogoView(this.aboutScreen).setImageBitmap((Bitmap) msg.obj);
                return;
            default:
                return;
        }
    }
}
