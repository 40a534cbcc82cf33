/*
 * Holds the state shared while loading interest cell images: a composite of pending URL lookups
 * and the listener that performs image loads and handles selection.
 */
package app.publications.handlers;

import android.graphics.Bitmap;

import app.model.Interest;
import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function1;

public final class InterestImageLoader {

    /**
     * Subscriptions added by CellPreDrawListener live here until disposed.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When null, resolved URLs are dropped without loading.
     */
    public Listener listener;

    public interface Listener {
        void loadImage(String url, int width, Function1<? super Bitmap, Unit> callback);

        void onPublicationSelected(Interest interest);
    }
}
