/*
 * Handles toolbar clicks with an action code fixed at construction: codes 0 and 3 pass a back
 * press to the activity behind the toolbar's context, and any other code does nothing.
 */
package app.catalog.filter;

import android.view.View;

import app.navigation.BaseNavigator;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final LocalStoreToolBar toolbar;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            case 3:
                BaseNavigator.getActivity(this.toolbar.getContext()).onBackPressed();
                return;
            case 1: {

            }
            case 2: {

            }
        }

    }

    public ToolbarClickListener(LocalStoreToolBar toolbar, int i) {
        this.action = i;
        this.toolbar = toolbar;
    }
}
