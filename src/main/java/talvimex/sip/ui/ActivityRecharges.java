/*
 * Menu of top-up options. Two entries open their screens directly. The four others first show a
 * password check dialog, each given a callback built for that entry, and leave what happens next
 * to that callback. The handler is created with the activity and exposed through getHandler.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.PasswordVerifyDialog;
import unnamed.RechargeLoginHandler;
import unnamed.CmccLoginCallback;
import unnamed.UnicomLoginCallback;
import unnamed.TelcomLoginCallback;
import unnamed.ShopLoginCallback;

public class ActivityRecharges extends Activity implements View.OnClickListener {

	/**
	 * Exists from construction, before onCreate; nothing in this class posts to it.
	 */
	private Handler handler = new RechargeLoginHandler(this);
	
	/**
	 * Static accessor for a given instance's private handler.
	 */
	public static Handler getHandler(ActivityRecharges activity){
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharges);

		findViewById(R.id.tv_recharge).setOnClickListener(this);
		findViewById(R.id.textView_recharge_cmcc).setOnClickListener(this);
		findViewById(R.id.textView_recharge_unicom).setOnClickListener(this);
		findViewById(R.id.textView_recharge_telcom).setOnClickListener(this);
		findViewById(R.id.tv_recharge_taobao).setOnClickListener(this);
		findViewById(R.id.tv_recharge_other).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.fun_recharges));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge:
			// Opens the general recharge screen directly, without a password dialog.
			startActivity(new Intent(this, ActivityRecharge.class)); 
			break;
		case R.id.textView_recharge_cmcc:
			// The dialog gets this activity and the entry's callback; nothing here opens the
			// operator screen itself.
			new PasswordVerifyDialog(this, new CmccLoginCallback(this)).show();
			break;
		case R.id.textView_recharge_unicom:
			new PasswordVerifyDialog(this, new UnicomLoginCallback(this)).show();
			break;
		case R.id.textView_recharge_telcom:
			new PasswordVerifyDialog(this, new TelcomLoginCallback(this)).show();
			break;
		case R.id.tv_recharge_taobao:
			new PasswordVerifyDialog(this, new ShopLoginCallback(this)).show();
			break;
		case R.id.tv_recharge_other:			
			// Opened directly, with no password dialog, unlike the four entries above.
			startActivity(new Intent(this, ActivityRechargeOther.class)); 
			break;
		}
	}
}
