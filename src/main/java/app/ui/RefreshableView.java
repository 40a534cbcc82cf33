/*
 * Lets callers refresh a view and reach its Android Context.
 */
package app.ui;

import android.content.Context;

public interface RefreshableView {
    void refresh();
    Context getContext();
}
