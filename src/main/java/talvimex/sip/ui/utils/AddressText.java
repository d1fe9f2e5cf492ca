/*
 * An EditText for a number address that switches between a dialpad mode, with the soft keyboard
 * kept away and large text, and a text mode with an email-style keyboard and smaller text. Every
 * text change is reported as the whole current text to an optional listener. The constructor
 * applies digit mode once without asking for the keyboard.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import unnamed.NumberChangedListener;

/**
 * 号码输入框
 */
public class AddressText extends EditText {

    /**
     * Starts true, so the constructor's call enters the digit branch.
     */
    private boolean digitMode = true;
    private NumberChangedListener inputListener;

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setIsDigit(digitMode, false);
        setCursorVisible(true);
    }

    /**
     * 设置输入改变监听器
     *
     * @param listener
     */
    public void setInputNumberChangedListener(NumberChangedListener listener) {
        inputListener = listener;
    }

    /**
     * 设置是否为数字输入
     *
     * @param toDigit     是否字符或是数字输入
     * @param showKeyboard 是否显示键盘
     */
    public void setIsDigit(boolean toDigit, boolean showKeyboard) {
        // Work is skipped only when the mode is unchanged, no keyboard is asked for and the target
        // is text mode; for example setIsDigit(false, false) while already in text mode does
        // nothing, but any call with toDigit true runs again and hides the keyboard.
        if (digitMode != toDigit || showKeyboard || toDigit) {

            digitMode = toDigit;

            InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (toDigit) {
                // TYPE_NULL stops the soft keyboard from editing this field.
                setInputType(InputType.TYPE_NULL);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                if (inputMgr != null) {
                    if (inputMgr.isActive(this)) {
                        // The keyboard is hidden only when this view is the input method's active
                        // target.
                        inputMgr.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    }
                }
                setCursorVisible(true);
            } else {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                if (inputMgr != null && showKeyboard) {
                    inputMgr.showSoftInput(this, 0);
                }
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        if (inputListener != null) {
            // The listener gets the full text from getText(), not only the changed range, and runs
            // before the superclass handling.
            inputListener.onNumberChanged(getText().toString());
        }
        super.onTextChanged(text, start, before, count);
    }
}
