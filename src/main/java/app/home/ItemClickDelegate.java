/*
 * Passes each item click from HomeHubAdapter straight to HomeViewController.showSortMenu, handing
 * over the clicked view.
 */
package app.home;

import android.view.View;

import home.HomeHubAdapter;

public final class ItemClickDelegate implements HomeHubAdapter.ViewClickListener {
    public final HomeViewController controller;

    public ItemClickDelegate(HomeViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(View view) {
        this.controller.showSortMenu(view);
    }
}
