/*
 * Shows a two-choice radio dialog for the boolean preference "pref_show_benji_key" and saves the
 * choice only when OK is pressed. onCreate reads the stored value into showBenji and checks the
 * matching button, onCheckedChanged keeps showBenji in step with later taps, and onClick writes it
 * back. Cancel dismisses without writing, so the stored value stays as it was.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import talvimex.youetong.R;

public final class BenjiSettingsDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    /**
     * Working copy of the preference; the radio group changes it and only OK writes it out.
     */
    private boolean showBenji;

    public BenjiSettingsDialog(Context context) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_benji_settings);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_show_benji);

        showBenji = Preferences.getInstance().getBoolean("pref_show_benji_key");

        // The initial check runs before the listener is attached, so it does not pass through
        // onCheckedChanged.
        if (showBenji)
            radioGroup.check(R.id.radiobutton_show_benji);
        else
            radioGroup.check(R.id.radiobutton_hidden_benji);

        radioGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                Preferences.getInstance().putBoolean("pref_show_benji_key", Boolean.valueOf(showBenji));
                // falls through to dismiss

            case R.id.dialog_btn_cancel:
                dismiss();

                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Events from any other group are ignored, and an id other than the two buttons leaves
        // showBenji unchanged.
        if (group == radioGroup) {
            switch (checkedId) {
                case R.id.radiobutton_show_benji:
                    showBenji = true;
                    break;
                case R.id.radiobutton_hidden_benji:
                    showBenji = false;
                    break;
            }
        }
    }
}
