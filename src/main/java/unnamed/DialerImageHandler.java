/*
 * Shows an ad on the dialer when a bitmap arrives by message. Messages 0 and 1 take the same
 * steps: the bitmap goes into the ad image view, the view is tagged with the URL from "url.data",
 * the ad layout is shown, and the recent-call list and title are hidden. Other message codes are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import talvimex.sip.ui.ActivityDialer;

public final class DialerImageHandler extends Handler {
	
	private ActivityDialer dialer;

	public DialerImageHandler(ActivityDialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Bitmap bm = (Bitmap) msg.obj;

			Bundle data = msg.getData();
			// The "url.data" key must match the key written by BalanceReceiver and DialerAdLoadThread.
			String url = data.getString("url.data");
			ActivityDialer.adImageOf(this.dialer).setImageBitmap(bm);
			// The URL is kept as the image view's tag, so it travels with that view rather than in
			// a field of this handler.
			ActivityDialer.adImageOf(this.dialer).setTag(url);
			ActivityDialer.adLayoutOf(this.dialer).setVisibility(View.VISIBLE);
			ActivityDialer.recentCallListOf(this.dialer).setVisibility(View.GONE);
			ActivityDialer.titleViewOf(this.dialer).setVisibility(View.GONE);
			break;
		case 1:
			bm = (Bitmap) msg.obj;
			data = msg.getData();
			url = data.getString("url.data");
			ActivityDialer.adImageOf(this.dialer).setImageBitmap(bm);
			ActivityDialer.adImageOf(this.dialer).setTag(url);
			ActivityDialer.adLayoutOf(this.dialer).setVisibility(View.VISIBLE);
			ActivityDialer.recentCallListOf(this.dialer).setVisibility(View.GONE);
			ActivityDialer.titleViewOf(this.dialer).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
