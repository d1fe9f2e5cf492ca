/*
 * Registration screen that checks the number, password and code locally and leaves network work to
 * threads. Asking for a code makes a random six-digit code here, saves it, and hands it with the
 * number to GetCodeThread or GetVoiceCodeThread. Registering compares the typed code with that
 * same field before RegisterThread starts. RegisterHandler and the worker threads reach the views,
 * progress dialog and code through the static accessors, so these fields are shared with those
 * helpers.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

import talvimex.youetong.R;

import unnamed.CommonDialog;
import unnamed.GetCodeThread;
import unnamed.GetVoiceCodeThread;
import unnamed.Preferences;
import unnamed.RegisterHandler;
import unnamed.RegisterThread;

/**
 * 注册帐号：手机号码、密码和验证码
 */
public class ActivityRegister extends Activity implements View.OnClickListener {

	private EditText numberEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private Button getCodeButton;
	private Button getVoiceCodeButton;
	private CommonDialog progressDialog;
	/** 本机生成、由服务器发到手机上的验证码 */
	private String code = "";

	private Handler handler = new RegisterHandler(this);

	public static Handler getHandler(ActivityRegister activity) {
		return activity.handler;
	}

	public static EditText getNumberEdit(ActivityRegister activity) {
		return activity.numberEdit;
	}

	public static EditText getPasswordEdit(ActivityRegister activity) {
		return activity.passwordEdit;
	}

	public static Button getGetCodeButton(ActivityRegister activity) {
		return activity.getCodeButton;
	}

	public static Button getGetVoiceCodeButton(ActivityRegister activity) {
		return activity.getVoiceCodeButton;
	}

	public static CommonDialog getProgressDialog(ActivityRegister activity) {
		return activity.progressDialog;
	}

	public static String getCode(ActivityRegister activity) {
		return activity.code;
	}

	/**
	 * Lets helper code replace the expected code. The register check compares against whatever
	 * value is held here.
	 */
	public static void setCode(ActivityRegister activity, String code) {
		activity.code = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.title_register));

		numberEdit = (EditText) findViewById(R.id.register_number_edit);
		passwordEdit = (EditText) findViewById(R.id.register_pwd_edit);
		codeEdit = (EditText) findViewById(R.id.register_code_edit);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		getVoiceCodeButton = (Button) findViewById(R.id.btn_get_voice_code);

		getCodeButton.setOnClickListener(this);
		getVoiceCodeButton.setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	private void showWarning(String message) {
		new CommonDialog(this, null, getString(R.string.title_warning), message, true, false, false).show();
	}

	@Override
	public void onClick(View v) {
		String number = numberEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_get_code:
		case R.id.btn_get_voice_code:
			// Only the length is checked here, so any 11 characters pass.
			if (number.length() != 11) {
				showWarning("请输入11位手机号码！");
				numberEdit.requestFocus();
				return;
			}
			// 生成6位验证码，由服务器以短信或语音发到该号码
			code = String.valueOf(100000 + new Random().nextInt(900000));
			// A copy is kept in Preferences under PREF_CODE_KEY. The check at registration uses
			// only the field.
			Preferences.getInstance().putString("PREF_CODE_KEY", code);
			// The dialog is kept in the field so helpers can reach it through getProgressDialog,
			// and the same instance is also passed to the thread.
			progressDialog = new CommonDialog(this, null, getString(R.string.title_warning),
					"正在获取验证码...", false, true);
			progressDialog.show();
			// Both code buttons share this path; only the thread class and its action string
			// differ.
			if (v.getId() == R.id.btn_get_code) {
				new GetCodeThread(this, "getcode", number, code, progressDialog).start();
			} else {
				new GetVoiceCodeThread(this, "getvoicecode", number, code, progressDialog).start();
			}
			break;
		case R.id.btn_register:
			String password = passwordEdit.getText().toString().trim();
			String inputCode = codeEdit.getText().toString().trim();
			// The checks run in order and stop at the first failure, which focuses the field at
			// fault. For example, a 5-character password is reported before a missing code.
			if (number.length() != 11) {
				showWarning("请输入11位手机号码！");
				numberEdit.requestFocus();
			} else if (password.length() < 6 || password.length() > 12) {
				showWarning("请输入6-12位的密码！");
				passwordEdit.requestFocus();
			} else if (inputCode.length() <= 0) {
				showWarning("请输入验证码！");
				codeEdit.requestFocus();
			} else if (!inputCode.equals(code)) {
				showWarning("验证码错误，请重新输入！");
				codeEdit.requestFocus();
			} else {
				progressDialog = new CommonDialog(this, null, getString(R.string.register_title),
						"正在注册，请稍候...", false, true);
				progressDialog.show();
				// The thread starts only after every check passes. The number is passed both as
				// the second and as the fifth argument.
				new RegisterThread(this, "register", number, password, number).start();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
