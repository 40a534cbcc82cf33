package app.dispatch2;

import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

import analytics.ConfigRepository;
import analytics.ServiceConfiguration;

import app.dispatch.FileLogTree;
import app.gallery.IdleTimeoutActivity;

import garsanor.AppSettings;

import io.reactivex.functions.Consumer;

/**
 * One callback type for several owners; the constructor used fixes kind, and accept casts the
 * target back to match it.
 */
public final class TaskRouter implements Consumer<Object>, app.common.IssueOrderHelper.ResultCallback {
    public final int kind;
    public final Object target;

    /** Kind 0: the parsed per-service analytics configurations become the repository's set. */
    public TaskRouter(ConfigRepository repository) {
        this.kind = 0;
        this.target = repository;
    }

    /**
     * Kind 1: each queued record is written to the tree's log file; while the file could not be
     * opened the record is dropped.
     */
    public TaskRouter(FileLogTree tree) {
        this.kind = 1;
        this.target = tree;
    }

    /**
     * Kind 2: a connectivity change may mean another network, so the settings queue a hotspot
     * status reload.
     */
    public TaskRouter(AppSettings settings) {
        this.kind = 2;
        this.target = settings;
    }

    /** Kind 3: a load event counts as the user's interaction, so the activity's idle timer restarts. */
    public TaskRouter(IdleTimeoutActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    /**
     * Kind 4: a publication's favourite state changed, so the cached title lists and filter keys
     * (which the favourites take part in) are dropped.
     */
    public TaskRouter(app.catalog.filter.CatalogCache cache) {
        this.kind = 4;
        this.target = cache;
    }

    /** Kind 5: a custom catalog finished loading, so its publications become the cache's list. */
    public TaskRouter(catalog.PublicationAliases cache) {
        this.kind = 5;
        this.target = cache;
    }

    /** Kind 6: an action that runs once the issue opener reports the issue as opened. */
    public TaskRouter(kotlin.jvm.functions.Function0<?> action) {
        this.kind = 6;
        this.target = action;
    }

    /** Kind 6 runs its action on success; a failed open leaves it unrun. */
    @Override
    public void onResult(boolean success) {
        if (success) {
            accept(Boolean.TRUE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        switch (kind) {
            case 6:
                ((kotlin.jvm.functions.Function0<?>) target).invoke();
                return;
            case 4: {
                app.catalog.filter.CatalogCache cache = (app.catalog.filter.CatalogCache) target;
                synchronized (cache.publicationCache) {
                    cache.publicationCache.evictAll();
                }
                synchronized (cache.filterCache) {
                    cache.filterCache.evictAll();
                }
                return;
            }
            case 5:
                ((catalog.PublicationAliases) target).updatePublications(
                        ((com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader.LoadedEvent) value).getPublications());
                return;
            case 1: {
                FileHandler handler = ((FileLogTree) target).fileHandler;
                if (handler != null) {
                    handler.publish((LogRecord) value);
                }
                return;
            }
            case 2:
                ((AppSettings) target).scheduleReload();
                return;
            case 3:
                ((IdleTimeoutActivity) target).resetIdleTimer();
                return;
            case 0:
            default:
                ((ConfigRepository) target).configs = (HashMap<String, ServiceConfiguration>) value;
        }
    }
}
