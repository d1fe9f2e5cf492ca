/*
 * Hides the dial pad on the first touch of a gesture, and only while the pad is shown.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import talvimex.sip.ui.ActivityDialer;
import talvimex.youetong.R;

/**
 * Touching the dialer's recent-call list hides the dial pad. The touch is not consumed, so the
 * list still scrolls and takes clicks.
 */
public final class CallLogTouchListener implements View.OnTouchListener {
	private ActivityDialer dialer;

	public CallLogTouchListener(ActivityDialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Because only ACTION_DOWN is checked, a gesture hides the pad once, and its move and up
		// events change nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& dialer.findViewById(R.id.Dialer).getVisibility() == View.VISIBLE) {
			dialer.setDialerVisible(false);
		}
		return false;
	}
}
