/*
 * Check-in screen. The confirm button writes a progress text to the status view and starts a
 * CheckInThread. CheckInResultHandler, created with the activity, is exposed through getHandler
 * along with the status view, so helper code can report the result.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import talvimex.youetong.R;

import unnamed.CheckInResultHandler;
import unnamed.CheckInThread;

public class ActivityQiandao extends Activity implements View.OnClickListener {

	
	private TextView statusView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        
        statusView = (TextView) findViewById(R.id.tv_status);
        
    	findViewById(R.id.ConfirmButton).setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.title_sign_in));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		   
	}
	
    //确定按钮的单击事件
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.ConfirmButton:
			 
			 
		     // The text is set at once so the user sees progress before the thread reports back.
		     // Each tap starts another thread, with no guard against repeats.
		     statusView.setText("正在签到...");
			 CheckInThread thread = new CheckInThread(this, "qiandao");
			 thread.start();
	   	}
	}
	
	public static TextView getStatusView(ActivityQiandao activity) {
		return activity.statusView;
	}

	public static Handler getHandler(ActivityQiandao activityQiandao) {
		return activityQiandao.handler;
	}
	
	/**
	 * Declared after getHandler but still initialised at construction, so it is ready before
	 * onCreate runs.
	 */
	private Handler handler = new CheckInResultHandler(this);
	
}
