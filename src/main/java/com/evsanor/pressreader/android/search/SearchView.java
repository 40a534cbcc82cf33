/*
 * A custom search bar that wraps a SearchAutoComplete field with back, magnifier, search and close
 * icons and an optional tint overlay. The constructor reads colors, drawables and flags from the
 * Search styleable and, unless the defaultView flag is set, calls inflateLayout. That method
 * builds the children and wires the listeners, the query listener and the suggestion adapter; most
 * other methods dereference those children. Text changes flow through QueryWatcher into
 * updateStyle, updateIconVisibility and queryListener, while submitQuery passes non-empty queries
 * to queryListener. The iconified flags decide whether an empty bar collapses back to its search
 * icon.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.StyleableIds;
import app.di.AppComponent4;
import app.feed.UiUpdateTask;
import app.actions2.SmartFlowView;
import app.navigation.BaseNavigator;
import app.home2.ScrollSafePopupWindow;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.opinion.OpinionListBinder;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;

import java.lang.reflect.Field;

import search.SearchHistoryManager;
import search.SearchResultsAdapter;
import search.SearchViewClickListener;

public class SearchView extends RelativeLayout {
    public SearchAutoComplete searchEdit;
    public View editFrame;
    public ImageView searchClose;
    public ImageView searchIcon;
    public ImageView searchMagIcon;
    public View searchBackParent;

    public View overlayView;

    public int textColor;
    public int textColorActive;
    public int hintColor;
    public int hintColorFocused;
    public int iconColor;
    /**
     * Chooses between iconColor and a disabled color for the back icon, and for the close icon
     * outside the alternate layout.
     */
    public boolean enabled;

    public Drawable textBackground;
    public Drawable focusedBackground;
    public Drawable backgroundDrawable;

    public boolean largeMagIcon;
    public boolean useSearchArrow;
    public boolean showIconWhenEmpty;
    public boolean forceBack;

    /**
     * While true, the bar collapses when an empty field loses focus, when back is released on
     * empty text, and in closeSearch.
     */
    public boolean iconifiedByDefault = true;
    public boolean iconified;
    /**
     * While true, closeSearch collapses an iconify-by-default bar whatever its text; when false,
     * it collapses only when the text is empty.
     */
    public boolean iconifyOnEmpty = true;

    public OpinionListBinder opinionController = new OpinionListBinder();
    public boolean suggestionsEnabled = false;

    public SmartFlowView smartFlowView;
    public SmartFlowDialog pendingSmartFlow;
    public SearchHistoryManager controller;
    public QueryTextListener queryListener;
    public SearchViewListener listener;
    public searchbase.SearchListener searchListener;
    /**
     * Put back into the field without submitting when focus leaves an empty field and
     * iconifiedByDefault is false.
     */
    public String savedQuery = "";
    /**
     * Static, so a single value is shared by every instance; restoreDefaultQuery writes it into
     * the field.
     */
    public static String defaultQuery = "";
    /**
     * When true, closeSearch(true) also empties a non-empty query.
     */
    public boolean resetTextOnBack;
    /**
     * The task posted when the text becomes empty; it is kept so the next text change can cancel
     * it before it runs.
     */
    public Runnable pendingClear;

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor no attributes are read and nothing is inflated, so the fields keep
        // their defaults.
        if (isInEditMode()){
            return;
        }
        // Indices below are positions in R.styleable.Search; changing that array's order
        // changes which attribute each line reads.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.Search, 0, 0);
        boolean defaultView;
        try {
            // The value at index 5 seeds all three backgrounds; indices 4 and 3 may then replace
            // the unfocused and focused ones, and index 6 may replace textBackground alone, so any
            // of them left unset keeps the index-5 drawable.
            textBackground = typedArray.hasValue(5) ? typedArray.getDrawable(5) : null;
            focusedBackground = textBackground;
            backgroundDrawable = textBackground;

            // With neither attribute set, the idle text is white and the active text black.
            textColor = typedArray.hasValue(16) ? typedArray.getColor(16, 0) : Color.WHITE;
            textColorActive = typedArray.hasValue(15) ? typedArray.getColor(15, 0) : Color.BLACK;

            if (typedArray.hasValue(4)) {
                backgroundDrawable = typedArray.getDrawable(4);
            }
            if (typedArray.hasValue(3)) {
                focusedBackground = typedArray.getDrawable(3);
            }
            if (typedArray.hasValue(6)) {
                textBackground = typedArray.getDrawable(6);
            }

            hintColor = typedArray.getColor(11, getResources().getColor(R.color.search_hint_color));
            hintColorFocused = typedArray.getColor(10, getResources().getColor(R.color.search_hint_color_focused));
            // The icon color falls back to the hint color when its attribute is absent.
            iconColor = typedArray.hasValue(12) ? typedArray.getColor(12, 0) : hintColor;

            enabled = typedArray.getBoolean(8, false);

            if (typedArray.hasValue(7)){
                setBackgroundDrawable(typedArray.getDrawable(7));
            }

            largeMagIcon = typedArray.getBoolean(13, false);
            defaultView = typedArray.getBoolean(14, false);
            useSearchArrow = typedArray.getBoolean(2, false);
            showIconWhenEmpty = typedArray.getBoolean(1, false);
            forceBack = typedArray.getBoolean(0, false);
            // Keeps the field default of false when the attribute is absent.
            this.suggestionsEnabled = typedArray.getBoolean(9, suggestionsEnabled);

        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle();
        }

        // With defaultView set, no children exist until inflateLayout is called, and methods that
        // touch searchEdit cannot run before that.
        if (!defaultView) {
            inflateLayout();
        }
    }



    /**
     * Each call builds a new overlay and stores it in overlayView, replacing the earlier
     * reference. It starts hidden, gets the tint color only outside the alternate layout, and
     * closes the search without clearing state when tapped.
     */
    public View getTintView() {
        overlayView = new View(getContext());
        overlayView.setVisibility(View.GONE);

        if (!ScreenUtils.isAlternateLayout()) {
            overlayView.setBackgroundResource(R.color.search_tint_color);
        }
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearch(false);
            }
        });
        return overlayView;
    }

    /**
     * Moving focus to editFrame takes it from the field, which starts the field's focus-loss
     * handling. The keyboard is hidden either way, and the return value says whether the field had
     * focus.
     */
    public boolean dismissKeyboard() {
        boolean hasFocus = searchEdit.isFocused();
        if (hasFocus){
            editFrame.requestFocus();
        }
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        return hasFocus;
    }

    public void inflateLayout() {

        // Must run only once; a second call finds searchEdit set and throws.
        if (searchEdit != null) {
            throw new RuntimeException("SearchView is already inflated");
        }

        LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);

        searchEdit = findViewById(R.id.searchEdit);

        // Reach the internal drop-down popup to apply the scroll workaround.
        try {
            // The private mPopup fields of AutoCompleteTextView and ListPopupWindow are read
            // through reflection; if either is missing or inaccessible, the exception is swallowed
            // and the popup is used without the workaround.
            final Field mPopup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) mPopup.get(searchEdit);

            Field mPopup2 = ListPopupWindow.class.getDeclaredField("mPopup");
            mPopup2.setAccessible(true);
            PopupWindow o = (PopupWindow) mPopup2.get(listPopupWindow);
            ScrollSafePopupWindow.installScrollWorkaround(o);
        } catch ( Throwable ignored) {
        }

        searchEdit.setDropDownVerticalOffset(ScreenUtils.isAlternateLayout() ? 0 : -ScreenUtils.dpToPx(2));
        searchEdit.setDropDownBackgroundResource(android.R.color.white);

        searchEdit.setSearchView(this);
        searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
        // A threshold of 0, together with enoughToFilter returning true, lets suggestions appear
        // for empty text.
        searchEdit.setThreshold(0);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (view instanceof SearchHeaderListItem){
                    dismissKeyboard();
                }
            }
        });

        // The back button is wired only outside the alternate layout or with forceBack; otherwise
        // searchBackParent stays null, which updateIconVisibility checks.
        if (!ScreenUtils.isAlternateLayout() || forceBack) {
            final ImageView searchBack = findViewById(R.id.searchBack);
            searchBack.setImageResource(useSearchArrow ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
            searchBack.setColorFilter(enabled ? iconColor : getResources().getColor(R.color.menu_list_item_text_disabled), android.graphics.PorterDuff.Mode.SRC_ATOP);
            searchBackParent = findViewById(R.id.searchBackParent);
            searchBackParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearch(true);
                }
            });
        }

        editFrame = findViewById(R.id.editFrame);
        searchIcon = findViewById(R.id.searchIcon);
        searchMagIcon = findViewById(R.id.searchMagIcon);
        searchClose = findViewById(R.id.searchClose);
        searchClose.setOnClickListener(new SearchViewClickListener(this, 0));
        searchIcon.setOnClickListener(new SearchViewClickListener(this, 1));
        searchEdit.clearFocus();
        searchEdit.setTextColor(textColor);


        if (largeMagIcon) {
            searchMagIcon.getLayoutParams().width = searchMagIcon.getLayoutParams().height = ScreenUtils.dpToPx(14);
            ((MarginLayoutParams) searchMagIcon.getLayoutParams()).leftMargin = ScreenUtils.dpToPx(16);
        }

        // The frame starts with the unfocused background; updateStyle swaps it as focus and text
        // change.
        editFrame.setBackgroundDrawable(backgroundDrawable);

        if (ScreenUtils.isAlternateLayout()) {
            // Also calls setIconified(false), so in the alternate layout the bar is expanded and
            // never collapses by default.
            setIconifiedByDefault(false);
        }else {
            searchEdit.setHintTextColor(hintColor);
        }

        searchEdit.addTextChangedListener(new QueryWatcher(this));

        // Every editor action, Enter included, submits the query and is consumed.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                submitQuery();
                return true;
            }
        });

        setSearchIcon(iconColor);
        searchMagIcon.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        searchClose.setColorFilter(ScreenUtils.isAlternateLayout() || enabled ? iconColor : getResources().getColor(R.color.menu_list_item_text_disabled), android.graphics.PorterDuff.Mode.SRC_ATOP);

        controller = new SearchHistoryManager();
        // Passing null first lets setSuggestionAdapter refresh any SearchResultsAdapter already
        // set before the new query listener and adapter are installed.
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);
        setOnQueryTextListener(new SearchQueryListener(this));
        setSuggestionAdapter(new SearchAdapter(this));
    }

    /**
     * The result equals searchEdit.isFocused(): focus is required on both sides, so the iconified
     * test never changes it.
     */
    public boolean isEditFocused() {
        return ((!iconified || searchEdit.isFocused()) && searchEdit.isFocused());
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // On release of back with empty text in an iconify-by-default bar, the bar collapses
        // before normal dispatch; the event is not consumed.
        if (iconifiedByDefault && getQuery().length() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setIconified(true);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * clearState is true from the back button and false from an overlay tap or from back inside
     * the field; only true may empty the text and notify the listener. The keyboard is hidden
     * first, so the field's focus-loss handling runs before the collapse.
     */
    public void closeSearch(boolean clearState) {
        boolean forceClose = iconifyOnEmpty;
        dismissKeyboard();
        if (iconifiedByDefault && (forceClose || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }

        if (clearState && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            // Submitting is requested, but setQuery submits only non-empty text, so emptying the
            // field never submits.
            setQuery("", true);
        }

        if (listener != null && clearState) {
            // When clearState is true, any listener that is set must be a
            // FlowBlockListView.SearchCloseListener, or this cast throws.
            final FlowBlockListView.SearchCloseListener viewD = (FlowBlockListView.SearchCloseListener) listener;
            if (viewD.outer.searchActive && viewD.flowListener != null) {
                viewD.flowListener.onRetry();
            }
        }
        updateIconVisibility();
    }


    /**
     * The keyboard and suggestions are hidden even when nothing is submitted. getQuery is read
     * again for tracking after the listener runs, so it reflects any change the listener made to
     * the text.
     */
    public final void submitQuery() {
        dismissKeyboard();
        showSuggestions(false);

        if (queryListener != null && !TextUtils.isEmpty(getQuery())) {
            queryListener.onQueryTextSubmit(getQuery());
            AppComponent4.getInstance().networkMonitor.trackSearchQuery(BaseNavigator.activityOf(getContext()), getQuery());
        }
    }

    public void restoreDefaultQuery(){
        setQuery(defaultQuery, false);
    }

    public Activity getActivity(){
        return BaseNavigator.activityOf(getContext());
    }

    public SearchHistoryManager getController() {
        return controller;
    }

    public OpinionListBinder getOpinionController() {
        return opinionController;
    }


    public String getQuery() {
        return searchEdit.getText().toString();
    }

    /**
     * Watches the search text. The clear task posted for an emptied field reads the view back
     * through searchView.
     */
    public static final class QueryWatcher implements TextWatcher {
        public final SearchView searchView;

        public QueryWatcher(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Each change cancels a pending clear task. Empty text posts a new task instead of calling
         * onQueryTextChange, so deleting "abc" sends changes for "ab" and "a" but none for "";
         * typing again before the post runs cancels that task.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchView.pendingClear != null) {
                searchView.removeCallbacks(searchView.pendingClear);
                searchView.pendingClear = null;
            }
            searchView.updateStyle();
            searchView.updateIconVisibility();
            if (s.length() == 0){
                searchView.post(searchView.pendingClear = new UiUpdateTask(this));

            } else {
                if (searchView.queryListener != null){
                    searchView.queryListener.onQueryTextChange(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Subclasses need to override onQueryTextSubmit, because the base body throws when submitQuery
     * reaches it; the default onQueryTextChange reports false.
     */
    public static class QueryTextListener {
        public boolean onQueryTextSubmit(String query){
            throw null;
        }

        public boolean onQueryTextChange(String newText){
            return false;
        }
    }

    public static class SearchViewListener {
    }

    public SmartFlowView getSmartFlowView() {
        return smartFlowView;
    }

    /**
     * The cast holds for adapters set through setSuggestionAdapter, which accepts only
     * SearchResultsAdapter or null.
     */
    public SearchResultsAdapter getSuggestionAdapter() {
        return (SearchResultsAdapter)searchEdit.getAdapter();
    }

    public TextView getTextView() {
        return searchEdit;
    }

    /**
     * Showing opens the drop-down, which the field defers to a posted run, and with an adapter set
     * starts a debounced filtering pass; hiding dismisses at once.
     */
    public void showSuggestions(boolean show){
        if (show) {
            searchEdit.showDropDown();
            if (getSuggestionAdapter() != null) {
                searchEdit.scheduleFiltering();
            }
        } else {
            searchEdit.dismissDropDown();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // A pending smart flow is closed, then the popup is dismissed and the adapter detached,
        // which refreshes the old SearchResultsAdapter; the null check covers views that were
        // never inflated.
        if (pendingSmartFlow != null) {
            pendingSmartFlow.onClose();
            pendingSmartFlow = null;
        }

        if (searchEdit != null){
            searchEdit.dismissDropDown();
            setSuggestionAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    public void setDropDownWidth(int vidth){
        searchEdit.setDropDownWidth(vidth);
    }

    public void setHint(String hint){
        searchEdit.setHint(hint);
    }

    /**
     * INVISIBLE rather than GONE keeps both the icon and the edit frame in the layout while the
     * other is shown.
     */
    public void setIconified(boolean iconified){
        this.iconified = iconified;
        searchIcon.setVisibility(iconified ? View.VISIBLE : View.INVISIBLE);
        editFrame.setVisibility(iconified ? View.INVISIBLE : View.VISIBLE);

        updateIconVisibility();
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        setIconified(iconifiedByDefault);
    }

    public void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setOnQueryTextListener(QueryTextListener queryTextListener) {
        this.queryListener = queryTextListener;
    }

    /**
     * setText runs QueryWatcher, and the cursor is then moved to the end; submitting happens only
     * for non-empty text.
     */
    public void setQuery(CharSequence query, boolean submit){
        searchEdit.setText(query);
        if (query != null){
            searchEdit.setSelection(query.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        this.resetTextOnBack = resetTextOnBack;
    }

    public void setSearchIcon(int color){
        searchIcon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    public void setSmartFlowView(SmartFlowView smartFlowView) {
        this.smartFlowView = smartFlowView;
    }

    /**
     * When a different SearchResultsAdapter is being replaced, its refresh runs first; setting the
     * same adapter again skips that. The drop-down opens right away only if the new adapter has
     * items and the field is focused.
     */
    public void setSuggestionAdapter(SearchResultsAdapter adapter){
        if (searchEdit.getAdapter() instanceof SearchResultsAdapter && adapter != searchEdit.getAdapter()) {
            ((SearchResultsAdapter) searchEdit.getAdapter()).refresh();
        }
        searchEdit.setAdapter(adapter);
        if (adapter != null && !adapter.isEmpty() && isEditFocused()){
            searchEdit.showDropDown();
        }
    }

    public final void updateIconVisibility()
    {
        // In the alternate layout without forceBack, the icons keep whatever visibility they have.
        if (ScreenUtils.isAlternateLayout() && !forceBack) {
            return;
        }

        // For example, an unfocused empty field with showIconWhenEmpty false gives show false:
        // back GONE and magnifier VISIBLE; typing one character flips both.
        final boolean show = showIconWhenEmpty || searchEdit.isFocused() || searchEdit.getText().length() > 0;

        if (searchBackParent != null) {
            searchBackParent.setVisibility(show ? VISIBLE : View.GONE);
        }
        searchMagIcon.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    public final void updateStyle(){

        // Active means expanded and either focused or holding text; inactive uses
        // backgroundDrawable, active and focused uses focusedBackground, active with text but
        // unfocused uses textBackground.
        final boolean active = !iconified && (searchEdit.isFocused() || searchEdit.getText().length() > 0);

        if (!ScreenUtils.isAlternateLayout()) {
            editFrame.setBackgroundDrawable(!active ? backgroundDrawable : searchEdit.isFocused() ? focusedBackground : textBackground);
            searchEdit.setTextColor(active ? textColorActive : textColor);
            searchEdit.setHintTextColor(searchEdit.isFocused() ? hintColorFocused : hintColor);
        }

        // The close button shows whenever there is text, in both layouts.
        searchClose.setVisibility(searchEdit.getText().length() <= 0 ? View.GONE : View.VISIBLE);

    }

}
