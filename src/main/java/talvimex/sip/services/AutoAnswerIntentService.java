/*
 * Runs once for each start intent, on the IntentService worker thread. It switches the ringer to
 * silent, sends a headset-hook key press and release as two ordered media-button broadcasts, and
 * then starts RingManageService. The ringer is silenced before the key goes out.
 */
package talvimex.sip.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 自动接听回拨来电: silences the ringer, answers the ringing callback with a headset-button press
 * and starts RingManageService, which turns the ringer back on 10 seconds later.
 */
public class AutoAnswerIntentService extends IntentService {

	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = this;
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The earlier ringer mode is not saved anywhere here, so this code does not restore it.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
		buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		// Down and up go out as separate broadcasts, down first, to make one complete key press.
		// Only receivers that hold the named permission receive them.
		context.sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
		Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
		buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");

		context.startService(new Intent(context, RingManageService.class));
	}
}
