/*
 * Runnable that shows hub sections in a RecyclerView for a PublicationsHubViewController. On the
 * first run, when the controller has no FilterController, it builds one from the hub view model
 * and the view lifecycle owner. It then wires in a PublicationsCallbacks, sets the controller's
 * width to the view's measured width and installs it as the adapter. Later runs only replace the
 * items of the stored controller. The controller's filterController field is the shared state that
 * decides which path runs.
 */
package app.publications4;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.controller.BaseController;
import app.controller.ControllerLifecycleOwner;
import app.publications2.FilterController;
import app.search.PublicationsHubViewModel;

import java.util.List;

public final class SectionsUpdater implements Runnable {
    public final View view;
    public final PublicationsHubViewController controller;
    public final RecyclerView publicationSections;
    public final List sections;

    public SectionsUpdater(View view, PublicationsHubViewController publicationsHubViewController, RecyclerView recyclerView, List list) {
        this.view = view;
        this.controller = publicationsHubViewController;
        this.publicationSections = recyclerView;
        this.sections = list;
    }

    @Override
    public final void run() {
        View view = this.view;
        PublicationsHubViewController publicationsHubViewController = this.controller;
        FilterController filterController = publicationsHubViewController.filterController;
        if (filterController == null) {
            PublicationsHubViewModel publicationsHubViewModel = publicationsHubViewController.publicationsViewModel;
            if (publicationsHubViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                throw null;
            }
            ControllerLifecycleOwner<BaseController> viewLifecycleOwner = publicationsHubViewController.getViewLifecycleOwner();
            FilterController filterController2 = new FilterController(publicationsHubViewModel, viewLifecycleOwner);
            // One callbacks object fills both callback fields of the new filter controller.
            filterController2.callback = filterController2.hubCallback = new PublicationsCallbacks(publicationsHubViewController);
            // Storing the controller first makes every later run take the update path below.
            publicationsHubViewController.filterController = filterController2;
            int measuredWidth = view.getMeasuredWidth();
            List list = this.sections;
            // The width is assigned before setItems is called on the new controller.
            filterController2.width = measuredWidth;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            filterController2.setItems(list, context);
            this.publicationSections.setAdapter(filterController2);
            return;
        }
        // On the update path the recycler view's context is used, and the width from the first run
        // is kept.
        List list2 = this.sections;
        RecyclerView recyclerView = this.publicationSections;
        Context context2 = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "safePublicationSections.context");
        filterController.setItems(list2, context2);
    }
}
