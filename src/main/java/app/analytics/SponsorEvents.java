/*
 * Declares the two sponsor hotspot tap callbacks, each given the sponsor's list index and id.
 */
package app.analytics;

import android.app.Activity;

import org.jetbrains.annotations.Nullable;

public interface SponsorEvents {
    void trackSponsorCarousel(@Nullable Activity activity, int sponsorIndex, @Nullable String sponsorId);

    void trackSponsorWelcomeMessage(@Nullable Activity activity, int sponsorIndex, @Nullable String sponsorId);
}
