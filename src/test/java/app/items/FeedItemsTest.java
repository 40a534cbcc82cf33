package app.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import opinion.Opinion;

/** Feed blocks as the home feed sends them, read by the feed items' own constructors. */
public class FeedItemsTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void contentBlockBecomesPageSetSummaryItem() {
        JsonObject data = json("{\"id\":\"own\",\"name\":\"Morning Edition\",\"cid\":\"9av2\","
                + "\"pagesetid\":\"ps-17\",\"imageurl\":\"http://img/1.png\",\"startindex\":2,\"pages\":[]}");
        SummaryItem item = new SummaryItem("tok-1", data, "blk-4");

        assertEquals(8, item.getViewType());
        assertEquals("tok-1", item.getTitle());
        // The block's own id wins over the summary's, and the item id is its hash.
        assertEquals("blk-4", item.summary.id);
        assertEquals("blk-4".hashCode(), item.getItemId());
        assertEquals("Morning Edition", item.summary.name);
        assertEquals("9av2", item.summary.catalogId);
        assertEquals("ps-17", item.summary.pageSetId);
        assertEquals(2, item.summary.startIndex);
        assertEquals(0, item.summary.pages.size());

        // Without a block id the summary keeps its own.
        assertEquals("own", new SummaryItem(null, data, "").summary.id);
    }

    @Test
    public void onboardingStatusOutsideTheKnownOnesCountsAsNotCompleted() {
        assertEquals(OnboardingItem.OnboardingStatus.Completed,
                new OnboardingItem(json("{\"token\":\"t\",\"data\":{\"onboardingStatus\":1}}")).status);
        assertEquals(OnboardingItem.OnboardingStatus.Canceled,
                new OnboardingItem(json("{\"data\":{\"onboardingStatus\":2}}")).status);
        assertEquals(OnboardingItem.OnboardingStatus.NotCompleted,
                new OnboardingItem(json("{\"data\":{\"onboardingStatus\":7}}")).status);
        OnboardingItem noData = new OnboardingItem(json("{}"));
        assertEquals(OnboardingItem.OnboardingStatus.NotCompleted, noData.status);
        assertNull(noData.getTitle());
    }

    @Test
    public void opinionReadsServerKeysInAnyCase() {
        JsonObject server = json("{\"OpinionId\":42,\"Text\":\"Cities need trams\",\"WebName\":\"trams\","
                + "\"NumberOfFollowers\":12,\"NumberOfVisibleFollowers\":10,\"FollowedByCurrentUser\":true}");
        Opinion opinion = new Opinion(server);

        assertEquals(42L, opinion.opinionId);
        assertEquals("Cities need trams", opinion.text);
        assertEquals("trams", opinion.webName);
        assertEquals(12, opinion.followerCount);
        assertEquals(10, opinion.visibleFollowerCount);
        assertEquals(true, opinion.followedByCurrentUser);
        // The caller's object is left as it was.
        assertEquals(true, server.has("OpinionId"));
    }
}
