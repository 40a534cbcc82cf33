/*
 * Starts the reader for one library item when invoked: it builds the reader intent from the page
 * cache, adds the article id when non-empty and the page number when above zero, starts the
 * activity, then runs the optional callback. invoke returns null in every case.
 */
package app.issue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.functions.Function0;

public final class StartReaderAction implements Function0 {
    public final MyLibraryItem bookItem;
    public final NewspaperInfo newspaperInfo;
    public final Activity activity;
    public final Runnable onStarted;

    public StartReaderAction(MyLibraryItem bookItem, NewspaperInfo newspaperInfo, Activity activity, Runnable onStarted) {
        this.bookItem = bookItem;
        this.newspaperInfo = newspaperInfo;
        this.activity = activity;
        this.onStarted = onStarted;
    }

    @Override
    public final Object invoke() {
        MyLibraryItem bookItem = this.bookItem;
        NewspaperInfo newspaperInfo = this.newspaperInfo;
        Activity activity = this.activity;
        Runnable onStarted = this.onStarted;
        Intent intent = AppComponent4.getInstance().getPageCache().createReaderIntent(bookItem);
        if (!TextUtils.isEmpty(newspaperInfo.articleId)) {
            intent.putExtra("article_id", newspaperInfo.articleId);
        }
        int pageNumber = newspaperInfo.pageNumber;
        // A page number of 0 or below is left out of the intent.
        if (pageNumber > 0) {
            intent.putExtra("page_number", pageNumber);
        }
        activity.startActivity(intent);
        // onStarted runs right after startActivity returns, not after the reader screen appears.
        if (onStarted != null) {
            onStarted.run();
        }
        return null;
    }
}
