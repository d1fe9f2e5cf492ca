/*
 * The bridge used from API 16: it forwards the same callbacks as the API 14 bridge, plus node
 * provider lookup and accessibility actions, from DelegateAdapter to the owning
 * AccessibilityCompat.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridgeApi16 {
    final AccessibilityCompat compat;

    AccessibilityBridgeApi16(AccessibilityCompatApi16 impl, AccessibilityCompat compat) {
        this.compat = compat;
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * Unwraps the NodeProviderCompat to the raw platform provider for DelegateAdapter, or returns
     * null when there is none. This goes through the static lookup, so it always asks the shared
     * delegate.
     */
    public Object getAccessibilityNodeProvider(View host) {
        NodeProviderCompat provider = AccessibilityCompat.getAccessibilityNodeProvider(host);
        return (provider != null) ? provider.getProvider() : null;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * Wraps the raw node info in NodeInfoCompat before passing it on.
     */
    public void onInitializeAccessibilityNodeInfo(View host, Object info) {
        compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoCompat(info));
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
        return compat.onRequestSendAccessibilityEvent(group, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        compat.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        compat.sendAccessibilityEventUnchecked(host, event);
    }

    /**
     * The result tells the platform whether the action was handled.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return compat.performAccessibilityAction(host, action, args);
    }
}
