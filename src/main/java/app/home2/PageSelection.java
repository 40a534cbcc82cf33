/*
 * A set of page numbers that starts with the given view's page.
 */
package app.home2;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageSelection extends HashSet<Integer> {
    public PageSelection(CreatePageSetContextView view) {
        super();
        this.add(view.pageNumber);
    }
}
