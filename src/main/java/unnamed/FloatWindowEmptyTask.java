package unnamed;

/**
 * Posted when the window is showing but should not be. Its run body takes no action.
 */
final class FloatWindowEmptyTask implements Runnable {
    FloatWindowEmptyTask(FloatWindowTimerTask floatWindowTimerTask) {
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
