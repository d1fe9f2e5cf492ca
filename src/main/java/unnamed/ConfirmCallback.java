/*
 * Single-method listener with no arguments and no return value.
 */
package unnamed;

public interface ConfirmCallback {
    /**
     * Called when the user confirms a CommonDialog.
     */
    void onConfirm();
}
