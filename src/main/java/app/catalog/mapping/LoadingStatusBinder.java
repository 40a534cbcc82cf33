package app.catalog.mapping;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.common.Result;
import app.resources.ScreenUtils;

/**
 * Puts a load's {@link Result} on a {@link LoadingStatusView}, plus the list-scroll measures the
 * screens use to tint toolbars and to load more near the end of a list.
 */
public final class LoadingStatusBinder {
    private LoadingStatusBinder() {
    }

    public static void bind(Result<?> result, LoadingStatusView view) {
        bind(result, view, null, null);
    }

    public static void bind(Result<?> result, LoadingStatusView view, String loadingMessage) {
        bind(result, view, loadingMessage, null);
    }

    public static void bind(Result<?> result, LoadingStatusView view, String loadingMessage, int defaults) {
        bind(result, view, loadingMessage, null);
    }

    /**
     * In this result type Success is the pending state and Loading carries the finished value: a
     * Success shows the spinner with loadingMessage; a failure shows its message, with the button
     * (retry) when it is retryable; a finished result with nothing in it shows emptyMessage when
     * given; otherwise (content there, or Idle) the view is hidden.
     */
    public static void bind(Result<?> result, LoadingStatusView view, String loadingMessage, String emptyMessage) {
        if (view == null) {
            return;
        }
        if (result instanceof Result.Success) {
            view.showProgress(loadingMessage);
        } else if (result instanceof Result.Failure) {
            Result.Failure<?> failure = (Result.Failure<?>) result;
            view.showMessage(failure.getMessage(), failure.getRetryable());
        } else if (result instanceof Result.Loading && emptyMessage != null && ScreenUtils.isEmpty(result)) {
            view.showText(emptyMessage);
        } else {
            view.hide();
        }
    }

    public static void bindStatus(Result<?> result, LoadingStatusView view, String loadingMessage) {
        bind(result, view, loadingMessage, null);
    }

    public static void bindStatusWithEmptyText(Result<?> result, LoadingStatusView view, String loadingMessage, String emptyMessage) {
        bind(result, view, loadingMessage, emptyMessage);
    }

    // ---- lists ----

    /** How far the list has scrolled under a toolbar of that height: 0 at the top, up to 1. */
    public static float getOverlappingPart(RecyclerView recyclerView, int toolbarHeight) {
        if (toolbarHeight <= 0) {
            return recyclerView.computeVerticalScrollOffset() > 0 ? 1f : 0f;
        }
        float part = recyclerView.computeVerticalScrollOffset() / (float) toolbarHeight;
        return Math.max(0f, Math.min(1f, part));
    }

    public static float getScrollProgress(RecyclerView recyclerView, int toolbarHeight) {
        return getOverlappingPart(recyclerView, toolbarHeight);
    }

    public static float getScrollFraction(RecyclerView recyclerView, int toolbarHeight) {
        return getOverlappingPart(recyclerView, toolbarHeight);
    }

    /** Adapter position of the first visible item, or -1. */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int min = -1;
            for (int p : first) {
                if (p >= 0 && (min < 0 || p < min)) {
                    min = p;
                }
            }
            return min;
        }
        return -1;
    }

    /** Adapter position of the last visible item, or -1. */
    public static int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /** How many items are left after the last visible one; -1 when that is not known. */
    public static int remainingItems(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int last = findLastVisiblePosition(recyclerView);
        if (adapter == null || last < 0) {
            return -1;
        }
        return adapter.getItemCount() - 1 - last;
    }

    public static int remainingItemCount(RecyclerView recyclerView) {
        return remainingItems(recyclerView);
    }

    public static void clearDecorations(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    // ---- theme ----

    /** The colour the context's theme gives the attribute (0 when it gives none). */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int resolveThemeColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }
}
