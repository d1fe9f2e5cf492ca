/*
 * On each timer tick, compares whether the service wants the window with whether it is showing,
 * and posts the matching task to the service's handler. It posts show when the window is wanted
 * but hidden, the empty task when it is shown but not wanted, and update when both hold. When the
 * window is neither wanted nor shown, nothing is posted.
 */
package unnamed;

import java.util.TimerTask;

import talvimex.sip.services.FloatWindowService;

public final class FloatWindowTimerTask extends TimerTask {
    /**
     * Package-visible so that the posted tasks can reach the service's context.
     */
    FloatWindowService floatService;

    public FloatWindowTimerTask(FloatWindowService floatWindowService) {
        this.floatService = floatWindowService;
    }

    @Override
    public final void run() {
        if (FloatWindowService.shouldShowWindow(this.floatService) && !FloatWindowManager.isShowing()) {
            FloatWindowService.getHandler(this.floatService).post(new FloatWindowShowTask(this));
        } else if (!FloatWindowService.shouldShowWindow(this.floatService) && FloatWindowManager.isShowing()) {
            FloatWindowService.getHandler(this.floatService).post(new FloatWindowEmptyTask(this));
        } else if (FloatWindowService.shouldShowWindow(this.floatService) && FloatWindowManager.isShowing()) {
            FloatWindowService.getHandler(this.floatService).post(new FloatWindowUpdateTask(this));
        }
    }
}
