/*
 * Writes a bitmap to a file as PNG, as the source of an RxJava Completable. It creates the parent
 * folders, checks for disposal before opening the stream and again before compressing, and then
 * completes. Errors are printed and never reach the emitter. The bitmap is recycled in every
 * outcome, so the caller must not use it after subscribing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import app.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileWriter implements io.reactivex.CompletableOnSubscribe {

    public final File file;
    public final Bitmap bitmap;

    public BitmapFileWriter(BaseRenderView view, File file, Bitmap bmp){
        this.file = file;
        bitmap = bmp;
    }
    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            file.getParentFile().mkdirs();
            if (emitter.isDisposed()) return;
            FileOutputStream stream = new FileOutputStream(file);
            try {
                if (emitter.isDisposed()) return;
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                FileUtils.closeQuietly(stream);
            }
            // Completion is signalled only after the stream is closed; an early return on disposal
            // never completes.
            emitter.onComplete();
        }
        catch (Throwable ex){
            ex.printStackTrace();
        }
        finally {
            try {
                bitmap.recycle();
            }
            catch (Throwable ex){
                ex.printStackTrace();
            }
        }
    }
}
