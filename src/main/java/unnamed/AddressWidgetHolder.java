/*
 * Single-method interface for views that must be handed the dial pad's AddressText.
 */
package unnamed;

import talvimex.sip.ui.utils.AddressText;

/**
 * A view of the dial pad that works on the number field once it is handed over.
 */
public interface AddressWidgetHolder {

	void setAddressWidget(AddressText addressText);
}
