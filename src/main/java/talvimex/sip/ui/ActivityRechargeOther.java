/*
 * Tops up a number the user types twice. On OK it checks that both number fields are filled and
 * identical and that the card number and password are present, reporting only the first failure in
 * a dialog. When all checks pass it shows a progress dialog and hands it, with the number and card
 * details, to a worker thread. There is no amount choice and no length check on this screen.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.OtherRechargeHandler;
import unnamed.OtherRechargeThread;
import unnamed.CommonDialog;

public class ActivityRechargeOther extends Activity implements View.OnClickListener {

	private EditText userEdit, confirmEdit;
	private EditText cardNumberEdit, cardPasswordEdit;

	/**
	 * Built with this activity as the field is initialised; other code reaches it only through
	 * getHandler.
	 */
	private Handler handler = new OtherRechargeHandler(this);
	
	public static Handler getHandler(ActivityRechargeOther activity){
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_other);

		userEdit = (EditText) findViewById(R.id.recharge_user_edit);
		confirmEdit = (EditText) findViewById(R.id.et_user_cfm);
		cardNumberEdit = (EditText) findViewById(R.id.recharge_card_number_edit);
		cardPasswordEdit = (EditText) findViewById(R.id.recharge_card_password_edit);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("为其它号码充值");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Values are read untrimmed, so spaces count toward the empty checks, and a number
			// with a trailing space differs from the same number without it.
			String user = userEdit.getText().toString();
			String confirmUser = confirmEdit.getText().toString();
			String cardNumber = cardNumberEdit.getText().toString();
			String cardPassword = cardPasswordEdit.getText().toString();

			// First failing check wins, and focus moves to the field that failed.
			if (user.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), "手机号码不能为空！", true,
						false, false).show();
				userEdit.requestFocus();
			} else if (confirmUser.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), "确认手机号码不能为空！",
						true, false, false).show();
				confirmEdit.requestFocus();
			} else if(!confirmUser.equals(user)){
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), "2次输入的手机号码不一致，请重新输入！",
						true, false, false).show();
				userEdit.requestFocus();
			} else if (cardNumber.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title),
						getString(R.string.recharge_card_number_null), true,
						false, false).show();
				cardNumberEdit.requestFocus();
			} else if (cardPassword.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title),
						getString(R.string.recharge_card_password_null), true,
						false, false).show();
				cardPasswordEdit.requestFocus();
			} else {
				// Kept as a local and passed to the thread instead of being stored on the
				// activity, so no accessor returns it.
				CommonDialog progressDialog = new CommonDialog(this, null,
						getString(R.string.recharge_title),
						getString(R.string.recharge_recharging), false, true);
				progressDialog.show();

				new OtherRechargeThread(this, "rechage", user, cardNumber,
						cardPassword, progressDialog).start();				
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
