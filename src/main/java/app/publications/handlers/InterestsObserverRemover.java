/*
 * No-argument action for the publication details view that removes every observer the captured
 * lifecycle owner has on the captured view model's newspapers result. Observers registered by
 * other owners stay attached. The view, owner and view model are fixed at construction, so the
 * action always acts on those instances even if the view is later bound to another view model.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import kotlin.jvm.internal.Lambda;
import app.search.PublicationViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Objects;

public final class InterestsObserverRemover extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationDetailsView view;

    public final androidx.lifecycle.LifecycleOwner owner;

    public final PublicationViewModel viewModel;

    public InterestsObserverRemover(PublicationDetailsView publicationDetailsView, androidx.lifecycle.LifecycleOwner owner, PublicationViewModel publicationViewModel) {
        super(0);
        this.view = publicationDetailsView;
        this.owner = owner;
        this.viewModel = publicationViewModel;
    }

    @Override
    public final Unit invoke() {
        PublicationDetailsView publicationDetailsView = this.view;
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.owner;
        PublicationViewModel publicationViewModel = this.viewModel;
        int defaultState = PublicationDetailsView.DEFAULT_STATE;
        // A null view throws here, before any observer is removed.
        Objects.requireNonNull(publicationDetailsView);
        // removeObservers takes off all of this owner's observers on that live data, not a single
        // one.
        publicationViewModel.newspapersResult.removeObservers(lifecycleOwner);
        return Unit.INSTANCE;
    }
}
