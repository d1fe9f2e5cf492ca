/*
 * Runnable that calls ActivityWaiting.playWaitingMusic on the held activity with a position of 0.
 */
package unnamed;

import talvimex.sip.ui.ActivityWaiting;

public final class ClearNumberRunnable implements Runnable {
	private ActivityWaiting waiting;
	public ClearNumberRunnable(ActivityWaiting waiting) {
		this.waiting = waiting;
	}

	@Override
	public void run() {
		ActivityWaiting.playWaitingMusic(waiting, 0);
	}
}
