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
		// Only "action.balance" is handled. The intent must carry an action, because a null action
		// throws here.
		if(intent.getAction().equals("action.balance")){
			AdInfo ai;
			TalvimexDatabase db = new TalvimexDatabase(dialer);
			db.open();
			ai = db.getLatestAd();
			db.close();
			if(ai != null){
				Bitmap bitmap = null;
				// The cached image key is "a" followed by the ad id, so ad id 7 reads "a7".
				bitmap = UpdateChecker.loadCachedImage(("a"+ai.getId()));
				if(bitmap != null){
					Message ms = new Message();
					// Code 1 makes the dialer handler show the ad. Nothing is sent when there is
					// no ad or no cached image.
					ms.what = 1;
					ms.obj = bitmap;
					Bundle data = new Bundle();
					data.putString("url.data", ai.getUrl());
					ms.setData(data);
					ActivityDialer.handlerOf(dialer).sendMessage(ms);
				}
			}
		}
	}

}
