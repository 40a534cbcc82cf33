/*
 * Shows articles similar to one article in a NativeSmartFlow view. onCreateView gets the
 * view-model factory from the app component and obtains an ArticlesViewModel scoped to this
 * controller's store. It inflates the layout, installs a listener on the flow view, sets the flow
 * up in Similar mode and shows articles similar to article. article must be set before the view is
 * created. A missing factory or article throws Kotlin's uninitialized-property exception instead
 * of returning a view.
 */
package app.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.actions2.ArticleRef;
import app.articles.ArticlesViewModel;
import app.di.AppComponent;
import app.di.ComponentHolder;
import app.di.AppComponent4;
import app.article2.Article;
import app.navigation.BaseNavigator;
import app.social.Comment;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class NewsfeedFragment extends BaseController {
    /**
     * Set on each view creation from the provider; read by the flow setup.
     */
    public ArticlesViewModel articlesViewViewModel;
    /**
     * The reference article whose similar articles are shown; must be assigned before
     * onCreateView.
     */
    public Article article;
    public ViewModelProvider.Factory viewModelProvider;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // When no component is held, the previously stored factory is reused; if none was ever
        // stored, the method throws at the end.
        AppComponent appComponent = (AppComponent) ComponentHolder.instance;
        if (appComponent != null) {
            this.viewModelProvider = appComponent.viewModelFactory.get();
        }
        ViewModelProvider.Factory viewModelProvider2 = this.viewModelProvider;
        if (viewModelProvider2 != null) {
            // The provider returns the ArticlesViewModel already held in this controller's store,
            // if there is one, rather than creating a new one.
            ViewModel viewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider2).get(ArticlesViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
            this.articlesViewViewModel = (ArticlesViewModel) viewModel;
            View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
            final NativeSmartFlow nativeSmartFlow = (NativeSmartFlow) inflate.findViewById(R.id.webview);
            // Mode changes and external links only have their arguments null-checked and cause
            // nothing else. A back request goes to the hosting activity. An item click shows the
            // article with its comment, and a selection switches the flow to that article.
            nativeSmartFlow.setListener(new ArticleHtmlWebViewRoot.ArticleHtmlListener() {
                @Override
                public void onModeChanged(ArticleHtmlController.ViewMode viewMode) {
                    Intrinsics.checkNotNullParameter(viewMode, "m");
                }

                @Override
                public void onExternalLink(String str, boolean z) {
                    Intrinsics.checkNotNullParameter(str, "titleBar");
                }

                @Override
                public void onBackRequested() {
                    // The activity is found from the inflated view's context; when none is found,
                    // the back request is dropped.
                    Activity findActivity = BaseNavigator.RouterLookup.findActivity(inflate.getContext());
                    if (findActivity != null) {
                        findActivity.onBackPressed();
                    }
                }

                @Override
                public void onArticleItemClicked(Article article, Comment comment) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    Intrinsics.checkNotNullParameter(comment, "comment");
                    nativeSmartFlow.showInfo(article, comment);
                }

                @Override
                public void onArticleSelected(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    nativeSmartFlow.setArticle(article);
                }
            });
            ArticleHtmlController.ViewMode viewMode = ArticleHtmlController.ViewMode.Similar;
            ViewGroup viewGroup2 = (ViewGroup) inflate;
            // A fresh, empty ArticleRef is handed to the setup on each creation.
            ArticleRef articleRef = new ArticleRef();
            ControllerLifecycleOwner<BaseController> lifecycleOwner = getViewLifecycleOwner();
            ArticlesViewModel articlesViewModel2 = this.articlesViewViewModel;
            if (articlesViewModel2 != null) {
                // Setup with the lifecycle owner, view model and router must happen before
                // showSimilarArticles, which runs on the configured flow.
                nativeSmartFlow.setUp(viewMode, viewGroup2, articleRef, lifecycleOwner, articlesViewModel2, getRouter());
                Article article2 = this.article;
                if (article2 != null) {
                    nativeSmartFlow.showSimilarArticles(article2);
                    Objects.requireNonNull(AppComponent4.getInstance().networkMonitor);
                    return inflate;
                }
                Intrinsics.throwUninitializedPropertyAccessException("article");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("articlesViewViewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        throw null;
    }
}
