/*
 * When the user confirms, clears the call log and then reloads the list screen. The reload comes
 * after the clear so that the list shows the emptied log.
 */
package unnamed;

import talvimex.sip.ui.ActivityCallLogList;

public final class CallLogRefreshListener implements ConfirmCallback {
    private ActivityCallLogList listScreen;

    public CallLogRefreshListener(ActivityCallLogList activity) {
        this.listScreen = activity;
    }

    @Override
    public final void onConfirm() {
        CallLogHelper.clearCallLog(this.listScreen);
        ActivityCallLogList.refreshCallLogs(this.listScreen);
    }
}
