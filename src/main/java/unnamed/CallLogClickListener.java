/*
 * Dials the number shown in a tapped call-log row through the dialer activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import talvimex.sip.ui.ActivityDialer;
import talvimex.youetong.R;

public final class CallLogClickListener implements AdapterView.OnItemClickListener {

    private ActivityDialer dialer;

    public CallLogClickListener(ActivityDialer dialer) {
        this.dialer = dialer;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The number comes from the row's call_log_number text view, so position and id are not
        // consulted.
        TextView textView = (TextView) view.findViewById(R.id.call_log_number);
        dialer.callNumber((String) textView.getText());
    }
}
