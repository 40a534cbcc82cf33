/*
 * Maps a Result<PublicationData> through withData to a Boolean. The Boolean is true only in a
 * multi-title view when the result is a Loading whose issues, latestIssues and newspapers are all
 * empty.
 */
package app.publications;

import androidx.arch.core.util.Function;

import app.common.Result;

import app.publication.PublicationData;

public final class LoadedFlagMapper<I, O> implements Function<I, O> {
    public final PublicationsViewModel viewModel;

    public LoadedFlagMapper(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

	@Override
	public final Object apply(Object it) {
        // For example, a multi-title Loading holding one newspaper yields false, and so does any
        // single-title result.
        return ((Result<PublicationData>) it).withData((!this.viewModel.isSingleTitle && (((Result<PublicationData>) it) instanceof Result.Loading) && ((PublicationData) ((Result.Loading) ((Result<PublicationData>) it)).data).issues.isEmpty() && ((PublicationData) ((Result.Loading) ((Result<PublicationData>) it)).data).latestIssues.isEmpty() && ((PublicationData) ((Result.Loading) ((Result<PublicationData>) it)).data).newspapers.isEmpty()));
	}
}
