/*
 * Handles only code 0. It reads the text under "data.message.result", which
 * LeaveMessageTask.sendResult puts there, and shows it in a CommonDialog titled with
 * R.string.title_warning for every outcome, success included.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityLeaveMessage;
import talvimex.youetong.R;

/**
 * 在对话框中显示留言或回复的结果
 */
public final class LeaveMessageHandler extends Handler {
	private ActivityLeaveMessage activity;

	public LeaveMessageHandler(ActivityLeaveMessage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			String result = msg.getData().getString("data.message.result");
			CommonDialog dialog = new CommonDialog(this.activity, null,
					this.activity.getString(R.string.title_warning), result, true, false, false);
			dialog.show();
			break;
		}
	}
}
