/*
 * Configures Glide for the app: registerComponents adds loaders that turn page-slice, PDF-page and
 * URL-load models into InputStreams. The static helpers cancel Glide requests for a view or target
 * only while its context can still be used, and they ignore any failure from Glide.
 */
package thumbnails;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.navigation.BaseNavigator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import glideurl.UrlLoadModel;

import app.pdf.PdfPageLoaderFactory;
import app.pdf.PdfPageModel;
import app.pelnetra.PageSliceModel;
import app.pelnetra.PdfPageSliceModelLoaderFactory;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import com.bumptech.glide.request.target.Target;

public final class ThumbnailGlideModule extends AppGlideModule {

    /**
     * False for a null context or target; true when the context resolves to no Activity, or to an
     * Activity that is not destroyed.
     */
    public static boolean isContextAlive(Context ctx, Object target) {
        if (ctx == null || target == null) {
            return false;
        }
        final Activity activity =
                BaseNavigator.getActivity(ctx);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearView(Context ctx, View view) {
        if (isContextAlive(ctx, view)) {
            // Any Throwable from Glide is swallowed, so clearing never passes an error on to the
            // caller.
            try {
                Glide.with(ctx).clear((view));
            } catch (Throwable ignored) {
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context ctx, Target<?> target) {
        if (isContextAlive(ctx, target)) {
            try {
                Glide.with(ctx).clear(target);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void registerComponents(final Context context, final Glide glide, final Registry registry) {
        // append places these loaders after any loaders already registered for the same model and
        // data types.
        registry.append(PageSliceModel.class, InputStream.class, new PdfPageSliceModelLoaderFactory());
        registry.append(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory(0));
        // The same factory class serves both PDF pages and URL-load models, told apart by its
        // constructor argument.
        registry.append(UrlLoadModel.class, InputStream.class, new PdfPageLoaderFactory(1));
    }
}
