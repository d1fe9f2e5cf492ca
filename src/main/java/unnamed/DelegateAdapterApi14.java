/*
 * Adapts the platform View.AccessibilityDelegate to AccessibilityBridgeApi14. Each of the seven
 * overridden callbacks passes its arguments unchanged to the bridge method of the same name. Where
 * the platform expects a boolean, the method returns the bridge's answer. No logic lives here, so
 * any change in accessibility behaviour belongs in the bridge.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Platform delegate for API 14 and 15. Every callback goes through the bridge to an
 * AccessibilityCompat.
 */
public final class DelegateAdapterApi14 extends View.AccessibilityDelegate {

    /**
     * Set only in the constructor and read by every callback, so a null bridge makes each callback
     * throw NullPointerException.
     */
    private AccessibilityBridgeApi14 bridge;

    public DelegateAdapterApi14(AccessibilityBridgeApi14 bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // The platform uses the returned boolean to decide whether populating the event is
        // complete.
        return bridge.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        bridge.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // The bridge's answer decides whether the parent sends the child's event on: true sends
        // it, false drops it.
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
}
