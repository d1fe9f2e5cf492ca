/*
 * Background timer for a FlowCircleIndicator. doInBackground counts in one-millisecond sleeps
 * until the counter reaches the indicator's fade-out time. onPostExecute, on the UI thread, then
 * loads the platform fade_out animation, stores it on the indicator with the indicator's listener,
 * and starts it. reset() sets the counter back to zero, so a running task restarts its wait.
 * isRunning reports whether the loop has finished.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import talvimex.sip.ui.FlowCircleIndicator;

public final class IndicatorFadeTask extends AsyncTask<Object, Object, Object> {

  private FlowCircleIndicator indicator;
  /**
   * volatile because reset() can write the counter from another thread while the background loop
   * increments it.
   */
  private volatile int progress = 0;
  private boolean running = true;

  private IndicatorFadeTask(FlowCircleIndicator indicator) {
    this.indicator = indicator;
  }

  /**
   * The byte argument is ignored; this just delegates to the private constructor.
   */
  public IndicatorFadeTask(FlowCircleIndicator indicator, byte ignored) {
    this(indicator);
  }

  public static boolean isRunning(IndicatorFadeTask task) {
    return task.running;
  }

  public final void reset(){
    progress = 0;
  }
  
  @Override
  protected final Object doInBackground(Object... params) {
    return countFrames();
  }

  @Override
  protected final void onPostExecute(Object result) {
    FlowCircleIndicator.setFadeAnimation(indicator, AnimationUtils.loadAnimation(indicator.getContext(),
        android.R.anim.fade_out));
    FlowCircleIndicator.getFadeAnimation(indicator).setAnimationListener(indicator.animationListener);
    indicator.startAnimation(FlowCircleIndicator.getFadeAnimation(indicator));
  }

  // counts milliseconds until the indicator's fade-out time is reached
  private Void countFrames() {
    while (running) {
      try {
        Thread.sleep(1);
        progress++;
        // An exact equality test: with a fade-out time of 1000, the loop stops after the 1000th
        // increment, and a reset at 400 restarts the count from 0.
        if (progress == FlowCircleIndicator.getFadeOutTime(indicator)) {
          running = false;
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
