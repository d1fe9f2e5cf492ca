/*
 * Shows the static activity_shuoming layout and nothing else; it keeps no state and handles no
 * input.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;

import talvimex.youetong.R;

/**
 * 使用说明
 */
public class ActivityShuoming extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuoming);
	}
}
