/*
 * Shows a three-choice radio dialog for the string preference "pref_dial_press_vibrate_mode",
 * mapping radiobutton_auto, radiobutton_force and radiobutton_prevent to "0", "1" and "2".
 * onCreate checks the button for the stored code, onCheckedChanged updates vibrateMode on each
 * tap, and onClick saves vibrateMode on OK. Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import talvimex.youetong.R;

public final class DialVibrateDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    private String vibrateMode;

    public DialVibrateDialog(Context context) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_dial_vibrate);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_dialtone);

        // The stored value must be non-null for the equals calls. A code outside "0" to "2" checks
        // no button and is saved back unchanged on OK.
        vibrateMode = Preferences.getInstance().getString("pref_dial_press_vibrate_mode");

        if (vibrateMode.equals("0"))
            radioGroup.check(R.id.radiobutton_auto);
        else if (vibrateMode.equals("1"))
            radioGroup.check(R.id.radiobutton_force);
        else if (vibrateMode.equals("2"))
            radioGroup.check(R.id.radiobutton_prevent);

        // The listener is attached after the initial check, so that check does not rewrite
        // vibrateMode.
        radioGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                Preferences.getInstance().putString("pref_dial_press_vibrate_mode", vibrateMode);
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
                case R.id.radiobutton_auto:
                    vibrateMode = "0";
                    break;
                case R.id.radiobutton_force:
                    vibrateMode = "1";
                    break;
                case R.id.radiobutton_prevent:
                    vibrateMode = "2";
                    break;
            }
        }
    }
}
