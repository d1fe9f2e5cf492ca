/*
 * Entry screen. onCreate shows the splash layout only while the first-run preference is set,
 * creates a main-thread Handler and starts a SplashTask. openHome then opens TabHomeActivity and
 * closes this screen. The static accessors let the task reach the handler and drop the activity's
 * reference to the task.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import talvimex.youetong.R;

import unnamed.SplashTask;
import unnamed.Preferences;

public class ActivityLauncher extends Activity {
	
	public static boolean firstLaunch = true;

	private Handler handler;
	private SplashTask loadTask;


	public static Handler getHandler(ActivityLauncher activityLauncher) {
		return activityLauncher.handler;
	}
	
	public static void clearLoadTask(ActivityLauncher activityLauncher, SplashTask task) {
		activityLauncher.loadTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On later launches no layout is set, so the screen stays blank until openHome replaces
		// it.
		if(Preferences.getInstance().getBoolean("pre_is_frist_run")) {
			setContentView(R.layout.activity_splash);
		}
		
		// Created inside onCreate on the main thread, so anything posted to it runs on the UI
		// thread.
		handler = new Handler();

		loadTask = new SplashTask(this, (byte) 0);
		loadTask.start();
	}

	public final void onLoadFinished() {
	}
	

	public final void openHome() {
		// Forwards the launching intent's data URI so the home screen receives the same data.
		// finish then removes the launcher from the back stack, so back does not return here.
		startActivity(new Intent(this, TabHomeActivity.class).setData(getIntent().getData()));
		finish();
	}

}
