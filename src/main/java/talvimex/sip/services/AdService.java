/*
 * Fetches ads in the background. Every start command launches a new AdUpdateThread. The first
 * start also registers a NewsSavedReceiver for "action.newssaved", which stays registered until
 * onDestroy. getHandler gives helpers access to the AdHandler made with this service.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AdHandler;
import unnamed.AdUpdateThread;
import unnamed.NewsSavedReceiver;

/**
 * 开机广告后台连接服务
 */
public class AdService extends Service {
	private BroadcastReceiver receiver;
	private Handler handler = new AdHandler(this);

	public static Handler getHandler(AdService service){
		return service.handler;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check limits registration to once per service instance, because onStartCommand
		// runs on every start.
		if (receiver == null) {
			receiver = new NewsSavedReceiver(this);
			IntentFilter filter = new IntentFilter("action.newssaved");
			registerReceiver(receiver, filter);
		}
		
		new AdUpdateThread(this,"startGetAD").start();

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
