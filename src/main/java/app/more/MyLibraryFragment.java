/*
 * Builds the "see all" My Library screen. onAttach marks My Library as the selected navigation
 * item. onCreateView creates the view model, reads the title font sizes and offset from resources,
 * and inflates the layout. It then subscribes the view to the view model's state and hands the
 * view model to the toolbar actions and the downloads view. The state subscription is added to the
 * controller's subscription container. Navigation, app bar offset and menu clicks go to listeners
 * built around this fragment.
 */
package app.more;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import app.ui.dispatch2.ClickDispatcher;
import app.ui.events.ClickRouter;
import consumers.ViewConsumer;
import app.controller.AbstractSubscriptionController;
import app.di.AppComponent4;
import app.injection.ComponentHolder;
import mylibrary.MyLibraryViewModel;
import app.navigation.MenuContract;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.functions.Functions;

public final class MyLibraryFragment
extends AbstractSubscriptionController
{
    public MyLibraryViewModel viewModel;
    /**
     * The three defaults last only until onCreateView replaces them with resource dimensions in
     * pixels.
     */
    public float smallFontSize = 12.0F;
    public float largeFontSize = 20.0F;
    public float titleOffsetX = 48.0F;

    public final MyLibraryViewModel getViewModel()
    {
        MyLibraryViewModel return_value = viewModel;
        if (return_value != null)
        {
            return return_value;
        }
        // Throws UninitializedPropertyAccessException when no view model was ever created; the
        // following throw is never reached and only ends the method.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onAttach(View view)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        // The selected menu item is set before super.onAttach runs.
        AppComponent4.getInstance().settingsComponent.setSelectedItem(this, MenuContract.NavigationButton.MY_LIBRARY);
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent_view, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent_view, "container");
        // A fresh view model is made on each onCreateView while the component exists. Without the
        // component, any earlier one is kept, and if there is none, getViewModel below throws.
        if (ComponentHolder.instance != null && ComponentHolder.instance.component != null)
        {
            viewModel = new MyLibraryViewModel();
        }
        Activity activity = getActivity();
        // Throws when the fragment has no activity, so the view must be created while attached.
        Intrinsics.checkNotNull(activity);
        Resources res = activity.getResources();
        smallFontSize = res.getDimension(R.dimen.publications_title_small_font);
        largeFontSize = res.getDimension(R.dimen.publications_title_large_font);
        titleOffsetX = res.getDimension(R.dimen.publications_title_offset_x);
        View view = inflater.inflate(R.layout.viewcontroller_mylibrary_see_all, parent_view, false);
        // Errors from the state stream go to RxJava's default error consumer. The view is rendered
        // by ViewConsumer with kind 1.
        getSubscription().add(getViewModel().state.subscribe(new ViewConsumer(view, 1), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        ((ToolbarActionsView)view.findViewById(R.id.toolbar)).setupActions(getViewModel());
        // Wide-screen layouts show no back arrow, and other layouts show the white back arrow; the
        // click listener is set in both cases.
        boolean is_wide_screen = AppComponent4.getInstance().getAppSettings().display.isWideScreen;
        ((Toolbar)view.findViewById(R.id.main_toolbar)).setNavigationIcon(is_wide_screen ? null : view.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp, null));
        ((Toolbar)view.findViewById(R.id.main_toolbar)).setNavigationOnClickListener(new ClickRouter(this));
        ((AppBarLayout)view.findViewById(R.id.appbar)).addOnOffsetChangedListener(new ToolbarOffsetListener(this));
        // The menu click dispatcher gets both the inflated view and this fragment.
        view.findViewById(R.id.menu).setOnClickListener(new ClickDispatcher(view, this));
        ((DownloadedView)view.findViewById(R.id.downloads_view)).showDownloads(getViewModel());
        
        return view;
    }
}
