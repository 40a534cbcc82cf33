/*
 * Pre-draw hook that runs the stored function before each draw pass and always returns true, so
 * the draw goes ahead. Both kinds do exactly the same thing.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	public final int kind;
	public final Function0 backgroundAdjuster;

	@Override
	public final boolean onPreDraw() {
		boolean proceed;
		Function0 adjustGradientBackground;
		switch(this.kind) {
			case 0:
				adjustGradientBackground = this.backgroundAdjuster;
				adjustGradientBackground.invoke();
				proceed = true;
				break;
			default:
				adjustGradientBackground = this.backgroundAdjuster;
				adjustGradientBackground.invoke();
				proceed = true;
		}

		return proceed;
	}

	public PreDrawListener(Function0 backgroundAdjuster, int kind) {
		this.kind = kind;
		this.backgroundAdjuster = backgroundAdjuster;
	}
}
