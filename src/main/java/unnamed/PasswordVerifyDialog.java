/*
 * Asks for a password and passes it to an InputListener only when it is non-empty. OK with an
 * empty field shows a long toast and leaves the dialog open for another try. Otherwise the
 * listener gets the text and the dialog closes, while Cancel closes without calling the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import talvimex.youetong.R;

public final class PasswordVerifyDialog extends Dialog implements View.OnClickListener {
    private EditText passwordInput;
    private InputListener listener;

    public PasswordVerifyDialog(Context context, InputListener listener) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_verify);

        passwordInput = (EditText) findViewById(R.id.et_pwd);

        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                //Check input
                String password = passwordInput.getText().toString();
                // The dialog is not dismissed on this branch, so the typed state and the dialog
                // stay for a retry.
                if (StringUtility.isEmpty(password)) {
                    Toast.makeText(getContext(), "密码不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // A null listener is allowed; the dialog still closes.
                    if (listener != null)
                        listener.onInput(password);

                    dismiss();
                }

                break;

            case R.id.dialog_btn_cancel:
                dismiss();

                break;
        }
    }

}
