/*
 * Runs ApiService.login off the calling thread. It posts the result text together with the entered
 * user and password in one Bundle, because LoginHandler needs them to save the account on success.
 * The keys here must match the ones the handler reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import talvimex.sip.ui.ActivityLogin;

/**
 * 登录线程：向服务器验证帐号和密码，结果以 0 号消息交给 LoginHandler
 */
public final class LoginTask extends Thread {
	private ActivityLogin activity;
	private final String user;
	private final String password;

	public LoginTask(ActivityLogin activity, String name, String user, String password) {
		super(name);
		this.activity = activity;
		this.user = user;
		this.password = password;
	}

	@Override
	public void run() {
		super.run();
		String result = ApiService.getInstance().login(this.user, this.password);
		Message msg = Message.obtain();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putString("data.login.result", result);
		data.putString("data.login.user", this.user);
		data.putString("data.login.password", this.password);
		msg.setData(data);
		ActivityLogin.getHandler(this.activity).sendMessage(msg);
	}
}
