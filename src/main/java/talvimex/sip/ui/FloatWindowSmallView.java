/*
 * Inflates the small floating window and moves it with the finger. The owner must pass the
 * window's LayoutParams through setParams before any touch, because ACTION_MOVE changes their x
 * and y and applies them through FloatWindowManager's WindowManager. On a tap, the big window is
 * created before the small one is removed.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import talvimex.youetong.R;

import unnamed.FloatWindowManager;

/**
 * The small floating window: the memory percent. It can be dragged; a tap opens the big window.
 */
public class FloatWindowSmallView extends LinearLayout {

	public static int smallWindowWidth;
	public static int smallWindowHeight;

	private WindowManager.LayoutParams params;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	public FloatWindowSmallView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		View view = findViewById(R.id.small_window_layout);
		smallWindowWidth = view.getLayoutParams().width;
		smallWindowHeight = view.getLayoutParams().height;
	}

	/**
	 * The window's layout params, moved while the window is dragged.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		this.params = params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are measured on the screen, so they stay steady while the window
			// moves under the finger.
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The window moves by the change since the last event. For example, last x 100 and now
			// 112 adds 12 to params.x.
			params.x += (int) (event.getRawX() - lastX);
			params.y += (int) (event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			FloatWindowManager.getWindowManager(getContext()).updateViewLayout(this, params);
			break;
		case MotionEvent.ACTION_UP:
			// Not moved: a tap.
			if (downX == event.getRawX() && downY == event.getRawY()) {
				// The comparison is exact, so a release even one pixel away from the press point
				// is not treated as a tap.
				FloatWindowManager.createBigWindow(getContext());
				FloatWindowManager.removeSmallWindow(getContext());
			}
			break;
		}
		// Every event is consumed, so this view receives the whole gesture.
		return true;
	}
}
