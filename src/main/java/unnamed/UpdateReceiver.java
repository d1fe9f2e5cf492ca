/*
 * Reads the UpdateInfo and a show-result flag (true when absent) from the intent. It builds an
 * UpdateChecker with the context given at construction, not the one onReceive receives, and sends
 * exactly one message code to that checker's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talvimex.sip.ui.MyApplication;

/**
 * Receives "action.update" and hands the update info to an UpdateChecker: no info means the check
 * failed (1), a newer version is offered (0), else the app is up to date (4).
 */
public final class UpdateReceiver extends BroadcastReceiver {
    private Context context;

    public UpdateReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("data.update.info");
        boolean showResult = intent.getBooleanExtra("data.update.show.result.dialog", true);
        UpdateChecker checker = new UpdateChecker(this.context, info, showResult);
        // No info gives code 1. Otherwise isNewerVersion gets the offered version first and the
        // installed version name second, and anything but true ends in code 4.
        if (info == null) {
            checker.handler.sendEmptyMessage(1);
        } else if (UpdateChecker.isNewerVersion(info.getCurrentVersion(),
                MyApplication.getInstance().getVersionName())) {
            checker.handler.sendEmptyMessage(0);
        } else {
            checker.handler.sendEmptyMessage(4);
        }
    }
}
