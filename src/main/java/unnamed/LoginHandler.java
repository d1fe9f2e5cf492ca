/*
 * Handles only code 0, which LoginTask sends. It dismisses and clears the progress dialog first,
 * so the dialog closes on either outcome. Success is recognised when the result text equals
 * R.string.login_success, the string PhoneCardApi.login returns on success. On success it stores
 * the user as both the username and the number, saves the password and flags, and finishes with
 * RESULT_OK. Any other text appears in a warning dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import talvimex.sip.ui.ActivityLogin;
import talvimex.youetong.R;

/**
 * 处理登录结果：成功时保存帐号并回到主界面，否则提示服务器的应答
 */
public final class LoginHandler extends Handler {
	private ActivityLogin activity;

	public LoginHandler(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Bundle data = msg.getData();
			String result = data.getString("data.login.result");
			// 关闭进度对话框
			CommonDialog progressDialog = ActivityLogin.getProgressDialog(this.activity);
			if (progressDialog != null) {
				progressDialog.dismiss();
				ActivityLogin.clearProgressDialog(this.activity, progressDialog);
			}
			if (result.equals(this.activity.getString(R.string.login_success))) {
				String user = data.getString("data.login.user");
				Preferences pref = Preferences.getInstance();
				pref.putString("pref_username_key", user);
				pref.putString("pref_number_key", user);
				pref.putString("pref_passwd_key", data.getString("data.login.password"));
				pref.putBoolean("pre_is_enable", true);
				pref.putBoolean("first_launch_suceeded_once_key", true);
				// 回到主界面
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
			} else {
				CommonDialog dialog = new CommonDialog(this.activity, null,
						this.activity.getString(R.string.title_warning), result, true, false, false);
				dialog.show();
			}
			break;
		}
	}
}
