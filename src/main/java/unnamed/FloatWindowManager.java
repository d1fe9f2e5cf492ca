/*
 * Static holders for the two floating views and their layout params, shared by every caller in the
 * process. Each create or remove method checks its static field first, so repeated calls add a
 * view once and remove it once. Setting the field back to null after removeView is what lets
 * isShowing turn false. All window operations go through the WindowManager of the application
 * context.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import talvimex.sip.ui.FloatWindowBigView;
import talvimex.sip.ui.FloatWindowSmallView;

/**
 * The floating windows over the home screen: the small one with the memory percent and the big
 * one it opens. FloatWindowService's timer tasks show, refresh and remove them through these.
 */
public final class FloatWindowManager {

	public static FloatWindowSmallView smallWindow;
	public static FloatWindowBigView bigWindow;
	/**
	 * Never assigned in this class; callers set and read it directly.
	 */
	public static WindowManager.LayoutParams layoutParams;
	/**
	 * Built on the first createBigWindow call and reused after that, so the centred position comes
	 * from the screen size at that first call only.
	 */
	private static WindowManager.LayoutParams bigWindowParams;

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * True while the small or the big window is on the screen.
	 */
	public static boolean isShowing() {
		return smallWindow != null || bigWindow != null;
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * Adds the big window in the middle of the screen, once.
	 */
	public static void createBigWindow(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context);
			if (bigWindowParams == null) {
				// Same type, format and gravity as the small window; this one takes focus.
				bigWindowParams = new WindowManager.LayoutParams();
				bigWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				bigWindowParams.width = FloatWindowBigView.bigWindowWidth;
				bigWindowParams.height = FloatWindowBigView.bigWindowHeight;
				// Centres the window. On a 720x1280 screen with a 400x300 window, x = 360 - 200 =
				// 160 and y = 640 - 150 = 490.
				bigWindowParams.x = screenWidth / 2 - FloatWindowBigView.bigWindowWidth / 2;
				bigWindowParams.y = screenHeight / 2 - FloatWindowBigView.bigWindowHeight / 2;
			}
			wm.addView(bigWindow, bigWindowParams);
		}
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}

	/**
	 * Memory in use, in percent of the total, e.g. "63%".
	 */
	public static String getPercentText(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// used * 100 is computed in long before dividing, so large byte counts cannot overflow.
		// With 2000 MB total and 740 MB available, 1260 * 100 / 2000 = 63, which gives "63%".
		long used = info.totalMem - info.availMem;
		return (int) (used * 100 / info.totalMem) + "%";
	}
}
