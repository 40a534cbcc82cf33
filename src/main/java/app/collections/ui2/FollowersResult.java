package app.collections.ui2;

import social.ProfileSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of followers and the total number of followers shown by name.
 */
public final class FollowersResult {
    public int total;
    public final List<ProfileSummary> items = new ArrayList<>();
}
