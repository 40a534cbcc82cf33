/*
 * RxJava mapping function that turns each MyLibraryItem into a Completable running a
 * LibraryFileMover against the same target folder, subscribed on the io scheduler.
 */
package com.evsanor.pressreader.android.core.utils;

import java.io.File;

import io.reactivex.functions.Function;

import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.schedulers.Schedulers;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class LibraryMoveMapper implements Function {
    public final File file;

    public LibraryMoveMapper(File file) {
        this.file = file;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Any input that is not a MyLibraryItem throws ClassCastException.
        MyLibraryItem myLibraryItem = (MyLibraryItem) o;
        // The move runs through the scheduler passed to subscribeOn, not on the caller's thread.
        return new CompletableCreate(new LibraryFileMover(file, myLibraryItem)).subscribeOn(Schedulers.io());
    }
}
