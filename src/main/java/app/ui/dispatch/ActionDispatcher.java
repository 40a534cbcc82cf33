/*
 * Packs several callbacks into one object: each constructor stores a kind code and four argument
 * slots, and the matching interface method later casts those slots back and runs the branch for
 * that kind. accept is the Rx Consumer entry; it handles kinds 1 and 3 to 13 by case and sends any
 * other kind, including the 14 set by the CreatePostController constructor, to its default branch.
 * apply runs a raw SQL query for a database helper, and onDismissed starts a credential sign-in.
 * The slots are final and set once, so repeated calls reuse the captured objects but read their
 * live state each time.
 */
package app.ui.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import kotlin.jvm.internal.Intrinsics;

import api.AccountApi;

import app.analytics.HomeView;
import app.article2.Article;
import app.article2.Issue;
import app.auth3.CallbackDispatcher;
import app.auth3.DeviceAuthorizationController;
import app.authorization.AuthorizationController;
import app.authorization.CallbackHandler;
import app.authorization.OwnerCallbackAdapter;
import app.authorization.ProviderClickListener;
import app.mapping.BillingViewModel;
import app.bundles.BundleCatalogController;
import app.catalog.filter.CatalogLoader;
import app.common.ActionDialog;
import app.common.Holder;
import app.common.Optional;
import app.common.Result;
import app.resources.ScreenUtils;
import app.events2.EventMessage;
import app.issue.IssueOpener;
import lists.DownloadedListRunnable;
import app.navigation.BaseNavigator;
import app.controller.CreatePostController;
import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperCatalog;
import app.publications3.PublicationsLoader;
import app.gallery.IdleTimeoutActivity;
import app.share.ArticleShareHelper;
import app.tasks2.DispatchRunnable;

import auth.external.ExternalAuthProvider;

import bus.EventBus;

import app.common.UiHelpers;

import queries.QueryResult;

import mappers.CursorMapper;

import app.files.FileUtils;

import mylibrary.MyLibraryViewModel;



import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import onboarding3.MoreSocialItem;

import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import forms.RegistrationFieldData;
import forms.RegistrationField;
import android.view.Gravity;

/**
 * Which interface method is meaningful depends on the constructor used: the kind-2 constructor
 * feeds onDismissed, and the slots of every other accept kind hold the objects that branch casts
 * them to. A wrong pairing would fail with a ClassCastException on the first cast.
 */
public final class ActionDispatcher implements Consumer, DatabaseHelper.Query, ActionDialog.ActionListener {
    /**
     * Selects the branch in accept. It is fixed per constructor, from 1 to 14.
     */
    public final int kind;
    /**
     * The meaning of the four slots changes with kind. For example, kind 6 keeps the share text in
     * secondArg and the article in thirdArg, while kind 5 keeps the article in secondArg.
     */
    public final Object firstArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object secondArg;

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Loop index used only by the kind-3 branch, when it copies the registration fields into
        // the billing map.
        int i2 = 0;
        switch (this.kind) {
            // Kind 1 receives a map of sign-in providers and rebuilds the provider area of the
            // authorization screen, then sets its title, caption and progress state.
            case 1:
                ViewGroup viewGroup = (ViewGroup) this.firstArg;
                AuthorizationController authorizationController = (AuthorizationController) this.secondArg;
                Context context = (Context) this.thirdArg;
                View view = (View) this.fourthArg;
                Map map = (Map) obj;
                // These Kotlin checks throw NullPointerException at once if a captured argument is
                // null. This stops the branch before it changes any view.
                Intrinsics.checkNotNullParameter(authorizationController, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // The container is cleared first, so each emission replaces the buttons rather
                // than adding to the previous set.
                viewGroup.removeAllViews();
                String str = null;
                Collection collection = map.values();
                // With no providers, the first page is removed and no buttons are built. The
                // title, caption and progress updates below still run.
                if (collection.size() == 0) {
                    authorizationController.removeFirstPage();
                } else {
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    LinkedList linkedList = new LinkedList();
                    for (ExternalAuthProvider externalAuthProvider : (Collection<ExternalAuthProvider>) collection) {
                        linkedList.add(externalAuthProvider);
                    }
                    // A trailing "more" entry is always appended, so the list holds the providers
                    // plus one. Its cast to ExternalAuthProvider below relies on MoreSocialItem
                    // being one.
                    linkedList.add(new MoreSocialItem(context));
                    // With three or fewer providers (four entries including "more"), every entry
                    // becomes a full-width button and no round row is built.
                    if (linkedList.size() <= 4) {
                        Iterator it2 = linkedList.iterator();
                        while (it2.hasNext()) {
                            ExternalAuthProvider externalAuthProvider2 = (ExternalAuthProvider) it2.next();
                            Intrinsics.checkNotNullExpressionValue(externalAuthProvider2, "social");
                            authorizationController.addSocialButton(externalAuthProvider2, context, viewGroup);
                        }
                    } else {
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setClipChildren(false);
                        linearLayout.setClipToPadding(false);
                        // Orientation 0 is horizontal. The width -1 and height -2 parameters mean
                        // match_parent and wrap_content.
                        linearLayout.setOrientation(0);
                        linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        // Edge length of each round button, converted from 64 dp to pixels.
                        int dpToPx = ScreenUtils.dpToPx(64);
                        Iterator it4 = linkedList.iterator();
                        int i3 = 0;
                        // The first three providers get full buttons, the rest go into a row of round buttons
                        while (it4.hasNext()) {
                            ExternalAuthProvider externalAuthProvider3 = (ExternalAuthProvider) it4.next();
                            i3++;
                            if (i3 < 4) {
                                Intrinsics.checkNotNullExpressionValue(externalAuthProvider3, "social");
                                authorizationController.addSocialButton(externalAuthProvider3, context, viewGroup);
                            } else {
                                // The text header is inflated only once, just before the first
                                // round button. Example: five providers plus "more" give six
                                // entries: entries 1 to 3 become full buttons, then the header,
                                // then entries 4 to 6 in the row.
                                if (i3 == 4) {
                                    viewGroup.addView(LayoutInflater.from(context).inflate(R.layout.authorization_text, viewGroup, false));
                                }
                                Intrinsics.checkNotNullExpressionValue(externalAuthProvider3, "social");
                                View inflate = LayoutInflater.from(context).inflate(R.layout.authorization_social_round_button, linearLayout, false);
                                OvalButton ovalButton = (OvalButton) inflate.findViewById(R.id.authorization_social_round_button_oval_button);
                                ((TextView) inflate.findViewById(R.id.authorization_social_round_button_text)).setText(externalAuthProvider3.getProviderName());
                                // Width 0 with weight 1 splits the row evenly among the round
                                // buttons.
                                inflate.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                                // The oval size is applied only when the conversion gave a
                                // positive pixel count; otherwise the inflated layout size stays.
                                if (dpToPx > 0) {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, dpToPx);
                                    layoutParams.gravity = Gravity.CENTER;
                                    ovalButton.setLayoutParams(layoutParams);
                                }
                                ovalButton.setContentDescription(externalAuthProvider3.getSubtitle(context));
                                ovalButton.setImageResource(externalAuthProvider3.getButtonLayout());
                                // Fill and border take the same color, chosen through the
                                // provider's getSortOrder value.
                                ovalButton.setColor(UiHelpers.getColor(context, externalAuthProvider3.getSortOrder()));
                                ovalButton.setBorderColor(UiHelpers.getColor(context, externalAuthProvider3.getSortOrder()));
                                ovalButton.setOnClickListener(new ProviderClickListener(authorizationController, externalAuthProvider3, 0));
                                linearLayout.addView(inflate);
                            }
                        }
                        // The row is added after all round buttons, so it sits below the header
                        // and the full buttons in the container.
                        viewGroup.addView(linearLayout);
                    }
                }
                TextView textView = (TextView) view.findViewById(R.id.authorization_onboarding_title);
                Resources resources = authorizationController.getResources();
                // getResources may return null, so each string lookup is guarded and a null text
                // is passed on unchanged.
                String string = resources == null ? null : resources.getString(R.string.sign_in);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setGravity(Gravity.NO_GRAVITY);
                }
                if (textView != null) {
                    textView.setText(string);
                }
                TextView textView2 = (TextView) view.findViewById(R.id.authorization_onboarding_caption);
                Resources resources2 = authorizationController.getResources();
                if (resources2 != null) {
                    str = resources2.getString(R.string.sign_in_caption);
                }
                String str2 = str;
                // The caption is replaced only when the args flag show_onboarding_text is true and
                // the settings mode equals 1. Otherwise the plain sign-in caption stays.
                if (authorizationController.getArgs().getBoolean("show_onboarding_text", false) && authorizationController.appConfig.settings.mode == 1) {
                    Resources resources3 = authorizationController.getResources();
                    str2 = resources3 == null ? null : resources3.getString(R.string.onboarding_authorization_sign_in_or_create_humanised);
                }
                if (textView2 != null) {
                    textView2.setVisibility(str2 == null || str2.length() == 0 ? View.GONE : View.VISIBLE);
                }
                if (textView2 != null) {
                    textView2.setText(str2);
                }
                if (textView2 != null) {
                    textView2.setVisibility(View.VISIBLE);
                }
                TextView textView3 = (TextView) view.findViewById(R.id.auth_cation);
                // A caption view with null or empty text is hidden, so no blank gap stays on
                // screen.
                if (textView3 != null && ((textView3.getText() == null || textView3.getText().length() == 0) ? 1 : 0) != 0) {
                    textView3.setVisibility(View.GONE);
                }
                ProgressBar progressBar = authorizationController.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The controller's handler runs a follow-up task after this layout pass instead of
                // running it inline.
                authorizationController.handler.post(new DispatchRunnable(authorizationController));
                return;
            // Kind 3 handles the account response after billing details are submitted, and decides
            // whether to show an error message or publish updated billing info.
            case 3:
                SparseArray sparseArray = (SparseArray) this.firstArg;
                String str3 = (String) this.secondArg;
                BillingViewModel billingViewModel = (BillingViewModel) this.thirdArg;
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) this.fourthArg;
                AccountApi.AccountData accountData = (AccountApi.AccountData) obj;
                Intrinsics.checkNotNullParameter(sparseArray, "$registrationFieldsMapping");
                Intrinsics.checkNotNullParameter(str3, "$unexpectedErrorMessage");
                Intrinsics.checkNotNullParameter(billingViewModel, "this$0");
                RegistrationFieldData fieldData = (RegistrationField) sparseArray.get(R.id.payment_credit_card_number);
                String str4;
                // A missing field or a null value counts as an empty card number, which blocks the
                // 606 match below.
                if (fieldData == null || (str4 = fieldData.xmlEntryValue) == null) {
                    str4 = "";
                }
                Object message = null;
                Iterable iterable = accountData == null ? null : accountData.notificationSettings;
                if (iterable != null) {
                    // First error with code 606, taken only when a card number is present
                    Pair matchedPair = null;
                    for (Object item : iterable) {
                        Integer code = (Integer) ((Pair) item).first;
                        if (code != null && code.intValue() == 606 && str4.length() > 0) {
                            matchedPair = (Pair) item;
                            break;
                        }
                    }
                    if (matchedPair != null) {
                        message = matchedPair.second;
                    }
                }
                // The status check runs only when the response list is null or empty, and it can
                // overwrite a message found by the 606 search. With a non-empty list and no 606
                // match, message stays null and the submission counts as successful.
                Collection collection2 = accountData == null ? null : accountData.notificationSettings;
                if (collection2 == null || collection2.isEmpty()) {
                    String status;
                    if (accountData != null && accountData.email != null) {
                        Locale locale = Locale.ENGLISH;
                        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                        // Compared case-insensitively through English lowercasing: "OK" becomes
                        // "ok" and passes. A null email gives a null status, which fails the
                        // comparison.
                        status = accountData.email.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(status, "(this as java.lang.String).toLowerCase(locale)");
                    } else {
                        status = null;
                    }
                    // On a non-ok status the email text itself becomes the message, or the
                    // captured unexpected-error text when email is null.
                    if (!Intrinsics.areEqual(status, "ok")) {
                        if (accountData != null && accountData.email != null) {
                            str3 = accountData.email;
                        }
                        message = str3;
                    }
                }
                // Loading is cleared before either outcome, so the spinner stops on both error and
                // success.
                billingViewModel.mutableLoading.postValue(Boolean.FALSE);
                if (message != null) {
                    ((androidx.lifecycle.MutableLiveData) billingViewModel.mutableMessage).postValue(message);
                    return;
                }
                billingViewModel.analytics.track();
                // Read again without a null guard, so on the success path the mapping must hold a
                // card-number field with a non-null value; the checkNotNull call after it throws
                // when the value is null.
                String str5 = ((RegistrationField) sparseArray.get(R.id.payment_credit_card_number)).xmlEntryValue;
                Intrinsics.checkNotNullExpressionValue(str5, "fieldData.xmlEntryValue");
                Pair<Integer, String> pair2 = null;
                // A card number containing "*" is treated as masked. The card type from the
                // earlier billing info is kept as a pair, to be written after the field copy.
                if (kotlin.text.StringsKt.contains((CharSequence) str5, (CharSequence) "*", false)) {
                    String cardType = null;
                    if (billingInfoUiData != null && billingInfoUiData.fieldValues != null) {
                        cardType = billingInfoUiData.fieldValues.get(R.id.payment_credit_card_type);
                    }
                    pair2 = new Pair<>(Integer.valueOf(R.id.payment_credit_card_type), cardType);
                }
                // Without earlier billing info, a fresh object backed by an empty HashMap collects
                // the fields.
                if (billingInfoUiData == null) {
                    billingInfoUiData = new BillingInfoUiData((Map) new HashMap());
                }
                Map<Integer, String> map2 = billingInfoUiData.fieldValues;
                int size = sparseArray.size();
                // Every registration field is copied under its view id as key, overwriting
                // existing entries with the same id.
                while (i2 < size) {
                    Intrinsics.checkNotNullExpressionValue(map2, "billingInfo.billingInfoData");
                    map2.put(Integer.valueOf(sparseArray.keyAt(i2)), ((RegistrationFieldData) (RegistrationField) sparseArray.valueAt(i2)).xmlEntryValue);
                    i2++;
                }
                // Written last, so the saved card type overrides the type the copy loop just
                // wrote. Example: fields give type "" but earlier info held "Visa", so "Visa"
                // stays.
                if (pair2 != null) {
                    map2.put(pair2.first, pair2.second);
                }
                // The event is posted before the billing info is published to observers.
                EventBus.instance.bus.post(new EventMessage());
                billingViewModel.mutableBillingInfo.postValue(billingInfoUiData);
                return;
            // Kind 4 receives whether bundles are loaded. It acts only if the controller's state
            // still equals the Result captured at subscription, so a reply arriving after the
            // state moved on is dropped.
            case 4:
                BundleCatalogController bundleCatalogController = (BundleCatalogController) this.firstArg;
                Result currentResult = (Result) this.secondArg;
                List loadedBundles = (List) this.thirdArg;
                Service service = (Service) this.fourthArg;
                Boolean isLoaded = (Boolean) obj;
                Intrinsics.checkNotNullParameter(bundleCatalogController, "this$0");
                Intrinsics.checkNotNullParameter(loadedBundles, "$loadedBundles");
                Intrinsics.checkNotNullParameter(service, "$service");
                if (Intrinsics.areEqual(bundleCatalogController.bundlesState.getValue(), currentResult)) {
                    bundleCatalogController.bundlesLoaded = false;
                    Intrinsics.checkNotNullExpressionValue(isLoaded, "isLoaded");
                    // If the bundles are already loaded, the captured list is emitted as a Loading
                    // result with false as its flag. Otherwise, if a load is still pending,
                    // loading restarts for the same service.
                    if (isLoaded) {
                        bundleCatalogController.bundlesState.onNext(new Result.Loading<>(loadedBundles, false));
                    } else if (bundleCatalogController.bundlesPending) {
                        bundleCatalogController.loadBundles(service, loadedBundles);
                    }
                }
                return;
            // Kind 5 shares with the emitted text, then records one view: the article if present,
            // else the issue, else nothing.
            case 5:
                Activity activity = (Activity) this.firstArg;
                Article article = (Article) this.secondArg;
                Issue issue = (Issue) this.thirdArg;
                Set set = (Set) this.fourthArg;
                ArticleShareHelper.shareArticle(activity, article, issue, (String) obj);
                if (article != null) {
                    ArticleShareHelper.recordView(article, issue);
                    return;
                }
                if (issue != null) {
                    // The effective cid of the matching catalog entry is preferred. The raw issue
                    // cid is the fallback when the catalog has no entry.
                    CatalogItem findByCid = AppComponent4.getInstance().getCatalogManager().findByCid(issue.getCid());
                    if (findByCid != null) {
                        AppComponent4.getInstance().networkMonitor.trackContentView(HomeView.ContentKind.Issue, findByCid.getEffectiveCid());
                        return;
                    } else {
                        AppComponent4.getInstance().networkMonitor.trackContentView(HomeView.ContentKind.Issue, issue.getCid());
                        return;
                    }
                }
                return;
            // Kind 6 shares the captured prefix and the emitted text, separated by a blank line.
            // Example: "Headline" and "Body" give "Headline\n\nBody". It always records the view.
            case 6:
                Activity activity2 = (Activity) this.firstArg;
                Article article2 = (Article) this.thirdArg;
                Issue issue2 = (Issue) this.fourthArg;
                String shareText = (String) this.secondArg + "\n\n" + (String) obj;
                ArticleShareHelper.shareArticle(activity2, article2, issue2, shareText);
                ArticleShareHelper.recordView(article2, issue2);
                return;
            // Kind 7 gates a result through filter. Only passing results run block, and then the
            // subscription held in the Holder is added to the composite, so disposing the
            // composite also ends it.
            case 7:
                Function1 filter = (Function1) this.firstArg;
                Function1 block = (Function1) this.secondArg;
                CompositeDisposable compositeDisposable = (CompositeDisposable) this.thirdArg;
                Holder ourSubscription = (Holder) this.fourthArg;
                Result resultItem = (Result) obj;
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(compositeDisposable, "$compositeDisposable");
                Intrinsics.checkNotNullParameter(ourSubscription, "$ourSubscription");
                Intrinsics.checkNotNullExpressionValue(resultItem, "it");
                if ((Boolean) filter.invoke(resultItem)) {
                    block.invoke(resultItem);
                    // The Holder is read at call time, not at construction, so it must already
                    // hold the subscription's Disposable when a passing result arrives.
                    compositeDisposable.add((Disposable) ourSubscription.value);
                }
                return;
            // Kind 8 receives an optional catalog item. When it is present, an issue opener is
            // configured and started; an empty Optional does nothing.
            case 8:
                NewspaperInfo newspaperInfo = (NewspaperInfo) this.firstArg;
                IdleTimeoutActivity idleTimeoutActivity = (IdleTimeoutActivity) this.secondArg;
                IssueOpener.OpenOptions openOptions = (IssueOpener.OpenOptions) this.thirdArg;
                Runnable runnable = (Runnable) this.fourthArg;
                CatalogItem catalogItem = (CatalogItem) ((Optional) obj).value;
                if (catalogItem != null) {
                    // An existing issue date on the info wins, and the catalog's date only fills a
                    // null. The shared newspaperInfo object is changed in place.
                    Date date = newspaperInfo.issueDate;
                    if (date == null) {
                        date = catalogItem.issueDate;
                    }
                    newspaperInfo.issueDate = date;
                    // Every opener field is set from the options and the info before open() is
                    // called, so open sees the full configuration. The service comes from the
                    // info's language.
                    IssueOpener open = AppComponent4.getInstance().createScreenComponent(idleTimeoutActivity);
                    open.issueName = catalogItem.cid;
                    open.newspaperInfo = openOptions.newspaperInfo;
                    open.isFreeIssue = openOptions.hasPurchase;
                    open.isSubscriber = openOptions.hasSubscription;
                    open.useCache = openOptions.hasPreview;
                    open.isDownloaded = openOptions.isLocked;
                    open.isArchive = openOptions.isPrinted;
                    open.isCatalogOnly = openOptions.isOffline;
                    open.allowDownload = openOptions.isFavorite;
                    open.issueDate = newspaperInfo.issueDate;
                    open.service = AppComponent4.getInstance().getHistoryManager().findService(newspaperInfo.language);
                    // The pending listener keeps the catalog item, options, activity, info and
                    // runnable for the step after opening.
                    open.pendingListener = new CallbackDispatcher(catalogItem, openOptions, idleTimeoutActivity, newspaperInfo, runnable);
                    open.open();
                }
                return;
            // Kind 9 shows the downloaded list or its placeholder, depending on whether the
            // emitted list is empty.
            case 9:
                DownloadedView downloadedView = (DownloadedView) this.firstArg;
                RecyclerView recyclerView = (RecyclerView) this.secondArg;
                DownloadedView.DownloadsAdapter adapter = (DownloadedView.DownloadsAdapter) this.thirdArg;
                MyLibraryViewModel myLibraryViewModel = (MyLibraryViewModel) this.fourthArg;
                List list3 = (List) obj;
                int defaultId = DownloadedView.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(downloadedView, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(myLibraryViewModel, "$model");
                boolean z = !list3.isEmpty();
                downloadedView.findViewById(R.id.downloads_placeholder).setVisibility(!z ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(z ? View.VISIBLE : View.GONE);
                // An empty list only swaps visibility, so the adapter keeps its previous items.
                if (z) {
                    adapter.items = list3;
                    adapter.notifyDataSetChanged();
                    // A stored height of 0 means none was saved yet and the recycler keeps its
                    // layout height. Otherwise the reserved height is added: 600 plus 48 gives 648
                    // pixels.
                    int i8 = AppComponent4.getInstance().getRemoteConfig().preferences.getInt("publications_last_calculated_height", 0);
                    if (i8 != 0) {
                        ViewGroup.LayoutParams layoutParams2 = recyclerView.getLayoutParams();
                        layoutParams2.height = i8 + downloadedView.reservedHeight;
                        recyclerView.setLayoutParams(layoutParams2);
                    }
                    // Posted so it runs after the recycler has handled the data change and new
                    // height.
                    recyclerView.post(new DownloadedListRunnable(recyclerView, myLibraryViewModel));
                    return;
                }
                return;
            // Kind 10 completes a category load. A reply that is the same list object as the
            // captured empty sentinel restores the original categories; any other reply becomes
            // the new value.
            case 10:
                List emptyResponse = (List) this.firstArg;
                CatalogLoader catalogLoader = (CatalogLoader) this.secondArg;
                Result originalCategories = (Result) this.thirdArg;
                Function1 function13 = (Function1) this.fourthArg;
                kotlin.Pair data = (kotlin.Pair) obj;
                Intrinsics.checkNotNullParameter(emptyResponse, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(catalogLoader, "this$0");
                Intrinsics.checkNotNullParameter(originalCategories, "$originalCategories");
                Intrinsics.checkNotNullParameter(function13, "$completion");
                Object first = data.getFirst();
                // Identity comparison with ==, so only the sentinel instance matches. An equal but
                // separate empty list is stored as new data.
                if (first == emptyResponse) {
                    catalogLoader.mCategoriesOrSubscription = originalCategories;
                } else {
                    // The second element of the pair is stored only when real data arrives.
                    catalogLoader.seen = (String) data.getSecond();
                    Intrinsics.checkNotNullExpressionValue(first, "data.first");
                    catalogLoader.mCategoriesOrSubscription = new Result.Loading<>(first, false);
                }
                // The completion is called before any reload. When a change was flagged during the
                // load, the flag is cleared and getItems runs again with the same completion,
                // which can therefore be called more than once.
                function13.invoke((Result) catalogLoader.mCategoriesOrSubscription);
                if (catalogLoader.mChanged) {
                    catalogLoader.mChanged = false;
                    catalogLoader.getItems(function13);
                    return;
                }
                return;
            // Kind 11 handles a catalog load error. It builds a Failure with an empty message and
            // false, keeping the earlier value and sticky flag, caches it under the filter and
            // reports it.
            case 11:
                Result result2 = (Result) this.firstArg;
                NewspaperCatalog newspaperCatalog = (NewspaperCatalog) this.secondArg;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.thirdArg;
                Function1 function12 = (Function1) this.fourthArg;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(result2, "$resource");
                Intrinsics.checkNotNullParameter(newspaperCatalog, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                Intrinsics.checkNotNullParameter(function12, "$loadCompletion");
                Result.Failure copyWithDefaults$default = result2.failure("", false, result2.valueOrNull(), result2.getSticky());
                newspaperCatalog.catalogs.put(newspaperFilter, copyWithDefaults$default);
                function12.invoke(copyWithDefaults$default);
                return;
            // Kind 12 mirrors kind 11 for latest issues, passing true instead of false and caching
            // the Failure under the captured pair key.
            case 12:
                Result result5 = (Result) this.firstArg;
                LatestIssuesRepository latestIssuesRepository = (LatestIssuesRepository) this.secondArg;
                kotlin.Pair pair22 = (kotlin.Pair) this.thirdArg;
                Function1 function14 = (Function1) this.fourthArg;
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(result5, "$resource");
                Intrinsics.checkNotNullParameter(latestIssuesRepository, "this$0");
                Intrinsics.checkNotNullParameter(pair22, "$key");
                Intrinsics.checkNotNullParameter(function14, "$loadCompletion");
                Result.Failure copyWithDefaults$default2 = result5.failure("", true, result5.valueOrNull(), result5.getSticky());
                latestIssuesRepository.sectionIssues.put(pair22, copyWithDefaults$default2);
                function14.invoke(copyWithDefaults$default2);
                return;
            // Kind 13 completes a publications load. The sentinel list, matched by identity,
            // restores the original result; any other non-null list replaces the state's value.
            case 13:
                List list = (List) this.firstArg;
                PublicationsLoader publicationsLoader = (PublicationsLoader) this.secondArg;
                Result result = (Result) this.thirdArg;
                Function1 function1 = (Function1) this.fourthArg;
                List list2 = (List) obj;
                Intrinsics.checkNotNullParameter(list, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(publicationsLoader, "this$0");
                Intrinsics.checkNotNullParameter(result, "$originalNewspapers");
                Intrinsics.checkNotNullParameter(function1, "$completion");
                if (list2 == list) {
                    publicationsLoader.publicationsState = result;
                    function1.invoke(result);
                } else if (list2 != null) {
                    Result withValueDefaults = Result.withValueDefaults(publicationsLoader.publicationsState, list2, false, 2, null);
                    publicationsLoader.publicationsState = withValueDefaults;
                    function1.invoke(withValueDefaults);
                }
                // A reload asked for during this load is run now and then cleared, which starts a
                // new load with the same completion.
                if (publicationsLoader.reloadRequested) {
                    publicationsLoader.reloadRequested = false;
                    publicationsLoader.loadPublications(function1);
                    return;
                }
                return;
            // Reached for kind 14, an upload error. The stream is closed, the pending view removed
            // and a network-error toast shown.
            default:
                CreatePostController createPostController = (CreatePostController) this.firstArg;
                InputStream inputStream = (InputStream) this.secondArg;
                View view2 = (View) this.thirdArg;
                Context context2 = (Context) this.fourthArg;
                Throwable th = (Throwable) obj;
                // Throws NullPointerException right away when no controller was captured, before
                // the stream is closed.
                Objects.requireNonNull(createPostController);
                FileUtils.close(inputStream);
                createPostController.contentContainer.removeView(view2);
                Toast.makeText(context2, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override // dispatch.DatabaseHelper.Query
    public Object apply(Object obj) {
        // The four slots hold the helper, the SQL text, a map and a row, which CursorMapper uses
        // to turn each cursor row into a result.
        DatabaseHelper databaseHelper = (DatabaseHelper) this.firstArg;
        String str = (String) this.secondArg;
        Map map = (Map) this.thirdArg;
        QueryResult.QueryRow queryRow = (QueryResult.QueryRow) this.fourthArg;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        Objects.requireNonNull(databaseHelper);
        // The SQL string runs as given, with an empty argument array, so it must already carry its
        // values and cannot contain ? placeholders.
        return DatabaseHelper.mapResults(sQLiteDatabase.rawQuery(str, new String[0]), new CursorMapper(databaseHelper, map, queryRow));
    }

    @Override // app.common.ActionDialog.ActionListener
    public void onDismissed() {
        AuthorizationController authorizationController = (AuthorizationController) this.firstArg;
        String str = (String) this.secondArg;
        String str2 = (String) this.thirdArg;
        String str3 = (String) this.fourthArg;
        Intrinsics.checkNotNullParameter(authorizationController, "this$0");
        Intrinsics.checkNotNullParameter(str, "$userNameText");
        Intrinsics.checkNotNullParameter(str2, "$passwordText");
        Intrinsics.checkNotNullParameter(str3, "$clientNameText");
        Activity activity = authorizationController.getActivity();
        Intrinsics.checkNotNull(activity);
        if (activity.isFinishing()) {
            return;
        }
        BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
        Activity activity1 = authorizationController.getActivity();
        Intrinsics.checkNotNull(activity1);
        DeviceAuthorizationController createReaderHelper = pageCache.createReaderHelper(activity1);
        // A null helper throws UninitializedPropertyAccessException; the null after it is never
        // reached.
        if (createReaderHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mChecker");
            throw null;
        }
        // Both callbacks, the progress listener and the server URL are set before
        // authorizeWithCredentials. The codes 4 and 5 tell the two CallbackHandler instances
        // apart.
        createReaderHelper.callback2 = new CallbackHandler(authorizationController, 4);
        createReaderHelper.callback = new CallbackHandler(authorizationController, 5);
        createReaderHelper.progressListener = new OwnerCallbackAdapter(authorizationController);
        createReaderHelper.url = authorizationController.serverUrl;
        createReaderHelper.authorizeWithCredentials(str, str2, str3);
    }

    /**
     * Kind 6: the text goes to secondArg and the article and issue to the third and fourth slots,
     * matching the reads in its accept branch.
     */
    public ActionDispatcher(Activity activity, Article article, Issue issue, String text) {
        this.kind = 6;
        this.firstArg = activity;
        this.thirdArg = article;
        this.fourthArg = issue;
        this.secondArg = text;
    }

    /**
     * Kind 5: the Set is stored in the fourth slot, and the kind-5 branch casts it to a Set.
     */
    public ActionDispatcher(Activity activity, Article article, Issue issue, Set set) {
        this.kind = 5;
        this.firstArg = activity;
        this.secondArg = article;
        this.thirdArg = issue;
        this.fourthArg = set;
    }

    /**
     * Kind 3: the field mapping must map view ids to RegistrationField entries, since the branch
     * casts each value to that type.
     */
    public ActionDispatcher(SparseArray registrationFieldsMapping, String unexpectedErrorMessage, BillingViewModel billingViewModel, BillingInfoUiData billingInfoUiData) {
        this.kind = 3;
        this.firstArg = registrationFieldsMapping;
        this.secondArg = unexpectedErrorMessage;
        this.thirdArg = billingViewModel;
        this.fourthArg = billingInfoUiData;
    }

    /**
     * Kind 1: the container for the buttons, the controller, a context for inflation and the root
     * view holding the title and caption.
     */
    public ActionDispatcher(ViewGroup viewGroup, AuthorizationController authorizationController, Context context, View view) {
        this.kind = 1;
        this.firstArg = viewGroup;
        this.secondArg = authorizationController;
        this.thirdArg = context;
        this.fourthArg = view;
    }

    /**
     * Kind 8: the runnable is handed to the opener's pending listener rather than run by this
     * class.
     */
    public ActionDispatcher(NewspaperInfo newspaperInfo, IdleTimeoutActivity idleTimeoutActivity, IssueOpener.OpenOptions openOptions, Runnable runnable) {
        this.kind = 8;
        this.firstArg = newspaperInfo;
        this.secondArg = idleTimeoutActivity;
        this.thirdArg = openOptions;
        this.fourthArg = runnable;
    }

    /**
     * Kind 9: the view, its recycler, the adapter whose items are replaced and the model passed to
     * the posted task.
     */
    public ActionDispatcher(DownloadedView downloadedView, RecyclerView recyclerView, DownloadedView.DownloadsAdapter adapter, MyLibraryViewModel myLibraryViewModel) {
        this.kind = 9;
        this.firstArg = downloadedView;
        this.secondArg = recyclerView;
        this.thirdArg = adapter;
        this.fourthArg = myLibraryViewModel;
    }

    /**
     * Kind 14, the only kind handled by accept's default branch.
     */
    public ActionDispatcher(CreatePostController createPostController, InputStream inputStream, View view, Context context) {
        this.kind = 14;
        this.firstArg = createPostController;
        this.secondArg = inputStream;
        this.thirdArg = view;
        this.fourthArg = context;
    }

    /**
     * Kind 4: the captured Result is the reference that later replies are compared against.
     */
    public ActionDispatcher(BundleCatalogController bundleCatalogController, Result result, List loadedBundles, Service service) {
        this.kind = 4;
        this.firstArg = bundleCatalogController;
        this.secondArg = result;
        this.thirdArg = loadedBundles;
        this.fourthArg = service;
    }

    /**
     * Kind 10: the sentinel list must be the same instance the load emits for an empty reply,
     * because the match is by identity.
     */
    public ActionDispatcher(List emptyCatalogResponse, CatalogLoader catalogLoader, Result originalCategories, Function1 completion) {
        this.kind = 10;
        this.firstArg = emptyCatalogResponse;
        this.secondArg = catalogLoader;
        this.thirdArg = originalCategories;
        this.fourthArg = completion;
    }

    /**
     * Kind 13: same identity rule for the sentinel as kind 10.
     */
    public ActionDispatcher(List emptyCatalogResponse, PublicationsLoader publicationsLoader, Result originalNewspapers, Function1 completion) {
        this.kind = 13;
        this.firstArg = emptyCatalogResponse;
        this.secondArg = publicationsLoader;
        this.thirdArg = originalNewspapers;
        this.fourthArg = completion;
    }

    /**
     * Kind 11: the filter is the key under which the Failure is cached.
     */
    public ActionDispatcher(Result resource, NewspaperCatalog newspaperCatalog, NewspaperFilter filter, Function1 loadCompletion) {
        this.kind = 11;
        this.firstArg = resource;
        this.secondArg = newspaperCatalog;
        this.thirdArg = filter;
        this.fourthArg = loadCompletion;
    }

    /**
     * Kind 12: the pair is the key in the repository's section map.
     */
    public ActionDispatcher(Result resource, LatestIssuesRepository latestIssuesRepository, kotlin.Pair key, Function1 loadCompletion) {
        this.kind = 12;
        this.firstArg = resource;
        this.secondArg = latestIssuesRepository;
        this.thirdArg = key;
        this.fourthArg = loadCompletion;
    }

    /**
     * Kind 2 is only served by onDismissed; accept has no case for 2 and would send it to the
     * default branch.
     */
    public ActionDispatcher(AuthorizationController authorizationController, String userNameText, String passwordText, String clientNameText) {
        this.kind = 2;
        this.firstArg = authorizationController;
        this.secondArg = userNameText;
        this.thirdArg = passwordText;
        this.fourthArg = clientNameText;
    }

    /**
     * Kind 7: the Holder is read when a result passes the filter, not when this object is built.
     */
    public ActionDispatcher(Function1 filter, Function1 block, CompositeDisposable compositeDisposable, Holder ourSubscription) {
        this.kind = 7;
        this.firstArg = filter;
        this.secondArg = block;
        this.thirdArg = compositeDisposable;
        this.fourthArg = ourSubscription;
    }
}
