package app.publications2;

import android.graphics.Point;

import app.bookcatalog.BookRepository;
import app.issue.OpenBookHelper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The last base argument is always null here.
 */
public class DefaultPublicationListAdapter extends PublicationAdapter {
    /** The list adapter without the books repository, which the base class does not keep. */
    public DefaultPublicationListAdapter(@NotNull String baseUrl, @NotNull Point pageSize, boolean isCompact,
                                         @NotNull CompositeDisposable subscription,
                                         @NotNull NewspaperFilter.FilterMode mode, @Nullable OpenBookHelper openBookHelper) {
        this(baseUrl, pageSize, isCompact, subscription, mode, openBookHelper, null, 0);
    }

    /** The grid adapter built with another adapter's settings (switching the list's view mode keeps them). */
    public DefaultPublicationListAdapter(@NotNull PublicationAdapter base) {
        super(base.baseUrl, base.pageSize, base.matchWidth, base.subscription,
                base.filterMode, base.downloadHandler, base.readingStatus);
        this.isCompact = base.isCompact;
    }

    /**
     * The null checks run after super, so the base constructor receives the arguments before they
     * are validated. Mask bit 0x20 replaces any given openBookHelper with null.
     */
    public DefaultPublicationListAdapter(@NotNull String baseUrl, @NotNull Point pageSize, boolean isCompact,
                                         @NotNull CompositeDisposable subscription,
                                         @NotNull NewspaperFilter.FilterMode mode, @Nullable OpenBookHelper openBookHelper,
                                         @NotNull BookRepository booksRepository, int defaultsMask) {
        // The open-book helper is dropped when the defaults mask marks it as omitted
        super(baseUrl, pageSize, isCompact, subscription, mode, (defaultsMask & 0x20) != 0 ? null : openBookHelper, null);
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(mode, "mode");
    }
}
