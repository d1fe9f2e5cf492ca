/*
 * Sends the answer number to the server on a background thread. It posts the reply as message 0
 * under "data.setanswernumber.result", the key AnswerNumberHandler reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivitySetAnswerNumber;

/**
 * 保存应答号码操作 线程
 */
public final class SetAnswerNumberThread extends Thread {

	private ActivitySetAnswerNumber activity;
	private final String answerNumber;
	private final CommonDialog progressDialog;

	public SetAnswerNumberThread(ActivitySetAnswerNumber activity, String name, String answerNumber,
                                 CommonDialog progressDialog) {
		super(name);
		this.activity = activity;
		this.answerNumber = answerNumber;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		super.run();
		final String result = ApiService.getInstance().setAnswerNumber(this.answerNumber);
		final Message msg = Message.obtain();
		msg.what = 0;
		final Bundle data = new Bundle();
		data.putString("data.setanswernumber.result", result);
		msg.setData(data);
		ActivitySetAnswerNumber.getHandler(this.activity).sendMessage(msg);
		// The progress dialog is dismissed only after the message is posted, so the handler can
		// run before the dialog closes.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
	}
}
