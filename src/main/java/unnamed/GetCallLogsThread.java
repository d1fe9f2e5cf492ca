/*
 * A worker thread that fetches the call log for the saved username. It splits the text into
 * records and fields, builds CallLogEntry objects and sends them as message 0 to the activity's
 * handler. A null reply leaves the list null, while a reply with no valid records gives an empty
 * list, so the receiver can tell a failure from an empty log.
 */
package unnamed;

import android.os.Message;

import java.util.ArrayList;

import talvimex.sip.ui.ActivityGetCallLogs;

/**
 * 从服务器取当前帐号的通话记录，解析后以 0 号消息交给 GetCallLogsHandler（失败时为 null）
 */
public final class GetCallLogsThread extends Thread {
	private ActivityGetCallLogs activity;

	public GetCallLogsThread(ActivityGetCallLogs activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		String records = ApiService.getInstance().getCallLog(Preferences.getInstance().getUsername());
		ArrayList<CallLogEntry> logs = null;
		if (records != null) {
			logs = new ArrayList<CallLogEntry>();
			// 每条记录为 "日期,时间,号码,时长,费用"，记录之间以 ";" 分隔
			for (String record : records.split(";")) {
				String[] fields = record.split(",");
				// A record such as "x,y,z" has only three fields and is dropped; fields after the
				// fifth are ignored.
				if (fields.length < 5) {
					continue;
				}
				CallLogEntry entry = new CallLogEntry();
				entry.date = fields[0];
				entry.time = fields[1];
				entry.number = fields[2];
				entry.duration = fields[3];
				entry.costMoney = fields[4];
				logs.add(entry);
			}
		}
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = logs;
		ActivityGetCallLogs.getHandler(this.activity).sendMessage(msg);
	}
}
