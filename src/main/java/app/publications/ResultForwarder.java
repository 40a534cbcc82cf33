/*
 * Callback bound to one service and cid pair. It passes each Result to
 * PublicationsViewModel.onPublicationsLoaded together with that pair. This lets the view model
 * drop results for a service that is no longer current and file latest issues under the cid. It
 * rejects a null result and returns Unit.
 */
package app.publications;

import app.common.Result;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.Pair;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

public final class ResultForwarder extends Lambda implements Function1 {
    public final PublicationsViewModel viewModel;
    public final Pair<Service, String> serviceCidPair;

    public ResultForwarder(PublicationsViewModel viewModel, Pair<Service, String> serviceCidPair) {
        super(1);
        this.viewModel = viewModel;
        this.serviceCidPair = serviceCidPair;
    }

    @Override
    public Object invoke(Object p) {
        Result result = (Result) p;
        Intrinsics.checkNotNullParameter(result, "it");
        this.viewModel.onPublicationsLoaded(result, this.serviceCidPair);
        return Unit.INSTANCE;
    }
}
