/*
 * Both listeners sit on the same Digit view. On ACTION_DOWN, onTouch plays feedback for the key
 * index taken from the content description, then returns false so the view still delivers the
 * click. onClick then inserts that same description into the AddressText that
 * Digit.getAddressWidget returns, and does nothing if there is none.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import talvimex.sip.ui.utils.AddressText;
import talvimex.sip.ui.utils.Digit;

/**
 * Click and touch handler of one dial-pad key. Which key it is ("0" to "9", "*", "#") is the key's
 * content description in the layout.
 */
public final class DigitTouchHandler implements View.OnClickListener, View.OnTouchListener {
	private Digit digit;

	public DigitTouchHandler(Digit digit) {
		this.digit = digit;
	}

	/**
	 * Inserts the key's character at the cursor of the number field, or at its end when it has
	 * no cursor.
	 */
	@Override
	public void onClick(View view) {
		AddressText address = Digit.getAddressWidget(digit);
		if (address == null)
			return;
		int start = address.getSelectionStart();
		// -1 means the field has no selection. With the text "123", start becomes 3.
		if (start == -1)
			start = address.length();
		address.getEditableText().insert(start, digit.getContentDescription());
	}

	/**
	 * A key going down plays its tone and/or vibrates; the touch is not consumed, so the click
	 * still follows.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Digit.playDtmf(digit, Digit.toKeyIndex(digit, digit.getContentDescription().toString()));
		}
		return false;
	}
}
