/*
 * Validates a password-change form, then starts a ChangePwdThread while a progress CommonDialog is
 * shown. The checks run in a fixed order and stop at the first failure. Each failure shows a
 * message dialog and moves focus to the field at fault. The static getters expose the password
 * fields, the progress dialog and the ChangePwdResultHandler to other classes.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import talvimex.youetong.R;

import unnamed.ChangePwdResultHandler;
import unnamed.ChangePwdThread;
import unnamed.CommonDialog;
import unnamed.Preferences;
import unnamed.StringUtility;

/**
 * 修改密码Activity
 */
public class ActivityChangePwd extends Activity implements View.OnClickListener{
	private EditText userEdit;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**表示修改密码进度的对话框*/
	private CommonDialog progressDialog;

	public static EditText getNewPwdEdit(ActivityChangePwd changePwdActivity){
		return changePwdActivity.newPwdEdit;
	}
	
	public static EditText getConfirmPwdEdit(ActivityChangePwd changePwdActivity){
		return changePwdActivity.confirmPwdEdit;
	}
	
	public static CommonDialog getProgressDialog(
			ActivityChangePwd changePwdActivity) {
		return changePwdActivity.progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		userEdit = (EditText) findViewById(R.id.change_pwd_user_edit);
		oldPwdEdit = (EditText) findViewById(R.id.change_pwd_old_edit);
		newPwdEdit = (EditText) findViewById(R.id.change_pwd_new_edit);
		confirmPwdEdit = (EditText) findViewById(R.id.change_pwd_new_cfm_edit);

		// A stored username is filled in and the field is locked. With no stored username, the
		// field stays editable.
		userEdit.setText(Preferences.getInstance().getUsername());
		if (!StringUtility.isEmpty(userEdit.getText().toString())) {
			userEdit.setEnabled(false);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			doChangePwd();
			break;
		}
	}

	private void doChangePwd() {
		// All four inputs are trimmed, so leading or trailing spaces are neither checked nor sent.
		String username = userEdit.getText().toString().trim();
		String oldPwd = oldPwdEdit.getText().toString().trim();
		String newPwd = newPwdEdit.getText().toString().trim();
		String cfmPwd = confirmPwdEdit.getText().toString().trim();

		// The test runs on trimmed text, so input made only of spaces counts as empty.
		if (username.length() <= 0) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_user_null), true, false,
					false).show();
			userEdit.requestFocus();
			return;
		}

		if (oldPwd.length() <= 0) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_old_null), true, false, false)
					.show();
			oldPwdEdit.requestFocus();
			return;
		}

		if (newPwd.length() <= 0) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_new_null), true, false, false)
					.show();
			newPwdEdit.requestFocus();
			return;
		}

		if (cfmPwd.length() <= 0) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_new_cfm_null), true, false,
					false).show();
			confirmPwdEdit.requestFocus();
			return;
		}

		// Runs after the emptiness checks. For example, a 5-character or a 13-character password
		// is rejected, while anything from 6 to 12 characters passes.
		if (newPwd.length()<6||newPwd.length()>12){
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					"请输入6-12位的密码！", true, false,
					false).show();
			newPwdEdit.requestFocus();
			return;
		}
		// The match check comes after the length check. A short password is therefore reported as
		// too short even if the confirmation differs.
		if (!newPwd.equals(cfmPwd)) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_new_not_same), true, false,
					false).show();
			confirmPwdEdit.requestFocus();
			return;
		}

		// Reusing the old password is rejected last, once the new one is known to be valid and
		// confirmed.
		if (newPwd.equals(oldPwd)) {
			new CommonDialog(this, null,
					getString(R.string.change_pwd_dg_title),
					getString(R.string.change_pwd_new_old_same), true, false,
					false).show();
			newPwdEdit.requestFocus();
			return;
		}

		// Kept in a field so getProgressDialog can return it while the thread runs. Each
		// submission that passes the checks replaces it.
		progressDialog = new CommonDialog(this, null,
				getString(R.string.change_pwd_title),
				getString(R.string.change_pwd_changing), false, true);
		progressDialog.show();
		new ChangePwdThread(this,"changepwd",username, oldPwd, newPwd).start();
	}

	/**
	 * The field initializer creates the handler before onCreate, so it exists before any
	 * ChangePwdThread starts.
	 */
	private Handler handler = new ChangePwdResultHandler(this);
	public static Handler getHandler(ActivityChangePwd changePwdActivity){
		return changePwdActivity.handler;
	}

}
