/*
 * Connects the welcome FlowView to a WelcomePagerAdapter and to its FlowCircleIndicator. The
 * indicator is attached after the adapter, so it starts at its default position 0, which is the
 * page setAdapter selects.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;

import talvimex.youetong.R;

import unnamed.WelcomePagerAdapter;

/**
 * 欢迎页：四张介绍图左右滑动，最后一页的按钮进入应用
 */
public class ActivityWelcome extends Activity {

	private FlowView flowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		flowView = (FlowView) findViewById(R.id.viewflow);
		flowView.setAdapter(new WelcomePagerAdapter(this, this));
		flowView.setFlowIndicator((FlowCircleIndicator) findViewById(R.id.viewflowindic));
	}
}
