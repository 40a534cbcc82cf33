/*
 * Packs many small RxJava callbacks and one preference click listener into a single class, where
 * the int kind fixed at construction picks the branch inside accept, test and the two-argument
 * apply. Named static instances give each use its kind, and several names share one instance. The
 * four-argument apply, the two-argument accept and onPreferenceClick ignore kind and act the same
 * for every instance. Each branch casts its argument to the type it expects, so an argument of
 * another type throws ClassCastException. Several branches write global state: the upload client's
 * token fields, the language picker's code set, the config holder's flags and the remote settings'
 * preferences.
 */
package app.dispatch;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.Preference;

import api.CloudUploadClient;

import bus.EventBus;

import catalog.ImageInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.common.Optional;
import app.common.Result;

import app.social.AppConstants;
import app.social.ConfigHolder;

import db.RadioDao;

import app.di.AppComponent4;

import app.events2.ResourceUrlUpdated;
import app.events2.ServicePair;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;

import issue.IssueReader;
import issue.IssueSection;

import resources.OnlineResource;

import app.account.navigation.PaymentData;

import app.settings.OnboardingReenabled;

import app.purchase.ProductOffer;

import app.resources.ScreenUtils;

import app.settings2.AppSettings;

import kotlin.text.StringsKt;

import app.collections.ui2.TranslationLanguagePicker;


import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

// Each instance performs the action selected by its kind.
public final class ActionDispatcher
    implements Consumer, BiConsumer, Function4, Predicate, BiFunction,
        Preference.OnPreferenceClickListener {

    /**
     * Selects which branch each interface method takes; the same kind value is read by accept,
     * test and apply.
     */
    public final int kind;

    /**
     * Kind values serve only as switch labels, and a kind with no case in a method falls to that
     * method's default branch; for example, CHECK_DIRTY_SECOND in test reads the ServicePair's
     * first element.
     */
    private static final int KIND_PRINT_STACK_TRACE = 0;
    private static final int KIND_LOG_SYNC_ERROR = 1;
    private static final int KIND_PASS_THROUGH = 2;
    private static final int KIND_STORE_ACCESS_TOKEN = 3;
    private static final int KIND_IGNORE_ERROR = 4;
    private static final int KIND_IGNORE_ERROR_ALT = 5;
    private static final int KIND_LOG_LOAD_LAYOUT_ERROR = 6;
    private static final int KIND_IDENTITY_BOOLEAN = 7;
    private static final int KIND_LOG_LIBRARY_ERROR = 8;
    private static final int KIND_PRINT_NAVIGATION_ERROR = 9;
    private static final int KIND_LOG_OPEN_ARTICLE_ERROR = 10;
    private static final int KIND_SAVE_TRIAL_AVAILABLE = 11;
    private static final int KIND_PAIR_LIST_STRING = 12;
    private static final int KIND_MERGE_MASTHEAD = 13;
    private static final int KIND_MERGE_RESOURCES = 14;
    private static final int KIND_MATCH_RESOURCE_URL = 15;
    private static final int KIND_VALIDATE_RADIO_DATA = 16;
    private static final int KIND_LOAD_OPENED_ARTICLES = 17;
    private static final int KIND_IGNORE_ERROR_SILENT = 18;
    private static final int KIND_CHECK_DIRTY_FIRST = 19;
    private static final int KIND_CHECK_DIRTY_SERVICE = 20;
    private static final int KIND_IGNORE_ERROR_DEFAULT = 21;
    private static final int KIND_PAIR_JSON_ELEMENTS = 22;
    private static final int KIND_PARSE_DEFAULT_LOCALES = 23;
    private static final int KIND_CHECK_DIRTY_SECOND = 24;
    private static final int KIND_RESET_CONFIG_HOLDER = 25;
    private static final int KIND_IGNORE_ARTICLE_ERROR = 26;
    private static final int KIND_IGNORE_ERROR_LAST = 27;
    private static final int KIND_PRINT_STACK_TRACE_LATE = 28;
    private static final int KIND_IGNORE_ERROR_FINAL = 29;

    /**
     * ERROR_HANDLER and ON_ERROR refer to this same instance, so all three print the throwable's
     * stack trace when used as a Consumer.
     */
    public static final ActionDispatcher PRINT_STACK_TRACE = new ActionDispatcher(KIND_PRINT_STACK_TRACE);
    /** The generic error consumer (prints the stack trace), as the payment screen names it. */
    public static final ActionDispatcher ERROR_HANDLER = PRINT_STACK_TRACE;
    public static final ActionDispatcher ON_ERROR = PRINT_STACK_TRACE;
    /** The debug settings' full onboarding reset (onPreferenceClick, which no kind changes). */
    public static final ActionDispatcher RESET_ONBOARDING = new ActionDispatcher(KIND_PRINT_STACK_TRACE);
    public static final ActionDispatcher LOG_SYNC_ERROR = new ActionDispatcher(KIND_LOG_SYNC_ERROR);
    public static final ActionDispatcher PASS_THROUGH = new ActionDispatcher(KIND_PASS_THROUGH);
    public static final ActionDispatcher STORE_ACCESS_TOKEN = new ActionDispatcher(KIND_STORE_ACCESS_TOKEN);
    public static final ActionDispatcher IGNORE_ERROR = new ActionDispatcher(KIND_IGNORE_ERROR);
    public static final ActionDispatcher IGNORE_ERROR_ALT = new ActionDispatcher(KIND_IGNORE_ERROR_ALT);
    public static final ActionDispatcher LOG_LOAD_LAYOUT_ERROR = new ActionDispatcher(KIND_LOG_LOAD_LAYOUT_ERROR);
    public static final ActionDispatcher IDENTITY_BOOLEAN = new ActionDispatcher(KIND_IDENTITY_BOOLEAN);
    public static final ActionDispatcher LOG_LIBRARY_ERROR = new ActionDispatcher(KIND_LOG_LIBRARY_ERROR);
    public static final ActionDispatcher PRINT_NAVIGATION_ERROR = new ActionDispatcher(KIND_PRINT_NAVIGATION_ERROR);
    public static final ActionDispatcher LOG_OPEN_ARTICLE_ERROR = new ActionDispatcher(KIND_LOG_OPEN_ARTICLE_ERROR);
    public static final ActionDispatcher SAVE_TRIAL_AVAILABLE = new ActionDispatcher(KIND_SAVE_TRIAL_AVAILABLE);
    public static final ActionDispatcher PAIR_LIST_STRING = new ActionDispatcher(KIND_PAIR_LIST_STRING);
    /** Pairs the loaded categories with the image base URL (the catalog loader's zip). */
    public static final ActionDispatcher catalogCombiner = PAIR_LIST_STRING;
    public static final ActionDispatcher MERGE_MASTHEAD = new ActionDispatcher(KIND_MERGE_MASTHEAD);
    public static final ActionDispatcher MERGE_RESOURCES = new ActionDispatcher(KIND_MERGE_RESOURCES);
    public static final ActionDispatcher MATCH_RESOURCE_URL = new ActionDispatcher(KIND_MATCH_RESOURCE_URL);
    public static final ActionDispatcher VALIDATE_RADIO_DATA = new ActionDispatcher(KIND_VALIDATE_RADIO_DATA);
    public static final ActionDispatcher LOAD_OPENED_ARTICLES = new ActionDispatcher(KIND_LOAD_OPENED_ARTICLES);
    public static final ActionDispatcher IGNORE_ERROR_SILENT = new ActionDispatcher(KIND_IGNORE_ERROR_SILENT);
    public static final ActionDispatcher CHECK_DIRTY_FIRST = new ActionDispatcher(KIND_CHECK_DIRTY_FIRST);
    public static final ActionDispatcher IGNORE_ERROR_DEFAULT = new ActionDispatcher(KIND_IGNORE_ERROR_DEFAULT);
    /** As a BiConsumer (like every kind): removes the element from its array (a deleted cached collection). */
    public static final ActionDispatcher DEFAULT = IGNORE_ERROR_DEFAULT;
    public static final ActionDispatcher PAIR_JSON_ELEMENTS = new ActionDispatcher(KIND_PAIR_JSON_ELEMENTS);
    public static final ActionDispatcher PARSE_DEFAULT_LOCALES = new ActionDispatcher(KIND_PARSE_DEFAULT_LOCALES);
    public static final ActionDispatcher CHECK_DIRTY_SECOND = new ActionDispatcher(KIND_CHECK_DIRTY_SECOND);
    public static final ActionDispatcher RESET_CONFIG_HOLDER = new ActionDispatcher(KIND_RESET_CONFIG_HOLDER);
    public static final ActionDispatcher IGNORE_ARTICLE_ERROR = new ActionDispatcher(KIND_IGNORE_ARTICLE_ERROR);
    public static final ActionDispatcher IGNORE_ERROR_LAST = new ActionDispatcher(KIND_IGNORE_ERROR_LAST);
    public static final ActionDispatcher PRINT_STACK_TRACE_LATE = new ActionDispatcher(KIND_PRINT_STACK_TRACE_LATE);
    public static final ActionDispatcher IGNORE_ERROR_FINAL = new ActionDispatcher(KIND_IGNORE_ERROR_FINAL);

    /**
     * The kind is not validated; an unknown value makes accept a no-op, makes test read a
     * ServicePair and makes the two-argument apply pair two JsonElements.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object arg) {
        switch (kind) {
            case KIND_PRINT_STACK_TRACE:
            case KIND_PRINT_STACK_TRACE_LATE: {
                ((Throwable) arg).printStackTrace();
                break;
            }
            // The throwable is recorded through the component's preferenceStore before its stack
            // trace is printed.
            case KIND_LOG_SYNC_ERROR: {
                Throwable t = (Throwable) arg;
                AppComponent4.getInstance().preferenceStore.record(t);
                t.printStackTrace();
                break;
            }
            case KIND_PASS_THROUGH:
            case KIND_IGNORE_ERROR:
            case KIND_IGNORE_ERROR_ALT:
            case KIND_IDENTITY_BOOLEAN:
            case KIND_IGNORE_ERROR_SILENT:
            case KIND_IGNORE_ERROR_DEFAULT:
            case KIND_IGNORE_ARTICLE_ERROR:
            case KIND_IGNORE_ERROR_LAST:
            case KIND_IGNORE_ERROR_FINAL:
            // The default label shares this no-op branch, so any kind without its own case here,
            // such as CHECK_DIRTY_FIRST or the pairing and merging kinds, does nothing when used
            // as a Consumer.
            default: {
                // no-op
                break;
            }
            case KIND_STORE_ACCESS_TOKEN: {
                JsonElement data = (JsonElement) arg;
                JsonObject obj = data.getAsJsonObject();
                // Gson's get returns null for a missing key, so a response without access_token
                // throws a NullPointerException before anything is stored, and one without
                // expires_on throws after the token has already been written.
                CloudUploadClient.accessToken = obj.get("access_token").getAsString();
                CloudUploadClient.tokenExpiry = obj.get("expires_on").getAsLong();
                break;
            }
            case KIND_LOG_LOAD_LAYOUT_ERROR: {
                Logger.error("LoadLayout", (Throwable) arg);
                break;
            }
            case KIND_LOG_LIBRARY_ERROR: {
                Logger.error("MyLibraryController", (Throwable) arg);
                break;
            }
            case KIND_LOG_OPEN_ARTICLE_ERROR: {
                Logger.error("openArticle", (Throwable) arg);
                break;
            }
            case KIND_PRINT_NAVIGATION_ERROR: {
                ((Throwable) arg).printStackTrace();
                break;
            }
            case KIND_SAVE_TRIAL_AVAILABLE: {
                PaymentData paymentData = (PaymentData) arg;

                // firstOrNull gives null for an empty plan list, which skips the write below.
                ProductOffer offer = CollectionsKt.firstOrNull(paymentData.plans);
                // The write runs only when the first plan has no free trial, so the stored flag is
                // always false; a first plan that has a trial leaves the preference untouched.
                if (offer != null && !offer.hasFreeTrial()) {
                    AppSettings appSettings = AppComponent4.getInstance().getRemoteConfig();
                    appSettings.preferences.edit().putBoolean("is_trial_available", offer.hasFreeTrial()).apply();
                }
                break;
            }
            case KIND_VALIDATE_RADIO_DATA: {
                IssueReader issueReader = (IssueReader) arg;
                int count = 0;
                // Sums article counts over all sections: sections holding 0 and 3 articles give 3
                // and pass, while no sections or only empty ones give 0 and throw.
                for (IssueSection s : issueReader.sections) {
                    count += s.articles.size();
                }
                if (count == 0) {
                    throw new RuntimeException("Not valid radio data");
                }
                break;
            }
            case KIND_LOAD_OPENED_ARTICLES: {
                IssueReader issueReader2 = (IssueReader) arg;
                Service service = issueReader2.service;
                if (service != null) {
                    // A reader without a service, or a null cursor, leaves the reader's indices
                    // and article ids unchanged.
                    Cursor cursor = RadioDao.queryState(service.serviceId, issueReader2);
                    if (cursor != null) {
                        try {
                            int articleColumnIndex = cursor.getColumnIndex("current_article");
                            int sectionColumnIndex = cursor.getColumnIndex("current_section");
                            int openedColumnIndex = cursor.getColumnIndex("opened_articles");
                            // Each row overwrites pageIndex and sectionIndex, so the last row
                            // wins, while opened article ids from every row are appended.
                            while (cursor.moveToNext()) {
                                issueReader2.pageIndex = cursor.getInt(articleColumnIndex);
                                issueReader2.sectionIndex = cursor.getInt(sectionColumnIndex);
                                String openedString = cursor.getString(openedColumnIndex);
                                // The length check must exceed 2 because the first and last
                                // characters are cut off as delimiters: "[12,34]" becomes "12,34"
                                // and adds "12" and "34". The split does not trim, so "[12, 34]"
                                // adds " 34".
                                if (!TextUtils.isEmpty(openedString) && openedString.length() > 2) {
                                    openedString = openedString.substring(1, openedString.length() - 1);
                                    issueReader2.articleIds.addAll(CollectionsKt.toList(
                                        StringsKt.split(openedString, new String[]{","}, false, 0)));
                                }
                            }
                        } catch (Throwable th) {
                            // Rethrows the original failure while closeFinally closes the cursor,
                            // attaching any exception from the close to it as suppressed.
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(cursor, th);
                            }
                        }
                        // On the normal path closeFinally with a null cause simply closes the
                        // cursor.
                        CloseableKt.closeFinally(cursor, null);
                    }
                }
                break;
            }
            case KIND_PARSE_DEFAULT_LOCALES: {
                JsonElement data = (JsonElement) arg;
                // A fresh set replaces the old one on every call, so codes from an earlier
                // response never linger.
                TranslationLanguagePicker.languageCodes = new HashSet<>();
                JsonObject obj = data.getAsJsonObject();
                if (obj.has("DefaultLocales")) {
                    JsonArray array = obj.getAsJsonArray("DefaultLocales");
                    for (int i = 0; i < array.size(); i++) {
                        // Keeps only the part before the first hyphen, so "en-US" and "en-GB" both
                        // add "en", which the set stores once.
                        TranslationLanguagePicker.languageCodes.add(
                            array.get(i).getAsString().split("\\-")[0]
                        );
                    }
                } else {
                    // Only a missing key falls back to English; a present but empty array leaves
                    // the set empty.
                    TranslationLanguagePicker.languageCodes.add("en");
                }
                break;
            }
            case KIND_RESET_CONFIG_HOLDER: {
                ConfigHolder configHolder = (ConfigHolder) arg;
                // The loading flag is cleared before the holder is emitted, so subscribers
                // reacting to onNext already read configLoading as false. An AppConstants event is
                // posted on the bus afterwards.
                ConfigHolder.configLoading = false;
                ConfigHolder.holder.onNext(configHolder);
                EventBus.INSTANCE.subject.post(new AppConstants());
                break;
            }
        }
    }

    /**
     * Ignores kind and folds four Results into one state with a fixed priority. Any Idle among the
     * first three gives Idle. Otherwise any success among them gives Success, then any failure
     * gives Failure, and the remaining case is Loading. The fourth Result only adds its value to
     * combineValues and serves as the last source for a failure message. For example, (Loading,
     * Failure, Success, x) gives Success, because success is tested before failure.
     */
    @Override
    public Object apply(Object arg, Object arg2, Object arg3, Object arg4) {
        Result it = (Result) arg;
        Result res2 = (Result) arg2;
        Result res3 = (Result) arg3;
        Result res4 = (Result) arg4;
        // The Failure message comes from the first argument, in order, that is a Result.Failure,
        // or is "" when none of them is.
        return (it instanceof Result.Idle ||
                res2 instanceof Result.Idle ||
                res3 instanceof Result.Idle)
            ? new Result.Idle<>()
            : (ScreenUtils.isSuccess(it) ||
                ScreenUtils.isSuccess(res2) ||
                ScreenUtils.isSuccess(res3))
            ? new Result.Success<>(ScreenUtils.combineValues(it, res2, res3, res4), false)
            : (ScreenUtils.isFailure(it) ||
                ScreenUtils.isFailure(res2) ||
                ScreenUtils.isFailure(res3))
            ? new Result.Failure<>(
                it instanceof Result.Failure ? ((Result.Failure) it).getMessage() :
                res2 instanceof Result.Failure ? ((Result.Failure) res2).getMessage() :
                res3 instanceof Result.Failure ? ((Result.Failure) res3).getMessage() :
                res4 instanceof Result.Failure ? ((Result.Failure) res4).getMessage() : "",
                true, ScreenUtils.combineValues(it, res2, res3, res4), false)
            : new Result.Loading<>(ScreenUtils.combineValues(it, res2, res3, res4), false);
    }

    @Override
    public boolean test(Object arg) {
        switch (kind) {
            case KIND_PASS_THROUGH: {
                kotlin.Pair loadingData = (kotlin.Pair) arg;
                // Filters on the pair's unboxed second element; a null second value throws
                // NullPointerException.
                return (Boolean) loadingData.getSecond();
            }
            case KIND_IDENTITY_BOOLEAN: {
                Boolean it = (Boolean) arg;
                return it;
            }
            case KIND_CHECK_DIRTY_FIRST:
            case KIND_CHECK_DIRTY_SERVICE:
            // Every kind without its own case passes a ServicePair only when its first element is
            // dirty.
            default: {
                ServicePair p = (ServicePair) arg;
                return p.first.dirty;
            }
            case KIND_MATCH_RESOURCE_URL: {
                ResourceUrlUpdated resourceUrlUpdated = (ResourceUrlUpdated) arg;
                // Passes only updates whose serviceName equals the book catalog resource's name;
                // Objects.equals also treats two nulls as equal.
                return Objects.equals(resourceUrlUpdated.serviceName, OnlineResource.bookCatalogServicesResource.name);
            }
        }
    }

    @Override
    public Object apply(Object p1, Object p2) {
        // Every kind without its own case, the JSON pairing kind included, returns an Android Pair
        // of the two JsonElements.
        switch (kind) {
            case KIND_PAIR_JSON_ELEMENTS:
            default: {
                return new Pair<>((JsonElement) p1, (JsonElement) p2);
            }
            case KIND_PAIR_LIST_STRING: {
                List l = (List) p1;
                String s = (String) p2;
                return new kotlin.Pair(l, s);
            }
            case KIND_MERGE_MASTHEAD: {
                Optional opt = (Optional) p1;
                Optional opt2 = (Optional) p2;
                // Mutates the catalog item inside the first Optional in place and returns that
                // same Optional. An empty first Optional skips the assignment, and an empty second
                // one sets rights to null.
                CatalogItem catalogItem = (CatalogItem) opt.value;
                if (catalogItem != null) {
                    catalogItem.rights = (ImageInfo) opt2.value;
                }
                return opt;
            }
            case KIND_MERGE_RESOURCES: {
                Result a = (Result) p1;
                Result b = (Result) p2;
                return ScreenUtils.mergeResults(a, b);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Onboarding state is cleared before settings are refreshed, and only then is
        // OnboardingReenabled posted; returning true marks the click as handled.
        AppComponent4.getInstance().getRemoteConfig().clearOnboardingState();
        AppComponent4.getInstance().getRemoteConfig().refreshSettings();
        EventBus.INSTANCE.subject.post(new OnboardingReenabled(0));
        return true;
    }

    /**
     * JsonArray.remove(JsonElement) drops the first equal element and does nothing when the
     * element is absent.
     */
    @Override
    public void accept(Object array, Object idx) {
        ((JsonArray) array).remove((JsonElement) idx);
    }


}
