package video.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VimeoSourceTest {

    @Test
    public void quickInfoTakesTheLastPathSegmentAsVideoId() {
        VimeoSource source = new VimeoSource();
        assertTrue(source.supports("https://vimeo.com/76979871"));
        assertFalse(source.supports("https://www.youtube.com/watch?v=abc"));

        VideoInfo info = source.quickInfo("https://vimeo.com/channels/staffpicks/76979871");
        assertEquals("Vimeo", info.provider);
        assertEquals("76979871", info.videoId);
        assertEquals("https://vimeo.com/channels/staffpicks/76979871", info.videoUrl);
        assertEquals("https://i.vimeocdn.com/video/76979871_640.jpg", info.thumbnailUrl);
        // A trailing slash leaves no id.
        assertEquals("", source.quickInfo("https://vimeo.com/76979871/").videoId);
    }
}
