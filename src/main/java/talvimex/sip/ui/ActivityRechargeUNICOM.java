/*
 * Tops up a phone number with a prepaid card. It pre-fills the number from the stored username,
 * fills the amount spinner from a resource array, and validates the form in a fixed order on OK,
 * reporting only the first failure. A valid form gets a progress dialog, saved in the dialog
 * field, and a worker thread given the number, card number, password and amount. A separate button
 * looks up an earlier order by an id read from preferences, running its own thread with a local
 * dialog.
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
import android.widget.Toast;

import java.util.ArrayList;

import talvimex.youetong.R;

import unnamed.RechargeUnicomHandler;
import unnamed.UnicomRechargeThread;
import unnamed.UnicomOrderThread;
import unnamed.Preferences;
import unnamed.CommonDialog;

public class ActivityRechargeUNICOM extends Activity implements View.OnClickListener {

	private EditText numberEdit;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;

	private Spinner amountSpinner;
	private ArrayAdapter adapter;
	private ArrayList amounts = new ArrayList();

	/**
	 * Null until the first valid top-up; the order lookup uses its own dialog and leaves this
	 * field alone.
	 */
	private CommonDialog dialog;

	private Handler handler = new RechargeUnicomHandler(this);
	
	/**
	 * Returns the top-up progress dialog, or null if no valid top-up has started.
	 */
	public static CommonDialog getDialog(ActivityRechargeUNICOM activity){
		return activity.dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_mobile);

		((TextView) findViewById(R.id.recharge_title))
				.setText(R.string.fun_recharge_unicom);

		((TextView) findViewById(R.id.tv_description))
				.setText("提示：\n此卡必须为中国联通公司发行的全国卡，卡号为15位，密码19位，所填的金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。");

		numberEdit = (EditText) findViewById(R.id.recharge_number_edit);
		cardNumberEdit = (EditText) findViewById(R.id.recharge_card_number_edit);
		cardPasswordEdit = (EditText) findViewById(R.id.recharge_card_password_edit);

		String user = Preferences.getInstance().getUsername();

		// Pre-fills the number with the stored username; the order lookup reads the same field.
		numberEdit.setText(user);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_get_order_status).setOnClickListener(this);

		amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
		// The amount list comes only from this array; the chosen value is never checked against
		// the card.
		String[] array = getResources().getStringArray(R.array.array_amount_lt);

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
			String amount = amountSpinner.getSelectedItem().toString();

			// Only the first failing check is shown. For example, a 16-character card number
			// passes the empty check and fails the 15-character check, and the password is not
			// looked at. The 15 and 19 lengths agree with the hint set in onCreate.
			if (number.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_dg_title), getString(R.string.recharge_user_null), true, false, false).show();
				numberEdit.requestFocus();
			} else if (cardNumber.length() <= 0) {
				new CommonDialog(this, null, getString(R.string.recharge_dg_title),
						getString(R.string.recharge_card_number_null), true, false, false).show();
				cardNumberEdit.requestFocus();
			} else if (cardNumber.length() != 15) {
				new CommonDialog(this, null, getString(R.string.recharge_dg_title),
						"卡号位数不对！", true, false, false).show();
				cardNumberEdit.requestFocus();
			} else if (cardPassword.length() <= 0) {
				new CommonDialog(this, null, getString(R.string.recharge_dg_title),
						getString(R.string.recharge_card_password_null), true, false, false).show();
				cardPasswordEdit.requestFocus();
			} else if (cardPassword.length() != 19) {
				new CommonDialog(this, null, getString(R.string.recharge_dg_title),
						"密码位数不对！", true, false, false).show();
				cardPasswordEdit.requestFocus();
			} else {
				// Assigned to the field so getDialog can reach it after this method returns.
				dialog = new CommonDialog(this, null, getString(R.string.recharge_title),
						getString(R.string.recharge_recharging), false, true);
				dialog.show();

				new UnicomRechargeThread(this, "rechageMobile", number, cardNumber, cardPassword, amount).start();
			}
			
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_get_order_status:
			// Read without trimming, so spaces alone satisfy the empty check on this path.
			String user = numberEdit.getText().toString();
			// Id of an earlier order saved under this key; an empty value shows a toast and starts
			// nothing.
			String orderId = Preferences.getInstance().getString(
					"pre_pay_order_unicom");

			// The number only decides whether the lookup runs; the thread is not given it.
			if (user.length() <= 0) {
				new CommonDialog(this, null,
						getString(R.string.recharge_title),
						getString(R.string.recharge_user_null), true, false,
						false).show();
				numberEdit.requestFocus();
			} else if (orderId.length() <= 0) {
				Toast.makeText(this, getString(R.string.text_order_null)
						, Toast.LENGTH_LONG).show();
			} else {
				CommonDialog orderDialog = new CommonDialog(this, null,
						getString(R.string.title_warning),
						getString(R.string.text_recharge_ordering), false, true);

				orderDialog.show();

				// The lookup dialog is passed to the thread and is not stored on the activity.
				new UnicomOrderThread(this, "query_order", orderDialog)
						.start();
			}
			break;
		}
	}
	
	public static Handler getHandler(ActivityRechargeUNICOM activity){
		return activity.handler;
	}
}
