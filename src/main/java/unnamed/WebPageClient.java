/*
 * Hides the activity's layout_web_waiting view once the WebView reports that a page has finished
 * loading, after the default handling runs.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import talvimex.sip.ui.ActivityWebView;
import talvimex.youetong.R;

public final class WebPageClient extends WebViewClient {
    private ActivityWebView activity;

    public WebPageClient(ActivityWebView activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.findViewById(R.id.layout_web_waiting).setVisibility(View.GONE);
    }
}
