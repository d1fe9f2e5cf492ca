/*
 * Card top-up screen. The form is pre-filled with the stored username. OK checks user, card number
 * and card password in that order, then shows a progress dialog and starts a RechargeThread. Each
 * failed check shows a warning and moves focus to the field that failed. The handler and dialog
 * are exposed through static getters that take the activity.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.RechargeHandler;
import unnamed.RechargeThread;
import unnamed.Preferences;
import unnamed.CommonDialog;

public class ActivityRecharge extends Activity implements View.OnClickListener {

	private CommonDialog progressDialog;

	private EditText userEdit;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;

	private Handler handler = new RechargeHandler(this);

	public static CommonDialog getProgressDialog(ActivityRecharge activityRecharge) {
		return activityRecharge.progressDialog;
	}

	public static Handler getHandler(ActivityRecharge activityRecharge) {
		return activityRecharge.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		userEdit = (EditText) findViewById(R.id.recharge_user_edit);
		cardNumberEdit = (EditText) findViewById(R.id.recharge_card_number_edit);
		cardPasswordEdit = (EditText) findViewById(R.id.recharge_card_password_edit);

		String user = Preferences.getInstance().getUsername();
		userEdit.setText(user);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(this.getString(R.string.recharge_title));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String user = userEdit.getText().toString();
			// The card fields are trimmed, so entries of only spaces count as empty, but the user
			// name is not. A user of " " has length 1 and passes its check.
			String cardNumber = cardNumberEdit.getText().toString().trim();
			String cardPassword = cardPasswordEdit.getText().toString().trim();

			// 如果用户名为空
			if (user.length() <= 0) {
				CommonDialog cd = new CommonDialog(this, null,
						this.getString(R.string.recharge_dg_title), 
						this.getString(R.string.recharge_user_null), true,
						false, false);
				cd.show();

				userEdit.requestFocus();
			}
			// 如果充值卡号为空
			else if (cardNumber.length() <= 0) {
				CommonDialog cd = new CommonDialog(this, null,
						this.getString(R.string.recharge_dg_title), 
						this.getString(R.string.recharge_card_number_null), true,
						false, false);
				cd.show();

				cardNumberEdit.requestFocus();
			}
			// 如果充值密码为空
			else if (cardPassword.length() <= 0) {
				CommonDialog cd = new CommonDialog(this, null,
						this.getString(R.string.recharge_dg_title), 
						this.getString(R.string.recharge_card_password_null), true,
						false, false);
				cd.show();

				cardPasswordEdit.requestFocus();
			}
			// 开始余额充值
			else {
				// Stored in the field rather than a local so getProgressDialog can return it after
				// the thread starts.
				progressDialog = new CommonDialog(this, null,
						this.getString(R.string.recharge_title), 
						this.getString(R.string.recharge_recharging), false,
						true);
				progressDialog.show();
				
				// Only reached once all three values are non-empty, and the card values are passed
				// already trimmed.
				RechargeThread thread = new RechargeThread(this,
						"rechage", user, cardNumber, cardPassword);
				
				thread.start();
			} 

			break;

		case R.id.btn_cancel:
			// Cancel just closes the screen; nothing typed is saved.
			finish();
			break;
		}
	}

}
