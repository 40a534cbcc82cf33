/*
 * Combines four view click actions in one View.OnClickListener. Each constructor stores a type tag
 * and four captured objects in generic fields, and onClick switches on the tag to cast them back
 * and run the action. The actions register a subscription bundle, open a bookmarks collection,
 * open a flow collection chosen in a dialog, and forward a premium article tool click.
 */
package app.billing3;

import android.view.View;

import app.article.card.ChannelHolder;
import app.article2.Article;
import app.common.NetworkUtils;
import app.feed.FlowBlockListener;
import app.mapping.SubscriptionViewModel;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {

  /**
   * Branch selector set by the constructor; tag 3 reaches the default branch.
   */
  public final int type;

  public final Object owner;

  public final Object argument;

  /**
   * Holds a Collection for tag 2, despite its name; for tags 0, 1 and 3 it holds a Service.
   */
  public final Object service;

  public final Object detail;

  @Override
  public void onClick(View view) {

    switch (type) {
      case 0:
        SubscriptionController controller = (SubscriptionController) owner;
        CatalogItem item = (CatalogItem) argument;
        Service service1 = (Service) service;
        SettingsSwitchView switchView = (SettingsSwitchView) detail;

        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(service1, "$service");
        Intrinsics.checkNotNullParameter(switchView, "$this_apply");

        SubscriptionViewModel viewModel = controller.viewModel;
        if (viewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        String cid = item.cid;
        Intrinsics.checkNotNullExpressionValue(cid, "item.cid");
        // The registration flag is the inverse of the switch's current state; for example, a
        // checked switch sends false, so the click requests the toggled value.
        viewModel.registerBundle(cid, service1, !switchView.getSwitch().isChecked());
        break;
      case 1:
        BookmarksView owner2 = (BookmarksView) owner;
        Service service2 = (Service) service;
        String collectionName = (String) argument;
        Collection pageCollection = (Collection) detail;

        owner2.showCollection(service2, collectionName, pageCollection);
        break;
      case 2:
        ChannelHolder cardListener = (ChannelHolder) owner;
        FlowBlockListener listener = (FlowBlockListener) argument;
        Collection collection = (Collection) service;
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) detail;

        Objects.requireNonNull(cardListener);
        // When offline the click does nothing and the dialog stays open; only when connected is
        // the collection opened and the dialog then dismissed.
        if (!NetworkUtils.isConnected()) {
          return;
        }

        cardListener.openCollection(listener, collection);
        dialog.dismiss();
        break;
      default:
        // The clicked view is forwarded along with the four captured values to the static tool
        // handler.
        ArticleToolsBlock.onPremiumToolClick((ArticleToolsBlock) owner, (Article) argument,
            (Service) service, (ArticleToolsBlock.ArticleToolsListener) detail, view);
        break;
    }
  }

  public MultiActionClickListener(SubscriptionController controller, CatalogItem catalogItem, Service service, SettingsSwitchView switchView) {
    type = 0;
    owner = controller;
    argument = catalogItem;
    this.service = service;
    detail = switchView;
  }

  /**
   * The parameter order differs from the field order: the Service goes to service and the
   * collection name goes to argument, matching the casts in the tag 1 branch.
   */
  public MultiActionClickListener(BookmarksView bookmarksView, Service item, String collectionName, Collection pageCollection) {
    type = 1;
    owner = bookmarksView;
    service = item;
    argument = collectionName;
    detail = pageCollection;
  }

  public MultiActionClickListener(ChannelHolder cardListener, FlowBlockListener flowItem, Collection collection, androidx.appcompat.app.AlertDialog dialog) {
    type = 2;
    owner = cardListener;
    argument = flowItem;
    service = collection;
    detail = dialog;
  }

  public MultiActionClickListener(ArticleToolsBlock toolsBlock, Article article, Service articleService, ArticleToolsBlock.ArticleToolsListener toolsListener) {
    type = 3;
    owner = toolsBlock;
    argument = article;
    service = articleService;
    detail = toolsListener;
  }
}
