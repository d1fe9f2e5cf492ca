package unnamed;

import android.content.Context;
import android.view.WindowManager;

import talvimex.sip.ui.FloatWindowSmallView;

/**
 * Creates and adds the small floating window once. Later runs do nothing while smallWindow is set.
 */
final class FloatWindowShowTask implements Runnable {
    private FloatWindowTimerTask timerTask;

    FloatWindowShowTask(FloatWindowTimerTask floatWindowTimerTask) {
        this.timerTask = floatWindowTimerTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.timerTask.floatService.getApplicationContext();
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (FloatWindowManager.smallWindow == null) {
            FloatWindowManager.smallWindow = new FloatWindowSmallView(context);
            // The params are built once and reused. 2002 is TYPE_PHONE, format 1 is RGBA_8888,
            // flags 40 are NOT_FOCUSABLE plus NOT_TOUCH_MODAL, and gravity 51 is TOP|LEFT.
            if (FloatWindowManager.layoutParams == null) {
                FloatWindowManager.layoutParams = new WindowManager.LayoutParams();
                FloatWindowManager.layoutParams.type = 2002;
                FloatWindowManager.layoutParams.format = 1;
                FloatWindowManager.layoutParams.flags = 40;
                FloatWindowManager.layoutParams.gravity = 51;
                FloatWindowManager.layoutParams.width = FloatWindowSmallView.smallWindowWidth;
                FloatWindowManager.layoutParams.height = FloatWindowSmallView.smallWindowHeight;
                // x is the full screen width and y is half the height. On a 1080x1920 display that
                // gives x=1080 and y=960.
                FloatWindowManager.layoutParams.x = screenWidth;
                FloatWindowManager.layoutParams.y = screenHeight / 2;
            }
            FloatWindowManager.smallWindow.setParams(FloatWindowManager.layoutParams);
            windowManager.addView(FloatWindowManager.smallWindow, FloatWindowManager.layoutParams);
        }
    }
}
