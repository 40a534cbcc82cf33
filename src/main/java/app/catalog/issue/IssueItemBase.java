package app.catalog.issue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.bookcatalog.BookRepository;
import app.common.ServiceIssueInfo;
import app.gallery.IdleTimeoutActivity;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.issue.OpenBookHelper;
import app.navigation.BaseNavigator;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The model behind one issue (or book, or document) thumbnail: what it shows (title, date, author,
 * ribbon, image source), how its bitmap is fitted, its download state, and what a tap does.
 * Subclasses choose the image, the fitting and the tap.
 */
public abstract class IssueItemBase {

    /** The ribbon drawn across the thumbnail's corner. */
    public enum RibbonType {
        None,
        Free,
        SampleIssue,
        SampleBook,
        New
    }

    /** The issue as shown now; library events may replace it with the newer library item. */
    public ServiceIssueInfo issue;
    /** The issue this thumbnail was built for. */
    public final ServiceIssueInfo issueInfo;
    public final CompositeDisposable subscription;
    public final String baseUrl;
    public final int width;
    public final int height;
    /** Fit the bitmap inside width x height keeping its proportions, instead of filling both. */
    public final boolean keepRatio;
    /** Fit the bitmap to the width only, letting its height follow its proportions. */
    public final boolean fitWidth;
    /** Cut away the plain margin around the page before fitting. */
    public final boolean trimEdges;
    public final NewspaperFilter.FilterMode filterMode;

    private DownloadStateTracker stateTracker;

    public IssueItemBase(ServiceIssueInfo issue, CompositeDisposable subscription, String baseUrl, int width, int height,
                         NewspaperFilter.FilterMode filterMode) {
        this(issue, subscription, baseUrl, width, height, false, false, false, filterMode);
    }

    public IssueItemBase(ServiceIssueInfo issue, CompositeDisposable subscription, String baseUrl, int width, int height,
                         boolean keepRatio, boolean fitWidth, boolean trimEdges, NewspaperFilter.FilterMode filterMode) {
        this.issue = issue;
        this.issueInfo = issue;
        this.subscription = subscription;
        this.baseUrl = baseUrl;
        this.width = width;
        this.height = height;
        this.keepRatio = keepRatio;
        this.fitWidth = fitWidth;
        this.trimEdges = trimEdges;
        this.filterMode = filterMode;
    }

    /** Bit 5 of defaults set: keepRatio takes its default (false); bit 6 fitWidth, bit 7 trimEdges, bit 8 filterMode (none). */
    public IssueItemBase(ServiceIssueInfo issue, CompositeDisposable subscription, String baseUrl, int width, int height,
                         boolean keepRatio, boolean fitWidth, boolean trimEdges, NewspaperFilter.FilterMode filterMode, int defaults) {
        this(issue, subscription, baseUrl, width, height,
                (defaults & 32) == 0 && keepRatio,
                (defaults & 64) == 0 && fitWidth,
                (defaults & 128) == 0 && trimEdges,
                (defaults & 256) != 0 ? null : filterMode);
    }

    /**
     * What a tap on the thumbnail does; isLongPress tells a long press from a plain tap. Unless a
     * subclass says otherwise, a tap opens the issue (its catalog data is loaded first when the
     * library does not hold it) and a long press does nothing.
     */
    public void onClick(Context context, View view, boolean isLongPress) {
        if (isLongPress) {
            return;
        }
        Activity activity = BaseNavigator.RouterLookup.findActivity(context);
        if (!(activity instanceof IdleTimeoutActivity)) {
            return;
        }
        if (issue instanceof CatalogItem && ((CatalogItem) issue).publicationType == CatalogItem.PublicationType.Document) {
            // A document opens in the document reader, as the catalog's issue item opens it.
            new IssueItem(issue, subscription, baseUrl, width, height, false, false, false, filterMode).openIssue(activity, false);
            return;
        }
        NewspaperInfo info = new NewspaperInfo();
        // The opener finds the issue by the cid it reads from the title.
        info.title = issue.getCid();
        info.cid = issue.getCid();
        info.issueDate = issue.getIssueDate();
        IssueOpener.OpenOptions request = new IssueOpener.OpenOptions(info);
        request.hasPurchase = true;
        request.hasSubscription = true;
        NewspaperOpener.openWithDownload((IdleTimeoutActivity) activity, request, null);
    }

    /**
     * Opens the issue as a tap on its thumbnail does (the order screen's thumbnails call this);
     * fromThumbnail is true there and changes nothing for the base item.
     */
    public void openIssue(Context context, View view, boolean fromThumbnail) {
        onClick(context, view, false);
    }

    public ServiceIssueInfo getItem() {
        return issue;
    }

    public ServiceIssueInfo getServiceIssueInfo() {
        return issue;
    }

    public int getThumbnailWidth() {
        return width;
    }

    public int getThumbnailHeight() {
        return height;
    }

    public String getTitle() {
        return issue.getTitle();
    }

    /** The book's author; other items have none. */
    public String getAuthor() {
        return issue instanceof Book ? ((Book) issue).getAuthorName() : null;
    }

    public boolean hasSmartLayout() {
        return issue.getEnableSmart();
    }

    /** The issue date as "MMMM yyyy" for monthly titles, otherwise as a medium date; empty without a date. */
    public String getDateText(boolean monthYear) {
        Date date = issue.getIssueDate();
        if (date == null) {
            return "";
        }
        DateFormat format = monthYear
                ? new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                : DateFormat.getDateInstance(DateFormat.MEDIUM);
        return format.format(date);
    }

    public String formatDate(boolean monthYear) {
        return getDateText(monthYear);
    }

    public RibbonType getRibbonType() {
        if (issue instanceof CatalogItem) {
            CatalogItem item = (CatalogItem) issue;
            if (item.isSample) return RibbonType.SampleIssue;
            if (item.isNew) return RibbonType.New;
        }
        return issue.isFree() ? RibbonType.Free : RibbonType.None;
    }

    /** Whether the thumbnail takes part in multiple selection. */
    public boolean isSelectable() {
        return true;
    }

    public BookRepository getBookRepository() {
        return null;
    }

    public OpenBookHelper getOpenBookHelper() {
        return null;
    }

    /** What the image loader is given: the issue's preview address, or null when it has none. */
    public Object loadImage() {
        String url = issue.getPreviewUrl();
        return TextUtils.isEmpty(url) ? null : url;
    }

    public Object getThumbnailSource() {
        return loadImage();
    }

    /** Fits a loaded bitmap to the thumbnail; subclasses crop first and then call postProcess. */
    public Bitmap transform(Bitmap bitmap) {
        return postProcess(bitmap);
    }

    public Bitmap transformThumbnail(Bitmap bitmap) {
        return transform(bitmap);
    }

    /**
     * Scales the bitmap to the thumbnail: to the width alone when fitWidth is set, inside width x
     * height when keepRatio is set, otherwise to exactly width x height. A thumbnail with no size
     * leaves the bitmap as it is.
     */
    public Bitmap postProcess(Bitmap bitmap) {
        if (bitmap == null || width <= 0 || (height <= 0 && !fitWidth)) {
            return bitmap;
        }
        int targetWidth = width;
        int targetHeight = height;
        if (fitWidth) {
            targetHeight = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        } else if (keepRatio) {
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        if (targetWidth == bitmap.getWidth() && targetHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /** The download state shown on the thumbnail; a tap on its button acts like a tap on the thumbnail. */
    public DownloadStateTracker createStateTracker() {
        final IssueItemBase owner = this;
        return new DownloadStateTracker(issue, subscription, getBookRepository(),
                new Function3<Activity, View, DownloadStateTracker.State, Unit>() {
                    @Override
                    public Unit invoke(Activity activity, View view, DownloadStateTracker.State state) {
                        owner.onClick(activity, view, false);
                        return Unit.INSTANCE;
                    }
                });
    }

    /** Built once, on first use. */
    public DownloadStateTracker getDownloadItem() {
        if (stateTracker == null) {
            stateTracker = createStateTracker();
        }
        return stateTracker;
    }

    public DownloadStateTracker getDownloadModel() {
        return getDownloadItem();
    }

    public DownloadStateTracker downloadState() {
        return getDownloadItem();
    }
}
