/*
 * Background thread that asks the server for an SMS verification code for the phone number. It
 * posts the reply to the register activity's handler as message 1001 under "data.getcode.result",
 * after closing any progress dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

public final class GetCodeThread extends Thread {
	private final String phone;
	private final String code;
	private final CommonDialog progressDialog;

	private ActivityRegister activity;

	// 构造方法
	public GetCodeThread(ActivityRegister activity, String name, String phone, String code,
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
		
		// The code sent is read from the activity through ActivityRegister.getCode when the thread
		// runs.
		String result = ApiService.getInstance().requestSmsCode(this.phone, ActivityRegister.getCode(this.activity));
		final Message msg = Message.obtain();
		msg.what = 1001;
		final Bundle data = new Bundle();
		data.putString("data.getcode.result", result);
		msg.setData(data);
		
		// 关闭进度对话框
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		ActivityRegister.getHandler(this.activity).sendMessage(msg);
	}
}
