/*
 * An issue item whose newspaper filter mode is always All. It passes its issue info, disposable
 * set, base URL and the two image resource values straight to IssueItemBase.
 */
package app.catalog4;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.common.ServiceIssueInfo;

import app.catalog.issue.IssueItemBase;

public final class AllNewspapersAdapter extends IssueItemBase {


    public AllNewspapersAdapter(ServiceIssueInfo info, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int imageLoading, int placeholder) {
        // The filter mode is the only argument this class adds of its own.
        super(info, subscription, baseUrl, imageLoading, placeholder, NewspaperFilter.FilterMode.All);
    }

    @Override
    public void onClick(Context context, View view, boolean cacheSourceChanged) {

    }
}
