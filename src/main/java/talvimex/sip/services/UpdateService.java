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
	public int onStartCommand(Intent intent, int arg1, int arg2) {
		if (intent != null) {
			boolean showdialog = intent.getBooleanExtra(
					"data.update.show.result.dialog", true);
			new UpdateCheckThread(this, "startUpdate", showdialog).start();
		}
		return super.onStartCommand(intent, arg1, arg2);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
