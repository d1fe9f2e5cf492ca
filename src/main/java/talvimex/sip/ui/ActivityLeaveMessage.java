/*
 * Feedback screen. The OK button sends a typed message with an optional QQ value, the reply button
 * fetches replies, and cancel closes the screen. Each network action first shows a CommonDialog,
 * then hands it to its background task together with the stored number. LeaveMessageHandler is
 * created with the activity and exposed through the static getHandler.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import talvimex.youetong.R;

import unnamed.LeaveMessageHandler;
import unnamed.LeaveMessageTask;
import unnamed.ReplyMessageTask;
import unnamed.Preferences;
import unnamed.CommonDialog;

public class ActivityLeaveMessage extends Activity implements
		View.OnClickListener {

	private EditText qqField;
	private EditText messageField;

	private Handler handler = new LeaveMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_message);

		qqField = (EditText) findViewById(R.id.edit_advice_qq);
		messageField = (EditText) findViewById(R.id.edit_message);

		findViewById(R.id.ok_advice_bt).setOnClickListener(this);
		findViewById(R.id.bt_reply).setOnClickListener(this);
		findViewById(R.id.cancel_advice_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_advice_bt:
			String mobile = Preferences.getInstance().getNumber();
			String qq = qqField.getText().toString();
			String message = messageField.getText().toString();

			CommonDialog dialog;
			// Only the message is required. An empty QQ field passes and is sent as an empty
			// string.
			if (message.length() > 0) {
				dialog = new CommonDialog(this,
						null, getString(R.string.title_warning),
						getString(R.string.text_advice_advicing), false, true);

				// Shown before the task starts, and the dialog is then passed to the task rather
				// than kept in a field of this activity.
				dialog.show();

				LeaveMessageTask thread = new LeaveMessageTask(this,
						 "leave_message", mobile, message, qq, dialog);
				thread.start();
			} else {
				dialog = new CommonDialog(this,
						null, getString(R.string.title_warning), 
						getString(R.string.advice_message_null), true,
						false, false);
				dialog.show();

				// Focus returns to the empty message field so the user can type straight away
				// after the warning.
				messageField.requestFocus();
			}

			break;
		case R.id.bt_reply:
			// Needs nothing from the form; only the stored number and the dialog go to the task.
			String replyMobile = Preferences.getInstance().getNumber();

			CommonDialog replyDialog = new CommonDialog(this,
					null, getString(R.string.title_warning), getString(R.string.text_advice_reply), false,
					true);

			replyDialog.show();

			ReplyMessageTask thread = new ReplyMessageTask(this,
					 "reply_message", replyMobile, replyDialog);
			thread.start();
			break;
		case R.id.cancel_advice_bt:
			finish();
			break;
		}
	}

	public static Handler getHandler(
			ActivityLeaveMessage activityLeaveMessage) {
		return activityLeaveMessage.handler;
	}

}
