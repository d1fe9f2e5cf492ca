/*
 * The fallback below API 14, where View.AccessibilityDelegate does not exist. There is no delegate
 * and no bridge, every callback does nothing, and the delegate argument is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityCompatBase {

    public Object newDelegate() {
        return null;
    }

    public Object newBridge(AccessibilityCompat compat) {
        return null;
    }

    public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        // False reports that the event was not fully populated here.
        return false;
    }

    public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityNodeInfo(Object delegate, View host, NodeInfoCompat info) {
    }

    public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child,
                                                    AccessibilityEvent event) {
        // True lets child events be sent.
        return true;
    }

    public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
    }

    public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
    }

    public NodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
        // Null means no virtual node provider.
        return null;
    }

    public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
        // False reports the action as not handled.
        return false;
    }

}
