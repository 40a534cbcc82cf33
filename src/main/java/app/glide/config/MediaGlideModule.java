/*
 * Tells Glide how to turn the app's page slice, PDF page and URL models into input streams by
 * appending one loader factory per model type during setup. append places each loader after any
 * already registered for the same model and data types. The PDF page and URL models share one
 * factory class, told apart by the int passed to it.
 */
package app.glide.config;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import glideurl.UrlLoadModel;

import com.bumptech.glide.module.AppGlideModule;

import app.pdf.PdfPageLoaderFactory;
import app.pdf.PdfPageModel;
import app.pelnetra.PageSliceModel;
import app.pelnetra.PdfPageSliceModelLoaderFactory;

import java.io.InputStream;

/**
 * Registers the model loaders that provide input streams for the app's page, slice and URL models.
 */
public final class MediaGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        registry.append(PageSliceModel.class, InputStream.class, new PdfPageSliceModelLoaderFactory());
        registry.append(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory(0));
        registry.append(UrlLoadModel.class, InputStream.class, new PdfPageLoaderFactory(1));
    }

}
