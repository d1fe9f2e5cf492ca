/*
 * Turns the reply to an answer-number save into UI feedback. Message 0 carries the server reply;
 * the success string or any reply containing "已存在" stores the typed number, shows a toast and
 * finishes the activity. Any other reply becomes the text of a warning dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import talvimex.sip.ui.ActivitySetAnswerNumber;
import talvimex.youetong.R;

public final class AnswerNumberHandler extends Handler {
	private ActivitySetAnswerNumber activity;

	public AnswerNumberHandler(ActivitySetAnswerNumber activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The key matches the one SetAnswerNumberThread writes its result under.
			String result = msg.getData().getString("data.setanswernumber.result");
			// 检查
			if (result.equals(this.activity.getString(R.string.setanswer_success))
					|| result.indexOf("已存在") >= 0) {
				Preferences pref = Preferences.getInstance();
				// The saved number is read from the activity's edit field when the reply arrives,
				// not from the message.
				pref.putString("PREF_ANSWER_NUMBER_KEY", ActivitySetAnswerNumber.getAnswerNumberEdit(this.activity).getText().toString());
				Toast.makeText(this.activity, "保存成功！", Toast.LENGTH_LONG).show();
				this.activity.finish();			
			} else {
				CommonDialog dialog = new CommonDialog(this.activity, null, this.activity
						.getString(R.string.title_warning), result, true, false, false);
				dialog.show();
			}
			break;
		}
	}
}
