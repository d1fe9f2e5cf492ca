/*
 * Holds a single static hook whose only effect is to switch the call-log observer flag back on.
 */
package unnamed;

import android.content.Context;

public final class ChannelCodec {

	/**
	 * Runs after a dial has finished: the call-log observer is turned back on.
	 */
	public static void update(Context context) {
		CallLogObserver.enabled = true;
	}
}
