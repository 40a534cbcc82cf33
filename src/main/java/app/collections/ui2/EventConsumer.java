/*
 * Turns stream results and bus events into updates of CollectionEditDialog. The action number
 * given at construction picks the branch in accept and fixes the type that obj is cast to. Actions
 * 0 and 1 take bus events; 4, 6 and 8 take the successful results of save, initial load and
 * refresh; 2, 3, 5, 7 and any other number take a Throwable. Pairing a number with the wrong
 * stream fails at the cast.
 */
package app.collections.ui2;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.BookmarkCollectionsAdapter;
import app.di.AppComponent4;
import app.pageset.CollectionUpdateEvent;
import app.pageset.CollectionsChangedEvent;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class EventConsumer implements Consumer {

    public final int action;
    public final CollectionEditDialog owner;

    @Override
    public final void accept(Object obj) {
        String str;
        switch (this.action) {
            case 0:
                CollectionEditDialog collectionEditDialog = this.owner;
                CollectionsChangedEvent changedEvent = (CollectionsChangedEvent) obj;
                collectionEditDialog.updateSaveButton();
                return;
            case 1:
                CollectionEditDialog collectionEditDialog2 = this.owner;
                CollectionUpdateEvent updateEvent = (CollectionUpdateEvent) obj;
                // Kind 0 asks for deletion, 1 for a blank create form, 3 for an edit form and 5
                // for a button update. Any other kind is ignored.
                int i = updateEvent.kind;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i == 5) {
                                collectionEditDialog2.updateSaveButton();
                                return;
                            }
                            return;
                        }
                        Collection collection = updateEvent.collection;
                        // resetForm clears collection, so the edited collection is stored last. A
                        // save then takes the update path in ClickHandler.
                        collectionEditDialog2.resetForm();
                        // Only collections of type 2 show the delete button.
                        collectionEditDialog2.deleteLabelButton.setVisibility(collection.collectionType != 2 ? View.GONE : View.VISIBLE);
                        collectionEditDialog2.labelNameInput.getEditText().setText(collection.displayName);
                        collectionEditDialog2.labelNameInput.setError(null);
                        collectionEditDialog2.makePublicCheckBox.setChecked(collection.isPublic);
                        collectionEditDialog2.collection = collection;
                        return;
                    }
                    collectionEditDialog2.resetForm();
                    return;
                }
                // With no callback and confirmed set to false, the user is asked to confirm before
                // anything is deleted.
                collectionEditDialog2.deleteCollection(updateEvent.collection, null, false);
                return;
            case 2:
                // Errors from deleteCollection and from deleteBookmarks are handled the same way:
                // the progress dialog is hidden, then the message is shown.
                CollectionEditDialog collectionEditDialog3 = this.owner;
                Throwable error = (Throwable) obj;
                collectionEditDialog3.dismissProgress();
                collectionEditDialog3.showError(error);
                return;
            case 3:
                CollectionEditDialog collectionEditDialog4 = this.owner;
                Throwable error2 = (Throwable) obj;
                collectionEditDialog4.dismissProgress();
                collectionEditDialog4.showError(error2);
                return;
            case 4:
                CollectionEditDialog collectionEditDialog5 = this.owner;
                JsonElement element = (JsonElement) obj;
                collectionEditDialog5.dismissProgress();
                // After a save the list panel returns, with the progress message in place of the
                // list. refreshCollections later brings the list back through action 8, which
                // calls showBookmarks.
                collectionEditDialog5.showBookmarkView();
                collectionEditDialog5.findViewById(R.id.progressMessage).setVisibility(View.VISIBLE);
                collectionEditDialog5.bookmarksContainer.setVisibility(View.GONE);
                collectionEditDialog5.refreshCollections();
                return;
            case 5:
                CollectionEditDialog collectionEditDialog6 = this.owner;
                Throwable error3 = (Throwable) obj;
                String message = error3.getMessage();
                collectionEditDialog6.dismissProgress();
                // Only this exact server message gets a localized text. Any other message, null
                // included, is shown as it came.
                if ("BookmarkLimitPerIssueExceeded".equals(message)) {
                    str = AppComponent4.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
                } else {
                    str = message;
                }
                AppComponent4.getInstance().getTimeProvider().createDefaultAlert(collectionEditDialog6.getContext(), AppComponent4.getInstance().appContext.getResources().getString(R.string.error_dialog_title), str).show();
                return;
            case 6:
                CollectionEditDialog collectionEditDialog7 = this.owner;
                BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) obj;
                // The new adapter is stored before showBookmarks, which reads its selection to set
                // the done button.
                collectionEditDialog7.adapter = adapter;
                collectionEditDialog7.bookmarksList.setAdapter(adapter);
                collectionEditDialog7.showBookmarks();
                return;
            case 7:
                this.owner.showError((Throwable) obj);
                return;
            case 8:
                CollectionEditDialog collectionEditDialog8 = this.owner;
                List<Collection> list = (List) obj;
                BookmarkCollectionsAdapter adapter2 = collectionEditDialog8.adapter;
                // Keeps the existing adapter and swaps its data, then redraws the whole list.
                adapter2.updateCollections(list);
                adapter2.notifyDataSetChanged();
                collectionEditDialog8.showBookmarks();
                return;
            default:
                this.owner.showError((Throwable) obj);
                return;
        }
    }

    public EventConsumer(CollectionEditDialog dialog, int i) {
        this.action = i;
        switch (i) {
            default:
                this.owner = dialog;
                return;
        }
    }
}
