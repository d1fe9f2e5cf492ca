/*
 * A version-independent accessibility delegate. When the class loads, it picks the implementation
 * for the running API level: 16 and up, 14 to 15, or a no-op base below 14. It also creates one
 * platform delegate shared by all instances. Each instance builds a bridge, a platform delegate
 * adapter whose callbacks are routed back to that instance. All the methods pass to the shared
 * delegate, so the host view keeps its default behavior. Only the instance methods,
 * onInitializeAccessibilityEvent, onInitializeAccessibilityNodeInfo and
 * performAccessibilityAction, can be overridden by a subclass; the static ones cannot.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityCompat {

    private static AccessibilityCompatBase compatImpl;

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            compatImpl = new AccessibilityCompatApi16();
        } else if (Build.VERSION.SDK_INT >= 14) {
            compatImpl = new AccessibilityCompatApi14();
        } else {
            compatImpl = new AccessibilityCompatBase();
        }
    }

    /**
     * This initializer must come after the static block, since static initializers run in text
     * order and compatImpl would still be null. Below API 14 the shared delegate is null, which
     * the base implementation ignores.
     */
    private static final Object sharedDelegate = compatImpl.newDelegate();
    /**
     * Built while the instance is being constructed, with this passed in. It is null below API 14.
     */
    private Object bridge = compatImpl.newBridge(this);

    /**
     * Returns the platform delegate adapter for this instance, or null below API 14.
     */
    final Object getBridge() {
        return bridge;
    }

    public static void sendAccessibilityEvent(View host, int eventType) {
        compatImpl.sendAccessibilityEvent(sharedDelegate, host, eventType);
    }

    public static void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        compatImpl.sendAccessibilityEventUnchecked(sharedDelegate, host, event);
    }

    public static boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return compatImpl.dispatchPopulateAccessibilityEvent(sharedDelegate, host, event);
    }

    public static void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        compatImpl.onPopulateAccessibilityEvent(sharedDelegate, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        compatImpl.onInitializeAccessibilityEvent(sharedDelegate, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        compatImpl.onInitializeAccessibilityNodeInfo(sharedDelegate, host, info);
    }

    public static boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return compatImpl.onRequestSendAccessibilityEvent(sharedDelegate, host, child, event);
    }

    /**
     * Returns null below API 16, or when the delegate supplies no provider.
     */
    public static NodeProviderCompat getAccessibilityNodeProvider(View host) {
        return compatImpl.getAccessibilityNodeProvider(sharedDelegate, host);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return compatImpl.performAccessibilityAction(sharedDelegate, host, action, args);
    }
}
