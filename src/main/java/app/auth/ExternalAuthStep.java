/*
 * A Consumer with two unrelated jobs chosen by kind, each set up by its own constructor that fills
 * the same Object fields with different meanings. Kind 0 receives the auth token from
 * BaseAuthProvider.startAuth and opens an ExternalAuthDialog on the authorization URL, wiring
 * ExternalAuthListener and cancel listeners to the caller's callback. Kind 1 receives a pair of
 * issue dates and catalog items for a LatestIssuesRepository key and builds one catalog item per
 * issue. It pushes the result into a ReplaySubject, either as a fresh list or appended to the
 * current one, then reports the new page to a load callback.
 */
package app.auth;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import auth.external.ExternalAuthDialog;
import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import app.common.Result;
import app.publications3.LatestIssuesRepository;
import app.tasks2.DispatchRunnable;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import dateutil.DateFormats;

import io.reactivex.subjects.ReplaySubject;

import org.joda.time.DurationField;

import kotlin.Pair;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import io.reactivex.functions.Consumer;

import resources.OnlineResource;

import kotlin.jvm.functions.Function1;

public final class ExternalAuthStep implements Consumer {
    /**
     * 0 for the auth dialog and 1 for issue loading, fixed by whichever constructor is used.
     */
    public final int kind;
    /**
     * In kind 1 these fields hold the repository, the key pair, the empty-catalog marker list, the
     * replace flag, the load callback, the subject and the fallback result, despite their auth
     * names.
     */
    public final Object owner;
    public final Object activity;
    public final Object service;
    public final Object authType;
    public final boolean linkToCurrentAccount;
    public final Object command;
    public final Object callback;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseAuthProvider baseAuthProvider = (BaseAuthProvider) this.owner;
                Activity activity = (Activity) this.activity;
                Service service = (Service) this.service;
                ExternalSystemRepository.ExternalSystemScope externalSystemScope = (ExternalSystemRepository.ExternalSystemScope) this.authType;
                boolean z = this.linkToCurrentAccount;
                String str = (String) this.command;
                ExternalAuthProvider.ResultCallback resultCallback = (ExternalAuthProvider.ResultCallback) this.callback;
                String str2 = (String) obj;
                Objects.requireNonNull(baseAuthProvider);
                // A finishing activity cannot show a dialog, so the token is dropped and the
                // callback is never called.
                if (!activity.isFinishing()) {
                    // A fresh random UUID per attempt is sent as the key parameter.
                    String lowerCase = UUID.randomUUID().toString();
                    Uri.Builder buildUpon = Uri.parse(OnlineResource.onlineViewResource.buildUrl(service, str2, "externalauth/requestauthorization")).buildUpon();
                    buildUpon.appendQueryParameter("provider", baseAuthProvider.id);
                    buildUpon.appendQueryParameter("key", lowerCase);
                    // Uses the scope's String.valueOf form, whereas authorizeToken sends name().
                    buildUpon.appendQueryParameter("authtype", String.valueOf(externalSystemScope));
                    buildUpon.appendQueryParameter("linkToCurrentAccount", String.valueOf(z));
                    if (!TextUtils.isEmpty(str)) {
                        buildUpon.appendQueryParameter("command", str);
                    }
                    // The listener gets the token fetched by startAuth and reports it as the
                    // result on success.
                    ExternalAuthDialog externalAuthDialog = new ExternalAuthDialog(activity, buildUpon.build().toString(), new ExternalAuthListener(baseAuthProvider, resultCallback, str2));
                    if (resultCallback instanceof ExternalAuthProvider.InteractiveCallback) {
                        externalAuthDialog.setOnCancelListener(new InteractiveCancelListener(baseAuthProvider, resultCallback));
                    }
                    if (resultCallback instanceof ExternalAuthProvider.TokenCallback) {
                        externalAuthDialog.setOnCancelListener(new TokenCancelListener(resultCallback));
                    }
                    DispatchRunnable dispatchRunnable = new DispatchRunnable(baseAuthProvider);
                    // The dialog is given the string CompleteProfile together with a
                    // DispatchRunnable for this provider as its urlMatchAction.
                    externalAuthDialog.currentUrl = "CompleteProfile";
                    externalAuthDialog.urlMatchAction = dispatchRunnable;
                    // Touches outside the dialog do not cancel it, so a stray tap cannot end the
                    // flow.
                    externalAuthDialog.setCanceledOnTouchOutside(false);
                    externalAuthDialog.show();
                    return;
                }
                return;
            default:
                LatestIssuesRepository latestIssuesRepository = (LatestIssuesRepository) this.owner;
                Pair pair2 = (Pair) this.activity;
                List<CatalogItem> list = (List) this.service;
                boolean z2 = this.linkToCurrentAccount;
                Function1 function1 = (Function1) this.authType;
                ReplaySubject replaySubject = (ReplaySubject) this.command;
                Result result = (Result) this.callback;
                Pair issuesAndCatalog = (Pair) obj;
                Intrinsics.checkNotNullParameter(latestIssuesRepository, "this$0");
                Intrinsics.checkNotNullParameter(pair2, "$key");
                Intrinsics.checkNotNullParameter(list, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(function1, "$loadCallback");
                Intrinsics.checkNotNullParameter(replaySubject, "$subject");
                Intrinsics.checkNotNullParameter(result, "$resource");
                // A refresh requested for this key while loading is remembered here and acted on
                // at the end, after the current result is published.
                Boolean bool = latestIssuesRepository.refreshFlags.get(pair2);
                if (bool == null) {
                    bool = Boolean.FALSE;
                }
                boolean booleanValue = bool.booleanValue();
                List list2 = (List) issuesAndCatalog.getFirst();
                List list3 = (List) issuesAndCatalog.getSecond();
                // list3 is compared by reference with the shared empty-catalog list, so only that
                // exact instance counts as no catalog.
                if (list2 != null && list3 != list) {
                    // Without pagination the result is capped by cacheLimit: with cacheLimit 5 and
                    // 12 issues only the first 5 are used, while with pagination all 12 are.
                    int size = latestIssuesRepository.paginated ? list2.size() : Math.min(latestIssuesRepository.cacheLimit, list2.size());
                    // In single-title mode this first item is reused for every issue.
                    CatalogItem catalogItem = (CatalogItem) CollectionsKt.firstOrNull(list3);
                    Result.Loading loading;
                    if (size > 0 && catalogItem != null) {
                        // A comma in the key means several titles; each issue is then matched to its own item
                        boolean z3 = StringsKt.contains((CharSequence) pair2.getSecond(), ',', false);
                        IssueDateInfo issueDateInfo = (IssueDateInfo) CollectionsKt.lastOrNull(list2);
                        Date date = issueDateInfo == null ? null : issueDateInfo.date;
                        if (date != null) {
                            Map map = latestIssuesRepository.loadTimes;
                            // For a single title, the stored load time is one day before the last
                            // issue's date, computed with that date's chronology, so day N is
                            // stored as day N-1. With several titles the date is stored unchanged.
                            if (!z3) {
                                SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
                                BaseDateTime dateTime = new DateTime(date);
                                DurationField field = dateTime.getChronology().days();
                                long currentZoneMillis = dateTime.getMillis();
                                Objects.requireNonNull(field);
                                long add = field.add(currentZoneMillis, -1);
                                BaseDateTime withMillis = add != dateTime.getMillis() ? new DateTime(add, dateTime.getChronology()) : dateTime;
                                date = new Date(withMillis.getMillis());
                            }
                            map.put(pair2, date);
                        }
                        ArrayList arrayList = new ArrayList();
                        int i = 0;
                        // Runs size times, and size > 0 was checked above, so the first get is in
                        // range.
                        do {
                            int i2 = i + 1;
                            IssueDateInfo issueDateInfo2 = (IssueDateInfo) list2.get(i);
                            if (z3) {
                                Iterator it = list3.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        obj = it.next();
                                        if (Intrinsics.areEqual(((CatalogItem) obj).cid, issueDateInfo2.cid)) {
                                            break;
                                        }
                                    } else {
                                        obj = null;
                                        break;
                                    }
                                }
                                // An issue whose cid has no matching item leaves catalogItem null
                                // and is skipped.
                                catalogItem = (CatalogItem) obj;
                            }
                            if (catalogItem != null) {
                                CatalogItem parent = catalogItem.parent;
                                // Only on the first issue, the parent is cloned into the list
                                // ahead of the item. It is then cleared on the shared item itself,
                                // so later iterations and later calls see no parent.
                                if (parent != null && i == 0) {
                                    arrayList.add(parent.clone());
                                    catalogItem.parent = null;
                                }
                                Object clone = catalogItem.clone();
                                CatalogItem catalogItem2 = (CatalogItem) clone;
                                // Each issue gets its own clone, and the date and version fields
                                // are set only on that clone.
                                catalogItem2.issueDate = issueDateInfo2.date;
                                catalogItem2.issueVersion = issueDateInfo2.version;
                                catalogItem2.expungeVersion = issueDateInfo2.expungeVersion;
                                arrayList.add(clone);
                            }
                            i = i2;
                        } while (i < size);
                        loading = new Result.Loading(arrayList, false);
                    } else {
                        loading = new Result.Loading(EmptyList.INSTANCE, false);
                    }
                    // With the flag set, the page replaces the subject's content. Otherwise it is
                    // appended to the current value, which must already exist or checkNotNull
                    // throws.
                    if (z2) {
                        replaySubject.onNext(loading);
                    } else {
                        Object value = replaySubject.getValue();
                        Intrinsics.checkNotNull(value);
                        Result result2 = (Result) value;
                        ArrayList arrayList2 = new ArrayList();
                        List list4 = (List) result2.getValue();
                        if (list4 == null) {
                            list4 = EmptyList.INSTANCE;
                        }
                        arrayList2.addAll(list4);
                        arrayList2.addAll((Collection) loading.getValue());
                        // More pages may follow only after a full, non-empty page
                        boolean z4 = true;
                        if (!z2) {
                            // With pageSize 20, a page of 20 items keeps hasMore true and a page
                            // of 7 sets it false. A pageSize of 0 with an empty page also gives
                            // false.
                            if (((List) loading.getValue()).size() == latestIssuesRepository.pageSize) {
                                Collection collection = (Collection) loading.getValue();
                                if (collection == null || collection.isEmpty()) {
                                    z4 = false;
                                }
                            } else {
                                z4 = false;
                            }
                        }
                        replaySubject.onNext(new Result.Loading(arrayList2, z4));
                    }
                    // The load callback receives only the new page, not the merged list.
                    function1.invoke(loading);
                } else if (z2) {
                    function1.invoke(new Result.Idle());
                } else {
                    replaySubject.onNext(result);
                }
                // The flag is removed before reloading, so one refresh request causes one reload.
                if (booleanValue) {
                    latestIssuesRepository.refreshFlags.remove(pair2);
                    latestIssuesRepository.getIssuesOrLoad(pair2, function1);
                }
                return;
        }
    }

    public ExternalAuthStep(BaseAuthProvider baseAuthProvider, Activity activity, Service service, ExternalSystemRepository.ExternalSystemScope externalSystemScope, boolean z, String str, ExternalAuthProvider.ResultCallback resultCallback) {
        this.kind = 0;
        this.owner = baseAuthProvider;
        this.activity = activity;
        this.service = service;
        this.authType = externalSystemScope;
        this.linkToCurrentAccount = z;
        this.command = str;
        this.callback = resultCallback;
    }

    public ExternalAuthStep(LatestIssuesRepository latestIssuesRepository, Pair pair2, List list, boolean z, Function1 function1, ReplaySubject replaySubject, Result result) {
        this.kind = 1;
        this.owner = latestIssuesRepository;
        this.activity = pair2;
        this.service = list;
        this.linkToCurrentAccount = z;
        this.authType = function1;
        this.command = replaySubject;
        this.callback = result;
    }
}
