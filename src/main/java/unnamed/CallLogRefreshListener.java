package unnamed;

import talvimex.sip.ui.ActivityCallLogList;

/**
 * On confirmation, clears the call log and then reloads the list.
 */
public final class CallLogRefreshListener implements ConfirmCallback {
    private ActivityCallLogList listScreen;

    public CallLogRefreshListener(ActivityCallLogList list) {
        this.listScreen = list;
    }

    @Override
    public final void onConfirm() {
        CallLogHelper.clearCallLog(this.listScreen);
        ActivityCallLogList.refreshCallLogs(this.listScreen);
    }
}
