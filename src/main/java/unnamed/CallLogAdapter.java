/*
 * Binds each map's five item_ keys to the matching views of call_log_entry2 by position: name,
 * number, type icon, date and duration.
 */
package unnamed;

import android.widget.SimpleAdapter;

import java.util.List;

import talvimex.sip.ui.ActivityDialer;
import talvimex.youetong.R;

/**
 * The dialer's recent calls: one call_log_entry2 row per map that CallLogHelper builds. getItem
 * gives the map, as the dialer's context menu expects.
 */
public final class CallLogAdapter extends SimpleAdapter {

	public CallLogAdapter(ActivityDialer dialer, List entries) {
		// The key array and the view-id array pair up by index, so reordering one without the
		// other puts values into the wrong views.
		super(dialer, entries, R.layout.call_log_entry2,
				new String[] { "item_name", "item_number", "item_type",
						"item_date", "item_duration" },
				new int[] { R.id.call_log_name, R.id.call_log_number,
						R.id.call_log_type_icon, R.id.call_log_date,
						R.id.call_log_duration });
	}
}
