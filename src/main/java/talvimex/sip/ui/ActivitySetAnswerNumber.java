/*
 * Edits the answer number. The field is filled from Preferences.getAnswerNumber. OK checks that
 * the input is not blank, shows a progress dialog, and hands the number and that dialog to
 * SetAnswerNumberThread. AnswerNumberHandler, built with this activity, and the thread reach the
 * edit text and the handler through the static accessors. No preference is written in this class.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.AnswerNumberHandler;
import unnamed.CommonDialog;
import unnamed.Preferences;
import unnamed.SetAnswerNumberThread;

/**
 * 设置应答号码（回拨时接听的号码）
 */
public class ActivitySetAnswerNumber extends Activity implements View.OnClickListener {

	private EditText answerNumberEdit;

	private Handler handler = new AnswerNumberHandler(this);

	public static Handler getHandler(ActivitySetAnswerNumber activity) {
		return activity.handler;
	}

	public static EditText getAnswerNumberEdit(ActivitySetAnswerNumber activity) {
		return activity.answerNumberEdit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_answer_number);

		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.title_set_answer_number));

		answerNumberEdit = (EditText) findViewById(R.id.answer_number_edit);
		answerNumberEdit.setText(Preferences.getInstance().getAnswerNumber());

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String number = answerNumberEdit.getText().toString().trim();
			// After trimming, input made only of spaces counts as empty and is refused before any
			// thread starts.
			if (number.length() <= 0) {
				new CommonDialog(this, null, getString(R.string.title_warning),
						"请输入应答号码！", true, false, false).show();
				answerNumberEdit.requestFocus();
				return;
			}
			// The progress dialog is a local, so the only other reference to it is the one given
			// to the thread.
			CommonDialog progressDialog = new CommonDialog(this, null, getString(R.string.title_warning),
					"正在保存应答号码...", false, true);
			progressDialog.show();
			new SetAnswerNumberThread(this, "setanswernumber", number, progressDialog).start();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
