/*
 * Handles clicks for the buttons of a publication details screen. The action code given at
 * construction picks the behaviour: 0 goes back in the router, 1 toggles the shown publication's
 * favourite flag and saves it in the background, and 2 opens the publication for its cid and
 * records a tracking event. Any other code opens the date picker. Each case reads the owner's view
 * model and views at click time, so the listener keeps no state beyond the owner and the code.
 */
package app.publications4;

import android.view.View;

import account.AccountUpdater;
import app.account.navigation.ActionCallback;
import app.common.IssueOrderHelper;
import app.di.AppComponent4;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.search.PublicationViewModel;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final PublicationDetailsController owner;

   public ActionClickListener(PublicationDetailsController owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0: {
            Controller controller = owner;
            // Back is handled only when the router holds at least one entry; with an empty stack
            // the click does nothing.
            if (controller.getRouter().getBackstackSize() > 0) {
               controller.getRouter().handleBack();
            }
            return;
         }
         case 1: {
            PublicationDetailsController controller = owner;
            PublicationViewModel viewModel = controller.viewModel;
            // Disposing the earlier favourite request first means quick repeated clicks leave only
            // the latest save running, so only its callbacks report.
            Disposable disposable = viewModel.disposable;
            if (disposable != null) {
               disposable.dispose();
            }
            CatalogItem newspaper = viewModel.publicationDetailsLive.getValue();
            if (newspaper != null) {
               // The flag is flipped on the shared item before the save, and the new state is
               // posted at once; a null title is posted as "". Example: a favourite item becomes
               // false, and FavoriteStatus(false, title, false) is posted.
               boolean isFavorite = newspaper.isFavorite = !newspaper.isFavorite;
               String title;
               viewModel.favoriteStatus.postValue(new FavoriteStatus(isFavorite, (title = newspaper.title) == null ? "" : title, false));
               app.catalog.db.FavoriteToggleTask paginator = viewModel.paginator;
               IssueOrderHelper.OrderState orderState = viewModel.publicationState;
               // With no publication state, the service passed is null. The save runs on the io
               // scheduler and reports on the main thread, giving errors to ActionCallback and
               // success to AccountUpdater, each with the view model and the item.
               viewModel.disposable = paginator.setFavorite(orderState != null ? orderState.service : null, newspaper, newspaper.isFavorite).toSingleDefault(newspaper)
                     .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new ActionCallback(viewModel, newspaper))
                     .doOnSuccess(new AccountUpdater(viewModel, newspaper)).subscribe();
            }
            return;
         }
         case 2: {
            PublicationDetailsController controller = owner;
            NewspaperInfo info = new NewspaperInfo();
            info.cid = controller.viewModel.cid;
            controller.openNewspaper(info, false, true, true);
            AppComponent4.getInstance().networkMonitor.trackEvent("subscribe_to_read");
            return;
         }
         default: {
            PublicationDetailsController controller = owner;
            controller.showDatePicker(view);
            return;
         }
      }
   }
}
