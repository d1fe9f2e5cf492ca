/*
 * The implementation from API 14: each method casts the untyped delegate to
 * View.AccessibilityDelegate and calls the matching platform method. performAccessibilityAction
 * and getAccessibilityNodeProvider are not overridden here and keep the base results of false and
 * null, because those platform delegate methods only exist from API 16.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityCompatApi14 extends AccessibilityCompatBase {

    /**
     * @return 新的代理类
     */
    @Override
    public final Object newDelegate() {
        // A plain platform delegate, whose methods carry out the host view's default accessibility
        // handling.
        return new View.AccessibilityDelegate();
    }

    @Override
    public Object newBridge(AccessibilityCompat compat) {
        // Not final, so the API 16 subclass can supply its own adapter instead.
        return new DelegateAdapterApi14(new AccessibilityBridgeApi14(this, compat));
    }

    /**
     * 由视图树中的某个 View 触发，以便询问该 View 的子级是否应当发送某个
     * {@link android.view.accessibility.AccessibilityEvent}.
     *
     * @param host              父 ViewGroup
     * @param child             子 View
     * @param event             AccessibilityEvent
     * @return true（如果该事件应当发送），否则为 false
     */
    @Override
    public final boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        // delegate must be the object from newDelegate; any other type throws a
        // ClassCastException.
        return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * 将填充无障碍事件的请求分发给主机 View。
     */
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
    }

    /**
     * Unwraps NodeInfoCompat, so info must wrap a platform AccessibilityNodeInfo.
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(Object delegate, View host, NodeInfoCompat info) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info.getInfo());
    }

    @Override
    public final void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
    }
}
