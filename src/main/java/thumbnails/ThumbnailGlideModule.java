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

import h4.d_2;

import java.io.InputStream;

import k4.k_2;

public final class ThumbnailGlideModule extends d_2 {

    /**
     * False for null arguments; true when no Activity backs the context or the Activity is still
     * alive, because Glide rejects destroyed activities.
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
            try {
                // Any exception from clearing is ignored so teardown never crashes.
                Glide.e(ctx).o((view));
            } catch (Throwable ignored) {
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context ctx, k_2<?> target) {
        if (isContextAlive(ctx, target)) {
            try {
                Glide.e(ctx).p(target);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void b(final Context context, final Glide glide, final Registry registry) {
        registry.a(PageSliceModel.class, InputStream.class, new PdfPageSliceModelLoaderFactory());
        registry.a(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory(0));
        registry.a(UrlLoadModel.class, InputStream.class, new PdfPageLoaderFactory(1));
    }
}
