/*
 * Menu entries for comments that fail the userAccountNumber check: share, copy and report under
 * keys 0, 1 and 4. Keys 2 and 3 (edit and delete) are absent, so those cases can never be chosen
 * here.
 */
package app.collections;

import android.util.SparseArray;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;

public class OtherCommentMenu extends SparseArray<String>{
    public OtherCommentMenu(CommentMenuListener listener){
        put(0, AppComponent4.getInstance().appContext.getString(R.string.share_comment));
        put(1, AppComponent4.getInstance().appContext.getString(R.string.menu_copy));
        put(4, AppComponent4.getInstance().appContext.getString(R.string.report_comment));
    }
}
