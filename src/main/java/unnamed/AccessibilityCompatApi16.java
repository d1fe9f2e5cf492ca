/*
 * Adds the API 16 features. Accessibility actions and node provider lookup go through the platform
 * delegate, and the bridge is wrapped in DelegateAdapter, which forwards those two calls as well.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

final class AccessibilityCompatApi16 extends AccessibilityCompatApi14 {

    @Override
    public final Object newBridge(AccessibilityCompat compat) {
        return new DelegateAdapter(new AccessibilityBridgeApi16(this, compat));
    }

    @Override
    public final boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
    }

    @Override
    public final NodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
        AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) delegate)
                .getAccessibilityNodeProvider(host);
        // A missing provider stays null instead of being wrapped, so callers can test for null
        // directly.
        return provider != null? new NodeProviderCompat(provider):null;
    }

}
