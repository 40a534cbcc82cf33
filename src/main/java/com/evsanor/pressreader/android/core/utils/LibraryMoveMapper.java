package com.evsanor.pressreader.android.core.utils;

import java.io.File;

import ql.h_2;

import vl.c_2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Maps each library item to a completable that moves its files into the given folder.
 */
public class LibraryMoveMapper implements h_2 {
    public final File file;

    public LibraryMoveMapper(File file) {
        this.file = file;
    }

    @Override
    public Object apply(Object o) throws Exception {
        MyLibraryItem myLibraryItem = (MyLibraryItem) o;
        // The move runs through the scheduler passed to t, not on the caller's thread.
        return new c_2(new LibraryFileMover(file, myLibraryItem)).t(jm.a_2.c);
    }
}
