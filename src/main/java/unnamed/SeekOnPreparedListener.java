/*
 * Starts a prepared MediaPlayer and then seeks to the saved position in milliseconds when it is
 * above 0, so 0 plays from the beginning.
 */
package unnamed;

import android.media.MediaPlayer;

import talvimex.sip.ui.ActivityWaiting;

public final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
	private int position;

	public SeekOnPreparedListener(ActivityWaiting waiting, int position) {
		this.position = position;
	}

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        if (this.position > 0) {
            player.seekTo(this.position);
        }
    }
}
