package app.publications;

import app.common.Resource;

import app.functions.UnaryFunction;

import app.lang.UnitValue;
import app.lang.ValuePair;

import app.runtime.LambdaBase;
import app.runtime.NullChecks;

import com.evsanor.pressreader.android.core.Service;

/**
 * Passes a catalog result to onPublicationsLoaded together with the service and CID it was
 * requested for, so stale results can be recognised.
 */
public final class ResultForwarder extends LambdaBase implements UnaryFunction {
    public final PublicationsViewModel viewModel;
    public final ValuePair<Service, String> serviceCidPair;

    public ResultForwarder(PublicationsViewModel viewModel, ValuePair<Service, String> serviceCidPair) {
        super(1);
        this.viewModel = viewModel;
        this.serviceCidPair = serviceCidPair;
    }

    @Override
    public Object invoke(Object p) {
        Resource p2 = (Resource) p;
        NullChecks.checkParameterNotNull(p2, "it");
        this.viewModel.onPublicationsLoaded(p2, this.serviceCidPair);
        return UnitValue.INSTANCE;
    }
}
