/*
 * Callback object for PublicationDetailsController that acts both as an Rx consumer, picked by
 * kind, and as a menu item click listener. Kind 0 reloads the initial publication on each
 * ServicePair event. Other kinds take Boolean values, apply them as content visibility and reload
 * only when content becomes visible. A menu item click, whatever the kind, closes the list popup
 * and opens the date picker at the more button.
 */
package app.publications4;

import android.view.View;
import android.widget.ImageButton;

import app.events2.ServicePair;
import app.home2.ListPopup;
import app.ui.menu.MenuNavItem;
import app.search.PublicationViewModel;

public final class ViewModelEventHandler implements io.reactivex.functions.Consumer, MenuNavItem.OnItemClickListener {
    /**
     * 0 selects the ServicePair reload; any other value selects the visibility handling.
     * onItemClick ignores this field.
     */
    public final int kind;
    public final PublicationDetailsController owner;

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                PublicationDetailsController detailsController = owner;
                ServicePair servicePair = (ServicePair) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailsController, "this$0");
                // The view model must be assigned before events arrive; otherwise this throws.
                PublicationViewModel publicationViewModel = detailsController.viewModel;
                if (publicationViewModel != null) {
                    publicationViewModel.loadInitialPublication();
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            default:
                PublicationDetailsController controller = owner;
                Boolean contentVisible = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contentVisible, "it");
                controller.setContentVisibility(contentVisible.booleanValue());
                // Visibility is applied before any load; for example, false hides the content and
                // starts no load, while true shows it and loads.
                if (contentVisible.booleanValue()) {
                    PublicationViewModel publicationViewModel2 = controller.viewModel;
                    if (publicationViewModel2 != null) {
                        publicationViewModel2.loadInitialPublication();
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, MenuNavItem menuNavItem, int position) {
        PublicationDetailsController controller = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");
        // The popup is dismissed only when present. moreButton must be non-null, or checkNotNull
        // throws before the date picker opens.
        ListPopup listPopup = controller.listPopup;
        if (listPopup != null) {
            listPopup.dismiss();
        }

        ImageButton imageButton = controller.moreButton;
        kotlin.jvm.internal.Intrinsics.checkNotNull(imageButton);
        controller.showDatePicker(imageButton);
    }

    public ViewModelEventHandler(PublicationDetailsController publicationDetailsController, int kind) {
        this.kind = kind;
        owner = publicationDetailsController;
    }
}
