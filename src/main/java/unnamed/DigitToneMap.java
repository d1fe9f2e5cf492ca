/*
 * A lookup table filled once in the constructor. Keys 0 to 9 map to the matching digit, 10 maps to
 * star and 11 maps to pound. Each value is a two-element array: index 0 is the ToneGenerator DTMF
 * tone and index 1 is the KeyEvent key code. Any key outside 0 to 11 gets null from get.
 */
package unnamed;

import android.media.ToneGenerator;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Key index of a dial-pad key (as Digit.toKeyIndex gives it) to {DTMF tone, key code}.
 */
public final class DigitToneMap extends HashMap<Integer, int[]> {

	/**
	 * Declared because HashMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public DigitToneMap() {
		put(0, new int[] { ToneGenerator.TONE_DTMF_0, KeyEvent.KEYCODE_0 });
		put(1, new int[] { ToneGenerator.TONE_DTMF_1, KeyEvent.KEYCODE_1 });
		put(2, new int[] { ToneGenerator.TONE_DTMF_2, KeyEvent.KEYCODE_2 });
		put(3, new int[] { ToneGenerator.TONE_DTMF_3, KeyEvent.KEYCODE_3 });
		put(4, new int[] { ToneGenerator.TONE_DTMF_4, KeyEvent.KEYCODE_4 });
		put(5, new int[] { ToneGenerator.TONE_DTMF_5, KeyEvent.KEYCODE_5 });
		put(6, new int[] { ToneGenerator.TONE_DTMF_6, KeyEvent.KEYCODE_6 });
		put(7, new int[] { ToneGenerator.TONE_DTMF_7, KeyEvent.KEYCODE_7 });
		put(8, new int[] { ToneGenerator.TONE_DTMF_8, KeyEvent.KEYCODE_8 });
		put(9, new int[] { ToneGenerator.TONE_DTMF_9, KeyEvent.KEYCODE_9 });
		put(10, new int[] { ToneGenerator.TONE_DTMF_S, KeyEvent.KEYCODE_STAR });
		put(11, new int[] { ToneGenerator.TONE_DTMF_P, KeyEvent.KEYCODE_POUND });
	}
}
