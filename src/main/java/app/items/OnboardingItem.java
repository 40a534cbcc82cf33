/*
 * Reads a paging token and an onboarding status from a feed json object for a row of view type 14.
 * The token is both its title and its feed token, and the id is the instance's own hash code.
 */
package app.items;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;
import json.JsonUtils;

public final class OnboardingItem implements FeedItem {
    public String token;
    public OnboardingStatus status = OnboardingStatus.NotCompleted;

    public enum OnboardingStatus {
         NotCompleted, Completed, Canceled;
    }

    public OnboardingItem(JsonObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        this.token = JsonUtils.getString(json, "token");
        int i2 = JsonUtils.getInt(json, "data.onboardingStatus");
        // 0, 1 and 2 map to NotCompleted, Completed and Canceled in enum order; any other value,
        // such as -1 or 5, falls back to 0 and so to NotCompleted.
        if (i2 < 0 || i2 > 2) {
            i2 = 0;
        }
        this.status = OnboardingStatus.values()[i2];
    }

    public final int getViewType() {return 14;}
    public final String getTitle() {return this.token;}
    @Override
    public String getFeedToken() {return token;}
    public final long getItemId() {return (long) this.hashCode();}
}
