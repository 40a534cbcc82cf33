/*
 * One reusable callback class whose static instances each pick a behavior by kind, for use as an
 * Rx Consumer, Predicate or BiFunction, or as a preference click listener. accept mostly takes
 * Throwables and prints them, logs them under a tag, shows a toast, clears a busy flag or ignores
 * them. For some kinds it takes a value instead and either ignores it or posts a bus event. test
 * filters ServicePair and ResourceUrlUpdated events, and apply combines two values.
 * onPreferenceClick resets onboarding whatever the kind is.
 */
package app.library.parser;

import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;
import app.dispatch.Logger;
import bus.EventBus;
import app.events2.ResourceUrlUpdated;
import app.events2.ServicePair;
import app.issue.LibraryEventHub;
import resources.OnlineResource;
import app.pageset.PageSetUpdated;
import app.pageset.PageSetValidator;
import app.settings.DebugSettingsFragment;
import app.settings.OnboardingReenabled;
import app.social.CommentThread;
import app.social.ConfigHolder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import java.util.List;

import kotlin.Pair;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class AppCallbacks implements
        Consumer, BiFunction, Predicate, Preference.OnPreferenceClickListener {
    /**
     * Shared instances holding kinds 0 to 27, each passed to the one constructor.
     */
    public static final AppCallbacks ERROR_LOG = new AppCallbacks(0);
    public static final AppCallbacks ERROR_PRINT = new AppCallbacks(1);
    public static final AppCallbacks ERROR_IGNORE = new AppCallbacks(2);
    public static final AppCallbacks RX_ERROR = new AppCallbacks(3);
    public static final AppCallbacks NOT_RUNNING = new AppCallbacks(4);
    public static final AppCallbacks LIBRARY_ERROR = new AppCallbacks(5);
    public static final AppCallbacks LIBRARY_EVENTS_PAIR = new AppCallbacks(6);
    public static final AppCallbacks SERVICE_IGNORE = new AppCallbacks(7);
    public static final AppCallbacks URL_ITEMS_PAIR = new AppCallbacks(8);
    public static final AppCallbacks SUPPLEMENTS_REGIONAL_PAIR = new AppCallbacks(9);
    public static final AppCallbacks BOOK_CATALOG_FILTER = new AppCallbacks(10);
    public static final AppCallbacks BOOK_ERROR = new AppCallbacks(11);
    public static final AppCallbacks ARTICLE_SERVICE_FILTER = new AppCallbacks(12);
    public static final AppCallbacks FLOW_SERVICE_FILTER = new AppCallbacks(13);
    public static final AppCallbacks SERVICE_ADDED_FILTER = new AppCallbacks(14);
    public static final AppCallbacks COMMENT_ERROR_TOAST = new AppCallbacks(15);
    public static final AppCallbacks SERVICE_FILTER = new AppCallbacks(16);
    public static final AppCallbacks STACK_TRACE_PRIMARY = new AppCallbacks(17);
    public static final AppCallbacks STACK_TRACE_SECONDARY = new AppCallbacks(18);
    public static final AppCallbacks HOME_FEED_ERROR = new AppCallbacks(19);
    public static final AppCallbacks CONFIG_LOAD_ERROR = new AppCallbacks(20);
    public static final AppCallbacks COMMENT_THREAD_LOADED = new AppCallbacks(21);
    public static final AppCallbacks PAGE_SET_IGNORE = new AppCallbacks(22);
    public static final AppCallbacks GENERIC = new AppCallbacks(23);
    public static final AppCallbacks DEEP_LINK_ERROR = new AppCallbacks(24);
    public static final AppCallbacks GENERIC_SECONDARY = new AppCallbacks(25);
    public static final AppCallbacks GENERIC_TERTIARY = new AppCallbacks(26);
    /** Debug setting: puts onboarding back to skipped (onPreferenceClick). */
    public static final AppCallbacks RESET_TO_SKIPPED = new AppCallbacks(27);
    /**
     * Selects the branch in every switching method and never changes after construction.
     */
    public final int kind;

    public AppCallbacks(int kind) {
        this.kind = kind;
    }

    /**
     * Casts the argument by kind: Service for 7, CommentThread for 21, PageSetValidator for 22,
     * and Throwable for the rest. A value of another type, for example a Throwable passed to kind
     * 21, throws ClassCastException.
     */
    @Override
    public void accept(Object object) {
        switch (this.kind) {
            case 0: {
                Throwable throwable = (Throwable)object;
                // Clears the library's sync-in-progress flag before printing, so the flag does not
                // stay set after this error.
                MyLibraryCatalog.syncInProgress = false;
                throwable.printStackTrace();
                return;
            }
            case 5: {
                Throwable throwable = (Throwable)object;
                int flags = LibraryEventHub.DEFAULT_FLAGS;
                // Logs the throwable with the MyLibraryController tag.
                Logger.errorWithThrowable("MyLibraryController", throwable);
                return;
            }
            case 7: {
                Service team = (Service)object;
                int flags = Main.NO_RESULT_CODE;
                return;
            }
            case 15: {
                Throwable throwable = (Throwable)object;
                int flags = BaseCommentsThreadView.FLAG_NONE;
                // The toast uses the application context from AppComponent4 rather than any
                // activity.
                String string = throwable.getMessage();
                Toast.makeText(
                        AppComponent4.getInstance().appContext.getApplicationContext(),
                        string,
                        Toast.LENGTH_LONG
                ).show();
                return;
            }
            case 18: {

                ((Throwable) object).printStackTrace();
                return;
            }
            case 19: {
                Throwable throwable = (Throwable) object;
                int flags = HomeFeedView.DEFAULT_VALUE;
                return;
            }
            case 20: {
                Throwable throwable = (Throwable) object;
                // Only clears ConfigHolder.configLoading; the throwable itself is not logged.
                ConfigHolder.configLoading = false;
                return;
            }
            case 21: {
                CommentThread commentThread = (CommentThread)object;
                // The loaded thread is not read; its arrival only posts a PageSetUpdated event on
                // the bus.
                EventBus.INSTANCE.events.post(new PageSetUpdated());
                return;
            }
            case 17: {
                ((Throwable) object).printStackTrace();
                return;
            }
            // Swallows the error without output. Kinds 7, 19 and 22 likewise drop their values.
            case 2: {
                Throwable throwable = (Throwable) object;
                return;
            }
            case 3: {
                // Logs under the RX Exception tag together with the throwable.
                Logger.errorWithThrowable("RX Exception", (Throwable) object);
                return;
            }
            case 11: {
                Throwable throwable = (Throwable)object;
                String string = "BOOK";
                String message = throwable.getMessage();
                // Logs at info level under BOOK, with an empty string when the message is null.
                Logger.info(string, message == null ? "" : message);
                return;
            }
            case 22: {
                PageSetValidator pageSetValidator = (PageSetValidator)object;
                return;
            }
            case 24: {
                Logger.errorWithThrowable("DeepLink", (Throwable) object);
                return;
            }
            case 1: {

                Object target = object;

                ((Throwable) target).printStackTrace();
                return;
            }
            // Covers every kind not listed above; like kinds 1, 17 and 18, it prints the stack
            // trace.
            default: {
                ((Throwable)object).printStackTrace();
                return;
            }
        }
    }

    /**
     * Kind 10 keeps ResourceUrlUpdated events whose service name matches the book catalog
     * resource's name, compared null-safely. Every other kind casts the argument to ServicePair
     * and returns its first element's dirty flag.
     */
    @Override
    public boolean test(Object object) {
        switch (this.kind) {
            case 10: {

                ResourceUrlUpdated resourceUrlUpdated = (ResourceUrlUpdated) object;
                return Intrinsics.areEqual(resourceUrlUpdated.serviceName, OnlineResource.bookCatalogServicesResource.name);
            }
            case 12: {

                ServicePair servicePair = (ServicePair) object;

                ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
                return servicePair.first.dirty;
            }
            case 13: {

                ServicePair servicePair = (ServicePair) object;
                int i = NativeSmartFlow.DEFAULT_VALUE;
                return servicePair.first.dirty;
            }
            case 14: {

                ServicePair servicePair = (ServicePair) object;

                return servicePair.first.dirty;
            }
            case 16: {

                ServicePair servicePair = (ServicePair) object;

                return servicePair.first.dirty;
            }
            default: {

                ServicePair servicePair = (ServicePair) object;

                return servicePair.first.dirty;
            }
        }
    }

    /**
     * Kind 4 is a both-false check: (false, false) gives true, while (true, false) or (false,
     * true) gives false, and a null Boolean throws when unboxed. Kinds 6 and 8 and the default
     * branch put the two inputs, in order, into a kotlin Pair.
     */
    @Override
    public Object apply(Object object, Object object2) {
        switch (this.kind) {
            case 4: {
                Object target1 = object;
                Object target2 = object2;
                Boolean bool1 = (Boolean)target1;
                Boolean bool2 = (Boolean)target2;

                return !bool1.booleanValue() && !bool2.booleanValue();
            }
            case 6: {

                MyLibraryCatalog.LibraryChangedEvent libraryChangedEvent1 = (MyLibraryCatalog.LibraryChangedEvent)object;
                MyLibraryCatalog.ReportsSentEvent reportsSentEvent2 = (MyLibraryCatalog.ReportsSentEvent)object2;
                return new Pair<>(libraryChangedEvent1, reportsSentEvent2);
            }
            case 8: {
                String string1 = (String)object;
                List list2 = (List)object2;
                return new Pair<>(string1, list2);
            }
            default: {
                List list2 = (List)object;
                List list3 = (List)object2;
                return new Pair<>(list2, list3);
            }
        }
    }

    /**
     * Ignores both kind and the preference. It clears the stored onboarding state, sets both start
     * dates in remote config to Long.MIN_VALUE and posts OnboardingReenabled. Returning true tells
     * the preference framework that the click was handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        int mode = DebugSettingsFragment.DEFAULT_MODE;


        AppComponent4.getInstance().getRemoteConfig().clearOnboardingState();


        AppComponent4.getInstance().getRemoteConfig().setStartBannerRotationDate(Long.MIN_VALUE);
        AppComponent4.getInstance().getRemoteConfig().setStartTryOnboardingBannerDate(Long.MIN_VALUE);

        // Posted after the remote config writes, so any handler reads the already reset values.
        EventBus.INSTANCE.events
                .post(new OnboardingReenabled(0x02));

        return true;
    }
}
