/*
 * Balance screen. onCreate shows the stored number, makes the querying layout visible and runs a
 * BalanceQueryTask. BalanceResultHandler is a public field, and static getters hand the balance,
 * validity, minute and querying views to helper code. The two buttons open the recharge screen or
 * the call-record page, and both also close this screen.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.BalanceResultHandler;
import unnamed.BalanceQueryTask;
import unnamed.Preferences;

public class ActivityQueryBalance extends Activity implements View.OnClickListener {
	
	private LinearLayout queryingLayout; 

	private TextView numberView;
	private TextView balanceView; 
	private TextView validateView;
	private TextView minuteView;
	
	public Handler handler = new BalanceResultHandler(this);
	
	public static TextView getBalanceView(
			ActivityQueryBalance activityQueryBalance) {
		return activityQueryBalance.balanceView;
	}

	public static TextView getValidateView(
			ActivityQueryBalance activityQueryBalance) {
		return activityQueryBalance.validateView;
	}

	public static TextView getMinuteView(
			ActivityQueryBalance activityQueryBalance) {
		return activityQueryBalance.minuteView;
	}

	public static LinearLayout getQueryingLayout(ActivityQueryBalance activityQueryBalance) {
		return activityQueryBalance.queryingLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_balance);
		
        queryingLayout = (LinearLayout) findViewById(R.id.layout_querying);		
		numberView = (TextView) findViewById(R.id.textView_number);
		// Only the number is set here. The balance, validity and minute views stay blank until
		// filled through their getters.
		numberView.setText(Preferences.getInstance().getNumber());
		
		balanceView = (TextView) findViewById(R.id.textView_balance);
		validateView = (TextView) findViewById(R.id.textView_validate);
		minuteView = (TextView) findViewById(R.id.tv_minute);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("查询余额");
		
		findViewById(R.id.bt_recharge).setOnClickListener(this);
		findViewById(R.id.CheckBillButton).setOnClickListener(this);

		// Made visible before the task starts, so the waiting state shows for the whole query.
		queryingLayout.setVisibility(View.VISIBLE);
		
		new BalanceQueryTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_recharge:
			startActivity(new Intent(this, ActivityRecharges.class));
			// Finished after starting recharge, so back from recharge skips this screen.
			finish();
			break;
		    case R.id.CheckBillButton:
			// Fills the two %s slots in order with the stored number and then the stored password,
			// opens the page titled for the bill query, and closes this screen.
			ActivityWebView.launch(this, "话单查询", String.format(
					"http://api.provider.example/api/php/directlogin.php?name=%s&password=%s&loginType=2&redirect=1&url=http://api.provider.example/api/php/query-cus-cdr.php",
					Preferences.getInstance().getNumber(), 
					Preferences.getInstance().getPassword()));
			finish();
			break;
		}
	}
	
}
