/*
 * Handles Rx results and popup menu picks for a ProfileView. Kind 0 ignores its value, while any
 * other kind treats the value as an error, hides the progress indicator and prints the stack
 * trace; menu picks start the photo or gallery flow through the presenter.
 */
package app.feed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

import io.reactivex.functions.Consumer;

public final class ProfileMenuCallback implements Consumer, PopupMenu.OnMenuItemClickListener {

    public final int kind;
    public final ProfileView profileView;

    public ProfileMenuCallback(ProfileView header, int kind) {
        this.kind = kind;
        this.profileView = header;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                return;
            }
            default: {
                Throwable error = (Throwable) o;
                profileView.showProgress(false);
                error.printStackTrace();
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FlowBlockListView listView = this.profileView;
        if (item.getItemId() == R.id.menu_photo) {
            listView.presenter.takePhoto();
        } else if (item.getItemId() == R.id.menu_gallery) {
            listView.presenter.pickFromGallery();
        }
        // Returning true marks every item as handled, including ids other than the two checked.
        return true;
    }
}
