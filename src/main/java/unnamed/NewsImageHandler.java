package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityNews;
import talvimex.youetong.R;

/**
 * Shows the news screen's ad image from messages posted by NewsImageLoadThread and
 * NewsImageSavedReceiver. The handler runs these updates on the UI thread.
 */
public final class NewsImageHandler extends Handler {
    private ActivityNews newsScreen;

    public NewsImageHandler(ActivityNews activity) {
        this.newsScreen = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Codes 0 and 1 are handled the same way. obj must be a Bitmap, and "url.data" becomes
            // the view tag. 0 is VISIBLE, and 8 (GONE) hides the waiting layout.
            case 0:
                Bitmap bitmap = (Bitmap) msg.obj;
                String urlString = msg.getData().getString("url.data");
                ActivityNews.getAdView(this.newsScreen).setImageBitmap(bitmap);
                ActivityNews.getAdView(this.newsScreen).setTag(urlString);
                ActivityNews.getAdView(this.newsScreen).setVisibility(0);
                this.newsScreen.findViewById(R.id.layout_web_waiting).setVisibility(8);
                return;
            case 1:
                Bitmap bitmap2 = (Bitmap) msg.obj;
                String urlString2 = msg.getData().getString("url.data");
                ActivityNews.getAdView(this.newsScreen).setImageBitmap(bitmap2);
                ActivityNews.getAdView(this.newsScreen).setTag(urlString2);
                ActivityNews.getAdView(this.newsScreen).setVisibility(0);
                this.newsScreen.findViewById(R.id.layout_web_waiting).setVisibility(8);
                return;
            default:
                return;
        }
    }
}
