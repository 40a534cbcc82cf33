/*
 * Shows a channel list in a dialog-sized controller backed by a StringListViewModel. onCreateView
 * injects the view-model factory, obtains the model, and seeds it once with the channel ids from
 * the CHANNEL_CIDS argument. It then builds the list, toolbar and buttons, and observes the
 * model's channels for the lifetime of the view. The list and loading view references are set in
 * onCreateView and cleared in onDestroyView. getViewModel is usable only after onCreateView has
 * assigned the model.
 */
package app.publications.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.controller.BaseController;
import app.controller.PointListener;
import app.di.AppComponent4;
import app.injection.ApplicationComponent;
import app.injection.AppInjector;
import app.injection.ComponentHolder;
import app.resources.ScreenUtils;
import app.viewmodel2.StringListViewModel;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class OemChannelsDialog extends BaseController implements PointListener {
    /**
     * Assigned from the injected component in onCreateView; if it is still null after that step,
     * onCreateView throws.
     */
    public ViewModelProvider.Factory viewModelProvider;

    public RecyclerView channelsList;
    public LoadingStatusView loadingStatusView;
    /**
     * Null until onCreateView runs; before then getViewModel throws Kotlin's
     * uninitialized-property exception.
     */
    public StringListViewModel viewModel;

    public OemChannelsDialog(Bundle args) {
        super(args);
    }

    public final StringListViewModel getViewModel() {
        StringListViewModel stringListViewModel = this.viewModel;
        if (stringListViewModel != null) {
            return stringListViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override // app.controller.PointListener
    public void onPointChanged(int i, Point point) {
        Intrinsics.checkNotNullParameter(point, "outSize");
        View view = getView();
        if (view == null) {
            return;
        }
        point.x = view.getResources().getDimensionPixelOffset(com.bdfm.bdmag.android.R.dimen.dialog_width);
        point.y = ScreenUtils.dpToPx(600);
    }

    @Override // app.controller.BaseController
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        // Registers the hosting activity with the network monitor on each attach, and skips this
        // when there is no activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppComponent4.getInstance().networkMonitor.setActivity(activity);
    }

    @Override // app.controller.BaseController
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        ComponentHolder holder = ComponentHolder.instance;
        AppInjector component;
        // The component holder is optional; without it, viewModelProvider keeps whatever value it
        // already had.
        if (holder == null) {
            component = null;
        } else {
            component = holder.component;
        }
        if (component != null) {
            this.viewModelProvider = ((ApplicationComponent) component).viewModelFactoryProvider.get();
        }
        ViewModelProvider.Factory viewModelProvider = this.viewModelProvider;
        if (viewModelProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // ViewModelProvider returns the instance already in this store for the class and uses the
        // factory only when none exists yet.
        this.viewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider).get(StringListViewModel.class);
        StringListViewModel viewModel = getViewModel();
        // A missing argument becomes an empty list rather than null, so the model always receives
        // a list of ids.
        ArrayList<String> stringArrayList = getArgs().getStringArrayList("CHANNEL_CIDS");
        List items;
        if (stringArrayList == null) {
            items = null;
        } else {
            items = CollectionsKt.toList(stringArrayList);
        }
        if (items == null) {
            items = EmptyList.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(items, "channelIds");
        // Items are seeded and loaded only when the model has none; a model that already holds
        // items keeps them and is not reloaded here.
        if (viewModel.items == null) {
            viewModel.items = items;
            viewModel.loadUserData(viewModel.items);
        }

        View inflate = inflater.inflate(com.bdfm.bdmag.android.R.layout.oem_channels, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        this.channelsList = (RecyclerView) inflate.findViewById(com.bdfm.bdmag.android.R.id.oem_channels_list);
        this.loadingStatusView = (LoadingStatusView) inflate.findViewById(com.bdfm.bdmag.android.R.id.oem_channels_loading_status_view);
        RecyclerView recyclerView = this.channelsList;
        Intrinsics.checkNotNull(recyclerView);
        View findViewById = inflate.findViewById(com.bdfm.bdmag.android.R.id.oem_channels_toolbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.oem_channels_toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        recyclerView.getContext();
        // A vertical list that is not reversed; the scroll listener then blends the toolbar color
        // as rows pass beneath it.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        recyclerView.addOnScrollListener(new ToolbarScrollListener(toolbar));
        // Action 0 closes the dialog; action 1, on the loading view's button, retries the load.
        inflate.findViewById(com.bdfm.bdmag.android.R.id.oem_channels_close).setOnClickListener(new DialogClickListener(this, 0));
        LoadingStatusView loadingStatusView = this.loadingStatusView;
        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                button.setOnClickListener(new DialogClickListener(this, 1));
            }
        }
        StringListViewModel viewModel2 = getViewModel();
        // Observing with the view lifecycle owner ties updates to the current view, and LiveData
        // removes the observer when that view is destroyed.
        viewModel2.getChannels().observe(getViewLifecycleOwner(), new ChannelsObserver(this, 0));
        return inflate;
    }

    @Override // app.controller.BaseController
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // The references are dropped so the controller keeps nothing from the destroyed hierarchy;
        // onCreateView assigns them again.
        this.channelsList = null;
        this.loadingStatusView = null;
    }
}
