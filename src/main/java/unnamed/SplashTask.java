/*
 * Waits one second only when the pre_is_frist_run flag reads true. It then posts a step to the
 * launcher's handler that first clears this task from the launcher and then opens home.
 */
package unnamed;

import talvimex.sip.ui.ActivityLauncher;

/**
 * The launcher's start work off the UI thread: on the first run the splash stays up for a moment,
 * then the launcher opens the home screen on its own handler.
 */
public final class SplashTask extends Thread {
    private ActivityLauncher launcher;

    public SplashTask(ActivityLauncher launcher, byte unused) {
        super("splash");
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        if (Preferences.getInstance().getBoolean("pre_is_frist_run")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        // The UI work is posted rather than run here because this method runs on the worker
        // thread.
        ActivityLauncher.getHandler(this.launcher).post(new Runnable() {
            public void run() {
                ActivityLauncher.clearLoadTask(launcher, SplashTask.this);
                launcher.openHome();
            }
        });
    }
}
