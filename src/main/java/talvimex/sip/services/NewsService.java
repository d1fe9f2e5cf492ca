/*
 * Launches a NewsCheckThread on every start command, including one that arrives with a null
 * intent. onBind returns null, so the service can be started but not bound.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.NewsCheckThread;

/**
 * 公告检查后台服务
 */
public class NewsService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		if (intent != null) {
			boolean showdialog = intent.getBooleanExtra(
					"data.update.show.result.dialog", true);
		}
		new NewsCheckThread(this, "startUpdateNews").start();
		return super.onStartCommand(intent, flags, startid);
	}

}
