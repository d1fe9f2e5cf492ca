/*
 * Login screen. onCreate pre-fills name and password from Preferences, starts an InsertCodeTask
 * and registers a receiver for action.register broadcasts. Tapping login checks both fields, then
 * starts a LoginTask behind a progress dialog. The forgotten-password and register buttons open an
 * input dialog or the registration screen. Helper classes reach the fields, dialog and handler
 * through static accessors that take the activity as an argument.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.LoginHandler;
import unnamed.InsertCodeTask;
import unnamed.FindPasswordListener;
import unnamed.LoginTask;
import unnamed.InputDialog;
import unnamed.Preferences;
import unnamed.StringUtility;
import unnamed.CommonDialog;
import unnamed.RegisterReceiver;

public class ActivityLogin extends Activity implements View.OnClickListener {

	private EditText nameField;
	private EditText pwdField;
	private CommonDialog progressDialog;

	private Handler handler = new LoginHandler(this);
	private RegisterReceiver registerReceiver = new RegisterReceiver(this);

	public static EditText getNameField(ActivityLogin activityLogin) {
		return activityLogin.nameField;
	}

	public static EditText getPwdField(ActivityLogin activityLogin) {
		return activityLogin.pwdField;
	}

	/**
	 * Sets the field to null whatever dialog is passed in.
	 */
	public static void clearProgressDialog(ActivityLogin activityLogin,
			CommonDialog progressDialog) {
		activityLogin.progressDialog = null;
	}

	public static CommonDialog getProgressDialog(ActivityLogin activityLogin) {
		return activityLogin.progressDialog;
	}

	public static Handler getHandler(ActivityLogin activityLogin) {
		return activityLogin.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		
		// On the first run this clears the first-run flag and sets intercept_set_key to false, so
		// the block runs at most once for a given set of stored preferences.
		if (Preferences.getInstance().getBoolean("pre_is_frist_run")) {
			Preferences.getInstance().putBoolean("intercept_set_key", false);
			Preferences.getInstance().putBoolean("pre_is_frist_run", false);
		}
		
		nameField = (EditText) findViewById(R.id.user_login_name);
		nameField.setText(Preferences.getInstance().getUsername());
		// When no username is stored, the device phone number from MyApplication is used instead.
		if (StringUtility.isEmpty(nameField.getText().toString())) {
			String phoneNumber =  MyApplication.getInstance().getPhoneNumber();
			nameField.setText(phoneNumber);
		}
		pwdField = (EditText) findViewById(R.id.user_login_pwd);
		pwdField.setText(Preferences.getInstance().getPassword());

		findViewById(R.id.user_login).setOnClickListener(this);
		findViewById(R.id.user_register).setOnClickListener(this);
		
		findViewById(R.id.user_forget_passsword).setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.title_login));

        InsertCodeTask thread  = new InsertCodeTask(this, "insertcode");
        thread.start();
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(registerReceiver, new IntentFilter("action.register"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.textView_number:
			//获取用户 帐号
			String phoneNumber = MyApplication.getInstance().getPhoneNumber();
			if (!StringUtility.isEmpty(phoneNumber)) {
				nameField.setText(phoneNumber);
			}
			break;
		
		case R.id.user_forget_passsword: 
			
			InputDialog getPwdDialog = new InputDialog(this, new FindPasswordListener(this),
					this.getString(R.string.get_pwd_title), true);
	        
			getPwdDialog.show();
			// Filled after show(), so the input starts with the stored username and the OK button
			// carries the retrieve-password label.
			getPwdDialog.setInputText(Preferences.getInstance().getUsername());
			getPwdDialog.setOkText(R.string.get_pwd_ok_btn);
			
			break;
			
		case R.id.user_login:
			String name = nameField.getText().toString();
			String pwd = pwdField.getText().toString();

			// Name is checked before password, so when both are empty only the name warning
			// appears and no task starts.
			if (StringUtility.isEmpty(name)) {
				CommonDialog warningDialog = new CommonDialog(this, null,
						this.getString(R.string.title_warning), 
						this.getString(R.string.login_user_null), true, false, false);
				warningDialog.show();
			} else if (StringUtility.isEmpty(pwd)) {
				CommonDialog warningDialog = new CommonDialog(this, null,
						this.getString(R.string.title_warning), 
						this.getString(R.string.login_password_null), true, false, false);
				warningDialog.show();
			} else {
				// Kept in a field rather than a local so it can be fetched through
				// getProgressDialog after the LoginTask has started.
				progressDialog = new CommonDialog(this, null,
						this.getString(R.string.title_warning), 
						this.getString(R.string.text_login_loginig), false,
						true);
				progressDialog.show();

				LoginTask thread = new LoginTask(this,
						 "login", name, pwd);
				thread.start();
			}
			
			break;
		case R.id.user_register:
			startActivity(new Intent(this, ActivityRegister.class));
			
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(registerReceiver);
	}
}
