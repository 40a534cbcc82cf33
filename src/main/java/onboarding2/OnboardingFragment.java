/*
 * Runs the publication-picking screen: a main grid and a search grid of publications, a toolbar
 * whose colors follow scrolling, and a footer continue button, all driven by a
 * PublicationsViewModel. onCreateView binds the views, configures both grids, attaches the scroll,
 * search and click listeners, gets the view model from the injected factory, sets it up once, and
 * observes its live data for as long as the view lives. Loaded results pass through handleResource
 * to submitList, which builds an OnboardingAdapter for each grid on first use and feeds it later
 * lists. updateCellState refreshes one publication's selection in place, and onDestroyView clears
 * the view fields so the methods that null-check them then do nothing.
 */
package onboarding2;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.newspaperview.AnimatorUpdateAdapter;
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.onboarding.SolveTra;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import bus.EventBus;
import app.catalog.PublicationsViewModel;
import app.catalog.ReloadConsumer;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.common.UiHelpers;
import app.controller.BaseController;
import app.decoration.BottomOffsetDecoration;
import app.events2.CatalogInfo;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.ServicePair;
import app.home2.SafeListAdapter;
import app.injection.ApplicationComponent;
import app.injection.AppInjector;
import app.injection.ComponentHolder;
import app.mapping.LiveDataUtils;
import app.onboarding.adapter.OnboardingAdapter;
import app.onboarding.model.ButtonState;
import app.onboarding.model.ListItem;
import model.Screen;
import app.solvetra.SolveTraBinder;
import app.resources.ScreenUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends BaseController, whose constructors take the argument bundle that onCreateView later
 * reads through getArgs; handleBack and onDestroyView override its hooks.
 */
public final class OnboardingFragment extends BaseController {
    /**
     * Filled in onCreateView from the application component held by ComponentHolder; onCreateView
     * throws if it is still null when the view model is requested.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Scoped to this controller's view model store, so it outlives view recreation, and its
     * one-time setup in onCreateView is skipped once destination is set.
     */
    public PublicationsViewModel viewModel;
    /**
     * The view references from here down are assigned in onCreateView and reset to null in
     * onDestroyView; methods that may run after destruction check them for null.
     */
    public RecyclerView gridView;
    public RecyclerView searchGridView;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public View searchButton;
    public SearchView searchView;
    public View continueButtonContainer;
    public Button continueButton;
    public LoadingStatusView loadingStatusView;

    /**
     * The bundle may carry DESTINATION_SCREEN_KEY and MODE_KEY; onCreateView falls back to
     * DESTINATION_SCREEN_HOME and an empty mode when they are missing.
     */
    public OnboardingFragment(Bundle bundle) {
        super(bundle);
    }

    /** Opened without arguments (from the onboarding intro), it picks publications and then goes home. */
    public OnboardingFragment() {
        super();
    }

    /**
     * Applies the layout that the main and search grids share; onCreateView calls it for each grid
     * before adding the scroll listener specific to that grid.
     */
    public final void setupGrid(RecyclerView gridView) {
        int horizontalPadding = gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding);
        // Left and right get the same grid padding, the top keeps its layout value, and the bottom
        // gets the footer height; because clipping to padding is off, the last rows can scroll
        // into that bottom padding instead of being cut off at its edge.
        gridView.setPadding(horizontalPadding, gridView.getPaddingTop(), horizontalPadding, gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height));
        gridView.setClipToPadding(false);
        final int spacing = gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
        // The decoration supplies vertical spacing between cells, and PublicationsHeaderView items
        // are passed to it as excluded classes.
        BottomOffsetDecoration decoration = new BottomOffsetDecoration(spacing);
        ArrayList<Class> excludedClasses = new ArrayList<>();
        excludedClasses.add(PublicationsHeaderView.class);
        decoration.excludedClasses = excludedClasses;
        gridView.addItemDecoration(decoration);
        final int columns = gridView.getResources().getInteger(R.integer.oem_onboarding_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(gridView.getContext(), columns);
        // items of view type 2 span all columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = gridView.getAdapter();
                return (adapter != null && adapter.getItemViewType(position) == 2) ? columns : 1;
            }
        });
        gridView.setLayoutManager(layoutManager);
    }

    /**
     * Looks the grid up by id in the current root view instead of using the fields, and returns
     * null before the view exists or after it is destroyed; both branches fetch the view the same
     * way.
     */
    public final RecyclerView getGridView(boolean isSearchMode) {
        View v;
        if (isSearchMode) {
            v = getView();
            if (v == null) {
                return null;
            }
        } else {
            v = getView();
            if (v == null) {
                return null;
            }
        }
        int id = isSearchMode ? R.id.oem_onboarding_grid_search : R.id.oem_onboarding_grid;
        return v.findViewById(id);
    }

    /**
     * Routes a list result for the given mode. The loading status view is updated only when that
     * mode is the screen now shown, but the list itself is always submitted to that mode's grid,
     * so the grid that is not on screen also gets the latest list.
     */
    public final void handleResource(Result<List<ListItem<?>>> result, Screen mode) {
        boolean isSearchMode = mode == Screen.PublicationsSearch;
        if (viewModel.screen.getValue() == mode) {
            String infoMessage;
            // In search mode, the info text is the searching message (null if no activity is
            // attached) and the error text is a format string filled with the current filter
            // keyword, with a null keyword becoming an empty string; on the main screen, the info
            // text is empty and there is no error text.
            if (isSearchMode) {
                Activity activity = getActivity();
                infoMessage = activity == null ? null : activity.getString(R.string.onboarding_searching_publications);
            } else {
                infoMessage = "";
            }
            String errorMessage = isSearchMode ? getString(R.string.onboarding_error_searching_publications) : null;
            if (isSearchMode) {
                String query = viewModel.listState.filter.filterKeyword;
                // The one-element array is just the varargs for a single format argument.
                errorMessage = String.format(errorMessage, Arrays.copyOf(new Object[]{query != null ? query : ""}, 1));
            }
            LoadingStatusBinder.bind(result, loadingStatusView, infoMessage, errorMessage);
            // A result that has no value yet submits an empty list, which empties the grid.
            List<? extends ListItem<?>> value = result.getValue();
            if (value == null) {
                value = CollectionsKt.emptyList();
            }
            submitList(value, isSearchMode);
            // An Idle result in search mode also clears the typed query text.
            if (result instanceof Result.Idle && isSearchMode && searchView != null) {
                searchView.setText(null);
            }
        } else {
            List<? extends ListItem<?>> value = result.getValue();
            if (value == null) {
                value = CollectionsKt.emptyList();
            }
            submitList(value, isSearchMode);
        }
    }

    /**
     * Refreshes the selected look of one publication after its selection changed, without
     * resubmitting the list.
     */
    public final void updateCellState(CatalogItem item, boolean isSearchMode) {
        RecyclerView gridView = getGridView(isSearchMode);
        if (gridView == null) {
            return;
        }
        SafeListAdapter nullableAdapter;
        {
            Object adapter = gridView.getAdapter();
            nullableAdapter = adapter instanceof SafeListAdapter ? (SafeListAdapter) adapter : null;
        }
        // Only an OnboardingAdapter has the binder this method needs; any other adapter, or none,
        // leaves nothing to update.
        if (!(nullableAdapter instanceof OnboardingAdapter)) {
            return;
        }
        OnboardingAdapter adapter = (OnboardingAdapter) nullableAdapter;
        // position of the publication entry showing this catalog item
        int position = -1;
        // A linear scan finds the first Newspaper entry whose item equals the given one, using
        // null-safe equality; entries of other ListItem types are skipped.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ListItem listItem = (ListItem) adapter.getItem(i);
            if (listItem instanceof ListItem.Newspaper
                    && Intrinsics.areEqual(((ListItem.Newspaper) listItem).getItem(), item)) {
                position = i;
                break;
            }
        }
        // When the cell is on screen and is a SolveTra view, the binder updates its selection
        // directly; when no holder exists for the position, notifyItemChanged makes the cell
        // rebind when it next appears. If no entry matches, nothing changes.
        if (position != -1) {
            SolveTra cell2 = null;
            RecyclerView.ViewHolder holder = gridView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View view = holder.itemView;
                if (view instanceof SolveTra) {
                    cell2 = (SolveTra) view;
                }
                if (cell2 != null) {
                    adapter.binder.updateSelection(cell2, item);
                }
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Reads the view model's current screen; only PublicationsSearch counts, so a null screen
     * value means main mode.
     */
    public final boolean isSearchMode() {
        return viewModel.screen.getValue() == Screen.PublicationsSearch;
    }

    /**
     * Maps a ButtonState onto the footer: Hidden makes the container invisible while keeping its
     * space, Skip and Continue show it, and any other state leaves it as it is.
     */
    public final void updateContinueButton(ButtonState buttonState) {
        // Captured before anything changes, so that a later color change animates only if the
        // footer was already on screen; a footer that is appearing for the first time gets the
        // target color at once.
        boolean continueButtonShown = continueButtonContainer != null && continueButtonContainer.getVisibility() == View.VISIBLE;

        if (buttonState instanceof ButtonState.Hidden) {
            if (continueButtonContainer != null) {
                continueButtonContainer.setVisibility(View.INVISIBLE);
            }
            return;
        }

        boolean isAction = buttonState instanceof ButtonState.Skip || buttonState instanceof ButtonState.Continue;
        if (!isAction) {
            return;
        }
        if (!continueButtonShown) {
            if (continueButtonContainer != null) {
                continueButtonContainer.setVisibility(View.VISIBLE);
            }
        }

        boolean isContinue = buttonState instanceof ButtonState.Continue;
        if (continueButton != null) {
            // The done label wins whenever the state is marked completed; otherwise Continue shows
            // the continue-reading text and Skip shows the skip text. The cast to Skip runs only
            // when the state is not Continue, and the earlier check leaves Skip as the only other
            // case.
            Integer stringRes = (isContinue && ((ButtonState.Continue) buttonState).completed)
                    || (!isContinue && ((ButtonState.Skip) buttonState).completed)
                    ? R.string.onboarding_done : null;
            continueButton.setText(stringRes != null ? stringRes.intValue() : isContinue ? R.string.continue_reading : R.string.onboarding_authorization_skip);
            ColorStateList backgroundTintList = continueButton.getBackgroundTintList();
            Integer btnBgColor = backgroundTintList != null ? Integer.valueOf(backgroundTintList.getDefaultColor()) : null;
            int inactiveBgColor = ContextCompat.getColor(continueButton.getContext(), R.color.oem_onboarding_inactive_continue_button);
            int activeBgColor = ContextCompat.getColor(continueButton.getContext(), R.color.reader_main_green);
            // Continue moves the background from the inactive color to the green active color, and
            // Skip moves it the other way. If the tint's default color already equals the target,
            // the method returns without animating, though the text has already been updated
            // above.
            int fromBgColor = isContinue ? inactiveBgColor : activeBgColor;
            int toBgColor = isContinue ? activeBgColor : inactiveBgColor;
            if (btnBgColor != null && btnBgColor.intValue() == toBgColor) {
                return;
            }
            // A footer that was already visible blends from the starting color to the target over
            // 200 ms, with each frame handed to an AnimatorUpdateAdapter for the button; a footer
            // that was just made visible gets the target tint directly.
            if (continueButtonShown) {
                ValueAnimator bgColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromBgColor, toBgColor);
                bgColorAnimator.addUpdateListener(new AnimatorUpdateAdapter(continueButton));
                AnimatorSet animatorSet = new AnimatorSet().setDuration(200L);
                animatorSet.play(bgColorAnimator);
                animatorSet.start();
            } else {
                ColorStateList valueOf = ColorStateList.valueOf(toBgColor);
                Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(toBgColor)");
                ViewCompat.setBackgroundTintList(continueButton, valueOf);
            }
        }
    }

    /**
     * Hands a list to the grid for the given mode and builds that grid's adapter on first use.
     */
    public final void submitList(List<? extends ListItem<?>> list, boolean isSearchMode) {
        RecyclerView gridView = getGridView(isSearchMode);
        if (gridView == null) {
            return;
        }
        SafeListAdapter nullableAdapter;
        {
            Object obj = gridView.getAdapter();
            // Only an OnboardingAdapter is reused; otherwise a new one is built and replaces
            // whatever adapter the grid had.
            nullableAdapter = obj instanceof OnboardingAdapter ? (OnboardingAdapter) obj : null;
        }
        if (nullableAdapter == null) {
            // The binder's selection listener and image fetcher are the same CatalogItemCallbacks
            // instance, created with the grid's mode. The list is submitted before the adapter is
            // attached.
            SolveTraBinder binder = new SolveTraBinder();
            CatalogItemCallbacks callbacks = new CatalogItemCallbacks(this, isSearchMode);
            binder.selectionListener = callbacks;
            binder.imageLoader.fetcher = callbacks;
            SolveTraBinder binder2 = binder;
            nullableAdapter = new OnboardingAdapter(binder2);
            nullableAdapter.submitList(list);
            gridView.setAdapter(nullableAdapter);
        } else {
            // Non-empty search results are preceded by a null submission that empties the adapter
            // first; empty search results and all main-grid lists are submitted directly.
            if (isSearchMode && !list.isEmpty()) {
                nullableAdapter.submitList(null);
            }
            nullableAdapter.submitList(list);
        }
    }

    /**
     * Switches the toolbar between modes: the title shows outside search, the search field shows
     * only in search, and the search button shows only outside search and only when
     * ScreenUtils.hasItems reports items in the current list result.
     */
    public final void updateVisibility() {
        boolean isSearchMode = isSearchMode();
        View titleView = null;
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.oem_onboarding_toolbar_title);
        }
        TextView toolbarTitle = (TextView) titleView;
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(!isSearchMode ? View.VISIBLE : View.GONE);
        }
        if (searchView != null) {
            searchView.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        }
        if (searchButton != null) {
            searchButton.setVisibility(!isSearchMode && ScreenUtils.hasItems(viewModel.listResult.getValue()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Back is always reported as handled; what it does is left to the view model.
     */
    @Override
    public boolean handleBack() {
        viewModel.onBackPressed();
        return true;
    }

    /**
     * Takes the fraction of the top cell hidden under the toolbar, supplied by
     * ToolbarScrollListener, and blends the toolbar colors by it.
     */
    public final void updateToolbarScroll(float topCellHiddenPart) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int toBgColor = UiHelpers.getColor(activity, R.color.toolbar_bg_scrolled);
        // Both colors start from color int 0, which is fully transparent, so at 0 the app bar
        // background and the title text are transparent; at 0.5 each ARGB channel is halfway
        // toward the scrolled background and the theme's primary text color, and at 1.0 they reach
        // those colors.
        Number evaluate = ArgbEvaluatorCompat.getInstance().evaluate(topCellHiddenPart, 0, Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(evaluate, "getInstance().evaluate(topCellHiddenPart, fromBgColor, toBgColor)");
        int bgColor = evaluate.intValue();
        Number evaluate2 = ArgbEvaluatorCompat.getInstance().evaluate(topCellHiddenPart, 0, Integer.valueOf(LoadingStatusBinder.resolveThemeColor(activity, android.R.attr.textColorPrimary)));
        Intrinsics.checkNotNullExpressionValue(evaluate2, "getInstance().evaluate(topCellHiddenPart, fromTextColor, toTextColor)");
        int textColor = evaluate2.intValue();
        if (!(appBar == null)) {
            appBar.setBackgroundColor(bgColor);
        }
        if (!(appBar == null)) {
            // Elevation of 4 dp applies only when the fraction is exactly 1.0; any smaller
            // fraction leaves the app bar flat.
            appBar.setElevation(topCellHiddenPart == 1.0f ? ScreenUtils.dpToPx(4) : 0.0F);
        }
        View titleView = null;
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.oem_onboarding_toolbar_title);
        }
        TextView toolbarTitle = (TextView) titleView;
        if (toolbarTitle != null) {
            toolbarTitle.setTextColor(textColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // Without a holder or component, the factory keeps its previous value; if that is still
        // null, the check further down throws.
        ComponentHolder holder = ComponentHolder.instance;
        AppInjector component = holder == null ? null : holder.component;
        if (component != null) {
            viewModelFactory = ((ApplicationComponent) component).viewModelFactoryHolder.get();
        }

        View v = inflater.inflate(R.layout.oem_onboarding, container, false);
        RecyclerView gridView = v.findViewById(R.id.oem_onboarding_grid);
        RecyclerView searchGridView = v.findViewById(R.id.oem_onboarding_grid_search);
        Toolbar toolbar = v.findViewById(R.id.oem_onboarding_toolbar);

        this.gridView = gridView;
        this.searchGridView = searchGridView;
        this.appBar = v.findViewById(R.id.oem_onboarding_appbar);
        this.toolbar = v.findViewById(R.id.oem_onboarding_toolbar);
        this.searchButton = v.findViewById(R.id.oem_onboarding_search_button);
        this.searchView = v.findViewById(R.id.oem_onboarding_search_view);
        this.continueButtonContainer = v.findViewById(R.id.oem_onboarding_continue_button_container);
        this.continueButton = (Button) v.findViewById(R.id.oem_onboarding_continue_button);
        this.loadingStatusView = (LoadingStatusView) v.findViewById(R.id.oem_onboarding_loading_status_view);

        Resources resources = v.getResources();
        int i2 = R.dimen.oem_onboarding_grid_horizontal_padding;
        // The sum of the grid padding and the cell padding becomes the toolbar's start inset and
        // the search field's right padding, and the toolbar's own side padding is zeroed so only
        // that inset applies.
        int dimensionPixelOffset = resources.getDimensionPixelOffset(i2) + v.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding);
        toolbar.setContentInsetsAbsolute(dimensionPixelOffset, 0);
        int i = 0;
        toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());
        View contentView = searchView;
        if (contentView != null) {
            View view4;
            view4 = contentView;
            i = dimensionPixelOffset;
            view4.setPadding(view4.getPaddingLeft(), view4.getPaddingTop(), i, view4.getPaddingBottom());

        }
        setupGrid(gridView);
        setupGrid(searchGridView);
        // setupGrid keeps the top padding, so the search grid's top spacing of one cell spacing is
        // set afterwards.
        int i3 = v.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
        searchGridView.setPadding(searchGridView.getPaddingLeft(), i3, searchGridView.getPaddingRight(), searchGridView.getPaddingBottom());
        // Only the main grid drives the toolbar colors; scrolling the search grid hides the
        // keyboard instead.
        if (gridView != null) {
            gridView.addOnScrollListener(new ToolbarScrollListener(this, toolbar));
        }
        if (searchGridView != null) {
            searchGridView.addOnScrollListener(new SearchScrollListener(this));
        }
        if (searchView != null) {
            searchView.setListener(new SearchTextListener(this));
        }
        if (searchButton != null) {
            // The same ActionClickListener class serves the search button, the continue button and
            // the loading-status button, which are told apart by its second argument.
            searchButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (searchView != null) {
            searchView.setMagIconClickListener(new ViewModelUpdater(this));
        }
        if (searchView != null) {
            searchView.setCloseClickListener(new SearchClearAction(this));
        }
        if (continueButton != null) {
            continueButton.setOnClickListener(new ActionClickListener(this, 1));
        }
        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                button.setOnClickListener(new ActionClickListener(this, 2));
            }
        }
        ViewModelProvider.Factory viewModelFactory = null;
        if (this.viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        } else {
            viewModelFactory = this.viewModelFactory;
        }
        // Requested from this controller's own view model store with the injected factory.
        PublicationsViewModel viewModel = new ViewModelProvider(getViewModelStore(), viewModelFactory).get(PublicationsViewModel.class);
        this.viewModel = viewModel;
        String destination = getArgs().getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME");
        Intrinsics.checkNotNullExpressionValue(destination, "args.getString(NavigationParams.OnboardingParams.DESTINATION_SCREEN_KEY, NavigationParams.OnboardingParams.DESTINATION_SCREEN_HOME)");
        String mode = getArgs().getString("MODE_KEY", "");
        Intrinsics.checkNotNullExpressionValue(mode, "args.getString(NavigationParams.OnboardingParams.MODE_KEY, String.Empty)");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(mode, "mode");
        // A null destination marks a view model that has not been set up; a retained one keeps its
        // state and subscriptions, so this block runs once per view model instance. It starts on
        // the main screen with an empty list result, relays four event bus event types onto the
        // main thread into ReloadConsumer, keeps those subscriptions in the view model's
        // disposables, and then starts loading.
        if (viewModel.destination == null) {
            viewModel.destination = destination;
            viewModel.editMode = mode;
            viewModel.screen.setValue(Screen.Publications);
            LiveDataUtils.postEmpty(viewModel.listResult);
            viewModel.disposables.add(EventBus.instance.observe(CatalogListHolder.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadConsumer(viewModel, 0)));
            viewModel.disposables.add(EventBus.instance.observe(CatalogInfo.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadConsumer(viewModel, 1)));
            viewModel.disposables.add(EventBus.instance.observe(CatalogListResult.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadConsumer(viewModel, 2)));
            viewModel.disposables.add(EventBus.instance.observe(ServicePair.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadConsumer(viewModel, 3)));
            viewModel.loadItems();
        }
        // Observers are tied to the view lifecycle owner, so they are dropped with the view and
        // registered again against the same view model on the next onCreateView.
        this.viewModel.screen.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.navigation.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.openNewspaper.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.listResult.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 3));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.items.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 4));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        // The current button state is applied right away, before its observer is registered; at
        // that moment the footer still has its visibility from the layout, which decides whether
        // the color animates or is set directly.
        ButtonState d = viewModel.toolbarState.getValue();
        if (d != null) {
            updateContinueButton(d);
        }
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.toolbarState.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 5));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        viewModel.messageEvent.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 6));
        return v;
    }

    /**
     * Clears every view field, while the view model, its factory and their state are kept for the
     * next view.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        appBar = null;
        toolbar = null;
        gridView = null;
        searchGridView = null;
        searchButton = null;
        searchView = null;
        continueButtonContainer = null;
        continueButton = null;
        loadingStatusView = null;
    }
}
