/*
 * Serves as the Rx consumer and menu listener for one HomeFeedView, with kind choosing what accept
 * does with the emitted value. Kind 0 shows the home onboarding-finished dialog once, kind 2
 * switches the feed's source to a new service and reloads it, and any other kind scrolls the list
 * to a section key. onItemClick ignores kind: it closes the view's popup and hands the menu action
 * to the presenter.
 */
package app.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.analytics.HomeView;
import app.collections.BaseFlowAdapter;
import app.collections.FlowAdapter;
import app.controller.BaseController;
import app.controller.ControllerDialog;
import app.di.AppComponent4;
import app.events2.ServicePair;
import app.feed2.HomeFeedSource;
import app.navigation.BaseNavigator;
import app.ui.menu.MenuNavItem;
import io.reactivex.functions.Consumer;

public final class HomeFeedCallback implements Consumer, MenuNavItem.OnItemClickListener {

    public final int kind;
    public final HomeFeedView feedView;

    public HomeFeedCallback(HomeFeedView feedView, int kind) {
        this.kind = kind;
        this.feedView = feedView;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                // Shows the onboarding-finished banner once for the home screen
                HomeFeedView feedView = this.feedView;
                // The flag is cleared before anything is shown, so a later emission skips this
                // block; the key written is the same concatenation as the literal read here.
                if (AppComponent4.getInstance().getUserSettings().preferences
                        .getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false)) {
                    Router router = BaseNavigator.findMainRouter(feedView.getContext());
                    AppComponent4.getInstance().getUserSettings().preferences.edit()
                            .putBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                            .append("DESTINATION_SCREEN_HOME").toString(), false).apply();
                    BaseNavigator navigator = AppComponent4.getInstance().getNavigator();
                    BaseController destination = navigator.controllerRegistry.getController("DESTINATION_SCREEN_HOME");
                    // The dialog is pushed only when a controller is registered for the home
                    // destination and a main router is found, yet the analytics event and header
                    // update below run whenever the flag was set.
                    if (destination != null) {
                        ControllerDialog controller = new ControllerDialog(destination);
                        if (router != null) {
                            RouterTransaction transaction = RouterTransaction.with(controller);
                            transaction.pushChangeHandler(navigator.createChangeHandler(true));
                            router.pushController(transaction);
                        }
                    }
                    AppComponent4.getInstance().analytics.trackPromoAction(HomeView.PromoScreen.PersonalizationCompleted,
                            HomeView.PromptAction.Presented, HomeView.TabType.ForYou);
                    feedView.updateHeader(null);
                }
                return;
            }
            case 2: {
                FlowBlockListView listView = this.feedView;
                ServicePair servicePair = (ServicePair) o;
                HomeFeedSource source = (HomeFeedSource) listView.adapter.feed;
                // The service is set on the source before its refresh, and the adapter reload with
                // false comes last, so both act on the new service.
                source.service = servicePair.first;
                source.refresh();
                BaseFlowAdapter adapter = listView.adapter;
                if (adapter instanceof FlowAdapter) {
                    BaseFlowAdapter flowAdapter = (FlowAdapter) adapter;
                    if (flowAdapter.items.size() > 0) {
                        flowAdapter.items.get(0);
                    }
                }
                listView.adapter.reload(false);
                return;
            }
            default: {
                // Scrolls to the section with the given key when it lies below the visible area
                FlowBlockListView listView = this.feedView;
                String sectionKey = (String) o;
                if (listView.adapter != null && !TextUtils.isEmpty(sectionKey)) {
                    // Finds the first item whose section key matches, skipping null items and
                    // sections; position stays -1 when none match.
                    int position = -1;
                    for (int i = 0; i < listView.adapter.getItemCount(); i++) {
                        if (listView.adapter.getItem(i) != null && listView.adapter.getItem(i).section != null
                                && sectionKey.equals(listView.adapter.getItem(i).section.getKey())) {
                            position = i;
                            break;
                        }
                    }
                    // Scrolls only when the section lies below the last visible row; e.g. with
                    // rows 0 to 7 visible, position 12 scrolls and position 3 does not. A
                    // LinearLayoutManager pins the item to the top with offset 0; other managers
                    // only bring it into view.
                    if (position >= 0 && position > listView.getLinearLayoutManager().findLastVisibleItemPosition()) {
                        RecyclerView.LayoutManager layoutManager = listView.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                            return;
                        }
                        layoutManager.scrollToPosition(position);
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onItemClick(View v, MenuNavItem action, int index) {
        // kind is not checked here; any menu item closes the popup, and the presenter handles the
        // action without being told which item was picked.
        FlowBlockListView listView = this.feedView;
        listView.popup.dismiss();
        listView.presenter.handleMenuAction();
    }
}
