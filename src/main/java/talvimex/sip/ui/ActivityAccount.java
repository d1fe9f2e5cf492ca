/*
 * Account settings screen whose four rows are dispatched by onClick. The rows switch account, open
 * ActivityChangePwd, open a password-recovery InputDialog prefilled with the saved username, or
 * show a BenjiSettingsDialog.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import talvimex.youetong.R;

import unnamed.BenjiSettingsDialog;
import unnamed.FindPasswordListener;
import unnamed.InputDialog;
import unnamed.Preferences;

/**
 * 帐户设置
 */
public class ActivityAccount extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		findViewById(R.id.account_setting).setOnClickListener(this);
		findViewById(R.id.modifyPwdLinearLayout).setOnClickListener(this);
		findViewById(R.id.forgetPwdLinearLayout).setOnClickListener(this);
		findViewById(R.id.v_set_show).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// It clears "first_launch_suceeded_once_key", then launches ActivityLogin from
		// TabHomeActivity with request code 101. The result therefore goes to the tab host rather
		// than here, and this activity finishes at once.
		case R.id.account_setting:
			Preferences.getInstance().putBoolean(
					"first_launch_suceeded_once_key", false);
			TabHomeActivity.getInstance().startActivityForResult(
					new Intent(TabHomeActivity.getInstance(),
							ActivityLogin.class),
					101);
			finish();
			break;
		case R.id.modifyPwdLinearLayout:
			//修改密码
			Intent intent = new Intent(this,ActivityChangePwd.class);
			startActivity(intent);
			break;
		case R.id.forgetPwdLinearLayout:
			// The username prefill and the OK label are applied after show() is called.
			InputDialog pwdDialog = new InputDialog(ActivityAccount.this,
					new FindPasswordListener(ActivityAccount.this), getString(R.string.get_pwd_title),
					true);
			pwdDialog.show();
			pwdDialog.setInputText(Preferences.getInstance()
					.getUsername());
			pwdDialog.setOkText(R.string.get_pwd_ok_btn);	
			break;
		case R.id.v_set_show:
			BenjiSettingsDialog dialog = new BenjiSettingsDialog(ActivityAccount.this);
			dialog.show();
			break;
		}
		
	}

}
