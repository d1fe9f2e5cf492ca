/*
 * Tops up a phone number with a prepaid card. It pre-fills the number from the stored username and
 * loads the selectable amounts from a resource array into a spinner. On OK it checks the inputs in
 * a fixed order. Only when every check passes does it show a progress dialog, keep it in the
 * dialog field, and start a worker thread with the number, card number, card password and chosen
 * amount. Other code reaches the handler and that dialog through the static accessors, passing the
 * activity instance.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import talvimex.youetong.R;

import unnamed.CmccRechargeHandler;
import unnamed.CmccRechargeThread;
import unnamed.Preferences;
import unnamed.CommonDialog;

public class ActivityRechargeCMCC extends Activity implements View.OnClickListener {

	private EditText numberEdit;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;

	private Spinner amountSpinner;
	private ArrayAdapter adapter;
	/**
	 * Backing list for the spinner adapter, filled once in onCreate from the string array in
	 * resource order.
	 */
	private ArrayList amounts = new ArrayList();

	/**
	 * Null until the first submission that passes every check; each later valid submission
	 * replaces it.
	 */
	private CommonDialog dialog;

	/**
	 * Built with this activity as the field is initialised, so it exists before onCreate runs and
	 * is never reassigned.
	 */
	private Handler handler = new CmccRechargeHandler(this);
	
	/**
	 * Returns the progress dialog of the most recent valid submission, or null if no valid
	 * submission has been made yet.
	 */
	public static CommonDialog getDialog(ActivityRechargeCMCC activity){
		return activity.dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_mobile);

		((TextView) findViewById(R.id.recharge_title))
				.setText(R.string.fun_recharge_cmcc);

		((TextView) findViewById(R.id.tv_description))
				.setText("提示：\n此卡必须为中国移动公司发行的全国卡，卡号为17位，密码18位，所填的金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。");

		numberEdit = (EditText) findViewById(R.id.recharge_number_edit);
		cardNumberEdit = (EditText) findViewById(R.id.recharge_card_number_edit);
		cardPasswordEdit = (EditText) findViewById(R.id.recharge_card_password_edit);

		String user = Preferences.getInstance().getUsername();

		// Pre-fills the target number with the stored username; the user can overwrite it before
		// submitting.
		numberEdit.setText(user);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_get_order_status).setOnClickListener(this);

		amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
		String[] array = getResources().getStringArray(R.array.array_amount_yd);

		for (int i = 0; i < array.length; i++) {
			amounts.add(array[i]);
		}

		adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, amounts);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountSpinner.setAdapter(adapter);

		amountSpinner.setPrompt("充值金额");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String number = numberEdit.getText().toString().trim();
			String cardNumber = cardNumberEdit.getText().toString().trim();
			String cardPassword = cardPasswordEdit.getText().toString().trim();
			// The amount is the spinner's display text as loaded from the resource array, and it
			// is passed on without being compared with the card.
			String amount = amountSpinner.getSelectedItem().toString();

			// Checks run top to bottom and only the first failure is reported, with focus moved to
			// the field at fault. For example, a 3-character card number passes the empty check
			// and fails the 17-character check, so the password is never examined. The required
			// lengths of 17 and 18 match the ones stated in the on-screen hint.
			if (number.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title),
						getString(R.string.recharge_user_null), true, false,
						false).show();
				numberEdit.requestFocus();
			} else if (cardNumber.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), getString(R.string.recharge_card_number_null),
						true, false, false).show();
				cardNumberEdit.requestFocus();
			} else if (cardNumber.length() != 17) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), "卡号位数不对！",
						true, false, false).show();
				cardNumberEdit.requestFocus();
			} else if (cardPassword.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title),
						getString(R.string.recharge_card_password_null),
						true, false, false).show();
				cardPasswordEdit.requestFocus();
			} else if (cardPassword.length() != 18) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), "密码位数不对！", true,
						false, false).show();
				cardPasswordEdit.requestFocus();
			} else {
				// Stored in the field rather than a local so that getDialog can return it later.
				dialog = new CommonDialog(this, null,
						getString(R.string.recharge_title),
						getString(R.string.recharge_recharging), false, true);
				dialog.show();

				new CmccRechargeThread(this, "rechageMobile", number,
						cardNumber, cardPassword, amount).start();
			}
			
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	public static Handler getHandler(ActivityRechargeCMCC activity){
		return activity.handler;
	}
}
