/*
 * Shows a one-field text prompt with a title and an optional Cancel button, and hands the typed
 * text to an InputListener when OK is pressed. onCreate applies the constructor's title and Cancel
 * visibility and binds the views that onClick and setOkText use. OK passes the text and then
 * dismisses; Cancel dismisses without calling the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import talvimex.youetong.R;

public final class InputDialog extends Dialog implements View.OnClickListener {
    private EditText inputView;
    private Button okButton;
    private Button cancelButton;

    private String title;
    /**
     * Label text for textview_input. onCreate applies it only when it is non-empty; otherwise the
     * layout's label stays.
     */
    private String inputText;

    private boolean cancelVisible;

    private InputListener listener;

    private TextView titleView;

    public InputDialog(Context context, InputListener listener, String titleText, boolean cancelEnable) {
        super(context, R.style.MyDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = listener;
        this.title = titleText;
        this.cancelVisible = cancelEnable;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_input);

        titleView = (TextView) findViewById(R.id.dialog_textview_title);

        // When StringUtility.isEmpty treats the title as empty, the layout's own title text stays.
        if (!StringUtility.isEmpty(this.title))
            titleView.setText(this.title);

        if (!StringUtility.isEmpty(inputText)) {
            TextView labelView = (TextView) findViewById(R.id.textview_input);
            labelView.setText(inputText);
        }

        inputView = (EditText) findViewById(R.id.edittext_input);

        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(this);

        if (!cancelVisible)
            cancelButton.setVisibility(View.GONE);
        else
            cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * okButton is set in onCreate, so a call made before the dialog is created is ignored.
     */
    public final void setOkText(int resId) {
        if (okButton != null)
            okButton.setText(resId);
    }

    /**
     * The field comes from the layout that onCreate sets as content.
     */
    public final void setInputText(String text) {
        TextView editView = (TextView) findViewById(R.id.edittext_input);
        editView.setText(text);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                // A null listener is allowed; the dialog still closes.
                if (listener != null)
                    listener.onInput(inputView.getText().toString());

                dismiss();

                break;

            case R.id.dialog_btn_cancel:
                dismiss();

                break;
        }
    }
}
