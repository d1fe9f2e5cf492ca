/*
 * A start-button listener that finishes the welcome activity stored on the adapter.
 */
package unnamed;

import android.view.View;

final class WelcomeFinishListener implements View.OnClickListener {

  private WelcomePagerAdapter adapter;

  WelcomeFinishListener(final WelcomePagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View v) {
    adapter.activity.finish();
  }
}
