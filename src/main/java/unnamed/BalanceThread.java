package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityDialer;

/**
 * Does the same work as BalanceReceiver on its own thread: it reads the latest ad and posts its
 * cached image as code 1.
 */
public final class BalanceThread extends Thread {
	
	private ActivityDialer dialer;

	public BalanceThread(ActivityDialer dialer, String paramString) {
		super(paramString);
		this.dialer = dialer;
	}

	@Override
	public void run() {
		super.run();
		AdInfo ai;
		TalvimexDatabase db = new TalvimexDatabase(dialer);
		db.open();
		ai = db.getLatestAd();
		// The database is closed before the image is loaded, so the connection is not held during
		// that load.
		db.close();
		if(ai != null){
			Bitmap bitmap = null;
			bitmap = UpdateChecker.loadCachedImage(("a"+ai.getId()));
			if(bitmap != null){
				Message ms = new Message();
				ms.what = 1;
				ms.obj = bitmap;
				Bundle data = new Bundle();
				data.putString("url.data", ai.getUrl());
				ms.setData(data);
				ActivityDialer.handlerOf(this.dialer).sendMessage(ms);
			}
		}
	}
}
