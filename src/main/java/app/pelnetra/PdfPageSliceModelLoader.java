/*
 * A Glide ModelLoader that accepts every PageSliceModel and creates a PdfPageSliceFetcher for it
 * at the requested size.
 */
package app.pelnetra;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;

public class PdfPageSliceModelLoader implements ModelLoader<PageSliceModel, InputStream> {

    @Override
    public boolean handles(PageSliceModel pageSliceModel) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(PageSliceModel pageSliceModel, int width, int height, Options options) {
        // The load key is the slice id alone; the document controller is not part of it.
        return new ModelLoader.LoadData<>(new ObjectKey(pageSliceModel.slice.id), new PdfPageSliceFetcher(pageSliceModel, width, height));
    }
}
