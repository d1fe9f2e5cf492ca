/*
 * The wrapped object is fixed at construction, and getInfo returns the same reference for callers
 * to cast.
 */
package unnamed;

/**
 * Wraps a platform AccessibilityNodeInfo, held as Object so this class loads below API 14.
 */
public class NodeInfoCompat {

    private final Object info;

    public NodeInfoCompat(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }
}
