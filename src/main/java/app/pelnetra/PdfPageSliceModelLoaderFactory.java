/*
 * A Glide ModelLoaderFactory for turning a PageSliceModel into an InputStream. Each build call
 * returns a new PdfPageSliceModelLoader, and multiFactory is not used because that loader relies
 * on no other loader.
 */
package app.pelnetra;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfPageSliceModelLoaderFactory implements ModelLoaderFactory<PageSliceModel, InputStream> {

    @Override
    public ModelLoader<PageSliceModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfPageSliceModelLoader();
    }

    @Override
    public void teardown() {
        // Nothing to release: the factory holds no state.
    }
}
