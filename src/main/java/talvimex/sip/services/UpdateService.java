/*
 * Launches an UpdateCheckThread for each start command. It passes whether to show a result dialog,
 * which defaults to true when the extra is absent.
 */
package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.UpdateCheckThread;

/**
 * APP更新服务
 */
public class UpdateService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no check at all.
		if (intent != null) {
			boolean showdialog = intent.getBooleanExtra(
					"data.update.show.result.dialog", true);
			new UpdateCheckThread(this, "startUpdate", showdialog).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
