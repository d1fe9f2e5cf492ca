/*
 * Keeps a floating window in step with the foreground app. onStartCommand starts one Timer whose
 * FloatWindowTimerTask runs every 500 ms on the timer thread. The task uses the static getHandler
 * and shouldShowWindow helpers to post work to this service's Handler and to ask whether a
 * launcher is on top. onDestroy cancels the timer, so repeated starts never stack timers.
 */
package talvimex.sip.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.FloatWindowTimerTask;

/**
 * 悬浮窗服务: every half second a FloatWindowTimerTask shows, refreshes or leaves the floating
 * window, which is wanted while a home launcher is in front.
 */
public class FloatWindowService extends Service {

	private Handler handler = new Handler();
	private Timer timer;

	/**
	 * Gives timer-thread code the Handler that was built along with this service, so it can post
	 * work to that Handler's thread.
	 */
	public static Handler getHandler(FloatWindowService service) {
		return service.handler;
	}

	/**
	 * True only when the top activity of the newest running task belongs to a package from
	 * getHomes. An empty task list gives false.
	 */
	public static boolean shouldShowWindow(FloatWindowService service) {
		ActivityManager activityManager = (ActivityManager) service.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		return !tasks.isEmpty() && service.getHomes().contains(tasks.get(0).topActivity.getPackageName());
	}

	/**
	 * Packages of the installed home launchers.
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Every activity that answers MAIN with category HOME is counted, so when several
		// launchers are installed, each one's package is in the list.
		List<ResolveInfo> homes = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : homes) {
			names.add(info.activityInfo.packageName);
		}
		return names;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check makes later start commands harmless. The first start schedules the task
		// with no delay, and later starts only pass through to the superclass.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new FloatWindowTimerTask(this), 0, 500);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Cancelling stops further runs. Setting the field to null lets a later onStartCommand
			// create a fresh timer.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
