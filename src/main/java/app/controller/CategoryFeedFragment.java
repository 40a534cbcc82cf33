/*
 * Shows the articles of one home-feed category in a native smart flow. The section and category
 * name arrive in the constructor's Bundle. onCreateView gets a ViewModel factory from the
 * dependency graph, obtains the ArticlesViewModel and inflates the feed layout. Only when a
 * section is present does it set the flow up in Category mode, add a CategoryView for that section
 * and fade it in. A CategoryFeedListener receives the flow's events.
 */
package app.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.analytics.TrackerBroadcaster;
import app.articles.ArticlesViewModel;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import app.di.AppComponent;
import app.di.ComponentHolder;
import app.di.AppGraph;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import app.actions2.ArticleRef;

import java.util.Objects;

public final class CategoryFeedFragment extends BaseController {
    /**
     * Null when the Bundle is null or has no "section" entry. In that case onCreateView returns
     * the bare layout with only the listener attached.
     */
    public final HomeFeedSection section;
    public final String categoryName;
    /**
     * Replaced from the graph on each onCreateView while the graph is set. When the graph is
     * absent, any earlier factory is kept, and with none the method throws.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public ArticlesViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        AppGraph ref = ComponentHolder.instance;
        if (ref != null) {
            AppComponent component = (AppComponent) ref;
            this.viewModelProvider = component.viewModelFactory.get();
        }
        ViewModelProvider.Factory provider = this.viewModelProvider;
        if (provider != null) {
            ViewModelStore store = getViewModelStore();
            // The default key is used, so this instance is shared with any ViewModelProvider
            // lookup of ArticlesViewModel on this store.
            String typeName = ArticlesViewModel.class.getCanonicalName();
            // Class.getCanonicalName returns null for local and anonymous classes, which is the
            // case the exception below reports.
            if (typeName != null) {
                ViewModel viewModel = new ViewModelProvider(store, provider).get(ArticlesViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
                this.viewModel = (ArticlesViewModel) viewModel;
                View view = inflater.inflate(
                    R.layout.newsfeed,
                    container, false);
                NativeSmartFlow nativeSmartFlow = view.findViewById(
                    R.id.webview);
                nativeSmartFlow.setListener(
                    new CategoryFeedListener(view, nativeSmartFlow, this));
                HomeFeedSection section = this.section;
                if (section != null) {
                    ViewGroup group = (ViewGroup) view;
                    ArticleRef articleRef = new ArticleRef();
                    ControllerLifecycleOwner<BaseController> viewLifecycleOwner = getViewLifecycleOwner();
                    ArticlesViewModel articlesViewModel = this.viewModel;
                    if (articlesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The CategoryView below is built from the flow's own listener, PDF
                    // controller, image loader and service fields, which are read after setUp has
                    // run.
                    nativeSmartFlow.setUp(ArticleHtmlController.ViewMode.Category, group,
                                             articleRef, viewLifecycleOwner,
                                             articlesViewModel, getRouter());
                    String name2 = this.categoryName;
                    CategoryView view2 = new CategoryView(
                        nativeSmartFlow, nativeSmartFlow.flowListener,
                        nativeSmartFlow.pdfController,
                        nativeSmartFlow.imageLoader, nativeSmartFlow.service,
                        section, name2);
                    nativeSmartFlow.addView(view2);
                    nativeSmartFlow.showWithFade();
                    TrackerBroadcaster tracker = AppComponent4.getInstance()
                        .networkMonitor;
                    // Forms the page path from the section name. A section named Business gives
                    // /category/Business, and a null name gives /category/null, because stringPlus
                    // converts its argument with String.valueOf.
                    String pageURL = Intrinsics
                        .stringPlus("/category/", section.name);
                    Objects.requireNonNull(tracker);
                    Intrinsics.checkNotNullParameter(pageURL, "pageURL");
                }
                return view;
            }
            throw new IllegalArgumentException(
                "Local and anonymous classes can not be ViewModels");
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
    }

    /**
     * Both fields are read from args here and stay fixed afterwards. A Bundle missing either key
     * leaves that field null, and a null Bundle leaves both null.
     */
    public CategoryFeedFragment(Bundle args) {
        super(args);
        this.section =
            args == null ? null : (HomeFeedSection)args.getParcelable("section");
        this.categoryName =
            args != null ? args.getString("categoryName") : null;
    }
}
