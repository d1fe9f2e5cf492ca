/*
 * Refreshes the percent text in the floating window from FloatWindowManager.getPercentText. It
 * does nothing if the window is gone by the time the task runs.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import talvimex.youetong.R;

final class FloatWindowUpdateTask implements Runnable {
    private FloatWindowTimerTask timerTask;

    FloatWindowUpdateTask(FloatWindowTimerTask floatWindowTimerTask) {
        this.timerTask = floatWindowTimerTask;
    }

    @Override
    public final void run() {
        Context context = this.timerTask.floatService.getApplicationContext();
        if (FloatWindowManager.smallWindow != null) {
            TextView percentView = (TextView) FloatWindowManager.smallWindow.findViewById(R.id.percent);
            percentView.setText(FloatWindowManager.getPercentText(context));
        }
    }
}
