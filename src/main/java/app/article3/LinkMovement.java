package app.article3;

import android.content.Context;
import android.text.method.MovementMethod;

import pj.LinkClickMovement;

/**
 * Helper class to create link movement method.
 */
public final class LinkMovement {

    /**
     * Creates the link movement method. It handles in-app app links like terms, privacy etc.
     *
     * @param context the context
     */
    public static final MovementMethod createLinkMovementMethod(final Context context) {
        // Kind 0 is used here, which sends the value to the throwable branch if accept is ever
        // called.
        return LinkClickMovement.create(new LinkHandler(context, 0));
    }

}
