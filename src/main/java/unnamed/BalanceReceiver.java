/*
 * On an "action.balance" broadcast, finds the newest ad in the local database. Only if its image
 * is already cached under "a" plus the ad id does it send the bitmap and ad URL to the dialer's
 * handler as message 1; no image is fetched here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityDialer;

public final class BalanceReceiver extends BroadcastReceiver {
	private ActivityDialer dialer;

	public BalanceReceiver(ActivityDialer dialer) {
		this.dialer = dialer;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("action.balance")){
			TalvimexDatabase db = new TalvimexDatabase(dialer);
			db.open();
			AdInfo ad = db.getLatestAd();
			// The database is closed before the image lookup, so it stays open only for the single
			// query.
			db.close();
			if(ad != null){
				Bitmap bitmap = UpdateChecker.loadCachedImage(("a"+ad.getId()));
				if(bitmap != null){
					Message msg = new Message();
					msg.what = 1;
					msg.obj = bitmap;
					Bundle data = new Bundle();
					data.putString("url.data", ad.getUrl());
					msg.setData(data);
					ActivityDialer.handlerOf(dialer).sendMessage(msg);
				}
			}
		}
	}

}
