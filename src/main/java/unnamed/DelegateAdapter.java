/*
 * A platform View.AccessibilityDelegate for API 16 and up, created by
 * AccessibilityCompatApi16.newBridge. It passes each callback it overrides to an
 * AccessibilityBridgeApi16 and returns the bridge's result. The call path is view, then this
 * adapter, then the bridge, then AccessibilityCompat, then the shared platform delegate. The host
 * view therefore gets its default handling unless the instance methods of AccessibilityCompat are
 * overridden.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public final class DelegateAdapter extends View.AccessibilityDelegate {

    /**
     * Set once in the constructor; a null bridge would fail on the first callback.
     */
    private AccessibilityBridgeApi16 bridge;

    public DelegateAdapter(AccessibilityBridgeApi16 bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return bridge.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The bridge returns an untyped Object, which is either a platform provider or null, and
        // the cast keeps null as null.
        return (AccessibilityNodeProvider) bridge.getAccessibilityNodeProvider(host);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The platform node info is passed on raw; the bridge wraps it in NodeInfoCompat.
        bridge.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return bridge.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        bridge.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        bridge.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The result tells the platform whether the action was handled.
        return bridge.performAccessibilityAction(host, action, args);
    }
}
