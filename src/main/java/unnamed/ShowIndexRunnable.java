/*
 * When run, makes the bar's position text view visible, reaching it through QuickAlphabeticBar's
 * static accessor; run it on the view's UI thread.
 */
package unnamed;

import android.view.View;

import talvimex.sip.ui.utils.QuickAlphabeticBar;

/**
 * Shows the letter bar's position text.
 */
public final class ShowIndexRunnable implements Runnable {
	private QuickAlphabeticBar bar;

	public ShowIndexRunnable(QuickAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		QuickAlphabeticBar.getPositionText(bar).setVisibility(View.VISIBLE);
	}
}
