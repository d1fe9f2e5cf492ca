/*
 * Adds the small floating window to the screen when none exists, as a task posted to the service's
 * handler. The view and its layout params live in static fields of FloatWindowManager, so they are
 * shared with other code and persist between runs. The params are built only the first time.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import talvimex.sip.ui.FloatWindowSmallView;

final class FloatWindowShowTask implements Runnable {
    private FloatWindowTimerTask timerTask;

    FloatWindowShowTask(FloatWindowTimerTask floatWindowTimerTask) {
        this.timerTask = floatWindowTimerTask;
    }

    @Override
    public final void run() {
        Context context = this.timerTask.floatService.getApplicationContext();
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        // The display size in pixels is used only to place the window when it is first built.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Runs only when no small window exists, so repeated posts add at most one view.
        if (FloatWindowManager.smallWindow == null) {
            FloatWindowManager.smallWindow = new FloatWindowSmallView(context);
            // The params are built once and reused.
            if (FloatWindowManager.layoutParams == null) {
                FloatWindowManager.layoutParams = new WindowManager.LayoutParams();
                // TYPE_PHONE draws above other apps, which requires the overlay permission.
                FloatWindowManager.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                FloatWindowManager.layoutParams.format = PixelFormat.RGBA_8888;
                // The window never takes focus, and touches outside it pass through to whatever is
                // below.
                FloatWindowManager.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                FloatWindowManager.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                FloatWindowManager.layoutParams.width = FloatWindowSmallView.smallWindowWidth;
                FloatWindowManager.layoutParams.height = FloatWindowSmallView.smallWindowHeight;
                // Placed at the right edge and half the screen height; on a 1080x1920 display, x
                // is 1080 and y is 960.
                FloatWindowManager.layoutParams.x = screenWidth;
                FloatWindowManager.layoutParams.y = screenHeight / 2;
            }
            FloatWindowManager.smallWindow.setParams(FloatWindowManager.layoutParams);
            windowManager.addView(FloatWindowManager.smallWindow, FloatWindowManager.layoutParams);
        }
    }
}
