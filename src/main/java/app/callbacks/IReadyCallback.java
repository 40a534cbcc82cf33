package app.callbacks;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.AppComponent4;
import app.gallery.IdleTimeoutActivity;
import app.issue.IssueOpener;
import io.reactivex.functions.Consumer;

/**
 * Gets the catalog entry of a newspaper whose issue is not in the library yet and starts ordering
 * that issue through an IssueOpener made for the activity; onSuccess, when given, runs once the
 * order has been started.
 */
public final class IReadyCallback implements Consumer<CatalogItem> {
    public final NewspaperInfo newspaperInfo;
    public final IdleTimeoutActivity activity;
    public final IssueOpener.OpenOptions options;
    public final Runnable onSuccess;

    public IReadyCallback(NewspaperInfo newspaperInfo, IdleTimeoutActivity activity, IssueOpener.OpenOptions options, Runnable onSuccess) {
        this.newspaperInfo = newspaperInfo;
        this.activity = activity;
        this.options = options;
        this.onSuccess = onSuccess;
    }

    @Override
    public void accept(CatalogItem item) {
        IssueOpener opener = AppComponent4.getInstance().createScreenComponent(activity);
        opener.service = AppComponent4.getInstance().getServiceManager().getService(item.getServiceName());
        opener.issueName = newspaperInfo.title;
        opener.issueDate = newspaperInfo.issueDate;
        opener.newspaperInfo = newspaperInfo;
        opener.isSubscriber = options.hasSubscription;
        // Not in the library: the issue is known from the catalog only and is to be downloaded.
        opener.isCatalogOnly = true;
        opener.allowDownload = true;
        opener.open();
        if (onSuccess != null) {
            onSuccess.run();
        }
    }
}
