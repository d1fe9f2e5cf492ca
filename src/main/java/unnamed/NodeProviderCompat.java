/*
 * The provider object is fixed at construction, and getProvider returns that same reference for
 * callers to cast.
 */
package unnamed;

/**
 * Wraps a platform AccessibilityNodeProvider, held as Object so this class loads below API 16.
 */
public class NodeProviderCompat {

    private final Object provider;

    public NodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }
}
