/*
 * Receives the accessibility callbacks that reach DelegateAdapterApi14 and forwards each one to
 * the owning AccessibilityCompat, returning its result. AccessibilityCompatApi14.newBridge creates
 * it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridgeApi14 {

    //主类
    final AccessibilityCompat compat;

    AccessibilityBridgeApi14(AccessibilityCompatApi14 impl, AccessibilityCompat compat) {
        this.compat = compat;
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * The platform node info arrives as an untyped Object and is wrapped in NodeInfoCompat, so
     * AccessibilityCompat only sees the wrapper.
     */
    public void onInitializeAccessibilityNodeInfo(View host, Object info) {
        compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoCompat(info));
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.onPopulateAccessibilityEvent(host, event);
    }

    /**
     * Calls through compat to static methods, which always go to the shared platform delegate and
     * cannot be changed by a subclass.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
        return compat.onRequestSendAccessibilityEvent(group, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        compat.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        compat.sendAccessibilityEventUnchecked(host, event);
    }

}
