/*
 * A Runnable whose run does nothing; it is posted when the window is showing but should not be.
 */
package unnamed;

final class FloatWindowEmptyTask implements Runnable {
    FloatWindowEmptyTask(FloatWindowTimerTask floatWindowTimerTask) {
    }

    @Override
    public final void run() {
    }
}
