/*
 * Loads the category list for the current service and exposes the load as a Result state. The
 * constructor picks one of two modes that share the same fields. Mode 1 keeps a
 * CompositeDisposable and a Result state that starts Idle. Any other mode keeps a date format, a
 * changed flag and a hash set. getItems reads the state and starts refresh when it is Idle.
 * refresh runs a RequestTask on the io scheduler, feeds its output through BranchingMapper into a
 * fresh list, and delivers to ActionDispatcher or ActionCallback on the main thread.
 */
package app.catalog.filter;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.internal.operators.single.SingleMap;

import app.account.navigation.ActionCallback;

import catalog.Category;

import app.catalog.mapping.BranchingMapper;

import app.common.Result;

import app.dispatch2.RequestTask;

import app.issue.LibraryEventHub;

import services.ServiceHolder;

import app.ui.dispatch.ActionDispatcher;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.jvm.functions.Function1;

public class CatalogLoader {

    /**
     * Holds a CompositeDisposable in mode 1 and a SimpleDateFormat otherwise, so callers must cast
     * it to the type that matches the mode.
     */
    public final Object mDateFormatOrDisposables;
    public boolean mChanged;
    public Object mPrefetchedIssues;
    public Object mCategoriesOrSubscription;
    /** Base url of the images for the current service (filled by the hub view model). */
    public String seen;

    public CatalogLoader(int mode) {
        // Mode 1 loads categories; any other mode only keeps a date format and a set
        if (mode != 1) {
            // Locale.US keeps the eight-digit year-month-day output in ASCII digits whatever the
            // device locale is.
            mDateFormatOrDisposables = new SimpleDateFormat("yyyyMMdd", Locale.US);
            mChanged = true;
            mPrefetchedIssues = new HashSet<>();
            return;
        }
        mDateFormatOrDisposables = new CompositeDisposable();
        mCategoriesOrSubscription = new Result.Idle<>();
    }

    public Service getService() {
        return ServiceHolder.getService();
    }

    public void refresh(final Function1<? super Result<List<Category>>, Unit> callback) {
        // With no current service nothing is requested and the callback is never invoked.
        if (getService() == null) {
            return;
        }
        Result<List<Category>> oldState = (Result<List<Category>>) mCategoriesOrSubscription;
        // Before requesting, the state is rebuilt through oldState.success from the previous value
        // (or null) and its sticky flag; oldState itself is also handed to ActionDispatcher.
        mCategoriesOrSubscription = oldState.success(oldState.valueOrNull(), oldState.getSticky());
        // A new list per refresh is shared only by this call's BranchingMapper and
        // ActionDispatcher.
        final List<Category> categories = new ArrayList<>();
        CompositeDisposable disposables = (CompositeDisposable) mDateFormatOrDisposables;

        // subscribeOn moves the RequestTask off the calling thread; observeOn delivers success and
        // error on the Android main thread.
        Single request = new io.reactivex.internal.operators.single.SingleFlatMap<>(new SingleFromCallable<>(new RequestTask(this)), new BranchingMapper(categories, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ActionDispatcher(categories, this, oldState, callback),
                new ActionCallback(this, callback));
        request.subscribe(observer);
        // Keeping the observer in the composite lets a later clear or dispose of it cancel the
        // in-flight request.
        disposables.add(observer);
    }

    /**
     * On Success it sets mChanged and returns null; on Idle it starts refresh and returns null;
     * any other state is returned as is. Only the Idle path passes updateCallback on.
     */
    public Result<List<Category>> getItems(final Function1<? super Result<List<Category>>, Unit> updateCallback) {
        Result<List<Category>> state;
        if (mCategoriesOrSubscription instanceof Result.Success) {
            mChanged = true;
            state = null;
        } else if (mCategoriesOrSubscription instanceof Result.Idle) {
            refresh(updateCallback);
            state = null;
        } else {
            state = (Result<List<Category>>) mCategoriesOrSubscription;
        }
        return state;
    }

    public void setSubscription(LibraryEventHub libraryEventHub) {
        LibraryEventHub current = (LibraryEventHub) mCategoriesOrSubscription;
        // The previous hub is released only when it exists and differs from the new one, so
        // setting the same hub twice keeps it alive.
        if (current != null && current != libraryEventHub) {
            current.release();
        }
        mCategoriesOrSubscription = libraryEventHub;
    }
}
