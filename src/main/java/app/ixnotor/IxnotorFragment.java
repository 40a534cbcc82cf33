/*
 * Shows a list of subscription records backed by an ItemDownloadViewModel. onCreateView gets the
 * view model through the injected factory and binds it to the service_id argument once. It then
 * observes errors, loading and items, inflates the layout and wires the toolbar back button, the
 * status view button and row taps to their listeners. Toolbar visibility comes from the
 * hideToolbar argument.
 */
package app.ixnotor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent;
import app.di.AppGraph;
import app.di.ComponentHolder;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.controller.BaseController;

import app.common.Result;

import app.download.ItemDownloadViewModel;

import app.adapter.ArticleAdapter;

import java.util.Arrays;

public final class IxnotorFragment extends BaseController {
    public RecyclerView recyclerView;
    public LoadingStatusView statusView;
    public ViewModelProvider.Factory viewModelFactory;
    public ItemDownloadViewModel viewModel;
    public Toolbar toolbar;

    public IxnotorFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Runs after the toolbar lookup and does nothing when the layout has no toolbar.
     */
    public final void updateToolbarVisibility() {
        View view = this.toolbar;
        if (view != null) {
            // The toolbar is shown unless "hideToolbar" is
            // true.
            view.setVisibility(!getArgs().getBoolean("hideToolbar", false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.pref_ixnotor);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The factory is refreshed from the app component only when one is set; the cast expects
        // an AppComponent.
        AppGraph component = ComponentHolder.instance;
        if (component != null) {
            viewModelFactory = ((AppComponent) component).viewModelFactory.get();
        }
        ViewModelProvider.Factory viewModelFactory2 = viewModelFactory;
        // The view model kept in the store under the default key is reused, otherwise the factory makes one.
        ViewModel viewModel2 = new ViewModelProvider(getViewModelStore(), viewModelFactory2).get(ItemDownloadViewModel.class);
        ItemDownloadViewModel itemDownloadViewModel = (ItemDownloadViewModel) viewModel2;
        this.viewModel = itemDownloadViewModel;
        // getLong gives 0 when the argument is absent.
        long j = getArgs().getLong("service_id");
        // The service is only bound the first time the view model is used
        if (itemDownloadViewModel.serviceId == null) {
            itemDownloadViewModel.serviceId = Long.valueOf(j);
            // Items start as Idle before the first catalog fetch updates them.
            itemDownloadViewModel.items.setValue(new Result.Idle<>());
            itemDownloadViewModel.fetchCatalog();
        }
        // Taken from the parent so the strings below resolve in its context.
        Context context2 = viewGroup.getContext();
        ItemDownloadViewModel itemDownloadViewModel2 = this.viewModel;
        // State is observed with the view lifecycle as owner, like the other observers, so they
        // stop when the view is destroyed.
        itemDownloadViewModel2.errors.observe(getViewLifecycleOwner(), new DialogObserver(this, 0));
        this.viewModel.loading.observe(getViewLifecycleOwner(), new DialogObserver(this, 1));
        // The empty-subscriptions title and summary, joined on two lines, are handed to the items
        // observer.
        String format = String.format("%s\n%s", Arrays.copyOf(new Object[]{context2.getString(R.string.subscriptions_no_subscriptions_title), context2.getString(R.string.subscriptions_no_subscriptions_title_summary)}, 2));
        this.viewModel.items.observe(getViewLifecycleOwner(), new DispatchObserver(this, format));
        View inflate = layoutInflater.inflate(R.layout.pr_ixnotor, viewGroup, false);
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Action 0 sends the navigation click back through the router.
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.ixnotor_list);
        // Stored in the field so updateToolbarVisibility has a view to change.
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        updateToolbarVisibility();
        LoadingStatusView loadingStatusView = (LoadingStatusView) inflate.findViewById(R.id.ixnotor_status_view);
        this.statusView = loadingStatusView;
        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                // Action 1 makes the status view button fetch the catalog again.
                button.setOnClickListener(new NavigationClickListener(this, 1));
            }
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            inflate.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        }
        // Row taps go to UnsubscribeListener, which asks before unsubscribing.
        if (recyclerView != null) {
            ArticleAdapter articleAdapter = new ArticleAdapter();
            articleAdapter.clickListener = new UnsubscribeListener(this);
            recyclerView.setAdapter(articleAdapter);
        }
        return inflate;
    }

    @Override
    public void onDestroyView(View view) {
        // References to the destroyed views are dropped; the next onCreateView looks them up
        // again.
        super.onDestroyView(view);
        this.recyclerView = null;
        this.statusView = null;
    }
}
