package app.publications;

import androidx.arch.core.util.Function;

import app.common.Resource;

import app.publication.PublicationData;

/**
 * Turns the state into a boolean flag that is true only for a Loaded, multi-title state whose
 * issues, latest issues and newspapers are all empty.
 */
public final class LoadedFlagMapper<I, O> implements Function<I, O> {
    public final PublicationsViewModel viewModel;

    public LoadedFlagMapper(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

	@Override
	public final Object apply(Object it) {
        return ((Resource<PublicationData>) it).withData((!this.viewModel.isSingleTitle && (((Resource<PublicationData>) it) instanceof Resource.Loaded) && ((PublicationData) ((Resource.Loaded) ((Resource<PublicationData>) it)).data).issues.isEmpty() && ((PublicationData) ((Resource.Loaded) ((Resource<PublicationData>) it)).data).latestIssues.isEmpty() && ((PublicationData) ((Resource.Loaded) ((Resource<PublicationData>) it)).data).newspapers.isEmpty()));
	}
}
