/*
 * Opened through launch, which puts a title and a URL into the intent extras. onCreate shows the
 * title, turns on JavaScript, installs WebPageClient with this activity and loads the URL. Callers
 * must use launch or supply both extras themselves.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.WebPageClient;

/**
 * 网页浏览：标题栏加网页，页面加载完成前显示等待
 */
public class ActivityWebView extends Activity {

	public static void launch(Context context, String title, String url) {
		Intent intent = new Intent(context, ActivityWebView.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// WebView has JavaScript turned off by default, so pages that rely on scripts need this
		// line.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
