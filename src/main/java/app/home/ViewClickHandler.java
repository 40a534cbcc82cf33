/*
 * Handles clicks on HomeViewController's views, with the kind given at construction picking the
 * action. The editor path emits an OpenEditor view event and marks the view model Opened. It also
 * replaces the view model's subscriptions with a sampled stream of favorite changes, until
 * handleActivityResult sets the state back to Closed.
 */
package app.home;

import android.view.View;

import bus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import app.events2.PublicationFavoriteChanged;

import io.reactivex.internal.operators.observable.ObservableSampleTimed;

import app.publications.OwnerConsumer;
import publications.PublicationsViewEvent;
import app.publications.PublicationsViewModel;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Click listener that picks its action from kind: 0 opens the feed picker, 1 reloads, 2
 * opens the editor, and any other value pops the router.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final HomeViewController controller;

    @Override
    public final void onClick(View view) {
        int classId = this.kind;
        if (classId == 0) {
            HomeViewController homeViewController = this.controller;
            homeViewController.openFeedPicker(view);
        } else if (classId == 1) {
            BasePublicationsController basePublicationsController = this.controller;
            basePublicationsController.getViewModel().reload();
        } else if (classId == 2) {
            BasePublicationsController basePublicationsController2 = this.controller;
            PublicationsViewModel viewModel = basePublicationsController2.getViewModel();
            // LiveData.setValue must be called on the main thread, as click callbacks are.
            viewModel.viewEvents.setValue(new PublicationsViewEvent.OpenEditor());
            viewModel.viewState = PublicationsViewModel.ViewState.Opened;
            // Clearing first drops an earlier favorite-change sampler and any pending delayed task
            // from handleActivityResult, so reopening the editor does not stack subscriptions.
            viewModel.subscriptions.clear();
            CompositeDisposable subscriptions = viewModel.subscriptions;
            Observable favoriteChanges = EventBus.instance.listen(PublicationFavoriteChanged.class);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            // With the 1 second window, a burst of changes within one second reaches OwnerConsumer
            // 8 only as its latest event; emitLast false drops a change still waiting when the
            // stream ends.
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            // Math.max keeps the window at least 1 second. Favorite changes pass through
            // a timed sample on the computation scheduler before OwnerConsumer 8 handles them on
            // the main thread.
            subscriptions.add(new ObservableSampleTimed<>(favoriteChanges, Math.max(0L, 1L), unit, scheduler, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 8)));
        } else {
            // Kinds other than 0, 1 and 2 pass a back press to this controller's router.
            com.bluelinelabs.conductor.Controller controller = this.controller;
            controller.getRouter().handleBack();
        }
    }

    public ViewClickHandler(HomeViewController controller, int classId) {
        this.kind = classId;
        this.controller = controller;
    }
}
