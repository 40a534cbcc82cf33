package app.pelnetra;

import java.io.InputStream;

import loaders.ModelLoader;
import loaders.ModelLoaderFactory;
import loaders.MultiModelLoaderFactory;

/**
 * Stateless factory; each build returns a fresh loader.
 */
public class PdfPageSliceModelLoaderFactory implements ModelLoaderFactory<PageSliceModel, InputStream> {

    @Override
    public ModelLoader<PageSliceModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfPageSliceModelLoader();
    }
}
