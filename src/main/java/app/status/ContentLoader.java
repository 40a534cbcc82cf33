/*
 * Performs an account migration as a Completable. Two ArticleCache queries run together, one keyed
 * by the given string and one by the service. CallbackRouter combines them, and
 * ServiceResultMapper then turns the combined value into a Completable. Nothing runs until that
 * Completable is subscribed.
 */
package app.status;

import app.account2.AccountMigration;
import app.account2.MigrationStrategy;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

import app.issue.CallbackRouter;

import kotlin.jvm.internal.Intrinsics;

import app.mapping.ServiceResultMapper;

import service.ArticleCache;

public final class ContentLoader implements AccountMigration {
    public final MigrationStrategy strategy;

    public ContentLoader(MigrationStrategy migrationStrategy) {
        Intrinsics.checkNotNullParameter(migrationStrategy, "strategy");
        this.strategy = migrationStrategy;
    }

    @Override
    public Completable migrate(String str, Service service) {
        // Single.zip waits for both queries; if either fails, the zip fails and the returned
        // Completable completes with that error.
        Single zipped = Single.zip(ArticleCache.queryWithDefaults(new ArticleCache(28), null, str, 1), ArticleCache.queryWithDefaults(new ArticleCache(28), service, null, 2), new CallbackRouter(this));
        ServiceResultMapper mapper = new ServiceResultMapper(service, 10);
        return new SingleFlatMapCompletable<>(zipped, mapper);
    }
}
