/*
 * Adds two rules taken from CollectionsDialog to the shared collections adapter: whether
 * collections may be selected, and which one shows the selected icon.
 */
package app.collections.ui2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.collections.CollectionsAdapter;

import java.util.List;

public class CollectionAdapter extends CollectionsAdapter {

    public final CollectionsDialog owner;

    public CollectionAdapter(CollectionsDialog collectionsDialog, List<Collection> collections) {
        super(collections);
        this.owner = collectionsDialog;
    }

    @Override
    public boolean isSelectable(Collection collection) {
        // The answer is the same for every collection. With no account name all are selectable;
        // otherwise the signed-in user's email must equal the account name. A missing service or
        // user info gives false.
        if (!TextUtils.isEmpty(owner.accountName)) {
            CollectionsDialog dialog = owner;
            Service service = dialog.service;
            UserInfo userInfo = service != null ? service.userInfo : null;

            return userInfo != null && dialog.accountName.equals(userInfo.email);
        } else {
            return true;
        }
    }

    @Override
    public boolean showsSelectedIcon(Collection collection) {
        // No selected collection means no icon; otherwise the keys are compared with equals.
        Collection selectedCollection = this.owner.selectedCollection;
        return selectedCollection != null && collection.key.equals(selectedCollection.key);
    }
}
