/*
 * An autocomplete field inside SearchView that debounces typing and fetches suggestions
 * asynchronously. Each edit reaches performFiltering and then scheduleFiltering, which cancels
 * pending work and posts filterRunnable one second later. That runnable calls startFiltering,
 * which either subscribes to the SuggestionFilter's Rx request, with ResultConsumer, ErrorConsumer
 * and CompletionAction as callbacks, or falls back to platform filtering. pendingRequest holds the
 * one live subscription and is disposed before a new one starts, when focus is lost and on detach.
 * Focus and back-key handlers dereference searchView, so setSearchView must run before those
 * events arrive.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    public SearchView searchView;
    public View loadingIndicator;
    /**
     * Filters on whatever text the field holds when the delay expires, not the text present when
     * it was scheduled.
     */
    public final Runnable filterRunnable =
        new Runnable() {
          @Override
          public void run() {
            startFiltering(SearchAutoComplete.this, getText(), 0);
          }
        };
    /**
     * Bound to the Looper of the thread that creates the view; here it carries only the delayed
     * filterRunnable, so removeCallbacks can cancel it.
     */
    public Handler handler = new Handler();
    /**
     * The single in-flight suggestion subscription, or null when none is running.
     */
    public io.reactivex.disposables.Disposable pendingRequest;

    // constructor
    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchAutoComplete(Context context) {
        super(context);
    }

    /**
     * Static so the posted Runnable can call it. The adapter is checked again because it may be
     * cleared between posting and running, and any exception from showing the popup is swallowed.
     */
    public static void showDropDownSafely(SearchAutoComplete complete) {
        if (complete.getAdapter() != null) {
            try {
                complete.superShowDropDown();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void showDropDown() {
        if (getAdapter() == null){
            return;
        }
        // Showing is deferred to a later pass of the message queue rather than done inline.
        post(new Runnable() {
            @Override
            public void run() {
                showDropDownSafely(SearchAutoComplete.this);
            }
        });
    }

    @Override
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Intentionally does nothing so the typed query is never replaced.
     */
    @Override
    public void replaceText(CharSequence text) {
    }

    @Override
    public void performCompletion() {
        // intentionally empty
    }

    /**
     * Reports enough text on every call, so filtering runs even for an empty field; together with
     * setThreshold(0) in SearchView this lets suggestions appear for blank input.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Debounce: typing "a", "b", "c" quickly cancels the first two timers, so one request starts
     * one second after the "c".
     */
    public void scheduleFiltering() {

        // Passing false keeps the indicator visible, since it is shown again just below.
        cancelPendingFiltering(false);

        if (loadingIndicator != null && isFocused()) {
            loadingIndicator.setVisibility(VISIBLE);
        }
        if (isFocused()) {
            handler.postDelayed(filterRunnable, 1000);
        }
    }

    /**
     * This accessor and getErrorFilter return the same Filter; the callback classes use them.
     */
    public static Filter getFilterFor(SearchAutoComplete complete){
        return complete.getFilter();
    }

    public static Filter getErrorFilter(SearchAutoComplete complete){
        return complete.getFilter();
    }

    public static int itemCountOf(SearchAutoComplete complete){
        return complete.getAdapterItemsCount();
    }

    /**
     * The platform's immediate filtering is replaced by the debounced path; text and keyCode are
     * dropped and the text is read again when the timer fires.
     */
    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        scheduleFiltering();
    }

    /**
     * The old request is disposed first so only the newest query can deliver results. The
     * indicator is then hidden and shown again only when a SuggestionFilter request starts; an
     * unfocused field starts nothing.
     */
    public static void startFiltering(SearchAutoComplete complete, CharSequence text, int keyCode){

        if (complete.pendingRequest != null) {
            complete.pendingRequest.dispose();
        }
        complete.pendingRequest = null;
        if (complete.loadingIndicator != null){
            complete.loadingIndicator.setVisibility(GONE);
        }

        if (complete.isFocused()) {
            if (complete.getFilter() instanceof SuggestionFilter){
                if (complete.loadingIndicator != null)  complete.loadingIndicator.setVisibility(VISIBLE);
                // Work runs on the Rx io scheduler and the callbacks run on the main thread, so
                // the consumers may touch views; text is passed so they can drop answers for a
                // query that has since changed.
                complete.pendingRequest = ((SuggestionFilter) complete.getFilter()).buildRequest(text.toString())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultConsumer(complete, text), new ErrorConsumer(complete, text), new CompletionAction(complete), io.reactivex.internal.functions.Functions.emptyConsumer());
            } else if (complete.getFilter() != null){
                // Filters that are not a SuggestionFilter use the standard AutoCompleteTextView
                // filtering.
                complete.superPerformFiltering(text, keyCode);
            }
        }
    }

    /**
     * The debounce timer is always removed; hideIndicator only decides whether the loading
     * indicator is hidden too.
     */
    public final void cancelPendingFiltering(boolean hideIndicator) {
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        pendingRequest = null;

        if (hideIndicator && loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        handler.removeCallbacks(filterRunnable);
    }

    /**
     * Disposing the request keeps its callbacks from running against a detached view; the debounce
     * timer is not removed here.
     */
    @Override
    public void onDetachedFromWindow() {
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        pendingRequest = null;
        super.onDetachedFromWindow();
    }

    /**
     * The indicator is hidden on every completion path before the platform updates the popup.
     */
    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus cancels the timer and the request and hides the indicator.
        if (!gainFocus) {
            cancelPendingFiltering(true);
        }
        // After inflateLayout, searchView.searchEdit is this same field, so this reads its own
        // focus; the overlay below is visible exactly while it is focused.
        boolean focused = searchView.searchEdit.isFocused();

        if (focused) {
            searchView.showSuggestions(true);
        }
        searchView.updateStyle();

        if (searchView.overlayView != null) {
            searchView.overlayView.setVisibility(focused ? View.VISIBLE : View.GONE);
        }

        searchView.updateIconVisibility();
        if (searchView.smartFlowView != null && searchView.smartFlowView.getVisibility() == View.VISIBLE && searchView.isEditFocused()) {
            searchView.smartFlowView.recycle();
        }

        // When focus leaves an empty field, a view that is iconified by default collapses;
        // otherwise a non-empty savedQuery is put back without submitting.
        if (!focused && searchView.getQuery().length() == 0){
            if (searchView.iconifiedByDefault){
                searchView.setIconified(true);
            } else if (!TextUtils.isEmpty(searchView.savedQuery)) {
                searchView.setQuery(searchView.savedQuery, false);
            }
        }
    }

    /**
     * The superclass result is returned unchanged, so the back event still propagates after this
     * handling.
     */
    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyPreIme(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            // With an expanded, empty, iconify-by-default bar, back closes the search without
            // clearing state; in all other focused cases it only hides the keyboard.
            if (searchView.iconifiedByDefault && !searchView.iconified && TextUtils.isEmpty(searchView.getQuery())) {
                searchView.closeSearch(false);
            } else {
                searchView.dismissKeyboard();
            }
        }
        return handled;
    }

    /**
     * Shows the soft keyboard when the window regains focus while the search view is focused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The keyboard is also shown only while this field is visible.
        if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
            InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(this, 0);
        }
    }

    public void setSearchView(SearchView searchView){
        this.searchView = searchView;
    }

    public void setLoadingIndicator(View loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * Returns zero when no adapter is set, so callbacks can still report a count after the adapter
     * is cleared.
     */
    private int getAdapterItemsCount(){
        ListAdapter adapter = getAdapter();
        return adapter == null? 0 : adapter.getCount();
    }

    // Let the static helpers reach the superclass implementations.
    private void superPerformFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    private void superShowDropDown() {
        super.showDropDown();
    }
}
