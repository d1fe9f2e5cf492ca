package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityRegister;

/**
 * Same pattern as GetCodeThread. It passes phone and extraParam and posts code 1002 under
 * "data.getvoicecode.result".
 */
public final class GetVoiceCodeThread extends Thread {
	private final String phone;
	private final String extraParam;
	private final CommonDialog progressDialog;

	private ActivityRegister activity;

	// 构造方法
	public GetVoiceCodeThread(ActivityRegister activity, String name, String phone, String extraParam,
							  CommonDialog progressDialog) {
		super(name);
		this.activity = activity;
		this.phone = phone;
		this.extraParam = extraParam;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		super.run();
		
		String result = ApiService.getInstance().getRechargeStatus(this.phone, this.extraParam);
		final Message msg = Message.obtain();
		msg.what = 1002;
		final Bundle data = new Bundle();
		data.putString("data.getvoicecode.result", result);
		msg.setData(data);
		
		// 关闭进度对话框
		if (progressDialog != null)
			progressDialog.dismiss();
		// Posted after the dialog is dismissed.
		ActivityRegister.getHandler(activity).sendMessage(msg);
	}
}
