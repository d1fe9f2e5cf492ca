/*
 * A background thread for ActivityDialer that opens TalvimexDatabase, reads the latest ad and
 * closes the database. It then looks up that ad's cached bitmap. Only when both the ad and the
 * bitmap exist does it send a message to the dialer's handler, with the bitmap and the ad's URL
 * under "url.data", so the display happens on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityDialer;

/**
 * Does the same work as BalanceReceiver on its own thread: it reads the latest ad and posts its
 * cached image as code 1.
 */
public final class DialerAdLoadThread extends Thread {
	
	private ActivityDialer dialer;

	public DialerAdLoadThread(ActivityDialer dialer, String name) {
		super(name);
		this.dialer = dialer;
	}

	@Override
	public void run() {
		super.run();
		TalvimexDatabase db = new TalvimexDatabase(dialer);
		db.open();
		AdInfo ad = db.getLatestAd();
		// The database is closed before the image is loaded, so the connection is not held during
		// that load.
		db.close();
		if(ad != null){
			// The cache key puts "a" before the ad id, so id 12 is looked up as "a12".
			Bitmap bitmap = UpdateChecker.loadCachedImage(("a"+ad.getId()));
			if(bitmap != null){
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bitmap;
				Bundle data = new Bundle();
				data.putString("url.data", ad.getUrl());
				msg.setData(data);
				ActivityDialer.handlerOf(this.dialer).sendMessage(msg);
			}
		}
	}
}
