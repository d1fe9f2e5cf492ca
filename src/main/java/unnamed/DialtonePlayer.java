/*
 * Shared mutable state for one key's feedback, held in public fields that Digit.playDtmf reads and
 * sets. The constructor sets only the context, the Preferences singleton and one flag, which it
 * copies into both toneEnabled and vibrateEnabled. The timer, tone generator and vibrator stay
 * null.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import java.util.Timer;

/**
 * Key-press feedback of one dial-pad key: the tone generator, its stop timer and the vibrator.
 * Digit.playDtmf fills and uses these fields.
 */
public final class DialtonePlayer {

	public Context context;
	public Preferences settings;
	public boolean toneEnabled;
	public boolean vibrateEnabled;
	/**
	 * DialtoneStopTask holds this lock while it stops the tone, so any code that replaces or
	 * releases toneGenerator has to hold it too.
	 */
	public final Object toneLock = new Object();
	public Timer timer;
	public ToneGenerator toneGenerator;
	public int streamType = AudioManager.STREAM_DTMF;
	public Vibrator vibrator;
	public int ringerMode;

	public DialtonePlayer(Context context, boolean enabled) {
		this.context = context;
		this.settings = Preferences.getInstance();
		this.toneEnabled = enabled;
		this.vibrateEnabled = enabled;
	}
}
