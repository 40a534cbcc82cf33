/*
 * Packs one deferred UI or script action into a Runnable. Each constructor fixes kind and stores a
 * target and a value, and run casts both back by kind and performs the matching step. Most steps
 * touch views, controllers or web views, so run belongs on the thread that owns them. Because
 * target and value are untyped, kind must match the constructor that set them; otherwise a cast in
 * run throws ClassCastException.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.Toolbar;

import app.config.FeatureFlags;
import app.controller.ArticleDetailsFragment;
import app.controller.BaseController;
import app.controller.NewsFeedController;
import app.controller.PopupAnimationListener;
import app.controller.PopupButtonListener;
import app.controller.PopupTouchListener;
import app.di.AppComponent4;
import app.links.LinkOpener;
import androidx.appcompat.view.ContextThemeWrapper;
import app.pages.PagesModel;
import app.popup.ContextMenuHost;
import app.actions2.SmartFlowView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.PagesView;

import cynerio.Relay;
import cynerio.RelayCallback;

/** Runnable whose work is chosen by {@code kind}, set by the constructor used. */
public final class DispatchRunnable implements Runnable {
  /**
   * Chooses the branch in run. Only the constructors set it, to values 0 through 9, and 9 falls to
   * the default branch.
   */
  public final int kind;
  /**
   * The object the action works on, and the data it takes. Their real types follow from kind.
   */
  public final Object target;
  public final Object value;

  @Override public void run() {
    switch (kind) {
      case 0: {
        ArticleHtmlController.JsBridge bridge = (ArticleHtmlController.JsBridge) target;
        String url = (String) value;
        // Any error while opening the link is printed and swallowed, so it never escapes run.
        try {
          ArticleHtmlController controller = bridge.owner;
          LinkOpener.open(controller.activity, controller.currentArticle, url);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return;
      }
      case 1:
        ((AvatarView) target).setName((String) value);
        return;
      case 2: {
        PagesView pagesView = (PagesView) target;
        PagesModel.Result result = (PagesModel.Result) value;
        // The adapter is an inner class bound to this pagesView. It is set before showPage so the
        // page index refers to the new pages.
        pagesView.setAdapter(pagesView.new PagesAdapter(result.pages));
        pagesView.showPage(result.currentPage);
        return;
      }
      case 3: {
        PagesView pagesView = (PagesView) target;
        MyLibraryItem item = (MyLibraryItem) value;
        // Same order as case 2, but the adapter is built from one library item and opens at its
        // current page number.
        pagesView.setAdapter(pagesView.new LibraryItemAdapter(item));
        pagesView.showPage(item.currentPageNumber);
        return;
      }
      case 4: {
        ArticleDetailsFragment controller = (ArticleDetailsFragment) target;
        View view = (View) value;
        ArticleDetailsView detailsView = controller.articleDetailsView;
        // The toolbar is looked up inside the given view, so that view must contain R.id.toolbar;
        // otherwise findViewById returns null and a null Toolbar is passed.
        detailsView.setupCoordinator((Toolbar) view.findViewById(R.id.toolbar));
        return;
      }
      case 5:
        BaseController.onActivityAvailable((BaseController) target, (Activity) value);
        return;
      case 6: {
        NewsFeedController controller = (NewsFeedController) target;
        View view = (View) value;
        Activity activity = controller.getActivity();
        // Goes on only while the activity is live and not finishing, the controller still wants to
        // ask, and the feature flag is on.
        if (activity != null && !activity.isFinishing() && controller.askStartScreen
            && FeatureFlags.isStartScreenChoiceEnabled()) {
          SmartFlowView smartFlowView = controller.smartFlowView;
          // A null smart-flow view yields null, which never equals TopNews, so the prompt is
          // skipped. It is also skipped when the saved start screen is already Newsfeed.
          if ((smartFlowView != null ? smartFlowView.getMode() : null)
              == ArticleHtmlController.ViewMode.TopNews
              && !"Newsfeed".equals(AppComponent4.get().getUserSettings().getStartScreen())) {
            // -1 means the key was never stored. The else branch writes 1, so only a stored 1
            // shows the popup.
            int answer = AppComponent4.get().getUserSettings().preferences
                .getInt("user_start_activity_ask", -1);
            // The first visit only stores the flag; the prompt shows from the next visit on.
            if (answer != -1) {
              if (answer == 1) {
                // Cleared first so this controller does not show the prompt a second time.
                controller.askStartScreen = false;
                View popup = view.findViewById(R.id.popup);
                View tint = view.findViewById(R.id.tint);
                // Zero specs are UNSPECIFIED, so the popup reports its natural height even before
                // it has been laid out.
                popup.measure(0, 0);
                int popupHeight = popup.getMeasuredHeight();
                View yesButton = popup.findViewById(R.id.btn_yes);
                if (yesButton != null) {
                  // Both buttons and the tint touch handler share the same popup, height and tint.
                  // The last argument is 0 for the yes button and 1 for the no button.
                  yesButton.setOnClickListener(
                      new PopupButtonListener(popup, controller, popupHeight, tint, 0));
                }
                View noButton = popup.findViewById(R.id.btn_no);
                if (noButton != null) {
                  noButton.setOnClickListener(
                      new PopupButtonListener(popup, controller, popupHeight, tint, 1));
                }
                tint.setOnTouchListener(new PopupTouchListener(popup, controller, popupHeight, tint));
                // The popup starts shifted down by its own height and slides to its laid-out
                // place. For example, with a height of 300 px it moves up 300 px over 1000 ms and
                // slows near the end.
                TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, popupHeight, 0.0F);
                animation.setDuration(1000L);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new PopupAnimationListener(tint));
                popup.startAnimation(animation);
                // It is set after the animation starts so the popup does not
                // show at its final spot before sliding.
                popup.setVisibility(View.VISIBLE);
              }
            } else {
              // apply saves the preference in the background, so the next run reads 1 and shows
              // the popup.
              AppComponent4.get().getUserSettings().preferences.edit()
                  .putInt("user_start_activity_ask", 1).apply();
            }
          }
        }
        return;
      }
      case 7:
        ((ContextMenuHost) target).showMenu(
            new androidx.appcompat.widget.ListPopupWindow((ContextThemeWrapper) value, null));
        return;
      case 8:
        ((Relay) target).webView.evaluateJavascript((String) value, null);
        return;
      default:
        ((Relay) target).evaluate("JalbeTix_Core_WebviewRelay_exports.destroyEndpoint('null')");
        return;
    }
  }

  /**
   * Each constructor pairs one target type with one value type and sets the kind that run uses to
   * cast them back.
   */
  public DispatchRunnable(ArticleHtmlController.JsBridge t, String v) {
    this.kind = 0;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(AvatarView t, String v) {
    this.kind = 1;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(PagesView t, PagesModel.Result v) {
    this.kind = 2;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(PagesView t, MyLibraryItem v) {
    this.kind = 3;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(NewsFeedController t, View v) {
    this.kind = 6;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(ArticleDetailsFragment t, View v) {
    this.kind = 4;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(BaseController t, Activity v) {
    this.kind = 5;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(Relay t, RelayCallback v) {
    this.kind = 9;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(Relay t, String v) {
    this.kind = 8;
    this.target = t;
    this.value = v;
  }

  public DispatchRunnable(ContextMenuHost t, ContextThemeWrapper v) {
    this.kind = 7;
    this.target = t;
    this.value = v;
  }
}
