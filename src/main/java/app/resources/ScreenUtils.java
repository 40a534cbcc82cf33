package app.resources;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Frequency;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.common.ResourceHelper;
import app.common.Result;
import bus.EventBus;

/**
 * Screen metrics (density, size class, bars), the main-thread handler, clipboard and saved
 * view-state helpers, and the small checks and conversions on {@link Result} states.
 */
public final class ScreenUtils {

    /** Display density (px per dp); set by {@link #initialize} and configuration changes. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /** Configuration.SCREENLAYOUT_SIZE_* of the screen: 1 small, 2 normal, 3 large, 4 xlarge. */
    public static int screenSize = Resources.getSystem().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
    public static int screenSizeClass = screenSize;
    public static int screenLayoutSize = screenSize;
    public static Handler mainHandler;

    private static Context appContext;
    private static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

    private ScreenUtils() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        onConfigurationChanged(appContext);
    }

    /** Reads density and size class again, e.g. after rotation, font scale or locale changes. */
    public static void onConfigurationChanged(Context context) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenSize = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        screenSizeClass = screenSize;
        screenLayoutSize = screenSize;
    }

    // ---- dp / sp to pixels ----

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public static float dpToPxFloat(float dp) {
        return dp * density;
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static float toPxFloat(float dp) {
        return dpToPxFloat(dp);
    }

    public static int toPixels(int dp) {
        return dpToPx(dp);
    }

    public static float toPixelsFloat(float dp) {
        return dpToPxFloat(dp);
    }

    public static int spToPx(float sp) {
        return Math.round(sp * scaledDensity);
    }

    // ---- screen classes ----

    public static boolean isTablet() {
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen() {
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen() {
        return screenSize <= Configuration.SCREENLAYOUT_SIZE_SMALL
                || Resources.getSystem().getDisplayMetrics().heightPixels / density < 600;
    }

    /** Phones use the compact (bottom bar) layout. */
    public static boolean isCompactLayout() {
        return !isTablet();
    }

    /** The flavour's alternate layout (search field always open, no back arrow, no tint). */
    public static boolean isAlternateLayout() {
        return getBool(R.bool.alternate_layout);
    }

    public static boolean isLeftAlignedLayout() {
        return getBool(R.bool.left_aligned_layout);
    }

    public static boolean useDarkText() {
        return getBool(R.bool.use_dark_text);
    }

    private static boolean getBool(int id) {
        if (appContext == null) {
            return false;
        }
        return appContext.getResources().getBoolean(id);
    }

    // ---- sizes ----

    /** Size of the usable display area (without system decorations) in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    /** The screen size (getScreenSize); the article layout reads its width and height. */
    public static Point getScreenWidth(Context context) {
        return getScreenSize(context);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int navigationBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Top of the content below the status bar, for views laid out under it. */
    public static int getTopOffset(View view) {
        return view.getPaddingTop() + getStatusBarHeight(view.getContext());
    }

    // ---- main thread ----

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler mainHandler() {
        return getMainHandler();
    }

    public static Handler handler() {
        return getMainHandler();
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static EventBus getEventBus() {
        return EventBus.instance;
    }

    // ---- clipboard, saved state, bundles ----

    /** Puts text on the clipboard under the label and shows the message as a short toast. */
    public static void copyText(Context context, String label, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
        if (message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(Context context, String label, String text, String message) {
        copyText(context, label, text, message);
    }

    /** Saves the states of the group's children into a new array. */
    public static SparseArray<Parcelable> saveViewStates(ViewGroup group) {
        SparseArray<Parcelable> states = new SparseArray<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).saveHierarchyState(states);
        }
        return states;
    }

    public static void restoreViewStates(ViewGroup group, SparseArray<Parcelable> states) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).restoreHierarchyState(states);
        }
    }

    /** The Frequency stored under key as its ordinal, or null when absent. */
    public static Frequency readFrequency(Bundle bundle, String key) {
        return bundle == null ? null : Frequency.Companion.fromIndex(bundle.getInt(key, -1));
    }

    public static Frequency getFrequencyFromBundle(Bundle bundle, String key) {
        return readFrequency(bundle, key);
    }

    /** The empty string (String.Companion.empty). */
    public static String empty(Object stringCompanion) {
        return "";
    }

    /** A usable query: not null and not blank. */
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }

    // ---- Result states ----

    /** Finished with a value: in this result type Loading carries the finished value. */
    public static boolean isLoaded(Result<?> result) {
        return result instanceof Result.Loading;
    }

    public static boolean isSuccess(Result<?> result) {
        return result instanceof Result.Success;
    }

    /** Finished with a value, as the search's publications merge reads it (Loading, like isLoaded). */
    public static boolean isReady(Result<?> result) {
        return result instanceof Result.Loading;
    }

    public static boolean isLoading(Result<?> result) {
        return result instanceof Result.Loading;
    }

    public static boolean isFailure(Result<?> result) {
        return result instanceof Result.Failure;
    }

    public static boolean isFailed(Result<?> result) {
        return result instanceof Result.Failure;
    }

    /** Done loading: a Loading (which carries the finished value) or a Failure. */
    public static boolean isCompleted(Result<?> result) {
        return result instanceof Result.Loading || result instanceof Result.Failure;
    }

    public static boolean isError(Result<?> result) {
        return result instanceof Result.Failure;
    }

    public static boolean hasValue(Result<?> result) {
        return valueOrNull(result) != null;
    }

    public static boolean hasResult(Result<?> result) {
        return hasValue(result);
    }

    /** A value is there and, for a collection or map, not empty. */
    public static boolean hasData(Result<?> result) {
        return !isEmpty(result);
    }

    public static boolean hasItems(Result<?> result) {
        return !isEmpty(result);
    }

    /** No value, or an empty collection, map or string. */
    public static boolean isEmpty(Result<?> result) {
        Object value = valueOrNull(result);
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        return false;
    }

    /** Content is shown while there is something to show: a value in any state but Idle. */
    public static boolean shouldShowContent(Result<?> result) {
        return hasValue(result);
    }

    /** Nothing loaded or loading yet, or the last load failed. */
    public static boolean shouldReload(Result<?> result) {
        return result == null || result instanceof Result.Idle || result instanceof Result.Failure;
    }

    public static boolean shouldLoad(Result<?> result) {
        return shouldReload(result);
    }

    public static boolean needsLoad(Result<?> result) {
        return shouldReload(result);
    }

    public static <T> T valueOrNull(Result<T> result) {
        return result == null ? null : result.valueOrNull();
    }

    public static <T> T unwrapValue(Result<T> result) {
        return valueOrNull(result);
    }

    /** The value of a finished result (Loading, see isLoaded), else null. */
    public static <T> T getLoadedData(Result<T> result) {
        return result instanceof Result.Loading ? result.valueOrNull() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPublicationData(Result<?> result) {
        return (T) valueOrNull(result);
    }

    public static <T> T mapResult(Result<T> result) {
        return valueOrNull(result);
    }

    /** The values of the given results in order (null where a result holds none). */
    public static List<Object> combineValues(Result<?>... results) {
        List<Object> values = new ArrayList<>(results.length);
        for (Result<?> result : results) {
            values.add(valueOrNull(result));
        }
        return values;
    }

    /**
     * The state of two loads together: a failure wins, then loading, then success (with the
     * first result's value, or the second's when the first has none); Idle while either is idle.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Result mergeResults(Result a, Result b) {
        if (a instanceof Result.Failure) {
            return a;
        }
        if (b instanceof Result.Failure) {
            Result.Failure f = (Result.Failure) b;
            return new Result.Failure(f.getMessage(), f.getRetryable(), valueOrNull(a), a.getSticky());
        }
        if (a instanceof Result.Idle || b instanceof Result.Idle) {
            return new Result.Idle();
        }
        Object value = valueOrNull(a) != null ? valueOrNull(a) : valueOrNull(b);
        if ((a instanceof Result.Loading || b instanceof Result.Loading) && value != null) {
            return new Result.Loading(value, a.getSticky());
        }
        return new Result.Success(value, a.getSticky());
    }

    /** Drops the old value: Idle stays Idle, anything else becomes an empty success. */
    public static <T> Result<T> toEmptyState(Result<T> result) {
        if (result == null || result instanceof Result.Idle) {
            return new Result.Idle<>();
        }
        return new Result.Success<>(null, result.getSticky());
    }

    /**
     * The pending state (Success, as Loading carries the finished value) keeping the current
     * value and sticky flag (none when there is no result yet).
     */
    public static <T> Result<T> toLoading(Result<T> result) {
        return new Result.Success<>(valueOrNull(result), result != null && result.getSticky());
    }

    // ---- errors to failures ----

    /** The user-facing message for a failed load. */
    public static String errorMessage(Throwable error, Context context) {
        int id = error instanceof IOException ? R.string.error_network_error : R.string.error_contacting_server;
        return context.getString(id);
    }

    public static <T> Result<T> toErrorResult(Throwable error, ResourceHelper resources) {
        return new Result.Failure<>(errorMessage(error, resources.context), true, null, false);
    }

    public static <T> Result<T> toErrorResult(Throwable error, Context context) {
        return new Result.Failure<>(errorMessage(error, context), true, null, false);
    }

    public static <T> Result<T> toFailure(Throwable error, ResourceHelper resources) {
        return toErrorResult(error, resources);
    }

    public static <T> Result<T> toFailure(Throwable error, Context context) {
        return toErrorResult(error, context);
    }

    public static <T> Result<T> toFailureResult(Throwable error, Context context) {
        return toErrorResult(error, context);
    }

    public static <T> Result<T> wrapError(Throwable error, Context context) {
        return toErrorResult(error, context);
    }
}
