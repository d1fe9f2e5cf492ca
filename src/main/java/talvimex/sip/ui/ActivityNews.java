/*
 * News tab. onCreate sets up a JavaScript-enabled WebView, shows the waiting layout and registers
 * NewsImageSavedReceiver for action.pngsaved. Each resume starts a NewsImageLoadThread to fetch
 * the ad image, and tapping the ad opens its link in ActivityWebView. The handler and adView are
 * shared with helper classes through the static getters.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.NewsImageHandler;
import unnamed.NewsImageSavedReceiver;
import unnamed.NewsImageLoadThread;
import unnamed.ApiService;

public class ActivityNews extends Activity implements View.OnClickListener {
	
    private WebView webView;
    private ImageView adView;
    
    private BroadcastReceiver receiver;
    private Handler handler = new NewsImageHandler(this);

    
	public static ImageView getAdView(ActivityNews activityNews) {
		return activityNews.adView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        
        // 设置头部
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.tab_news));
        
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Clearing the cache and history on each creation makes the view start from an empty
		// state.
		webView.clearCache(true);
		webView.clearHistory();
        
        adView = (ImageView) findViewById(R.id.iv_ad);
        adView.setOnClickListener(this);

        findViewById(R.id.layout_web_waiting).setVisibility(View.VISIBLE);
        
        receiver = new NewsImageSavedReceiver(this);
        IntentFilter filter = new IntentFilter("action.pngsaved");
        this.registerReceiver(receiver, filter);
        
    }

    @Override 
    protected void onPostResume() {
        //广告图片
    	NewsImageLoadThread thread = new NewsImageLoadThread(this, "ad_change");
        // Started on every resume, not just once, so each return to the tab fetches the ad again.
        thread.start();
        
        super.onPostResume();
    }
    
    public static Handler getHandler(ActivityNews activityNews) {
		return activityNews.handler;
	}
	
    
	@Override
	protected void onDestroy() {
	    // The receiver is only set in onCreate, so the check keeps onDestroy from unregistering
	    // when it was never assigned.
	    if (receiver != null) {
	    	unregisterReceiver(receiver);
	    }	

		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ad:
			// The ad's link is stored as the view's tag. With no tag, the server URL from
			// ApiService is used instead.
			Object tag = adView.getTag();
			String link = "";
			if(tag == null){
				link = ApiService.getInstance().getServerUrl();
			} else {
				link = tag.toString();
			}
			if(!link.startsWith("http://") && !link.startsWith("https://")){
				link = "http://" + link;
			}
			ActivityWebView.launch(this, "广告", link);
			break;
		
		}
	}
    
    

}
