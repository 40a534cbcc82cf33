/*
 * Inflates a layout using the inflater for the container's context. The container must not be
 * null. root and attachToRoot are passed straight to LayoutInflater.inflate.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewInflater {

    public static View inflate(ViewGroup container, int id, ViewGroup root, boolean attachToRoot) {
        // Throws a NullPointerException for a null container before any inflation.
        Intrinsics.checkNotNull(container);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        return inflater.inflate(id, root, attachToRoot);
    }

}
