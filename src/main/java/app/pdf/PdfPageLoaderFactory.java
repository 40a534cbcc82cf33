package app.pdf;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import glideurl.RxUrlFetcher;
import glideurl.UrlLoadModel;

/**
 * Glide loader (and its own stateless factory) for the app's two stream models, told apart by
 * kind: 0 renders a whole PDF page (PdfPageModel), 1 downloads an image by URL (UrlLoadModel).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PdfPageLoaderFactory implements ModelLoaderFactory, ModelLoader {

    public final int kind;

    public PdfPageLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return this;
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean handles(Object model) {
        return kind == 0 ? model instanceof PdfPageModel : model instanceof UrlLoadModel;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        if (kind == 0) {
            PdfPageModel page = (PdfPageModel) model;
            return new LoadData(new ObjectKey(page.page), new PdfPageFetcher(page, width, height));
        }
        UrlLoadModel url = (UrlLoadModel) model;
        return new LoadData(new ObjectKey(url.cacheKey), new RxUrlFetcher(url.url));
    }
}
