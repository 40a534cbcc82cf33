/*
 * Acts as one callback object for many unrelated screens: each constructor stores a single target
 * with a type code, and the interface method the caller invokes decides how that target is used.
 * accept switches over many codes; test, apply, onComplete, onDismiss, onRefresh and
 * onConfigureTab cast the target straight to one class, and onResult chooses between two. An
 * instance is therefore only usable through the interface method that matches the target it was
 * built with. The target and code never change after construction.
 */
package app.issue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.navigation.NavigationEvent;
import app.catalog.filter.FilterButtonAdapter;
import app.catalog3.BundlesViewModel;
import app.common.IssueOrderHelper;
import app.common.Result;
import app.di.AppComponent4;
import services.ServiceHolder;
import app.events2.CatalogRef;
import app.events2.ServicePair;
import app.feed2.ProfileFeedProvider;
import app.home.MultipleRssHomeController;
import app.login.PianoLoginFragment;
import app.mapping.LiveDataUtils;
import app.more.LibraryViewController;
import app.more.MoreController;
import app.navigation.BaseNavigator;
import app.publications3.NewspaperSearchViewModel;
import app.publications3.PublicationsSearchViewModel;
import app.publications3.SearchResultCallback;
import app.publications4.PublicationsHubViewController;
import app.radio.ui.RadioListenFragment;
import app.rss.CollectionController;
import app.search.CatalogFilterController;
import app.search.CatalogViewModel;
import app.search.PublicationsListViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import app.status.OnboardingState;
import app.status.OnboardingManager;
import app.status.ContentLoader;
import app.status.StatusReason;
import com.google.android.gms.tasks.OnCompleteListener;
import androidx.core.content.ContextCompat;
import android.text.format.Formatter;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Ref;
import mylibrary.NewspaperItemViewModel;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import player.viewmodel.PlayerViewModel;
import push.messaging.PushListener;
import app.resources.ScreenUtils;
import io.reactivex.Single;
import app.catalog2.CatalogRepository;
import sync.SyncScheduler;
import app.search.SearchResultMapper;
import kotlin.Pair;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSDialogListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

import java.io.File;
import java.util.Objects;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

public final class CallbackRouter
  implements Consumer, GSDialogListener, Predicate, BiFunction, IssueOrderHelper.ResultCallback, FilterButtonAdapter.FilterListener, FilterListAdapter.FilterCallback, SwipeRefreshLayout.OnRefreshListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener<String>
{
  /**
   * Type code chosen by the constructor; it selects the branch in accept and onResult, so
   * codes must stay unique per target kind.
   */
  public final int type;
  /**
   * Set once by the constructor; each handler casts it back to the class its code or interface
   * implies, so pairing a target with the wrong handler throws ClassCastException at that cast.
   */
  public final Object target;

  /**
   * Code 1: accept receives OpenBookHelper.OpenBookDetails and opens the reader from this router's
   * activity.
   */
  public CallbackRouter(Router paramRouter)
  {
    this.type = 1;
    this.target = paramRouter;
  }

  public CallbackRouter(Ref.ObjectRef paramValueRef)
  {
    this.type = 23;
    this.target = paramValueRef;
  }

  public CallbackRouter(AppComponent4 paramAppComponent4)
  {
    this.type = 17;
    this.target = paramAppComponent4;
  }

  /**
   * Code 14: used as the BiFunction, whose apply combines two onboarding states by the loader's
   * strategy.
   */
  public CallbackRouter(ContentLoader paramStatusMerger)
  {
    this.type = 14;
    this.target = paramStatusMerger;
  }

  /**
   * Code 15: accept receives a ServicePair and may dispatch an onboarding status for its service.
   */
  public CallbackRouter(OnboardingManager paramStatusDispatcher)
  {
    this.type = 15;
    this.target = paramStatusDispatcher;
  }

  public CallbackRouter(MaterialButton paramMaterialButton)
  {
    this.type = 12;
    this.target = paramMaterialButton;
  }

  public CallbackRouter(DownloadedFilterPanelView paramDownloadedFilterPanelView)
  {
    this.type = 0;
    this.target = paramDownloadedFilterPanelView;
  }

  public CallbackRouter(NewspaperViewNavigationPanel paramNewspaperViewNavigationPanel)
  {
    this.type = 3;
    this.target = paramNewspaperViewNavigationPanel;
  }

  public CallbackRouter(ToolbarActionsView paramToolbarActionsView)
  {
    this.type = 8;
    this.target = paramToolbarActionsView;
  }

  public CallbackRouter(KyMWebViewerLayout paramKyMWebViewerLayout)
  {
    this.type = 13;
    this.target = paramKyMWebViewerLayout;
  }

  /**
   * Code 22: used as the tab configuration strategy through onConfigureTab.
   */
  public CallbackRouter(SearchPagerAdapter paramSearchPagerAdapter)
  {
    this.type = 22;
    this.target = paramSearchPagerAdapter;
  }

  public CallbackRouter(FilterButtonsView paramFilterButtonsView)
  {
    this.type = 20;
    this.target = paramFilterButtonsView;
  }

  /**
   * Code 16: onResult hands its flag to the order's completion callback.
   */
  public CallbackRouter(NavigationEvent.StartOrder paramStartOrder)
  {
    this.type = 16;
    this.target = paramStartOrder;
  }

  public CallbackRouter(MultipleRssHomeController paramMultipleRssHomeController)
  {
    this.type = 6;
    this.target = paramMultipleRssHomeController;
  }

  public CallbackRouter(OpenBookHelper paramOpenBookHelper)
  {
    this.type = 2;
    this.target = paramOpenBookHelper;
  }

  /**
   * Code 28: reached through the default branch of onResult, not through accept.
   */
  public CallbackRouter(RadioListenFragment paramRadioListenFragment)
  {
    this.type = 28;
    this.target = paramRadioListenFragment;
  }

  /**
   * Code 7: used as the Predicate; test reads the bundle options' issue response.
   */
  public CallbackRouter(BundlesViewModel.BundlePaymentOptions paramBundlePaymentOptions)
  {
    this.type = 7;
    this.target = paramBundlePaymentOptions;
  }

  /**
   * Code 29: handled by the default branch of accept, which feeds the provider's cache.
   */
  public CallbackRouter(ProfileFeedProvider paramProfileFeedProvider)
  {
    this.type = 29;
    this.target = paramProfileFeedProvider;
  }

  /**
   * Code 4: used as the dialog listener; onDismiss finishes the login screen.
   */
  public CallbackRouter(PianoLoginFragment paramLoginController)
  {
    this.type = 4;
    this.target = paramLoginController;
  }

  public CallbackRouter(PublicationsSearchViewModel paramPublicationsSearchViewModel)
  {
    this.type = 18;
    this.target = paramPublicationsSearchViewModel;
  }

  public CallbackRouter(NewspaperSearchViewModel paramNewspaperSearchViewModel)
  {
    this.type = 19;
    this.target = paramNewspaperSearchViewModel;
  }

  public CallbackRouter(NewspaperItemViewModel paramNewspaperItemViewModel)
  {
    this.type = 9;
    this.target = paramNewspaperItemViewModel;
  }

  /**
   * Code 21: used as the swipe refresh listener for the publications hub.
   */
  public CallbackRouter(PublicationsHubViewController paramPublicationsHubViewController)
  {
    this.type = 21;
    this.target = paramPublicationsHubViewController;
  }

  public CallbackRouter(CollectionController paramCollectionController)
  {
    this.type = 5;
    this.target = paramCollectionController;
  }

  public CallbackRouter(MoreController paramMoreController)
  {
    this.type = 10;
    this.target = paramMoreController;
  }

  public CallbackRouter(LibraryViewController paramLibraryViewController)
  {
    this.type = 11;
    this.target = paramLibraryViewController;
  }

  public CallbackRouter(CatalogViewModel paramCatalogViewModel)
  {
    this.type = 24;
    this.target = paramCatalogViewModel;
  }

  public CallbackRouter(CatalogFilterController paramCatalogFilterController)
  {
    this.type = 25;
    this.target = paramCatalogFilterController;
  }

  public CallbackRouter(SearchViewModel paramSearchViewModel)
  {
    this.type = 26;
    this.target = paramSearchViewModel;
  }

  /**
   * Code 27: used as the OnCompleteListener for a task that yields a token string.
   */
  public CallbackRouter(PushListener paramPushListener)
  {
    this.type = 27;
    this.target = paramPushListener;
  }

  public CallbackRouter(PublicationsListViewModel paramPublicationsListViewModel)
  {
    this.type = 30;
    this.target = paramPublicationsListViewModel;
  }

  /**
   * Handles one emitted value by type code, and the value's runtime class must match the code,
   * e.g. code 11 expects a CatalogRef. Codes without a case fall to the default branch, which
   * treats the target as a ProfileFeedProvider, so among the codes lacking a case only 29 may
   * reach accept.
   */
  @Override
  public void accept(Object paramObject)
  {
    switch (this.type)
    {
    case 1:
    {
      Router localRouter = (Router)this.target;
      OpenBookHelper.OpenBookDetails localDetails = (OpenBookHelper.OpenBookDetails)paramObject;
      BaseNavigator localNavigator = AppComponent4.get().getNavigator();
      Intent localIntent = localNavigator.createReaderIntent(localDetails.myLibraryBookItem);
      // A router with no activity returns null here; the reader is then not opened and the intent
      // is dropped.
      Activity localActivity = localRouter.getActivity();
      if (localActivity != null)
        localActivity.startActivity(localIntent);
      return;
    }
    case 2:
    {
      OpenBookHelper localOpenBookHelper = (OpenBookHelper)this.target;
      // Only the pair's first element, the book, is used; the second element is ignored.
      Pair localPair = (Pair)paramObject;
      Book bookWithContent = (Book)localPair.getFirst();
      localOpenBookHelper.openBook(bookWithContent);
      return;
    }
    case 3:
      NewspaperViewNavigationPanel.populateCalendar((NewspaperViewNavigationPanel)this.target, (Result)paramObject);
      return;
    case 5:
      ((CollectionController)this.target).refreshArticleItem(((CatalogRef)paramObject).catalog);
      return;
    // The emitted value is ignored; every emission makes the pager re-query its adapter.
    case 6:
      ((MultipleRssHomeController)this.target).pagerAdapter.notifyDataSetChanged();
      return;
    case 8:
    {
      ToolbarActionsView localView = (ToolbarActionsView)this.target;
      Set<?> items = (Set<?>)paramObject;
      // Total size of the downloaded files of the selected items
      long totalSize = 0L;
      // Sums, per item, the lengths of the files directly inside its base directory;
      // subdirectories are not walked, and a null or empty directory adds 0. The label then shows
      // count and total, e.g. two items of 3 MB and 1 MB give "2 / " followed by about 4 MB in the
      // device's format; an empty set gives an empty label.
      for (Object entry : items)
      {
        File dir = ((MyLibraryItem)entry).getBaseDir(true);
        File[] files;
        long itemSize = 0L;
        if (dir != null && (files = dir.listFiles()) != null && files.length > 0)
        {
          for (File file : files)
            itemSize = file.length() + itemSize;
        }
        totalSize += itemSize;
      }
      ((TextView)localView.findViewById(R.id.selection_size)).setText(!items.isEmpty()
          ? String.format("%d / %s", Integer.valueOf(items.size()), Formatter.formatFileSize(localView.getContext(), totalSize)) : "");
      // Each flag search stops at the first match; with an empty set both flags stay false, so
      // delete, lock and unlock all end up disabled and grey.
      boolean hasUnlocked = false;
      for (Object entry : items)
      {
        if (!((MyLibraryItem)entry).isLocked())
        {
          hasUnlocked = true;
          break;
        }
      }
      boolean hasLocked = false;
      for (Object entry : items)
      {
        if (((MyLibraryItem)entry).isLocked())
        {
          hasLocked = true;
          break;
        }
      }
      // The disabled tint is a fixed color resource, while the enabled tint is read from the theme
      // attribute colorTintPrimary with references resolved.
      int disabledColor = ContextCompat.getColor(localView.getContext(), R.color.navigation_text_color_disabled);
      Context context = localView.getContext();
      TypedValue typedValue = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
      int enabledColor = typedValue.data;
      // Delete and lock share one state: both enable when at least one selected item is unlocked,
      // e.g. one locked and one unlocked item enables all three icons.
      int lockColor = hasUnlocked ? enabledColor : disabledColor;
      ((ImageView)localView.findViewById(R.id.delete)).setColorFilter(new PorterDuffColorFilter(lockColor, PorterDuff.Mode.SRC_IN));
      ((ImageView)localView.findViewById(R.id.lock)).setColorFilter(new PorterDuffColorFilter(lockColor, PorterDuff.Mode.SRC_IN));
      ((ImageView)localView.findViewById(R.id.delete)).setEnabled(hasUnlocked);
      ((ImageView)localView.findViewById(R.id.lock)).setEnabled(hasUnlocked);
      // Unlock enables only when at least one selected item is locked.
      int unlockColor = hasLocked ? enabledColor : disabledColor;
      ((ImageView)localView.findViewById(R.id.unlock)).setColorFilter(new PorterDuffColorFilter(unlockColor, PorterDuff.Mode.SRC_IN));
      ((ImageView)localView.findViewById(R.id.unlock)).setEnabled(hasLocked);
      return;
    }
    case 9:
      ((NewspaperItemViewModel)this.target).imageUrl = (String)paramObject;
      return;
    case 10:
    {
      MoreController localMoreController = (MoreController)this.target;
      // getView returns null while the controller has no view, so binding is skipped in that case.
      View view = localMoreController.getView();
      if (view != null)
        localMoreController.bindUserInfo(view);
      return;
    }
    case 11:
    {
      LibraryViewController localLibraryViewController = (LibraryViewController)this.target;
      CatalogRef localCatalogRef = (CatalogRef)paramObject;
      // While detached, the catalog carried by the event is not applied; only the pendingUpdate
      // flag records that an update arrived.
      if (!localLibraryViewController.isAttached())
        localLibraryViewController.pendingUpdate = true;
      else
        localLibraryViewController.updateCatalog(localCatalogRef.catalog);
      return;
    }
    // Code 12: the emitted Boolean becomes the button's enabled state directly.
    case 12:
      ((Button)this.target).setEnabled(((Boolean)paramObject).booleanValue());
      return;
    case 13:
      KyMWebViewerLayout.collapseOnReadError((KyMWebViewerLayout)this.target, (Throwable)paramObject);
      return;
    case 15:
    {
      OnboardingManager localStatusDispatcher = (OnboardingManager)this.target;
      ServicePair localServicePair = (ServicePair)paramObject;
      Service service = localServicePair != null ? localServicePair.first : null;
      // All four conditions must hold: a service present, that service offline, a second pair
      // element present and the onboarding experiment on; otherwise the event is dropped.
      if (service != null && service.getOffline() && localServicePair.second != null
          && AppComponent4.get().getSettings().isOnboardingExperiment())
        localStatusDispatcher.dispatch(service, localStatusDispatcher.listener, StatusReason.DEFAULT);
      return;
    }
    case 17:
      // The value is ignored; each emission schedules sync with the application context.
      SyncScheduler.schedule(((AppComponent4)this.target).appContext);
      return;
    case 18:
    {
      PublicationsSearchViewModel localViewModel = (PublicationsSearchViewModel)this.target;
      PublicationsSearchQuery query = (PublicationsSearchQuery)paramObject;
      // Empty text resets the screen to its default content instead of searching.
      if (query.getText().length() == 0)
      {
        localViewModel.clearResults();
        localViewModel.showDefault();
      }
      else if (!Objects.equals(localViewModel.filter.query, query.getText()) || localViewModel.sortType != query.getSorting())
      {
        // Reached only when the text or the sort order differs from the current state, so a
        // repeated identical query does nothing. The sort order is stored before a service is
        // known, so it is kept even when no search starts below.
        CatalogRepository.SortOrder sorting = query.getSorting();
        localViewModel.sortType = sorting;
        String text = query.getText();
        Service searchService;
        // Uses the filter's first service, or the default service when the filter lists none; with
        // neither, nothing is requested.
        if (!localViewModel.filter.services.isEmpty())
          searchService = localViewModel.filter.services.get(0);
        else
          searchService = ServiceHolder.getDefault();
        if (searchService != null)
        {
          // The filter is cloned and replaced rather than edited in place, so the new query and
          // service appear together on the view model before the request starts.
          NewspaperFilter filter = localViewModel.filter.clone();
          filter.query = text;
          filter.setService(searchService);
          localViewModel.filter = filter;
          localViewModel.clearResults();
          // resultLiveData must already hold a Result, or requireNonNull throws; a copy of it is
          // published as the loading state and also handed to both callbacks.
          Object current = localViewModel.resultLiveData.getValue();
          Objects.requireNonNull(current);
          Result.Success loading = Result.copy((Result)current, null, false, 3, null);
          localViewModel.resultLiveData.setValue(loading);
          // The request is resubscribed up to three times after an error, mapped with the new
          // filter and delivered on the main thread.
          Single request = localViewModel.sortController.search(searchService, text != null ? text : "", 0, localViewModel.sortType)
              .retry(3L).map(new SearchResultMapper(filter, localViewModel)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
          // Both callbacks are the same class, told apart by code 1 for success and code 2 for
          // error.
          SearchResultCallback onSuccess = new SearchResultCallback(localViewModel, loading, 1);
          SearchResultCallback onError = new SearchResultCallback(localViewModel, loading, 2);
          ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
          request.subscribe(observer);
          // ConsumerSingleObserver is a Disposable, so loadDisposable holds the handle of the
          // request just started.
          localViewModel.loadDisposable = observer;
        }
      }
      return;
    }
    case 19:
    {
      NewspaperSearchViewModel localViewModel = (NewspaperSearchViewModel)this.target;
      String query = (String)paramObject;
      // Empty text cancels any running load first.
      if (query.length() == 0)
      {
        localViewModel.cancelLoad();
        // With includeLocal the query is cleared and the current value re-emitted, so observers
        // rebuild from it without a new load; otherwise the default content is loaded.
        if (localViewModel.includeLocal)
        {
          localViewModel.filter.query = null;
          LiveDataUtils.notifyChanged(localViewModel.resultLiveData);
        }
        else
        {
          localViewModel.loadDefault();
        }
      }
      else if (!Objects.equals(localViewModel.filter.query, query))
      {
        // Reached only when the text differs from the filter's query; the same text again is
        // ignored.
        localViewModel.search(query);
      }
      return;
    }
    case 23:
    {
      Ref.ObjectRef callbackRef = (Ref.ObjectRef)this.target;
      Result result = (Result)paramObject;
      // The stored callback runs on the first completed result and the reference is then cleared,
      // e.g. two completed results in a row invoke it once.
      if (ScreenUtils.isCompleted(result))
      {
        kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0)callbackRef.element;
        if (callback != null)
          callback.invoke();
        callbackRef.element = null;
      }
      return;
    }
    case 24:
    {
      CatalogViewModel localViewModel = (CatalogViewModel)this.target;
      // Codes 24, 26 and 30 read the selected service while 25 reads the default one; none of the
      // four reads the emitted value.
      Service current = AppComponent4.get().getServiceManager().getSelectedService();
      // With no selected service the filter and results stay unchanged.
      if (current != null)
      {
        localViewModel.filter.setService(current);
        // Refreshes with the query already on the filter, now scoped to the new service.
        localViewModel.refresh(localViewModel.filter.query);
      }
      return;
    }
    case 25:
    {
      CatalogFilterController localController = (CatalogFilterController)this.target;
      Service current = AppComponent4.get().getServiceManager().getDefaultService();
      if (current != null)
      {
        localController.screenState.filter.setService(current);
        // Searches again with the existing query under the default service; no default service
        // means no search.
        localController.search(localController.screenState.filter.query);
      }
      return;
    }
    case 26:
    {
      SearchViewModel localViewModel = (SearchViewModel)this.target;
      Service current = AppComponent4.get().getServiceManager().getSelectedService();
      if (current != null)
      {
        localViewModel.getFilter().setService(current);
        String query = localViewModel.getFilter().query;
        // The service is updated regardless, but a query is pushed to the repository only when the
        // filter holds non-empty text.
        if (query != null && query.length() != 0)
          localViewModel.searchRepository.queries.onNext(query);
      }
      return;
    }
    case 30:
    {
      // The catalog changed: the list loads its keyword again from the selected service.
      PublicationsListViewModel localViewModel = (PublicationsListViewModel)this.target;
      Service current = AppComponent4.get().getServiceManager().getSelectedService();
      // Without a selected service nothing is loaded.
      if (current != null)
        localViewModel.loader.load(new Pair<>(current, localViewModel.filterState.filter.filterKeyword));
      return;
    }
    default:
    {
      // The value is pushed into the provider's cache subject, which is then completed; an RxJava
      // subject ignores onNext after completion, so only the first value reaching this branch is
      // kept.
      ProfileFeedProvider localProfileFeedProvider = (ProfileFeedProvider)this.target;
      ((io.reactivex.subjects.Subject)localProfileFeedProvider.cache).onNext(paramObject);
      localProfileFeedProvider.cache.onComplete();
    }
    }
  }

  /**
   * Passes a service pair unless it names the same service as the bundle's current issue response,
   * e.g. response service A with pair service A gives false and pair service B gives true. With no
   * response, or a response without a service, every pair passes.
   */
  @Override
  public boolean test(Object paramObject)
  {
    BundlesViewModel.BundlePaymentOptions localBundlePaymentOptions = (BundlesViewModel.BundlePaymentOptions)this.target;
    ServicePair localServicePair = (ServicePair)paramObject;
    GetIssuesResponse localGetIssuesResponse = localBundlePaymentOptions.getGetIssueResponse();
    String str1 = null;
    if ((localGetIssuesResponse != null ? localGetIssuesResponse.service : null) != null)
    {
      String str2 = localServicePair.first.getName();
      Service localService = localBundlePaymentOptions.getGetIssueResponse().service;
      if (localService != null)
        str1 = localService.getName();
      // The XOR with true negates the name equality.
      return str2.equals(str1) ^ true;
    }
    return true;
  }

  /**
   * Skip returns the second argument and Overwrite the first; Merge falls through its empty case
   * to the checks below, and any other strategy throws NoWhenBranchMatchedException.
   */
  @Override
  public Object apply(Object paramObject1, Object paramObject2)
  {
    ContentLoader localStatusMerger = (ContentLoader)this.target;
    paramObject1 = (OnboardingState)paramObject1;
    paramObject2 = (OnboardingState)paramObject2;
    switch (localStatusMerger.strategy)
    {
    default:
      throw new NoWhenBranchMatchedException();
    case Skip:
      return paramObject2;
    case Overwrite:
      return paramObject1;
    case Merge:
    }
    // Merge priority: COMPLETED in either argument wins, then CANCELLED_OR_ABORTED in either, else
    // the second argument, e.g. (CANCELLED_OR_ABORTED, COMPLETED) gives COMPLETED.
    if ((paramObject1 != OnboardingState.COMPLETED) && (paramObject2 != OnboardingState.COMPLETED))
    {
      if ((paramObject1 != OnboardingState.CANCELLED_OR_ABORTED) && (paramObject2 != OnboardingState.CANCELLED_OR_ABORTED))
        return paramObject2;
      return OnboardingState.CANCELLED_OR_ABORTED;
    }
    return OnboardingState.COMPLETED;
  }

  /**
   * Forwards the task's string to the push listener only when the task succeeded and the result is
   * non-empty; failed tasks and null or empty results are dropped without notice.
   */
  @Override
  public void onComplete(Task<String> paramTask)
  {
    PushListener localPushListener = (PushListener)this.target;
    if (paramTask.isSuccessful())
    {
      CharSequence localCharSequence = (CharSequence)paramTask.getResult();
      int i;
      // i becomes 1 for a null or empty result and 0 otherwise.
      if (localCharSequence != null)
      {
        if (localCharSequence.length() == 0)
          i = 1;
        else
          i = 0;
      }
      else
        i = 1;
      if (i == 0)
      {
        Object localObject = paramTask.getResult();
        localPushListener.onTokenReceived((String)localObject);
      }
    }
  }

  /**
   * Finishes the login screen only when the dialog reports true; the GSObject payload is not read.
   */
  @Override
  public void onDismiss(boolean paramBoolean, GSObject paramGSObject)
  {
    PianoLoginFragment localLoginController = (PianoLoginFragment)this.target;
    if (paramBoolean)
      localLoginController.finish();
  }

  /**
   * Code 16 passes the flag to the order's completion; every other code assumes a
   * RadioListenFragment target.
   */
  @Override
  public void onResult(boolean paramBoolean)
  {
    switch (this.type)
    {
    case 16:
      ((NavigationEvent.StartOrder)this.target).completion.invoke(paramBoolean);
      return;
    default:
      RadioListenFragment localRadioListenFragment = (RadioListenFragment)this.target;
      if (paramBoolean)
      {
        PlayerViewModel localPlayerViewModel = localRadioListenFragment.viewModel;
        // togglePlayback is called only while playing is false, so a true result never flips a
        // player that is already playing.
        if (!localPlayerViewModel.playing)
          localPlayerViewModel.togglePlayback();
      }
    }
  }

  @Override
  public void onRefresh()
  {
    PublicationsHubViewController localPublicationsHubViewController = (PublicationsHubViewController)this.target;
    PublicationsHubViewModel localPublicationsHubViewModel = localPublicationsHubViewController.publicationsViewModel;
    localPublicationsHubViewModel.loadPublicationsIfNeeded();
  }

  /**
   * Names the search pager's tab at the position after the category shown there.
   */
  @Override
  public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab paramTab, int paramInt)
  {
    SearchPagerAdapter localAdapter = (SearchPagerAdapter)this.target;
    // The categories are copied into a list to index them by tab position; the position must lie
    // within its size, and tab order follows the collection's iteration order.
    SearchPagerAdapter.SearchCategory category = new java.util.ArrayList<>(localAdapter.getCategories()).get(paramInt);
    switch (category)
    {
    case All:
      paramTab.setText(R.string.all);
      return;
    case Publications:
      paramTab.setText(R.string.search_tab_publications);
      return;
    case Books:
      paramTab.setText(R.string.books);
      return;
    case Articles:
      paramTab.setText(R.string.search_tab_articles);
      return;
    // Any category other than the four above gets the interests label.
    default:
      paramTab.setText(R.string.search_tab_interests);
    }
  }
}
