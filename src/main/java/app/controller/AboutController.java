/*
 * Builds the About screen. It creates a view model from the app's dependency graph, inflates the
 * layout, and wires up the logo, social links, policy and legal buttons, an optional online-view
 * entry and the version label. Each link button is shown only when its configured URL is
 * non-empty. Taps that need the controller go through AboutClickListener, which reads config and
 * versionClickTimes here and calls openPage. A LogoAligner is hooked to the view's pre-draw and
 * scroll observers and registered again on every attach.
 */
package app.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import about.AboutViewModel;
import com.bdfm.bdmag.android.R;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.di.AppComponent;
import app.di.ComponentHolder;
import app.di.AppGraph;
import app.di.ProviderFactory;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import app.authorization.GradientScrollListener;
import app.authorization.PreDrawListener;
import app.modules.ArticleCache;
import search.ActionClickListener;

import java.util.ArrayList;
import java.util.Objects;

public final class AboutController extends BaseController {
    public AboutViewModel aboutViewModel;
    /**
     * Millisecond timestamps of recent version-label taps. AboutClickListener fills this list and
     * trims it to three; each controller instance keeps its own.
     */
    public ArrayList<Long> versionClickTimes = new ArrayList<>();
    /**
     * Read once when the controller is constructed. Every link URL and online-view option used
     * below comes from it.
     */
    public final AppConfig config = AppComponent4.getInstance().getAppSettings();

    /**
     * Shows v with a tap that opens url when url is non-null and non-empty. Otherwise v is set to
     * GONE, so a missing link leaves no gap in the layout. A null v, such as a button absent from
     * the layout, is ignored.
     */
    public final void bindLink(View v, String url) {
        if (v != null) {
            if (!(url != null && url.length() != 0)) {
                v.setVisibility(View.GONE);
                return;
            }
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new ActionClickListener(this, url));
        }
    }

    /**
     * Opens keyName as a URL in the current activity through the session navigator. The
     * privacy-policy and legal listeners call this.
     */
    public final void openPage(String keyName) {
        getPageController().openUrl(getActivity(), keyName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // The view model is built only when the graph holder is set. If the holder is unset and no
        // view model exists yet, the method ends by throwing the uninitialized-property error
        // below.
        AppGraph ref = ComponentHolder.instance;
        if (ref != null) {
            AppComponent component = (AppComponent) ref;
            ArticleCache articleCache = component.contextModule;
            Context provideContext = ProviderFactory.provideContext(component.applicationModule);
            AppConfig2 generalInfo = component.networkProvider.get();
            // Throws NullPointerException if the graph has no context module.
            Objects.requireNonNull(articleCache);
            Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
            this.aboutViewModel = new AboutViewModel(provideContext, generalInfo);
        }
        View view = inflater.inflate(
                R.layout.pr_about,
                container, false);
        AboutViewModel aboutViewModel2 = this.aboutViewModel;
        if (aboutViewModel2 != null) {
            // The logo is optional: a null resource id leaves the layout's own image in place.
            Number num = aboutViewModel2.logo;
            if (num != null) {
                int logo = num.intValue();
                ImageView imageView = view.findViewById(R.id.logo2);
                if (imageView != null) {
                    imageView.setImageResource(logo);
                }
            }
            bindLink(view.findViewById(R.id.button_facebook),
                    this.config.aboutInfoSettings.facebookUrl);
            bindLink(view.findViewById(R.id.button_twitter),
                    this.config.aboutInfoSettings.twitterUrl);
            bindLink(view.findViewById(R.id.button_instagram),
                    this.config.aboutInfoSettings.instagramUrl);
            bindLink(view.findViewById(R.id.button_youtube),
                    this.config.aboutInfoSettings.youtubeUrl);
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationIcon(
                        R.drawable.ic_arrow_back_white_24dp);
                toolbar.setNavigationOnClickListener(new AboutClickListener(this, 0));
            }
            view.findViewById(R.id.button_privacy_policy)
                    .setOnClickListener(new AboutClickListener(this, 1));
            view.findViewById(R.id.button_legal)
                    .setOnClickListener(new AboutClickListener(this, 2));
            // The online-view button appears only when the build places it on the About screen. It
            // takes the configured title, then is shown or hidden by its URL like the other links.
            if (this.config.oemBuildParams.onlineViewParams.location == AppConfig.OnlineViewLocation.About) {
                TextView textView = view.findViewById(R.id.button_online_view_text);
                if (textView != null) {
                    textView.setText(this.config.oemBuildParams.onlineViewParams.onlineViewTitle);
                }
                bindLink(view.findViewById(R.id.button_online_view), this.config.oemBuildParams.onlineViewParams.onlineViewUrl);
            } else {
                View findViewById = view.findViewById(R.id.button_online_view);
                if (findViewById != null) {
                    findViewById.setVisibility(View.GONE);
                }
            }
            TextView textView2 = view.findViewById(R.id.version);
            AboutViewModel aboutViewModel3 = this.aboutViewModel;
            if (aboutViewModel3 != null) {
                textView2.setText(aboutViewModel3.version);
                view.findViewById(R.id.version)
                        .setOnClickListener(new AboutClickListener(this, 3));
                // One LogoAligner is shared by the pre-draw listener and the scroll listener
                // registered below.
                LogoAligner runnable = new LogoAligner(view);
                final PreDrawListener preDrawListener = new PreDrawListener(runnable, 1);
                final GradientScrollListener scrollListener = new GradientScrollListener(runnable, 1);
                view.getViewTreeObserver()
                        .addOnPreDrawListener(
                                preDrawListener);
                view.getViewTreeObserver()
                        .addOnScrollChangedListener(
                                scrollListener);
                // A view's ViewTreeObserver can be replaced when the view attaches to a window, so
                // both listeners are added again on attach. Removing them first stops them being
                // registered twice on the same observer. Detach removes them so they stop running
                // once the view leaves the window.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        ViewTreeObserver observer = v.getViewTreeObserver();
                        observer.removeOnPreDrawListener(preDrawListener);
                        observer.removeOnScrollChangedListener(scrollListener);
                        observer.addOnPreDrawListener(preDrawListener);
                        observer.addOnScrollChangedListener(scrollListener);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ViewTreeObserver observer = v.getViewTreeObserver();
                        observer.removeOnPreDrawListener(preDrawListener);
                        observer.removeOnScrollChangedListener(scrollListener);
                    }
                });
                return view;
            }
            // Both trailing throws happen only when no view model exists, after the layout has
            // already been inflated.
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
        throw null;
    }

    /** The app's navigator (the session's page controller), through the controllers' navigation extension. */
    public app.navigation.BaseNavigator getPageController() {
        return ControllerNavigationKt.getPageController(this);
    }
}
