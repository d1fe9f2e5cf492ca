/*
 * Shows the bottom ad on the news screen: the message's bitmap goes into the ad view and its link
 * becomes that view's tag. The ad view is made visible and the waiting layout is hidden. The
 * message shape matches what NewsImageLoadThread and NewsImageSavedReceiver send.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import talvimex.sip.ui.ActivityNews;
import talvimex.youetong.R;

public final class NewsImageHandler extends Handler {
    private ActivityNews newsScreen;

    public NewsImageHandler(ActivityNews activity) {
        this.newsScreen = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Codes 0 and 1 are handled the same way. obj must be a Bitmap, and "url.data" becomes
            // the view tag. The ad is shown and the waiting layout is hidden.
            case 0: {
                Bitmap bitmap = (Bitmap) msg.obj;
                String url = msg.getData().getString("url.data");
                ActivityNews.getAdView(this.newsScreen).setImageBitmap(bitmap);
                ActivityNews.getAdView(this.newsScreen).setTag(url);
                ActivityNews.getAdView(this.newsScreen).setVisibility(View.VISIBLE);
                this.newsScreen.findViewById(R.id.layout_web_waiting).setVisibility(View.GONE);
                return;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) msg.obj;
                String url = msg.getData().getString("url.data");
                ActivityNews.getAdView(this.newsScreen).setImageBitmap(bitmap);
                ActivityNews.getAdView(this.newsScreen).setTag(url);
                ActivityNews.getAdView(this.newsScreen).setVisibility(View.VISIBLE);
                this.newsScreen.findViewById(R.id.layout_web_waiting).setVisibility(View.GONE);
                return;
            }
            // Other codes leave the screen unchanged.
            default:
                return;
        }
    }
}
