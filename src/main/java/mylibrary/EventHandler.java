/*
 * One consumer class serves several MyLibraryViewModel streams, and kind chooses the behaviour.
 * Kind 0 marks a sync as started, 1 adds or removes a selected item, and 2 reloads the item list
 * after a library change. The remaining kinds push an item list to itemsState, and kind 4 and any
 * unlisted kind also end the sync. The view model's constructor subscribes kinds 0 to 2 to
 * event-bus streams, and its loaders use kinds 3 to 5 as result handlers. Each call casts its
 * argument to the type its kind expects, so a mismatched kind fails with ClassCastException.
 */
package mylibrary;

import java.util.List;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import events.ItemSelectionEvent;
import events.LoadStartedEvent;

public final class EventHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final MyLibraryViewModel owner;

    public EventHandler(MyLibraryViewModel owner, int kind) {
        this.kind = kind;

        // Every branch stores the same owner, so kind alone decides behaviour.
        switch (kind) {
            case 0: {
                this.owner = owner;
                break;
            }
            case 1: {
                this.owner = owner;
                break;
            }
            case 2: {
                this.owner = owner;
                break;
            }
            case 3: {
                this.owner = owner;
                break;
            }
            case 4: {
                this.owner = owner;
                break;
            }
            case 5: {
                this.owner = owner;
                break;
            }
            default: {
                this.owner = owner;
                break;
            }
        }
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                final MyLibraryViewModel vm = owner;
                LoadStartedEvent event = (LoadStartedEvent) o;
                // syncing stays true until a kind 4 or default handler receives a list.
                vm.syncing = true;
                vm.loadingState.onNext(true);
                break;
            }
            case 1: {
                final MyLibraryViewModel vm = owner;
                ItemSelectionEvent event = (ItemSelectionEvent) o;
                if (event.selected) {
                    vm.selectedItems.add(event.item);
                } else {
                    vm.selectedItems.remove(event.item);
                }
                // The same mutable set instance is emitted each time, so subscribers holding it
                // also see later additions and removals.
                vm.selectedItemsState.onNext(vm.selectedItems);
                break;
            }
            case 2:  {
                final MyLibraryViewModel vm = owner;

                MyLibraryCatalog.LibraryChangedEvent event = (MyLibraryCatalog.LibraryChangedEvent) o;
                // The event's contents are not read. It only triggers a fresh item query on an io
                // thread, whose list is delivered on the main thread to a kind 3 handler.
                vm.observeItems().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new EventHandler(owner, 3), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                break;
            }
            case 3: {
                final MyLibraryViewModel viewModel = owner;
                List<MyLibraryItem> items = (List<MyLibraryItem>) o;
                viewModel.itemsState.onNext(items);
                break;
            }
            case 4: {
                final MyLibraryViewModel vm = owner;
                List<MyLibraryItem> items = (List<MyLibraryItem>) o;
                // Clears syncing and the loading flag before publishing the list, ending the state
                // that kind 0 began.
                vm.syncing = false;
                vm.loadingState.onNext(false);
                vm.itemsState.onNext(items);
                break;
            }
            case 5: {
                final MyLibraryViewModel vm = owner;
                List<MyLibraryItem> items = (List<MyLibraryItem>) o;

                vm.itemsState.onNext(items);
                break;
            }
            default: {
                MyLibraryViewModel vm = owner;
                List<MyLibraryItem> items = (List<MyLibraryItem>) o;
                vm.syncing = false;
                vm.loadingState.onNext(false);
                vm.itemsState.onNext(items);
                break;
            }
        }
    }
}
