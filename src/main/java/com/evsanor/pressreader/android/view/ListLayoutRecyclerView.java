/*
 * Hosts a titled, vertically scrolling list whose empty hint, header and "see all" link follow the
 * adapter's item count. The constructor inflates the layout and adds a RecyclerView under the view
 * with id viewRoot. setAdapter swaps the adapter and moves adapterObserver from the old adapter to
 * the new one. Each later data change then runs updateEmptyState, which recomputes the
 * visibilities and notifies the OnChangeListener. memoryCallbacks is registered with the Context
 * only while the view is attached to a window.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import java.util.Objects;

import callbacks.ComponentCallbacksAdapter;
import app.home2.ListLayoutUpdater;
import app.home2.RecycleAwareAdapter;
import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;

public class ListLayoutRecyclerView extends LinearLayout {

    public interface OnChangeListener {
        void onChanged();
    }

    public final TextView title;
    public final TextView seeAll;
    public final View toolbarTitle;

    /**
     * Called after every visibility refresh, both from setAdapter and from adapter data changes.
     */
    public OnChangeListener listener;
    public final TextView emptyHint;
    public final ComponentCallbacksAdapter memoryCallbacks = new ComponentCallbacksAdapter() {
        @Override
        public void onTrimMemory(int level) {
            final RecyclerView.Adapter adapter = getAdapter();
            if (adapter instanceof RecycleAwareAdapter) {
                Objects.requireNonNull((RecycleAwareAdapter) adapter);
            }
        }
    };

    public ViewGroup stateParent;
    public RecyclerView list;
    public View header;
    public int fixedHeight;
    public boolean hideWhenEmpty;
    public boolean hasSeeAllListener;

    /**
     * Reads through to the current list, so after setList it reports the new list's adapter;
     * throws if the list was never created (edit mode).
     */
    public RecyclerView.Adapter getAdapter() {
        return list.getAdapter();
    }

    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }

        // Example: 0 items shows the hint and leaves the header INVISIBLE, so it keeps its space;
        // 2 items hide the hint; on a phone with a see-all listener, "see all" needs at least 3
        // items. A null adapter leaves the hint unchanged and the see-all link untouched.
        public final void updateEmptyState() {
            final RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                emptyHint.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
            header.setVisibility(adapter != null && adapter.getItemCount() > 0 ? VISIBLE : INVISIBLE);

            final OnChangeListener listener = ListLayoutRecyclerView.this.listener;

            if (listener != null) {
                listener.onChanged();
            }
            final RecyclerView.Adapter adapter2 = getAdapter();
            if (hasSeeAllListener && !ScreenUtils.isTablet() && adapter2 != null) {
                seeAll.setVisibility(adapter2.getItemCount() >= 3 ? VISIBLE : GONE);
            }
        }
    };

    public ListLayoutRecyclerView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);
        stateParent = (ViewGroup) findViewById(R.id.stateParent);

        emptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        this.header = findViewById(R.id.header);
        emptyHint.setVisibility(View.GONE);
        title = (TextView) findViewById(com.bdfm.bdmag.android.R.id.title);
        seeAll = (TextView) findViewById(R.id.txtSeeAll);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // In layout-editor preview the method stops here, so no RecyclerView is created and list
        // stays null.
        if (isInEditMode()) {
            return;
        }

        this.list = new RecyclerViewEx(getContext(), null);
        getRoot().addView(this.list);

        this.list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // lp is the same object as list.getLayoutParams(), generated when the list was added to
        // root, so both lines change the one params object.
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        list.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(R.id.viewRoot);
    }

    /**
     * Needs layout params to be assigned already, for example by a parent, or getLayoutParams()
     * returns null.
     */
    public void setHeight(int height) {
        this.fixedHeight = height;
        getLayoutParams().height = this.fixedHeight;
        requestLayout();
    }

    public void setHideWhenEmpty(boolean hideWhenEmpty) {
        this.hideWhenEmpty = hideWhenEmpty;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow so the Context does not keep this
        // view after detach.
        getContext().registerComponentCallbacks(memoryCallbacks);
    }

    @Override
    public void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(memoryCallbacks);
        super.onDetachedFromWindow();
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        // When the same adapter is passed again, registration is skipped but visibilities and the
        // listener are still refreshed below.
        final boolean sameAdapter = getAdapter() == adapter;
        if (!sameAdapter && getAdapter() != null && getAdapter().hasObservers()) {
            try {
                // Unregistering an observer that was never added throws IllegalStateException, so
                // failures here are swallowed.
                getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (Throwable t) {
                //ignore
            }
        }

        if (!sameAdapter) {
            list.setAdapter(adapter);
        }

        if (!sameAdapter && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(adapterObserver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        final RecyclerView.Adapter curAdapter = getAdapter();
        header.setVisibility(curAdapter != null && curAdapter.getItemCount() > 0 ? VISIBLE : INVISIBLE);

        // hideWhenEmpty takes the whole view out of layout when there is no adapter or it has no
        // items.
        if (hideWhenEmpty && (curAdapter == null || curAdapter.getItemCount() == 0)) {
            setVisibility(GONE);
        } else {
            Activity activity = BaseNavigator.findActivity(getContext());
            // Hint, list visibility and the posted ListLayoutUpdater are applied only while the
            // hosting Activity is found and not finishing; a null adapter hides the hint.
            if (activity != null && !activity.isFinishing()) {
                final RecyclerView.Adapter adapter2 = getAdapter();
                if (adapter2 != null && adapter2.getItemCount() == 0) {
                    emptyHint.setVisibility(VISIBLE);
                } else {
                    emptyHint.setVisibility(GONE);
                }
                setCurrentListVisibility(VISIBLE);
                // post defers the updater until after the current message, once the new adapter
                // has had a chance to lay out.
                post(new ListLayoutUpdater(this));
            }
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    public ViewGroup getStateParent() {
        return stateParent;
    }

    /**
     * Applies to every child of the root, not only the RecyclerView.
     */
    public void setCurrentListVisibility(int visibility) {
        ViewGroup root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Replaces every child of the root; the adapter observer is not moved to the new list.
     */
    public void setList(RecyclerView list) {
        ViewGroup root = getRoot();
        root.removeAllViews();
        root.addView(list);
        this.list = list;
    }

    public RecyclerView getCurrentList() {
        return list;
    }

    public void setEmptyHint(String text) {
        emptyHint.setText(text);
    }

    public void setTitle(String text) {
        title.setText(text);
        // A null or empty title hides the whole toolbar row; the resource overload below always
        // shows it.
        toolbarTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setToolbarTitleMarginLeft(int left) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbarTitle.getLayoutParams();
        lp.leftMargin = left;
        toolbarTitle.setLayoutParams(lp);
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    public void setTitle(int resource) {
        title.setText(resource);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the declared layout height, which is a negative constant if the toolbar uses
     * WRAP_CONTENT or MATCH_PARENT.
     */
    public int getToolbarHeight() {
        if (toolbarTitle.getVisibility() == View.VISIBLE) {
            return toolbarTitle.getLayoutParams().height;
        }
        return 0;
    }

    public TextView getSeeAll() {
        return seeAll;
    }

    /**
     * Passing null hides the link and clears hasSeeAllListener. A later item-count change may hide
     * it again on phones with fewer than 3 items.
     */
    public void setOnSeeAllClickListener(final OnClickListener l) {
        hasSeeAllListener = l != null;
        seeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    // Marks the link pressed before forwarding, and passes the link rather than
                    // the wrapper's argument.
                    seeAll.setPressed(true);
                    l.onClick(seeAll);
                }
            }
        });
        seeAll.setVisibility(l == null ? View.GONE : View.VISIBLE);
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
