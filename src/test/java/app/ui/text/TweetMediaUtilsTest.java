package app.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.VideoInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class TweetMediaUtilsTest {

    @Test
    public void picksFirstVideoAndAPlayableVariant() {
        VideoInfo.Variant webm = new VideoInfo.Variant("video/webm");
        VideoInfo.Variant mp4 = new VideoInfo.Variant("video/mp4");
        MediaEntity photo = new MediaEntity("photo", null);
        MediaEntity gif = new MediaEntity("animated_gif", new VideoInfo(Arrays.asList(webm, mp4)));
        // Extended entities count too, after the plain ones.
        Tweet tweet = new Tweet(new TweetEntities(Collections.singletonList(photo)), new TweetEntities(Collections.singletonList(gif)));

        assertEquals(Arrays.asList(photo, gif), TweetMediaUtils.getMedia(tweet));
        assertSame(gif, TweetMediaUtils.getFirstVideoMedia(tweet));
        assertSame(mp4, TweetMediaUtils.getVideoVariant(gif));
        assertTrue(TweetMediaUtils.isPhoto(photo));
        assertFalse(TweetMediaUtils.isVideo(photo));

        MediaEntity unplayable = new MediaEntity("video", new VideoInfo(Collections.singletonList(webm)));
        assertNull(TweetMediaUtils.getVideoVariant(unplayable));
        assertNull(TweetMediaUtils.getFirstVideoMedia(new Tweet(null, new TweetEntities(Collections.singletonList(photo)))));
    }
}
