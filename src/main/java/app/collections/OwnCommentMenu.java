/*
 * Menu entries for comments that pass the userAccountNumber check: share, copy, edit and delete
 * under keys 0 to 3. There is no report key 4; labels come from the application context's strings.
 */
package app.collections;

import android.util.SparseArray;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;

public class OwnCommentMenu extends SparseArray<String> {
    public OwnCommentMenu(CommentMenuListener listener) {
        put(0, AppComponent4.getInstance().appContext.getString(R.string.share_comment));
        put(1, AppComponent4.getInstance().appContext.getString(R.string.menu_copy));
        put(2, AppComponent4.getInstance().appContext.getString(R.string.edit));
        put(3, AppComponent4.getInstance().appContext.getString(R.string.delete_comment));
    }
}
