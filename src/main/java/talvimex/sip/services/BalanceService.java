/*
 * Launches a new BalanceQueryThread on every start command and keeps no state between starts.
 * Binding is not supported, because onBind returns null.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BalanceQueryThread;

/**
 * 余额查询服务
 */
public class BalanceService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new BalanceQueryThread(this, "startGetBalance").start();
		return super.onStartCommand(intent, flags, startid);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
