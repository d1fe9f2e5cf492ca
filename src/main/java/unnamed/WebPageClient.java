package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import talvimex.sip.ui.ActivityWebView;
import talvimex.youetong.R;

public final class WebPageClient extends WebViewClient {
    private ActivityWebView webView;

    public WebPageClient(ActivityWebView webView) {
        this.webView = webView;
    }

    /**
     * Every finished page hides the loading layout. Hiding it again has no further effect.
     */
    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        this.webView.findViewById(R.id.layout_web_waiting).setVisibility(View.GONE);
    }
}
