/*
 * A plain holder that the caller fills field by field. Only the context and the timestamp are set
 * at construction, so date records when this object was created, not when the call ended.
 */
package unnamed;

import android.content.Context;

/**
 * One call-log row as DialTask writes it to the app's and the system's call log.
 */
public final class DialedCallEntry {

	public Context context;
	public String number;
	public String name;
	public String numberLabel;
	/** When the entry was made, in milliseconds. */
	public long date;
	/** CallLog.Calls type: 1 incoming, 2 outgoing, 3 missed. */
	public int type;

	public DialedCallEntry(Context context) {
		this.context = context;
		this.date = System.currentTimeMillis();
	}
}
