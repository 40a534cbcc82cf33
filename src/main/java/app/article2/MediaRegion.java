package app.article2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xml.sax.Attributes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A media region on a page (video, YouTube clip, audio, image gallery or web view): where it sits
 * in layout units, what it plays, and how it draws over the page. Regions come from the page
 * layout's mediaRegion elements (MediaRegions) or back from the JSON that PageSaver writes.
 */
public class MediaRegion {

    /** Kind of media; PageSaver stores it by ordinal, so new kinds go at the end. */
    public enum Category {
        video, youtube, audio, imageGallery, webView;

        /** The kind named by a layout attribute, ignoring case; null for an unknown name. */
        public static Category fromName(String name) {
            if (name != null) {
                for (Category c : values()) {
                    if (c.name().equalsIgnoreCase(name)) {
                        return c;
                    }
                }
            }
            return null;
        }
    }

    private static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        fillPaint.setColor(0x33000000);
        markPaint.setColor(0xccffffff);
    }

    public int pageNumber;
    public PageRect layoutRect;
    public String xmlPrefix;
    public String thumbnail;
    public String videoUrl;
    public String webViewUrl;
    public String caption;
    public String mediaId;
    public Category type;
    public List<String> galleryLinks;

    public MediaRegion() {
    }

    /** Reads a region saved by PageSaver. */
    public MediaRegion(JsonObject json) {
        pageNumber = json.get("page_number").getAsInt();
        layoutRect = new PageRect(json.get("layout_rect").getAsString());
        xmlPrefix = getString(json, "xml_prefix");
        thumbnail = getString(json, "thumbnail");
        videoUrl = getString(json, "video_url");
        webViewUrl = getString(json, "web_view_url");
        type = Category.values()[json.get("media_type").getAsInt()];
        if (json.has("gallery_links")) {
            JsonArray links = json.getAsJsonArray("gallery_links");
            galleryLinks = new ArrayList<>(links.size());
            for (JsonElement link : links) {
                galleryLinks.add(link.getAsString());
            }
        }
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Video, YouTube and audio regions need a player view laid over the page (VideoPageItem). */
    public boolean isLayoutItem() {
        return type == Category.video || type == Category.youtube || type == Category.audio;
    }

    /**
     * Draws the region at bounds (screen pixels): the background paint (a dim fill when null) and,
     * for playable media, a play mark in the middle.
     */
    public void draw(Canvas canvas, Paint backgroundPaint, float scale, RectF bounds) {
        canvas.drawRect(bounds, backgroundPaint != null ? backgroundPaint : fillPaint);
        if (isLayoutItem()) {
            float size = Math.min(bounds.width(), bounds.height()) / 4;
            float cx = bounds.centerX();
            float cy = bounds.centerY();
            Path play = new Path();
            play.moveTo(cx - size / 2, cy - size / 2);
            play.lineTo(cx + size / 2, cy);
            play.lineTo(cx - size / 2, cy + size / 2);
            play.close();
            canvas.drawPath(play, markPaint);
        }
    }

    /** A region without a player view has nothing to detach. */
    public boolean tryDetachVideo(ViewGroup parent) {
        return false;
    }

    /** A region without a player view has no layout to reset. */
    public void resetVideoLayout() {
    }

    /** A region without a player view has nothing to detach. */
    public void detachVideo(ViewGroup parentView) {
    }

    /** Downloads and decodes the image at url; null when it can't be fetched or decoded. */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Collects the regions of one page from its mediaRegion elements: attributes type, rect, id,
     * thumbnail, url, webViewUrl and caption, with gallery images as child link elements (url).
     * Each region's xmlPrefix is the media key. regions stays null until a region ends
     * with a known type and a rect.
     */
    public static class MediaRegions {
        public final String mediaKey;
        public List<MediaRegion> regions;
        private MediaRegion current;

        public MediaRegions(String mediaKey, Element mediaRegion) {
            this.mediaKey = mediaKey;
            mediaRegion.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    MediaRegion region = new MediaRegion();
                    region.type = Category.fromName(attributes.getValue("type"));
                    region.layoutRect = PageRect.parse(attributes.getValue("rect"));
                    region.mediaId = attributes.getValue("id");
                    region.thumbnail = attributes.getValue("thumbnail");
                    region.videoUrl = attributes.getValue("url");
                    region.webViewUrl = attributes.getValue("webViewUrl");
                    region.caption = attributes.getValue("caption");
                    region.xmlPrefix = MediaRegions.this.mediaKey;
                    current = region;
                }
            });
            mediaRegion.getChild("link").setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String url = attributes.getValue("url");
                    if (current != null && url != null) {
                        if (current.galleryLinks == null) {
                            current.galleryLinks = new ArrayList<>();
                        }
                        current.galleryLinks.add(url);
                    }
                }
            });
            mediaRegion.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    MediaRegion region = current;
                    current = null;
                    if (region != null && region.type != null && region.layoutRect != null) {
                        if (regions == null) {
                            regions = new ArrayList<>();
                        }
                        regions.add(region);
                    }
                }
            });
        }
    }
}
