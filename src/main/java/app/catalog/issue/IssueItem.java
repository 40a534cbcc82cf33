/*
 * Acts on a tap on an issue tile in the catalog. onClick opens free previews directly and stops
 * with a notice when offline. Otherwise it may first show a prompt offering automatic download of
 * future issues, rationed by counters in the main preferences. The prompt's buttons lead either to
 * enableAutoDownload, whose callback opens the issue once the subscription update succeeds, or
 * straight to openIssue. openIssue takes one of three routes: the reader with download, a document
 * viewer, or the issue page pushed by date.
 */
package app.catalog.issue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.common.IssueMetadata;
import app.common.NetworkUtils;
import app.common.ServiceIssueInfo;

import app.di.AppComponent4;

import app.dispatch2.LongPrefs;

import app.gallery.DialogActionListener;
import app.gallery.IdleTimeoutActivity;
import app.gallery.PreferenceWriter;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;

import app.navigation.BaseNavigator;
import app.navigation.RouterHost;

import services.ServiceHolder;

import app.settings2.AppConfig;
import app.settings2.AppSettings;

import app.subscription.SubscriptionManager;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import kotlin.Unit;

import api.AdapterMapper;
import api.MoshiFactory;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function0;

public class IssueItem
        extends IssueItemBase {
    public static final int STABILITY;
    public final boolean readerEnabled;
    /**
     * When false, onClick never shows the auto-download prompt.
     */
    public final boolean autoDownloadPromptEnabled;
    /**
     * Decides whether the service name is passed when the issue page is pushed.
     */
    public final boolean showServiceName;

    static {
        STABILITY = 0;
    }

    public IssueItem(ServiceIssueInfo issueInfo, CompositeDisposable compositeDisposable, String str, int i, int i2, boolean readerEnabled, boolean autoDownloadPromptEnabled, boolean showServiceName, NewspaperFilter.FilterMode filterMode) {
        super(issueInfo, compositeDisposable, str, i, i2, filterMode);
        this.readerEnabled = readerEnabled;
        this.autoDownloadPromptEnabled = autoDownloadPromptEnabled;
        this.showServiceName = showServiceName;
    }

    /**
     * Sends a subscription update for this issue's cid with supplements choice z. The
     * DownloadErrorCallback runs function0 on success and offers a retry on error, carrying
     * context, service and z along.
     */
    public final void enableAutoDownload(Context context, Service service, boolean z, Function0<Unit> function0) {
        SubscriptionManager.updateSubscription(this.issue.getCid(),
                false,
                true,
                z,
                service,
                new DownloadErrorCallback(function0, context, this, service, z));
    }

    public void openIssue(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The reader route needs both readerEnabled and z; it returns even when no router host is
        // found, so in that case nothing opens.
        if (this.readerEnabled && z) {
            RouterHost routerHost = BaseNavigator.RouterLookup.findRouterHost(context);
            if (routerHost != null) {
                // Assumes the router host is an IdleTimeoutActivity; any other host type makes the
                // cast throw.
                IdleTimeoutActivity activity = (IdleTimeoutActivity) routerHost;
                IssueMetadata issue = this.issue;
                NewspaperInfo info = new NewspaperInfo();
                info.cid = issue.getCid();
                info.issueDate = issue.getIssueDate();
                // The opener finds the issue by the cid it reads from the title.
                info.title = info.cid;
                IssueOpener.OpenOptions request = new IssueOpener.OpenOptions(info);
                request.hasPurchase = true;
                request.hasSubscription = true;
                NewspaperOpener.openWithDownload(activity, request, null);
            }
            return;
        }

        // From here on the issue must be a CatalogItem, or the cast throws.
        CatalogItem catalogItem = (CatalogItem) this.issue;
        if (catalogItem.publicationType == CatalogItem.PublicationType.Document) {
            Document document = catalogItem.document;
            if (document == null) {
                String cid = this.issue.getCid();
                String title = this.issue.getTitle();
                // The title is checked before the library lookup, so a missing title throws even
                // when the document would otherwise be fetched.
                Intrinsics.checkNotNull(title);
                if (AppComponent4.getInstance().getMyLibrary().findItemById("doc_id_" + cid) == null) {
                    // A document not yet in the library opens with its formats from the catalog's document request.
                    IdleTimeoutActivity activity = (IdleTimeoutActivity) context;
                    // Fetches the document by cid, maps the response with a Moshi adapter and
                    // opens it on the main thread; on failure the error goes to RxJava's global
                    // handler and nothing opens.
                    new RestRequest(ServiceHolder.getCurrent(), "catalog/v1/documents/" + cid).get()
                            .map(new AdapterMapper(MoshiFactory.moshi.adapter(Document.class), 0))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(loaded -> NewspaperOpener.openDocument(activity, (Document) loaded), Functions.ERROR_CONSUMER);
                    return;
                }
                // A document already in the library is rebuilt from its cid and title; the fourth
                // argument is RTL when the catalog item is marked downloaded and LTR otherwise.
                document = new Document(cid, title, null, ((CatalogItem) this.issue).isDownloaded ? "RTL" : "LTR", null, null, null);
            }
            NewspaperOpener.openDocument((IdleTimeoutActivity) context, document);
            return;
        }

        // Other issues open as the issue page for this cid and date; without a router nothing
        // happens.
        com.bluelinelabs.conductor.Router findRouter = BaseNavigator.RouterLookup.findRouter(context);
        if (findRouter != null) {
            AppComponent4.getInstance().getPageCache().pushIssueByDate(findRouter, issue.getCid(), this.showServiceName ? issue.getServiceName() : null, issue.getIssueDate());
        }
    }

    @Override
    public void onClick(Context context, View sourceView, boolean z) {
        // Every dialog below uses this themed context, and the prompt's buttons later pass it to
        // enableAutoDownload.
        androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Reader_Info_Dialog_Alert);
        MyLibraryItem findItemByIdAndDate = AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(this.issue.getCid(), this.issue.getIssueDate());

        // A free preview already in the library opens at once, skipping both the network check and
        // the prompt.
        boolean allowTitleBasedSelectionWithoutOuthorization = findItemByIdAndDate != null && findItemByIdAndDate.isFreePreview();
        if (allowTitleBasedSelectionWithoutOuthorization) {
            openIssue(context, z);
            return;
        }
        if (!NetworkUtils.isConnected()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle(R.string.error_no_internet_connection);
            builder.setMessage(R.string.offline_item_click_promt);
            builder.setPositiveButton(R.string.btn_ok, DialogActionListener.OK);
            builder.show();
            return;
        }

        final Service service = ServiceHolder.getCurrent();

        boolean shouldDownload = false;
        // The prompt is considered only when it is enabled, a service is current and the title has
        // no subscription yet.
        if (this.autoDownloadPromptEnabled && service != null &&
                SubscriptionManager.findSubscription(this.issue.getCid(), service) == null) {
            AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
            // Unless turned off for good, the prompt is shown a limited number of times per interval
            if (!settings.mainPrefs.getBoolean("autodownload_prompt_dont_show", false)) {
                AppConfig.OemBuildParams promptConfig = settings.appConfig.oemBuildParams;
                int maxShownTimes = promptConfig.autodownloadPromptCount;
                int intervalDays = promptConfig.autodownloadPromptDaysDelay;
                long currentTimeMillis = System.currentTimeMillis();
                // Once the interval has passed since the last showing, the count goes back to 0;
                // with 7 days that takes 604800000 ms. intervalDays is widened to long before the
                // multiplication, and with no stored date the default of 0 makes the first check
                // reset.
                if (currentTimeMillis >= intervalDays * 86400000L + settings.mainPrefs.getLong("autodownload_prompt_shown_date", 0L)) {
                    PreferenceWriter.putInt(settings.mainPrefs, "autodownload_prompt_shown_times", 0);
                }
                int shownTimes = settings.mainPrefs.getInt("autodownload_prompt_shown_times", 0);
                // With a limit of 3, the prompt shows as the count goes 1, 2, 3 and then stays
                // hidden until the interval passes; a limit of 0 or less means it never shows.
                // Each showing also restarts the interval.
                if (shownTimes < maxShownTimes) {
                    shownTimes++;
                    PreferenceWriter.putInt(settings.mainPrefs, "autodownload_prompt_shown_times", shownTimes);
                    LongPrefs.putLong(settings.mainPrefs, "autodownload_prompt_shown_date", currentTimeMillis);
                    shouldDownload = true;
                }
            }
        }

        if (shouldDownload) {
            boolean hasSupplements = this.issue.hasSupplements();
            AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
            int maxShownTimes = settings.appConfig.oemBuildParams.autodownloadPromptCount;
            // Reads back the count stored above; with a limit of 3, the third showing offers the
            // permanent opt-out instead of maybe later.
            boolean lastPrompt = settings.mainPrefs.getInt("autodownload_prompt_shown_times", 0) >= maxShownTimes;
            AlertDialog.Builder promptBuilder = new AlertDialog.Builder(themedContext);
            promptBuilder.setTitle(R.string.auto_download_new_issues_question);
            promptBuilder.setMessage(R.string.new_issues_will_be_automatically_downloaded);
            if (hasSupplements) {
                // With supplements, the negative button subscribes with them (kind 0) and the
                // positive button without them (kind 1); otherwise a single positive button (kind
                // 2) subscribes without them.
                promptBuilder.setNegativeButton(R.string.main_title_and_supplements, new AutoDownloadChoiceListener(this, themedContext, service, context, z, 0));
                promptBuilder.setPositiveButton(R.string.main_title_only,  new AutoDownloadChoiceListener(this, themedContext, service, context, z, 1));
            } else {
                promptBuilder.setPositiveButton(R.string.auto_download, new AutoDownloadChoiceListener(this, themedContext, service, context, z, 2));
            }
            if (lastPrompt) {
                promptBuilder.setNeutralButton(R.string.dont_show_this_again, new DownloadPromptListener(this, context, z, 0));
            } else {
                promptBuilder.setNeutralButton(R.string.maybe_later, new DownloadPromptListener(this, context, z, 1));
            }
            promptBuilder.show();
        } else {
            openIssue(context, z);
        }
    }

}
