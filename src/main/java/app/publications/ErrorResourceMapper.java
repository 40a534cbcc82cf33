/*
 * Reshapes each Result<PublicationData> before display, reading the view model's flags and
 * resource helper on every call. In single-title mode, when reopeningWithoutFeed is false, the
 * result passes through untouched. Otherwise, a Loading result whose data has at least one
 * non-empty list also passes through. An error becomes a Failure carrying the connection-error
 * text, and anything else becomes a Success with no data.
 */
package app.publications;

import com.bdfm.bdmag.android.R;

import androidx.arch.core.util.Function;

import app.common.Result;

import app.publication.PublicationData;

import app.resources.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResourceMapper<I, O> implements Function<I, O> {
    public final PublicationsViewModel viewModel;

    public ErrorResourceMapper(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

	@Override
	public final Object apply(Object it) {
        // Only a multi-title view, or a reopen without feed, is rewritten; every other result is
        // returned as it arrived.
        if (!viewModel.isSingleTitle || viewModel.reopeningWithoutFeed) {
            if (((Result<PublicationData>) it) instanceof Result.Loading) {
                PublicationData data = (PublicationData) ((Result.Loading) ((Result<PublicationData>) it)).data;
                // Any one non-empty list keeps the result; for example, a Loading holding two
                // newspapers and no issues is returned unchanged.
                if (!data.issues.isEmpty() || !data.latestIssues.isEmpty() || !data.newspapers.isEmpty()) {
					Intrinsics.checkNotNullExpressionValue(it, "if ((isSingleTitle && !reopeningWithoutFeed!!) || it is Resource.Loaded && (it.data.issues.isNotEmpty() || it.data.latestIssues.isNotEmpty() || it.data.newspapers.isNotEmpty())) {\n                    it\n                } else if (it.isError()) {\n                    Resource.Error<PublicationData>(\n                        resourcesManager.getString(R.string.error_connection),\n                        true\n                    )\n                } else {\n                    Resource.Loading<PublicationData>()\n                }");
					return it;
                }
            }
            if (ScreenUtils.isError((Result<?>) it)) {
                String string = viewModel.resourcesManager.getString(R.string.error_connection);
                // The localized connection-error message replaces whatever error the result
                // carried.
                it = new Result.Failure<PublicationData>(string, true, null, false, 12);
            } else {
			    // Neither usable data nor an error: an empty Loading, or any other state, becomes
			    // a Success with null data.
			    it = new Result.Success<PublicationData>(null, false, 3);
            }
        }

		Intrinsics.checkNotNullExpressionValue(it, "if ((isSingleTitle && !reopeningWithoutFeed!!) || it is Resource.Loaded && (it.data.issues.isNotEmpty() || it.data.latestIssues.isNotEmpty() || it.data.newspapers.isNotEmpty())) {\n                    it\n                } else if (it.isError()) {\n                    Resource.Error<PublicationData>(\n                        resourcesManager.getString(R.string.error_connection),\n                        true\n                    )\n                } else {\n                    Resource.Loading<PublicationData>()\n                }");
		return it;
	}
}
