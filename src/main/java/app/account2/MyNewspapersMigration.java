/*
 * Migrates an account's My Newspapers list by asking two services for it, the current one and the
 * source, and combining the answers. Both requests use the same endpoint, and
 * ResponseMapper.PARSE_CIDS maps each response. Single.zip waits for both and passes the pair to a
 * MultiplexedCallback built from this step and the source service. ServiceResultMapper then turns
 * the combined value into the returned Completable. Nothing runs until that Completable is
 * subscribed, and the work then starts on the computation scheduler.
 */
package app.account2;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks.MultiplexedCallback;
import app.di.AppComponent4;
import app.mapping.ResponseMapper;
import app.mapping.ServiceResultMapper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class MyNewspapersMigration implements AccountMigration {

    public final MigrationStrategy strategy;

    public MyNewspapersMigration(MigrationStrategy migrationStrategy) {
        Intrinsics.checkNotNullParameter(migrationStrategy, "strategy");
        strategy = migrationStrategy;
    }

    @Override
    public Completable migrate(String accountName, Service from) {
        Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        RestRequest currentRequest = new RestRequest(currentService,
                "mynewspapers/GetMyNewspapers");
        // Only the current-service request carries the account name; the source request has it set
        // to null.
        currentRequest.accountName = accountName;
        Single currentResponse = currentRequest.execute();
        ResponseMapper mapper = ResponseMapper.PARSE_CIDS;
        Single currentNewspapers = currentResponse.map(mapper);
        RestRequest fromRequest = new RestRequest(from,
                "mynewspapers/GetMyNewspapers");
        fromRequest.accountName = null;
        Single combined = Single.zip(currentNewspapers, fromRequest.execute().map(mapper), new MultiplexedCallback(this, from));
        ServiceResultMapper resultMapper = new ServiceResultMapper(from, 1);
        return new io.reactivex.internal.operators.single.SingleFlatMapCompletable<>(combined, resultMapper).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
