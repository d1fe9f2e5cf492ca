/*
 * Launches a RingRestoreThread on every start command and keeps no state of its own. onBind
 * returns null, so the service can only be started.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.RingRestoreThread;

/**
 * 铃声管理服务
 */
public class RingManageService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		new RingRestoreThread(this, "startRingManage").start();
		return super.onStartCommand(intent, flags, startid);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
