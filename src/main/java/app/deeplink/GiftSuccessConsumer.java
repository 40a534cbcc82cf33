package app.deeplink;

import app.dispatch.Logger;
import io.reactivex.functions.Action;

/**
 * Completion of a gift allocation started from a campaign link: the gift is already recorded in
 * the history store by then, so this only logs that the campaign's gift was allocated.
 */
public final class GiftSuccessConsumer implements Action {
    public static final GiftSuccessConsumer instance = new GiftSuccessConsumer();

    @Override
    public void run() {
        Logger.info("GiftCampaigns", "gift allocated");
    }
}
