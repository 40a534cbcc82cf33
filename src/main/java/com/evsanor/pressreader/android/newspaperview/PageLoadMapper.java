package com.evsanor.pressreader.android.newspaperview;

/**
 * Turns each TileSet into a loader Flowable that keeps only the latest value under
 * backpressure.
 */
public class PageLoadMapper implements io.reactivex.functions.Function {

    public final BaseRenderView.TilePageView renderer;

    public PageLoadMapper(BaseRenderView.TilePageView renderer) {
        this.renderer = renderer;
    }


    @Override
    public Object apply(Object o) throws Exception {
        final BaseRenderView.TileSet request = (BaseRenderView.TileSet) o;
        PageBitmapLoader pageBitmapLoader = new PageBitmapLoader(renderer, request);
        return io.reactivex.Flowable.create(pageBitmapLoader, io.reactivex.BackpressureStrategy.LATEST);
    }
}
