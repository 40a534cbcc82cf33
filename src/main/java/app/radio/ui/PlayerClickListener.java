/*
 * Handles clicks on the radio player's controls, with each instance bound to one
 * RadioListenFragment and to a variant fixed at construction. Every variant except 0 reads the
 * fragment's viewModel when clicked and throws if that property is not yet initialized, so these
 * listeners must not fire before the fragment sets it. Playback commands go through the view
 * model's transport controls and are skipped when those are null. Variant 1 builds a
 * table-of-contents popup from the view model's sections, and the default branch cycles the
 * playback rate and stores it.
 */
package app.radio.ui;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import app.controller.BaseController;
import app.account.navigation.ActionCallback;
import app.di.AppComponent4;
import app.home2.ListPopup;
import app.styles.StyleRegistry;

import com.bdfm.bdmag.android.R;

import kotlin.jvm.internal.Intrinsics;

import issue.ArticleInfo;
import issue.IssueSection;

import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuNavItem;

import player.viewmodel.PlayerViewModel;

import app.article.presenter.ArticlePresenter;

import java.util.ArrayList;
import java.util.List;

// Click handler for the radio player's controls; the variant selects which control it serves.
public final class PlayerClickListener implements View.OnClickListener {
    /**
     * 0 finishes the fragment, 1 opens the section popup, 2 toggles playback, 3 skips to next, 4
     * skips to previous, 5 fast-forwards, 6 rewinds, and any other value cycles the rate.
     */
    public final int variant;
    public final RadioListenFragment fragment;

    public PlayerClickListener(RadioListenFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                BaseController controller = this.fragment;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Only the BaseController side of the fragment is used here, so this branch does
                // not depend on viewModel.
                controller.finish();
                return;
            }
            case 1: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    // This call always throws, so the following throw null is never reached; the
                    // same pattern repeats in every branch.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // If no section list has been published yet, the click does nothing. An empty list
                // still shows a popup with no items.
                List<IssueSection> sections = viewModel.sectionItems.getValue();
                if (sections != null) {
                    ListPopup popup = ListPopup.create(view.getContext());
                    int size = sections.size();
                    ArrayList<MenuNavItem> items = new ArrayList<>(size);
                    // The loop visits indices 0 to last inclusive. With three sections it builds
                    // items 0, 1 and 2, then breaks when next is 3.
                    int last = sections.size() - 1;
                    if (last >= 0) {
                        int index = 0;
                        while (true) {
                            int next = index + 1;
                            String title = sections.get(index).name;
                            // The view model is read again and checked on each pass rather than
                            // reused from the outer read.
                            PlayerViewModel viewModel2 = fragment.viewModel;
                            if (viewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            ArticlePresenter playlist = viewModel2.presenter;
                            List<ArticleInfo> articles;
                            if (playlist == null) {
                                articles = null;
                            } else {
                                // Section i's articles are fetched by passing i as the page index,
                                // so sections and pages must share the same ordering.
                                articles = playlist.getArticlesForPage(index);
                            }
                            // The item's count text is the article list size, for example "4" for
                            // four articles.
                            String count = String.valueOf(articles == null ? null : Integer.valueOf(articles.size()));
                            PlayerViewModel viewModel3 = fragment.viewModel;
                            if (viewModel3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            ArticlePresenter presenter = viewModel3.presenter;
                            // Marks the item as current when the presenter's index equals this
                            // section's position. Without a presenter the value -1 never equals a
                            // loop index, so no item is marked.
                            boolean current = (presenter == null ? -1 : presenter.getIndex()) == index;
                            // Each item gets its own callback that holds the popup and the
                            // fragment.
                            ActionCallback callback = new ActionCallback(popup, fragment);
                            items.add(new MenuNavItem(0, 0, title, count, current, callback));
                            if (next > last) {
                                break;
                            }
                            index = next;
                        }
                    }
                    // findViewById searches the clicked view and its descendants, so the anchor is
                    // found only if the clicked view is, or contains, the toolbar TOC item.
                    popup.setAnchorView(view.findViewById(R.id.radio_toolbar_toc));
                    Context context = view.getContext();
                    MenuAdapter adapter = new MenuAdapter(context, items);
                    // Both layouts are set on the adapter before it is attached to the popup.
                    adapter.itemLayoutRes = R.layout.menu_list_item_light_noicon;
                    adapter.headerLayoutRes = R.layout.menu_list_item_header_light;
                    popup.setAdapter(adapter);
                    // The popup is shown only after its anchor and adapter are set.
                    popup.show();
                }
                return;
            }
            case 2: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.togglePlayback();
                return;
            }
            case 3: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    // A missing media controller makes this click a silent no-op; the same holds
                    // for every transport command below.
                    transportControls.skipToNext();
                }
                return;
            }
            case 4: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    transportControls.skipToPrevious();
                }
                return;
            }
            case 5: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                StyleRegistry registry = StyleRegistry.instance;
                if (StyleRegistry.findStyle("radio") != null) {
                    throw null;
                }
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    // Fast-forward is sent first, and play follows only if needed.
                    transportControls.fastForward();
                }
                // playing is read after the first command; if not playing, play() is also issued so
                // the command takes effect with playback running.
                if (!viewModel.playing) {
                    MediaControllerCompat.TransportControls transportControls2 = viewModel.getTransportControls();
                    if (transportControls2 != null) {
                        transportControls2.play();
                    }
                }
                return;
            }
            case 6: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                StyleRegistry registry = StyleRegistry.instance;
                if (StyleRegistry.findStyle("radio") != null) {
                    throw null;
                }
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    transportControls.rewind();
                }
                // As with fast-forward, play is sent after rewind when the view model reports
                // playback stopped.
                if (!viewModel.playing) {
                    MediaControllerCompat.TransportControls transportControls2 = viewModel.getTransportControls();
                    if (transportControls2 != null) {
                        transportControls2.play();
                    }
                }
                return;
            }
            default: {
                RadioListenFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                StyleRegistry registry = StyleRegistry.instance;
                if (StyleRegistry.findStyle("radio") != null) {
                    throw null;
                }
                // Cycle the playback rate: 50 -> 100 -> 150 -> 200 -> 50
                int currentRate = AppComponent4.get().getRemoteConfig().getPlaybackRate();
                // The rate starts at 200, which is the result when the current rate is 150. Any
                // value other than 50, 150 or 200, including 100 or an unexpected one such as 75,
                // ends in the innermost branch and becomes 150.
                int rate = 200;
                if (currentRate != 50) {
                    if (currentRate != 150) {
                        if (currentRate != 200) {
                            rate = 150;
                        } else {
                            rate = 50;
                        }
                    }
                } else {
                    rate = 100;
                }
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                AppComponent4.get().getRemoteConfig().mainPrefs.edit().putInt("playback_rate_v2", rate).apply();
                // The new rate goes to three places, in this order: preferences, the view model's
                // playbackRate, and the media session.
                viewModel.playbackRate.setValue(rate);
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    transportControls.setPlaybackSpeed(rate);
                }
                return;
            }
        }
    }
}
