/*
 * Makes the voice-code request off the UI thread and passes the reply to the register activity's
 * handler. Any progress dialog given is dismissed before the message is posted.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

/**
 * Same pattern as GetCodeThread. It sends phone and the verification code, and posts message
 * 1002 under "data.getvoicecode.result".
 */
public final class GetVoiceCodeThread extends Thread {
	private final String phone;
	private final String code;
	private final CommonDialog progressDialog;

	private ActivityRegister activity;

	// 构造方法
	public GetVoiceCodeThread(ActivityRegister activity, String name, String phone, String code,
							  CommonDialog progressDialog) {
		super(name);
		this.activity = activity;
		this.phone = phone;
		this.code = code;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		super.run();
		
		// Unlike the SMS request, the code sent is the one captured in the constructor, not one
		// read from the activity at run time.
		String result = ApiService.getInstance().requestVoiceCode(this.phone, this.code);
		final Message msg = Message.obtain();
		msg.what = 1002;
		final Bundle data = new Bundle();
		data.putString("data.getvoicecode.result", result);
		msg.setData(data);
		
		// 关闭进度对话框
		if (progressDialog != null)
			progressDialog.dismiss();
		ActivityRegister.getHandler(activity).sendMessage(msg);
	}
}
