/*
 * Click handler on the big floating window. It removes both floating windows and stops
 * FloatWindowService. It then either rebuilds and refreshes the home screen, if TabHomeActivity is
 * active, or launches ActivityLauncher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import talvimex.sip.services.FloatWindowService;
import talvimex.sip.ui.ActivityLauncher;
import talvimex.sip.ui.FloatWindowBigView;
import talvimex.sip.ui.TabHomeActivity;

public final class FloatWindowBigClickListener implements View.OnClickListener {

  private FloatWindowBigView floatWindow;
  private final Context context;

  public FloatWindowBigClickListener(final FloatWindowBigView floatWindow, final Context context) {
    this.floatWindow = floatWindow;
    this.context = context;
  }

  @Override
  public final void onClick(final View v) {
    FloatWindowManager.removeBigWindow(context);
    FloatWindowManager.removeSmallWindow(context);

    // -- stop floating window Service
    final Intent intent = new Intent(floatWindow.getContext(), FloatWindowService.class);
    context.stopService(intent);

    // -- refresh the running home screen, otherwise launch the app
    if (TabHomeActivity.isActive()) {
      // The home screen is only rebuilt when this stored flag is true; otherwise the click only
      // closes the windows.
      if (Preferences.getInstance().getBoolean("first_launch_suceeded_once_key")) {
        TabHomeActivity.getInstance().recreate();
        TabHomeActivity.getInstance().refresh();
      }
    } else {
      // NEW_TASK is needed because the stored context may not be an Activity, and a non-Activity
      // context cannot start an activity without it.
      context.startActivity(new Intent(context, ActivityLauncher.class)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
