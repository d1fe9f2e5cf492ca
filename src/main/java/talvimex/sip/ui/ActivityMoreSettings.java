/*
 * Settings menu. Each clickable row in onClick opens another screen, sends an invite SMS, starts
 * the update check or closes this screen. The running instance is held in a static field set in
 * onCreate and cleared in onDestroy, so getInstance returns null whenever no settings screen
 * exists. The public progressDialog can be reached through that instance while an update check
 * runs.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.services.UpdateService;
import talvimex.youetong.R;

import unnamed.Preferences;
import unnamed.StringUtility;
import unnamed.CommonDialog;

public class ActivityMoreSettings extends Activity implements View.OnClickListener {
	
	public CommonDialog progressDialog; 
	private static ActivityMoreSettings instance;
	
	private TextView versionView;

	public static ActivityMoreSettings getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_setting);
		 
		 // A second settings screen created later would overwrite this reference, and destroying
		 // either one clears it.
		 instance = this;
		 
		 versionView = (TextView) findViewById(R.id.version);
		 
		 findViewById(R.id.account_setting).setOnClickListener(this);
		 findViewById(R.id.checkBalanceLinearLayout).setOnClickListener(this);
		 findViewById(R.id.behaviorcheckBalanceLinearLayout).setOnClickListener(this);
		 findViewById(R.id.checkForUpdatesLinearLayout).setOnClickListener(this);
		 findViewById(R.id.aboutSoftwareLinearLayout).setOnClickListener(this);
		 findViewById(R.id.logoutLinearLayout).setOnClickListener(this);
		 findViewById(R.id.v_dial_setting).setOnClickListener(this);
		 findViewById(R.id.v_invite).setOnClickListener(this);
		 findViewById(R.id.bt_kefu).setOnClickListener(this);
		 findViewById(R.id.v_shuoming).setOnClickListener(this);
		 
		 // Filled once at creation from MyApplication and not refreshed afterwards.
		 versionView.setText(MyApplication.getInstance().getVersionName());
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the static field does not keep a destroyed activity
		// and its views alive.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_setting:
			startActivity(new Intent(this, ActivityAccount.class));
			break; 
		case R.id.bt_kefu:
			Intent intent = new Intent(ActivityMoreSettings.this, ActivityWaiting.class);
			// Opens the waiting screen with a fixed contact number passed as the extra.
			intent.putExtra("user.contact.number", "8000");
			startActivity(intent);
			break;
		case R.id.behaviorcheckBalanceLinearLayout:
		     startActivity(new Intent(this, ActivityRecharges.class));
		     break;
		case R.id.checkBalanceLinearLayout:
		     startActivity(new Intent(this, ActivityQueryBalance.class));
		     break;
		case R.id.v_shuoming:
			startActivity(new Intent(this, ActivityShuoming.class));
			break;
		case R.id.v_invite:
			// 发送邀请短信
			String inviteContent = Preferences.getInstance().getString("pref_invite_content_key");
			// Uses a built-in invite text when no invite text is stored in the preferences.
			if(StringUtility.isEmpty(inviteContent))
			{
				inviteContent = "邀请好友注册，有话费送哦";
			} 
			ContactsWrapper.getInstance();
			// Called with an empty recipient string, so only the message body is supplied.
			ContactsWrapper.sendSms(this, "", inviteContent);
			break;
		case R.id.v_dial_setting:
			startActivity(new Intent(this, ActivityDialSetting.class));
			break;
		case R.id.checkForUpdatesLinearLayout:
			
			// The service starts first, then the dialog is shown. The dialog is stored in the
			// public field rather than a local so it can still be reached after onClick returns.
			this.startService(new Intent(this, UpdateService.class));
			
			progressDialog = new CommonDialog(this, null,
					this.getString(R.string.title_warning), 
					this.getString(R.string.text_checking_update), false,
					true);
			progressDialog.show();
			
			break;
		case R.id.aboutSoftwareLinearLayout:
			ActivityWebView.launch(this, "关于示例通", "http://api.provider.example/api/about/about.html");
			break;

		
		case R.id.logoutLinearLayout:
			// Logout only finishes this screen; this method clears no stored preference.
			finish();
			break;
		}
	}

}
