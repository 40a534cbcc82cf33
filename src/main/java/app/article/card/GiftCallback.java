/*
 * Routes the results of the gift card's asynchronous work back into its GiftViewHolder; the action
 * code chooses the branch and the type that the data is cast to. The holder subscribes it with 1
 * for the cover configuration, and with 2 and 3 as the success and error handlers of the
 * direct-link request, all observed on the main thread. Code 0 shows an error dialog, and any
 * other code writes a congratulation built from a catalog lookup. The branches that end a request
 * dismiss the holder's processing dialog before showing anything.
 */
package app.article.card;

import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.analytics.HomeView;
import app.common.Optional;
import app.di.AppComponent4;
import app.imagetransform.TopCropTransformation;
import com.bumptech.glide.request.RequestOptions;
import app.share.ArticleShareHelper;
import app.social.ConfigHolder;
import app.navigation.BaseNavigator;
import io.reactivex.functions.Consumer;

public final class GiftCallback implements Consumer {

    public final int action;
    public final GiftViewHolder holder;

    public GiftCallback(GiftViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    // action: 0 error dialog, 1 background image, 2 share link, 3 link error toast, other congratulation text
    @Override
    public final void accept(Object data) {
        switch (action) {
            case 0: {
                // The data is cast to Throwable, so this action must receive only errors; any
                // other type fails with ClassCastException.
                Throwable error = (Throwable) data;
                holder.dismissDialog();
                AppComponent4.getInstance().getTimeProvider()
                        .createDefaultAlert(BaseNavigator.getActivity(holder.itemView.getContext()),
                                AppComponent4.getInstance().appContext.getString(R.string.error_dialog_title),
                                error.getMessage())
                        .show();
                break;
            }
            case 1: {
                // A cover id without an http prefix is treated as relative and gets the service
                // key of the first emitted configuration in front of it, and blockingFirst waits
                // for that emission on the calling thread. The full URL is written back into the
                // gift, so a later bind of the same gift finds it equal to loadedImageUrl and
                // skips the reload.
                if (!holder.gift.coverFileId.startsWith("http")) {
                    holder.gift.coverFileId = ConfigHolder.getHolder().blockingFirst().serviceKey + holder.gift.coverFileId;
                }
                // The URL is recorded before the load starts, so bind can tell that this cover is
                // already shown.
                holder.loadedImageUrl = holder.gift.coverFileId;
                Glide.with(AppComponent4.getInstance().appContext)
                        .load(holder.gift.coverFileId)
                        .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                        .into(holder.imageBackground);
                break;
            }
            case 2:
                holder.dismissDialog();
                // The direct link arrives as the String data and is shared as text with an empty
                // second argument. The campaign's content view is then tracked.
                ArticleShareHelper.shareText(BaseNavigator.getActivity(holder.itemView.getContext()), "", (String) data);
                AppComponent4.getInstance().networkMonitor.trackContentView(HomeView.ContentKind.Campaign, holder.gift.campaignId);
                break;
            case 3: {
                Throwable error = (Throwable) data;
                holder.dismissDialog();
                Toast.makeText(BaseNavigator.getActivity(holder.itemView.getContext()), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                // An empty Optional, or one holding null, leaves the gift's text unchanged.
                Optional result = (Optional) data;
                CatalogItem catalogItem = (CatalogItem) result.value;
                if (catalogItem != null) {
                    String congratulation = AppComponent4.getInstance().appContext.getString(R.string.gift_congratulation, catalogItem.title);
                    // The text is also stored on the gift, so the congratulation survives a later
                    // bind, which sets the view from gift.text.
                    holder.gift.text = congratulation;
                    holder.text.setText(congratulation);
                }
                break;
            }
        }
    }
}
