/*
 * A controller that shows a web page inside a WebView and reports the outcome as a
 * SollaViaCompleted event on the shared EventBus. onCreateView wires a Confirm3dsViewModel from
 * the dependency graph, fills it from the arguments bundle, starts its load and observes its
 * state. It then either loads the URL from the arguments or reports failure at once. postResult
 * marks the fragment finished before closing it, and onDestroy uses that flag to post a failure
 * event when no result was posted.
 */
package app.sollavia;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bdfm.bdmag.android.R;

import app.controller.BaseController;
import app.controller.PointListener;
import app.di.AppComponent;
import app.di.ComponentHolder;
import app.di.AppGraph;
import app.events2.SollaViaCompleted;
import app.publications.ui.StateObserver;
import app.resources.ScreenUtils;
import viewmodel.Confirm3dsViewModel;

import bus.EventBus;


public final class SollaviaFragment extends BaseController implements PointListener {
  /**
   * Set by postResult; onDestroy checks it to decide whether a failure event is still owed.
   */
  public boolean finished;
  public ViewModelProvider.Factory viewModelProvider;
  public Confirm3dsViewModel viewModel;
  public WebView webView;

  public SollaviaFragment(Bundle extras) {
    super(extras);
  }

  @Override
  public void onPointChanged(int i, Point point) {
    Intrinsics.checkNotNullParameter(point, "outSize");
    // Fills the caller's Point in place with the activity's screen size; the int argument is not
    // used.
    Point screenSize = ScreenUtils.getScreenSize(this.getActivity());
    point.x = screenSize.x;
    point.y = screenSize.y;
  }

  public final void postResult(boolean isSuccess) {
    // The flag is set before finish() so that a later onDestroy does not post a second, failing
    // event.
    finished = true;
    EventBus bus = EventBus.instance;
    bus.events.post(new SollaViaCompleted(isSuccess));
    this.finish();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    Intrinsics.checkNotNullParameter(container, "container");
    // If no holder exists, the factory keeps any earlier value; if it was never set, the check
    // below throws.
    AppGraph holder = ComponentHolder.instance;
    if (holder != null) {
      this.viewModelProvider = ((AppComponent) holder).viewModelFactory.get();
    }
    View inflated = inflater.inflate(R.layout.confirm_3ds_viewcontroller, container, false);
    this.webView = inflated.findViewById(R.id.confirm_3ds_webview);
    ViewModelProvider.Factory viewModelProvider2 = this.viewModelProvider;
    WebSettings settings = null;
    ViewModel vmStore;

    if (viewModelProvider2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
      throw null;
    } else {
      // ViewModelProvider.get: reuses the view model stored for this owner under the default key,
      // else creates one with the factory.
      vmStore = new ViewModelProvider(this.getViewModelStore(), viewModelProvider2).get(Confirm3dsViewModel.class);
      Intrinsics.checkNotNullExpressionValue(vmStore, "provider.get(T::class.java)");
    }

    Confirm3dsViewModel hint = (Confirm3dsViewModel) vmStore;
    this.viewModel = hint;
    Bundle bArgs = this.getArgs();
    Intrinsics.checkNotNullExpressionValue(bArgs, "args");
    // The defaults are read before the fields are written, so primaryValue and secondaryValue are
    // reset to them every time the view is created.
    int i1 = hint.defaultPrimaryValue;
    int i2 = hint.defaultSecondaryValue;
    Intrinsics.checkNotNullParameter(bArgs, "arguments");
    // Bundle getters give null for a missing string key and false for a missing boolean, so a
    // bundle without confirm3dsUrl leads to postResult(false) below.
    hint.serviceName = bArgs.getString("confirm3dsServiceName");
    hint.url = bArgs.getString("confirm3dsUrl");
    hint.orderId = bArgs.getString("confirm3dsOrderId");
    hint.isPurchase = bArgs.getBoolean("confirm3dsIsPurchase");
    hint.primaryValue = i1;
    hint.secondaryValue = i2;
    hint.load();
    Confirm3dsViewModel viewModel2 = this.viewModel;
    if (viewModel2 != null) {
      // Passes the view's lifecycle owner, tying the StateObserver to the view rather than to the
      // fragment.
      viewModel2.state.observe(this.getViewLifecycleOwner(), new StateObserver(this));
      Confirm3dsViewModel viewModel3 = this.viewModel;
      if (viewModel3 != null) {
        String str = viewModel3.url;
        // An empty or missing URL reports failure at once, yet the inflated view is still
        // returned.
        if (str == null || str.length() == 0) {
          this.postResult(false);
        } else {
          WebView webView1 = this.webView;
          if (webView1 != null) {
            // The redirect client keeps followed links inside this WebView, and images and
            // JavaScript are enabled before the first load.
            webView1.setWebViewClient(new RedirectWebViewClient());
          }
          WebView webView2 = this.webView;
          WebSettings settings2 = null;
          if (webView2 == null) {
            settings2 = null;
          } else {
            settings2 = webView2.getSettings();
          }
          if (settings2 != null) {
            settings2.setLoadsImagesAutomatically(true);
          }
          WebView webView3 = this.webView;
          if (webView3 != null) {
            settings = webView3.getSettings();
          }
          if (settings != null) {
            settings.setJavaScriptEnabled(true);
          }
          WebView webView4 = this.webView;
          if (webView4 != null) {
            webView4.loadUrl(str);
          }
        }
        return inflated;
      }
    }
    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    throw null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers a destroy without any postResult call, so listeners still get a failure event.
    if (!finished) {
      EventBus bus = EventBus.instance;
      bus.events.post(new SollaViaCompleted(false));
    }
  }

  @Override
  public void onDestroyView(View v) {
    Intrinsics.checkNotNullParameter(v, "view");
    super.onDestroyView(v);
    // Dropping the reference lets the WebView be released along with its view; the uses in
    // onCreateView are all null-checked.
    this.webView = null;
  }
}
