/*
 * Holds only a static on/off flag, shared across the process, that starts enabled.
 */
package unnamed;

/**
 * Watches the call log for the dialer. DialTask turns it off while it writes its own rows, and
 * ChannelCodec.update turns it back on after the dial.
 */
public final class CallLogObserver {

	public static boolean enabled = true;
}
