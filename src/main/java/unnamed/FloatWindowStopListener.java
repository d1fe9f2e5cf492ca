/*
 * Does the same teardown as the big-window click without reopening the app: it removes the big and
 * small floating windows and stops FloatWindowService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import talvimex.sip.services.FloatWindowService;
import talvimex.sip.ui.FloatWindowBigView;

public final class FloatWindowStopListener implements View.OnClickListener {

  private FloatWindowBigView floatWindow;
  private final Context context;

  public FloatWindowStopListener(final FloatWindowBigView floatWindow, final Context context) {
    this.floatWindow = floatWindow;
    this.context = context;
  }

  @Override
  public final void onClick(final View v) {
    FloatWindowManager.removeBigWindow(context);
    FloatWindowManager.removeSmallWindow(context);

    // -- stop floating window Service
    final Intent intent = new Intent(floatWindow.getContext(), FloatWindowService.class);
    // The intent is built from the window's context, but the stop goes through the stored context.
    context.stopService(intent);

  }
}
