/*
 * Turns clicks in CollectionEditDialog into dialog actions, with the action number given at
 * construction choosing the branch of onClick. Each branch reads and changes the owner's public
 * fields and calls its methods, so the owner's views must already be bound. The save branch builds
 * an RxJava Single whose shape depends on two things: whether the collection is new, and whether
 * the device is online. It then delivers the outcome on the main thread to EventConsumer actions 4
 * and 5.
 */
package app.collections.ui2;

import android.text.TextUtils;
import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import api.AccountCollectionAction;
import api.CollectionRequests;
import app.collections2.CollectionSource;
import app.common.NetworkUtils;
import app.content.CollectionsCache;
import app.content.ResultMapper;
import app.library.parser.LibraryTask;
import app.callback.ActionHandler;
import app.tasks2.DispatchRunnable;
import io.reactivex.Single;
import offline.action.CreateCollectionAction;
import offline.action.EditCollectionAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is the deletion view, 1 back, 2 done, 3 save, and any other
     * value delete. bindViews passes 4 for the delete button.
     */
    public final int action;
    public final CollectionEditDialog owner;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Passes an empty set to deleteBookmarks instead of the adapter's selection, after the
            // progress dialog is up.
            case 0:
                CollectionEditDialog collectionEditDialog = this.owner;
                collectionEditDialog.showProgress();
                collectionEditDialog.deleteBookmarks(new HashSet());
                return;
            case 1:
                CollectionEditDialog collectionEditDialog2 = this.owner;
                // While the create/edit form is shown, back returns to
                // the bookmark list; otherwise it closes the dialog.
                if (collectionEditDialog2.createLabelPanel.getVisibility() == View.VISIBLE) {
                    collectionEditDialog2.showBookmarkView();
                } else {
                    collectionEditDialog2.closeDialog();
                }
                return;
            // Submits the collections currently ticked in the adapter. The adapter must already
            // have been set by the bookmark load before this button is used.
            case 2:
                CollectionEditDialog dialog = this.owner;
                dialog.showProgress();
                dialog.deleteBookmarks(dialog.adapter.selectedCollections);
                return;
            case 3:
                CollectionEditDialog collectionEditDialog3 = this.owner;
                // Whitespace is trimmed first, so a name of "  " becomes empty and is rejected
                // with an error on the input instead of reaching the network.
                String trim = collectionEditDialog3.labelNameInput.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    collectionEditDialog3.labelNameInput.setError(collectionEditDialog3.getContext().getString(R.string.error_collection_name_not_empty));
                } else {
                    collectionEditDialog3.showProgress();
                    CompositeDisposable compositeDisposable = collectionEditDialog3.disposables;
                    CollectionSource collectionSource = collectionEditDialog3.repository;
                    Collection collection = collectionEditDialog3.collection;
                    boolean isChecked = collectionEditDialog3.makePublicCheckBox.isChecked();
                    io.reactivex.Single request;
                    // A null collection means the form was opened for a new collection. showLayout
                    // clears the field, and only the edit event sets it again.
                    if (collection == null) {
                        CollectionsCache cache = collectionSource.cache;
                        Service service = collectionSource.service;
                        // Online, the create request goes straight to the server. Offline, a
                        // CreateCollectionAction is sent through the cache and its result is
                        // mapped by LibraryTask and then by ResultMapper.
                        request = NetworkUtils.isConnected()
                                ? CollectionRequests.createCollection(service, trim, isChecked)
                                : cache.send(service, new CreateCollectionAction(trim, isChecked))
                                        .map(new LibraryTask(trim, isChecked))
                                        .map(new ResultMapper(cache));
                    } else {
                        CollectionsCache cache = collectionSource.cache;
                        Service service = collectionSource.service;
                        if (NetworkUtils.isConnected()) {
                            request = CollectionRequests.updateCollection(service, collection.key, trim, isChecked);
                        } else {
                            EditCollectionAction editAction = new EditCollectionAction(collection.key, trim, isChecked);
                            io.reactivex.Completable completable;
                            // An offlineId other than -1 marks a collection that exists only locally,
                            // so it is edited in place; otherwise the edit is sent through the
                            // cache.
                            if (collection.offlineId.longValue() != -1L) {
                                account.DispatchRunnable localEdit = new account.DispatchRunnable(editAction, collection);
                                completable = new io.reactivex.internal.operators.completable.CompletableFromAction(localEdit);
                            } else {
                                io.reactivex.Single sendRequest = cache.send(service, editAction);
                                completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(sendRequest);
                            }
                            // The update callable is subscribed only after the local edit or the
                            // cache send above completes. If that step fails, the update never
                            // runs and the error reaches consumer 5.
                            AccountCollectionAction updateAction = new AccountCollectionAction(cache, collection, trim, isChecked);
                            io.reactivex.Single updateRequest = new io.reactivex.internal.operators.single.SingleFromCallable<>(updateAction);
                            request = new io.reactivex.internal.operators.single.SingleDelayWithCompletable<>(updateRequest, completable);
                        }
                    }
                    ActionHandler refreshConsumer = new ActionHandler(collectionSource);
                    // The repository handler runs on success before the switch to the main thread,
                    // so only the consumers below touch views.
                    io.reactivex.Single observed = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, refreshConsumer).observeOn(AndroidSchedulers.mainThread());
                    EventConsumer successConsumer = new EventConsumer(collectionEditDialog3, 4);
                    EventConsumer errorConsumer = new EventConsumer(collectionEditDialog3, 5);
                    // Subscribing with an explicit observer lets the same object be added to the
                    // dialog's disposables.
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(successConsumer, errorConsumer);
                    observed.subscribe(observer);
                    compositeDisposable.add(observer);
                }
                return;
            default:
                // Calls deleteCollection with confirmed set to false, so a confirmation alert is
                // shown first. A DispatchRunnable over the dialog is the callback handed along.
                CollectionEditDialog collectionEditDialog4 = this.owner;
                collectionEditDialog4.deleteCollection(collectionEditDialog4.collection, new DispatchRunnable(collectionEditDialog4), false);
                return;
        }
    }

    public ClickHandler(CollectionEditDialog dialog, int i) {
        this.action = i;
        this.owner = dialog;
    }
}
