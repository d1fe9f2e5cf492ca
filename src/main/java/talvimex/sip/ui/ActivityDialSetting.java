/*
 * Settings screen whose rows open dialogs or other screens, with values kept in the Preferences
 * singleton. onCreate fills the area-code text and the intercept check box from stored values and
 * registers this activity as the click, check-change and input listener. onClick routes each row.
 * The area-code InputDialog calls back onInput, which writes the preference and refreshes the text
 * view. The check box writes its state back on every change.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.CallbackAnswerDialog;
import unnamed.DialToneDialog;
import unnamed.DialVibrateDialog;
import unnamed.InputDialog;
import unnamed.InputListener;
import unnamed.Preferences;
import unnamed.StringUtility;

/**
 * 拨号设置: key tone, key vibration, callback answer mode, answer number, local area code and
 * the interception of system calls.
 */
public class ActivityDialSetting extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, InputListener {

	private TextView areaCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial_setting);

		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.title_dial_setting));

		areaCodeView = (TextView) findViewById(R.id.tv_area_code);
		// This text view mirrors the stored value, and onInput keeps the two in step after each
		// edit.
		areaCodeView.setText(Preferences.getInstance().getString("pref_area_code_key"));

		CheckBox interceptBox = (CheckBox) findViewById(R.id.cb_intercept);
		interceptBox.setChecked(Preferences.getInstance().getBoolean("intercept_set_key"));
		// The listener is attached after setChecked, so loading the stored state does not trigger
		// a write back to Preferences.
		interceptBox.setOnCheckedChangeListener(this);

		findViewById(R.id.v_dial_tone).setOnClickListener(this);
		findViewById(R.id.v_dial_vibrate).setOnClickListener(this);
		findViewById(R.id.v_callback_answer).setOnClickListener(this);
		findViewById(R.id.v_answer_number).setOnClickListener(this);
		findViewById(R.id.v_area_code).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_dial_tone:
			new DialToneDialog(this).show();
			break;
		case R.id.v_dial_vibrate:
			new DialVibrateDialog(this).show();
			break;
		case R.id.v_callback_answer:
			new CallbackAnswerDialog(this).show();
			break;
		case R.id.v_answer_number:
			startActivity(new Intent(this, ActivitySetAnswerNumber.class));
			break;
		case R.id.v_area_code:
			// This activity is passed as the InputListener, so the confirmed text comes back to
			// onInput.
			InputDialog dialog = new InputDialog(this, this, getString(R.string.text_input_area_code), true);
			dialog.show();
			// The stored code is put into the field after show() is called, so the dialog opens
			// already filled with the current value.
			dialog.setInputText(Preferences.getInstance().getString("pref_area_code_key"));
			break;
		}
	}

	/**
	 * The area code typed in the input dialog; only its digits are kept.
	 */
	@Override
	public void onInput(String input) {
		// For example, an input of "(0755) " is stored and shown as "0755".
		String areaCode = StringUtility.getDigits(input);
		Preferences.getInstance().putString("pref_area_code_key", areaCode);
		areaCodeView.setText(areaCode);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is saved at once; the screen has no separate save step.
		Preferences.getInstance().putBoolean("intercept_set_key", Boolean.valueOf(isChecked));
	}
}
