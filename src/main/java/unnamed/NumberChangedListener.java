/*
 * Implementers get the string as it stands after the change, so they work from it rather than
 * track individual edits.
 */
package unnamed;

/**
 * Told the whole text of the number field after every change.
 */
public interface NumberChangedListener {

	void onNumberChanged(String number);
}
