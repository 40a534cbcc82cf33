package app.publications;

import app.common.Resource;

import app.functions.UnaryFunction;

import app.lang.UnitValue;

import app.runtime.LambdaBase;
import app.runtime.NullChecks;

/**
 * Forwards each filtered catalog result to onFilteredPublications; a null result fails the
 * parameter check.
 */
public final class FilteredResultHandler extends LambdaBase implements UnaryFunction {
    public final PublicationsViewModel viewModel;

    public FilteredResultHandler(PublicationsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object p) {
        Resource it = (Resource) p;
        NullChecks.checkParameterNotNull(it, "it");
        this.viewModel.onFilteredPublications(it);
        return UnitValue.INSTANCE;
    }
}
