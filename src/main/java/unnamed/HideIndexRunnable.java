/*
 * Makes the bar's position text invisible. INVISIBLE keeps the text's layout space, so the bar
 * does not shift when the text hides.
 */
package unnamed;

import android.view.View;

import talvimex.sip.ui.utils.QuickAlphabeticBar;

/**
 * Hides the letter bar's position text again.
 */
public final class HideIndexRunnable implements Runnable {
	private QuickAlphabeticBar bar;

	public HideIndexRunnable(QuickAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		QuickAlphabeticBar.getPositionText(bar).setVisibility(View.INVISIBLE);
	}
}
