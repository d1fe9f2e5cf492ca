/*
 * A TimerTask that runs on the Timer's thread and stops the current tone while holding toneLock.
 * It skips the call when no generator exists.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Stops the key tone that Digit.playDtmf started.
 */
public final class DialtoneStopTask extends TimerTask {
	private DialtonePlayer player;

	public DialtoneStopTask(DialtonePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		synchronized (player.toneLock) {
			if (player.toneGenerator != null) {
				player.toneGenerator.stopTone();
			}
		}
	}
}
