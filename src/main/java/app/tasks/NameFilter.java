/*
 * File name filter with three preset instances. Kind 0 defers to Appboy's check on the file and
 * name, kind 1 accepts names starting with .ae, and any other kind accepts names starting with
 * event.
 */
package app.tasks;

import com.appboy.Appboy;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

import reports.Filters;
import storage.Constants;

public final class NameFilter implements FilenameFilter {
    public final int kind;

    @Override
    public final boolean accept(File file, String name) {
        switch(this.kind) {
            case 0:
                return Appboy.a(file, name);
            case 1:
                FilenameFilter filter = Filters.AE_FILTER;
                // The prefix test is case-sensitive, so a name starting with .AE is rejected.
                return name.startsWith(".ae");
            default:
                Charset charset = Constants.CHARSET;
                return name.startsWith("event");
        }
    }

    public NameFilter(int kind) {
        this.kind = kind;
    }

    public static final NameFilter eventFilter = new NameFilter(2);
    public static final NameFilter aeFilter = new NameFilter(1);
    public static final NameFilter appboyFilter = new NameFilter(0);
}
