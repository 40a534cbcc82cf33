package app.home;

import androidx.recyclerview.widget.RecyclerView;

import app.events2.CatalogRef;

import io.reactivex.functions.Consumer;

/**
 * RxJava consumer: kind 0 redraws the whole adapter and ignores the Boolean value; any
 * other value refreshes the item for the given catalog.
 */
public final class ResultConsumer implements Consumer {
    public final int kind;
    public final HomeViewController controller;

    @Override
    public final void accept(Object obj) {
        if (this.kind == 0) {
            HomeViewController homeViewController = this.controller;
            Boolean bool = (Boolean) obj;
            RecyclerView.Adapter adapter = homeViewController.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            HomeViewController homeViewController2 = this.controller;
            CatalogRef catalogRef2 = (CatalogRef) obj;
            homeViewController2.refreshItem(catalogRef2.catalog);
        }
    }

    public ResultConsumer(HomeViewController homeViewController, int classId) {
        this.kind = classId;
        this.controller = homeViewController;
    }
}
