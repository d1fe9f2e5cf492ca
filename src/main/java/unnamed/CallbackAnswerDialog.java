/*
 * Shows a radio dialog for the string preference "pref_choose_dialcallback_answer_key", where "0"
 * and "1" are the two choices, and stores the selected code only on OK. onCreate loads the stored
 * code into answerMode and checks its button, onCheckedChanged rewrites answerMode on each tap,
 * and onClick saves it. Cancel dismisses without saving.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import talvimex.youetong.R;

public final class CallbackAnswerDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    /**
     * Holds "0" or "1" after any tap; before a tap it holds whatever the preference returned.
     */
    private String answerMode;

    public CallbackAnswerDialog(Context context) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_dial_settings);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_callback_answer);

        // The stored value must be non-null for the equals calls below. A value other than "0" or
        // "1" leaves no button checked, and OK then saves it back unchanged.
        answerMode = Preferences.getInstance().getString("pref_choose_dialcallback_answer_key");

        if (answerMode.equals("0"))
            radioGroup.check(R.id.radiobutton_callback_answer_auto);
        else if (answerMode.equals("1"))
            radioGroup.check(R.id.radiobutton_callback_answer_user);

        radioGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                Preferences.getInstance().putString("pref_choose_dialcallback_answer_key", answerMode);
                // falls through to dismiss

            case R.id.dialog_btn_cancel:
                dismiss();

                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == radioGroup) {
            switch (checkedId) {
                case R.id.radiobutton_callback_answer_auto:
                    answerMode = "0";
                    break;
                case R.id.radiobutton_callback_answer_user:
                    answerMode = "1";
                    break;
            }
        }
    }
}
