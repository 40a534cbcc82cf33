/*
 * One click listener class serving seven actions across search, settings, the About screen,
 * dialogs and tweet views. Each constructor fixes kind from its parameter types and stores a
 * target and an argument as Object; onClick switches on kind and casts both back. Kind 1 opens a
 * catalog search result, 2 deletes a translation pair, 3 clears the search box, 4 opens an About
 * link, 5 handles a dialog back tap, 6 opens a tweet author's profile, and any other value opens a
 * player's call-to-action URL.
 */
package search;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.search.SearchFragment;
import com.evsanor.pressreader.android.search.SearchResults;
import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView;
import com.evsanor.pressreader.android.view.SearchView;
import com.twitter.sdk.android.core.IntentUtils;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.BaseTweetView;
import com.twitter.sdk.android.tweetui.PlayerController;
import com.twitter.sdk.android.tweetui.TweetLinkClickListener;
import app.controller.AboutController;
import app.controller.BackPressDialog;
import app.controller.ControllerDialog;
import com.twitter.sdk.android.tweetui.TweetUtils;
import app.di.AppComponent4;
import app.feed.CallbackDispatcher;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.twitter.sdk.android.core.Twitter;
import app.navigation.BaseNavigator;
import app.translation.TranslationPair;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, to a value from 1 to 7. A constructor and its switch case must
     * agree: a mismatch sends the click to another branch, whose casts throw ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionClickListener(SearchFragment target, CatalogItem argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(SearchView target, Function0 argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(BaseTweetView target, Tweet argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(PlayerController target, String argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(AboutController target, String argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(ControllerDialog target, BackPressDialog argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public ActionClickListener(Function1 target, TranslationPair argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 1: {
                SearchFragment this$0 = (SearchFragment) this.target;
                CatalogItem catalogItem = (CatalogItem) this.argument;
                // The search listener is told first. The tap is then tracked with the item's
                // effective cid, while the item itself is fetched by its plain cid.
                this$0.catalogSearchLogic.listener.onResultClicked();
                SearchResults results = this$0.catalogSearchLogic;
                AppComponent4.getInstance().tracker.trackSearchResult(BaseNavigator.sourceOf(results.getSource()), "title", catalogItem.getEffectiveCid());
                // The fetched item is delivered on the Android main thread to a
                // CallbackDispatcher. Errors go to RxJava's ON_ERROR_MISSING consumer, which
                // passes them to RxJavaPlugins.onError.
                Single single = AppComponent4.getInstance().getCatalogManager().getItem(catalogItem.cid).observeOn(AndroidSchedulers.mainThread());
                CallbackDispatcher dispatcher = new CallbackDispatcher(results,
                        catalogItem);
                Consumer<Throwable> consumer = Functions.ON_ERROR_MISSING;
                single.subscribe(new ConsumerSingleObserver<>(dispatcher, consumer));
                return;
            }
            case 2:
                Function1<TranslationPair, Unit> onDelete = (Function1) this.target;
                TranslationPair autoTranslationLanguagePair = (TranslationPair) this.argument;
                int defaultState = AutoTranslationPairSettingsView.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(onDelete, "$onDelete");
                Intrinsics.checkNotNullParameter(autoTranslationLanguagePair, "$autoTranslationLanguagePair");
                onDelete.invoke(autoTranslationLanguagePair);
                return;
            case 3:
                SearchView this$02 = (SearchView) this.target;
                Function0<Unit> clickListener = (Function0) this.argument;
                int defaultMode = SearchView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
                // The box is defocused and emptied before the callback runs, so the callback sees
                // an empty query.
                this$02.defocusSearch(true);
                this$02.getSearchEditText().setText("");
                clickListener.invoke();
                return;
            case 4:
                AboutController this$03 = (AboutController) this.target;
                String pageURL = (String) this.argument;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // Same navigation as AboutController.openPage. bindLink creates this kind for each
                // social and online-view link.
                this$03.getPageController().openUrl(this$03.getActivity(), pageURL);
                return;
            case 5:
                ControllerDialog this$04 = (ControllerDialog) this.target;
                BackPressDialog this_apply = (BackPressDialog) this.argument;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                // While pendingShow is set, the tap acts like the dialog's back key; otherwise the
                // controller finishes.
                if (this$04.pendingShow) {
                    this_apply.onBackPressed();
                } else {
                    this$04.finish();
                }
                return;
            case 6:
                BaseTweetView this$05 = (BaseTweetView) this.target;
                Tweet tweet = (Tweet) this.argument;
                int defaultStyle = BaseTweetView.DEFAULT_STYLE;
                TweetLinkClickListener tweetLinkClickListener = this$05.tweetLinkClickListener;
                // A registered link listener receives the profile URL instead of an intent being
                // started. Without one, a VIEW intent is started, and if no activity can handle it
                // the failure is logged when the logger accepts level 6, Android's Log.ERROR.
                if (tweetLinkClickListener != null) {
                    tweetLinkClickListener.onLinkClick(tweet, TweetUtils.getProfilePermalink(tweet.user.screenName));
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse(TweetUtils.getProfilePermalink(tweet.user.screenName)));
                if (!IntentUtils.safeStartActivity(this$05.getContext(),
                        intent) && Twitter.getLogger().isLoggable(6)) {
                    Log.e("TweetUi", "Activity cannot be found to open URL", null);
                    return;
                }
                return;
            default: {
                PlayerController this$06 = (PlayerController) this.target;
                String urlString = (String) this.argument;
                Objects.requireNonNull(this$06);
                // Opens the URL with a VIEW intent from the call-to-action view's context; unlike
                // kind 6, a failed start is not logged.
                Uri uri = Uri.parse(urlString);
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                IntentUtils.safeStartActivity(this$06.callToActionView.getContext(), intent2);
                return;
            }
        }
    }
}
