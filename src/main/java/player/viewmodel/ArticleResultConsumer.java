/*
 * One RxJava consumer class whose kind field picks one of four handlers feeding a PlayerViewModel.
 * Kind 0 receives the data-provider event and stores its presenter. From that presenter it
 * subscribes kind 1 to bitmaps, an ActionCallback to articles, and kinds 2 and 3 to load results
 * and errors, adding each subscription to the model's composite disposable. Kinds 1 to 3 then push
 * artwork, article info, section lists and the error flag into the model's LiveData.
 */
package player.viewmodel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.article.event.DataProviderEvent;

import app.article.presenter.ArticlePresenter;

import app.article.presenter.RadioIssuePresenter;

import app.feed2.HomeFeedSource;

import app.account.navigation.ActionCallback;

import issue.ReaderSource;

import issue.ReadingOrigin;

import io.reactivex.functions.Consumer;

public final class ArticleResultConsumer implements Consumer {
    // Selects which result this consumer handles: 0 provider, 1 artwork, 2 article info, otherwise error.
    public final int kind;
    public final PlayerViewModel viewModel;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                {
                    PlayerViewModel model = viewModel;
                    DataProviderEvent event = (DataProviderEvent) o;
                    ArticlePresenter provider = event.provider;
                    // Gives the presenter a reference to this model through its theme field; this
                    // step is skipped when the event carries no presenter.
                    model.presenter = provider;
                    if (provider != null) {
                        provider.theme = model;
                    }
                    // Radio issue presenters map to ISSUE and home feed sources to HOME_FEED;
                    // anything else, null included, maps to SINGLE_ARTICLE.
                    model.articleType.setValue(provider instanceof RadioIssuePresenter ? ReadingOrigin.ISSUE
                            : (Object) provider instanceof HomeFeedSource ? ReadingOrigin.HOME_FEED : ReadingOrigin.SINGLE_ARTICLE);
                    model.isLoading.setValue(Boolean.TRUE);
                    ArticlePresenter bitmapSource = model.presenter;
                    // Each subscription below is made only when a presenter is set. A repeated
                    // provider event adds new subscriptions alongside the earlier ones, and all of
                    // them are released together when the composite is cleared.
                    if (bitmapSource != null) {
                        ArticleResultConsumer bitmapConsumer = new ArticleResultConsumer(model, 1);
                        Disposable disposable = bitmapSource.bitmaps.subscribe(bitmapConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                        model.disposables.add(disposable);
                    }
                    ArticlePresenter eventSource = model.presenter;
                    if (eventSource != null) {
                        Disposable disposable = eventSource.subscribeArticles(new ActionCallback(model, eventSource));
                        model.disposables.add(disposable);
                    }
                    ArticlePresenter metaSource = model.presenter;
                    if (metaSource != null) {
                        ArticleResultConsumer infoConsumer = new ArticleResultConsumer(model, 2);
                        ArticleResultConsumer errorConsumer = new ArticleResultConsumer(model, 3);
                        // Results go to kind 2 and errors to kind 3 on the main thread.
                        Disposable disposable = metaSource.loadRequests.observeOn(AndroidSchedulers.mainThread()).subscribe(infoConsumer, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                        model.disposables.add(disposable);
                    }
                    return;
                }
            case 1:
                {
                    PlayerViewModel model = viewModel;
                    Bitmap bitmap = (Bitmap) o;
                    model.artwork.setValue(bitmap);
                    return;
                }
            case 2:
                {
                    PlayerViewModel model = viewModel;
                    ReaderSource meta = (ReaderSource) o;
                    // After each result, the section list is refreshed from the current presenter,
                    // or set to null when no presenter is set.
                    model.articleInfo.setValue(meta);
                    MutableLiveData sections = model.sectionItems;
                    ArticlePresenter current = model.presenter;
                    sections.setValue(current != null ? current.getSections() : null);
                    return;
                }
            default:
                {
                    // Kind 3 or any other value: a load error sets hasError and still refreshes
                    // the sections the same way a successful result does.
                    PlayerViewModel model = viewModel;
                    model.hasError.setValue(Boolean.TRUE);
                    MutableLiveData sections = model.sectionItems;
                    ArticlePresenter current = model.presenter;
                    sections.setValue(current != null ? current.getSections() : null);
                    return;
                }
        }
    }

    /**
     * kind must match a case in accept; any value other than 0 to 2 acts as the error handler.
     */
    public ArticleResultConsumer(PlayerViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
