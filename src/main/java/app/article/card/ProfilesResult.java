package app.article.card;

import social.ProfileSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of user profiles and the total number the server reports.
 */
public class ProfilesResult {
    public int total;
    public final List<ProfileSummary> items = new ArrayList<>();
}
