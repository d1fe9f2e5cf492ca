/*
 * While a callback is awaited, this screen holds the dialled number, a status line and an area
 * line. It exposes these and its Handler through static accessors used by WaitingHandler,
 * QueryAreaThread, PhoneStateReceiver and ClearNumberRunnable. A static instance field lets other
 * code find the live screen. The MediaPlayer is created lazily by playWaitingMusic and released on
 * destroy.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.ClearNumberRunnable;
import unnamed.PhoneStateReceiver;
import unnamed.QueryAreaThread;
import unnamed.SeekOnPreparedListener;
import unnamed.WaitingHandler;

/**
 * 回拨等待界面: dials the number of extra "user.contact.number" through WaitingHandler (message
 * 1, DialTask), shows its area (QueryAreaThread) and plays the waiting music until a phone state
 * arrives, which closes the screen.
 */
public class ActivityWaiting extends Activity {

	public TextView statusView;
	private TextView localView;
	private String number;
	private Handler handler = new WaitingHandler(this);
	private BroadcastReceiver receiver;
	private MediaPlayer mediaPlayer;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the screen being
	 * destroyed. If a newer screen was created first, the older one's onDestroy leaves the newer
	 * reference in place.
	 */
	private static ActivityWaiting instance;

	public static ActivityWaiting getInstance() {
		return instance;
	}

	public static Handler getHandler(ActivityWaiting waiting) {
		return waiting.handler;
	}

	public static String getNumber(ActivityWaiting waiting) {
		return waiting.number;
	}

	public static void setNumber(ActivityWaiting waiting, String number) {
		waiting.number = number;
	}

	public static TextView getLocalView(ActivityWaiting waiting) {
		return waiting.localView;
	}

	/**
	 * Plays the waiting music in a loop, from position (ms) on.
	 */
	public static void playWaitingMusic(ActivityWaiting waiting, int position) {
		try {
			// One player is reused. reset returns it to the idle state, which setDataSource needs
			// on a player that has already been prepared.
			if (waiting.mediaPlayer == null)
				waiting.mediaPlayer = new MediaPlayer();
			else
				waiting.mediaPlayer.reset();
			waiting.mediaPlayer.setDataSource(waiting,
					Uri.parse("android.resource://" + waiting.getPackageName() + "/" + R.raw.waiting_music));
			waiting.mediaPlayer.setLooping(true);
			// prepareAsync returns at once. SeekOnPreparedListener gets the position and runs when
			// preparation finishes.
			waiting.mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(waiting, position));
			waiting.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Any failure is only logged, so the screen stays open without music.
			Log.e("ActivityWaiting", "waiting music", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting);
		instance = this;

		// If the extra is missing this is null, and the text view then shows empty text.
		number = getIntent().getStringExtra("user.contact.number");
		((TextView) findViewById(R.id.tv_number)).setText(number);
		localView = (TextView) findViewById(R.id.tv_local);
		statusView = (TextView) findViewById(R.id.tv_status);
		statusView.setText(R.string.text_prepare_calling);

		// Any phone state (the callback ringing, answered or ended) closes this screen.
		receiver = new PhoneStateReceiver(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(receiver, new IntentFilter("android.intent.action.PHONE_STATE"));

		// Message 1 is queued before the area thread starts and before ClearNumberRunnable is
		// posted, so the main-thread queue handles the message before the runnable.
		handler.sendEmptyMessage(1);
		new QueryAreaThread(this, "queryArea").start();
		handler.post(new ClearNumberRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This must match the registration in onCreate, because unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(receiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (instance == this)
			instance = null;
	}
}
