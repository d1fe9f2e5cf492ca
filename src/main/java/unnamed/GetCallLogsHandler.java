/*
 * Runs on the Looper of the thread that created it and handles only code 0. obj is the list from
 * GetCallLogsThread, or null when the fetch failed, and is passed as is to
 * ActivityGetCallLogs.populateLogs. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import talvimex.sip.ui.ActivityGetCallLogs;

/**
 * 把 GetCallLogsThread 取到的通话记录显示在列表中
 */
public final class GetCallLogsHandler extends Handler {
	private ActivityGetCallLogs activity;

	public GetCallLogsHandler(ActivityGetCallLogs activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ActivityGetCallLogs.populateLogs(this.activity, (ArrayList<CallLogEntry>) msg.obj);
			break;
		}
	}
}
