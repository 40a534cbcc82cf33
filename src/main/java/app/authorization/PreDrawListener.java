package app.authorization;

import android.view.ViewTreeObserver;

import functions.NoArgFunction;

/**
 * Runs the background adjuster before each draw pass of the observed tree.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	public final int kind;
	public final NoArgFunction backgroundAdjuster;

	@Override
	public final boolean onPreDraw() {
		boolean proceed;
		NoArgFunction adjustGradientBackground;
		switch(this.kind) {
			case 0:
				adjustGradientBackground = this.backgroundAdjuster;
				adjustGradientBackground.invoke();
				// Returning true lets the current draw go ahead. Both kinds behave the same.
				proceed = true;
				break;
			default:
				adjustGradientBackground = this.backgroundAdjuster;
				adjustGradientBackground.invoke();
				proceed = true;
		}

		return proceed;
	}

	public PreDrawListener(NoArgFunction backgroundAdjuster, int kind) {
		this.kind = kind;
		this.backgroundAdjuster = backgroundAdjuster;
	}
}
