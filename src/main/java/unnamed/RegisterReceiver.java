/*
 * When the broadcast arrives, index 0 of the action.register.data array goes into the login name
 * field and index 1 into the password field, so the array must hold at least two strings.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talvimex.sip.ui.ActivityLogin;

/**
 * 收到注册成功的广播 action.register 后，把注册的号码和密码填入登录界面
 */
public final class RegisterReceiver extends BroadcastReceiver {
	private ActivityLogin activity;

	public RegisterReceiver(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String[] registerInfo = intent.getStringArrayExtra("action.register.data");
		ActivityLogin.getNameField(this.activity).setText(registerInfo[0]);
		ActivityLogin.getPwdField(this.activity).setText(registerInfo[1]);
	}
}
