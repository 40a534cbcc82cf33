package api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.di.AppComponent4;
import services.ServiceHolder;

public class GiftCampaigns {

    /**
     * The allocate POST must succeed before the follow-up step marks the gifted title (giftId, its
     * cid) a favourite of the current service.
     */
    public static io.reactivex.Completable allocateGift(String campaignId, String giftId) {
        io.reactivex.Single<JsonElement> observable = new RestRequest(ServiceHolder.getCurrentService(), String.format("gifts/campaigns/%s/allocategift/", campaignId)).post();
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(observable)
                .andThen(new app.catalog.db.FavoriteToggleTask(26).setFavorite(AppComponent4.getInstance().getHistoryManager().getCurrentService(), giftId, true));
    }

    public static class EmptyHolder {
    }
}
