/*
 * Shared base for the home screens that list publications. setupViewModel fetches the
 * PublicationsViewModel kept in this controller's store, prepares it only on first use, and then
 * hands control to the subclass through onViewModelReady; it reads viewModelProvider, which must
 * be set before the call. updateEmptyState shows a prompt with a choose button handled by
 * ClickRouter. openPublicationEditor pushes the editor with request code 41001, and when that code
 * comes back handleActivityResult closes the view state and refreshes the data.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.ads.AdvertisementViewBuilder;

import bus.EventBus;

import app.ui.events.ClickRouter;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import app.controller.ActivityResultHandler;
import app.controller.BaseController;

import app.di.AppComponent4;

import io.reactivex.disposables.CompositeDisposable;

import app.events2.CatalogInfo;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.PublicationFavoriteChanged;
import app.events2.ServiceFlag;
import app.events2.ServicePair;

import app.home2.LayoutBuilder;

import app.mapping.LiveDataUtils;

import app.navigation.BaseNavigator;
import app.navigation.MenuContract;

import app.publications.OwnerConsumer;
import app.publications.OwnerTask;
import app.publications.PublicationsViewModel;

import io.reactivex.schedulers.Schedulers;

import app.settings2.AppConfig;

import app.social.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.concurrent.TimeUnit;
import android.view.Gravity;

public abstract class BasePublicationsController extends BaseController implements ActivityResultHandler {
    public AdvertisementViewBuilder advertisementViewBuilder;
    /**
     * Factory handed to ViewModelProvider in setupViewModel.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public LoadingStatusView loadingStatusView;
    /**
     * Holds the empty-state prompt; updateEmptyState does nothing while it is null.
     */
    public ViewGroup parentView;
    public PublicationsViewModel viewModel;
    public final AppConfig component = AppComponent4.getInstance().getAppSettings();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Title sizes in pixels, since AppBarOffsetListener passes them with COMPLEX_UNIT_PX: max when
     * the app bar is expanded, min when it is collapsed.
     */
    public float minTextSize = 12.0f;
    public float maxTextSize = 20.0f;
    /**
     * Read from the arguments at construction; setupViewModel reads the same key again for the
     * view model.
     */
    public final boolean noFeed = getArgs().getBoolean("no_feed", false);
    public boolean initialized;

    /**
     * Runs at the end of every successful setupViewModel call, whether or not the view model was
     * prepared in that call.
     */
    public abstract void onViewModelReady();

    public BasePublicationsController(Bundle bundle) {
        super(bundle);
    }

    public final AdvertisementViewBuilder getAdvertisementViewBuilder() {
        return this.advertisementViewBuilder;
    }

    public final PublicationsViewModel getViewModel() {
        return this.viewModel;
    }

    /** The app's navigator, which opens the other screens. */
    public final BaseNavigator getPageController() {
        return AppComponent4.getInstance().getPageCache();
    }

    /** The bottom navigation bar's menu (null in builds without one). */
    public final MenuContract getNavController() {
        return AppComponent4.getInstance().settingsComponent;
    }

    /**
     * Later calls reuse the stored view model. Only the first call, seen by reopeningWithoutFeed
     * still being null, sets its flags, resets publicationData, subscribes to seven bus event
     * types, starts a background task and reloads.
     */
    public final void setupViewModel() {
        ViewModelProvider.Factory viewModelProvider = this.viewModelProvider;
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = PublicationsViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which leads to the
        // exception at the end.
        if (canonicalName != null) {
            Class<PublicationsViewModel> modelClass = PublicationsViewModel.class;
            // Reuse the view model kept in the store under the default key, or create and store a new one
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel activityViewModel = new ViewModelProvider(viewModelStore, viewModelProvider).get(key, PublicationsViewModel.class);
            this.viewModel = (PublicationsViewModel) activityViewModel;
            PublicationsViewModel viewModel = getViewModel();
            boolean z = getArgs().getBoolean("no_feed", false);
            if (viewModel.reopeningWithoutFeed == null) {
                viewModel.reopeningWithoutFeed = Boolean.valueOf(z);
                // E.g. no_feed false in a build whose news feed API is None still gives cachedFlag
                // true; only false together with another API gives false.
                viewModel.cachedFlag = Boolean.valueOf(z || viewModel.appConfig.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None);
                LiveDataUtils.reset(viewModel.publicationData);
                // Each bus event type is delivered on the main thread to an OwnerConsumer with its
                // own number, 0 to 6, and every subscription goes into the view model's
                // disposables.
                viewModel.disposables.add(EventBus.instance.listen(CatalogListHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 0)));
                viewModel.disposables.add(EventBus.instance.listen(CatalogInfo.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 1)));
                viewModel.disposables.add(EventBus.instance.listen(CatalogListResult.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 2)));
                viewModel.disposables.add(EventBus.instance.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 3)));
                viewModel.disposables.add(EventBus.instance.listen(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 4)));
                viewModel.disposables.add(EventBus.instance.listen(AppConstants.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 5)));
                viewModel.disposables.add(EventBus.instance.listen(PublicationFavoriteChanged.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(viewModel, 6)));
                CompositeDisposable compositeDisposable = viewModel.disposables;
                OwnerTask l = new OwnerTask(viewModel, 2);
                // OwnerTask 2 runs on an io thread; once it completes, OwnerTask 1 runs on the
                // main thread.
                compositeDisposable.add(new CompletableFromAction(l).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerTask(viewModel, 1)));
                viewModel.reload();
            }
            onViewModelReady();
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public boolean handleActivityResult(BaseController controller, int resultCode, Intent intent) {
        if (controller.getRequestCode() == 41001) {
            PublicationsViewModel viewModel = getViewModel();
            viewModel.viewState = PublicationsViewModel.ViewState.Closed;
            viewModel.subscriptions.add(CompletableEmpty.INSTANCE.delay(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerTask(viewModel, 0)));
            viewModel.refresh();
            return false;
        }
        return false;
    }

    /**
     * With z true the bundle asks for MODE_EDIT_PUBLICATIONS; otherwise it carries no mode. The
     * pushed controller gets request code 41001 and this controller as its target.
     */
    public final void openPublicationEditor(boolean z) {
        Bundle bundle = new Bundle();
        if (z) {
            bundle.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS");
        }
        getPageController().pushPlainController(getDialogRouter(), bundle, 41001).setTargetController(this);
    }

    /**
     * True shows the parent and builds the prompt only when the parent has no children, so
     * repeated true calls keep one copy. False hides the parent and removes its children, so the
     * next true call rebuilds them.
     */
    public final void updateEmptyState(boolean z) {
        ViewGroup viewGroup = this.parentView;
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(z ? View.VISIBLE : View.GONE);
        if (!z) {
            viewGroup.removeAllViews();
        } else if (viewGroup.getChildCount() != 0) {
        } else {
            Context context = viewGroup.getContext();
            LayoutBuilder layoutBuilder = new LayoutBuilder(context, 0, 0, false, 6);
            LayoutBuilder.addImage(layoutBuilder, com.bdfm.bdmag.android.R.drawable.home_choose_publications, 0, ScreenUtils.dpToPx(30), 0, 0, 24);
            LayoutBuilder.addText(layoutBuilder, com.bdfm.bdmag.android.R.string.oem_home_choose_publications_text, 0, ScreenUtils.dpToPx(24), 0, 0, 0, 0, 0, 0, 0, ScreenUtils.spToPx(20), 0, 3064);
            // -2 is WRAP_CONTENT, so the 315 dp wide button sizes its own height.
            layoutBuilder.addButton(com.bdfm.bdmag.android.R.string.onboarding_intro_choose, 0, 0, new ClickRouter(this), ScreenUtils.dpToPx(315), -2, com.bdfm.bdmag.android.R.id.choose_publication);
            LinearLayout container = layoutBuilder.container;
            container.setGravity(Gravity.CENTER);
            // -1 by -1 (MATCH_PARENT) makes the column fill the parent, and CENTER gravity keeps
            // its content in the middle.
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            viewGroup.addView(container);
        }
    }
}
