/*
 * Runs when the page list element ends: it moves the parsed pages into the issue layout, then
 * either saves the parser's media regions to outputFile or, for a cached parse, restores them from
 * that file onto the pages. The file holds a JSON array of strings, each the text of one region's
 * JSON object, so reading parses twice.
 */
package app.article2;

import android.sax.EndElementListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di.AppComponent4;
import app.files.FileUtils;
import app.pages.PageListParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PageSaver implements EndElementListener {

	public final IssueLayout parentIssue;
	public final PageListParser pageData;
	public final boolean fromCache;
	public final File outputFile;

	public PageSaver(IssueLayout parentIssue, PageListParser pageData, boolean fromCache, File outputFile) {
        this.parentIssue = parentIssue;
        this.pageData = pageData;
        this.fromCache = fromCache;
        this.outputFile = outputFile;
    }
	
	@Override
	public void end() {
		// Pages are handed over first because the cache branch attaches regions to
		// parentIssue.pages; clearing the parser's reference stops it holding them.
		parentIssue.pages = pageData.pages;
		pageData.pages = null;
		
		// Nothing is written when there are no regions; the file is left as it was.
		if (!fromCache) {
			List<MediaRegion> mediaRegions = pageData.mediaRegions;
			if (mediaRegions != null && mediaRegions.size() > 0) {
	            JSONArray jsonArray = new JSONArray();
	            for (MediaRegion tb : pageData.mediaRegions) {
	                JsonObject json = new JsonObject();
	                json.addProperty("page_number", Integer.valueOf(tb.pageNumber));
	                PageRect rect = tb.layoutRect;
	                json.addProperty("layout_rect", rect.x + " " + rect.y + " " + rect.width + " " + rect.height);
	                if (tb.xmlPrefix != null) {
	                    json.addProperty("xml_prefix", tb.xmlPrefix);
	                }
	                if (tb.thumbnail != null) {
	                    json.addProperty("thumbnail", tb.thumbnail);
	                }
	                if (tb.videoUrl != null) {
	                    json.addProperty("video_url", tb.videoUrl);
	                }
	                if (tb.webViewUrl != null) {
	                    json.addProperty("web_view_url", tb.webViewUrl);
	                }
	                // The enum ordinal is stored, so reordering the Category constants changes
	                // what saved files mean.
	                json.addProperty("media_type", Integer.valueOf(tb.type.ordinal()));
	                if (tb.galleryLinks != null) {
	                    JsonArray links = new JsonArray();
	                    for (String link : tb.galleryLinks) {
	                        links.add(link);
	                    }
	                    json.add("gallery_links", links);
	                }
	                jsonArray.put(json.toString());
	            }

	            FileUtils.writeText(jsonArray.toString(), outputFile);
			}
		} else {
			try {
				JsonParser jsonParser = new JsonParser();

                String data = FileUtils.readStream(new FileInputStream(outputFile)).toString();
                JsonArray array = jsonParser.parse(data).getAsJsonArray();
                for (JsonElement element : array) {
                    MediaRegion tb = new MediaRegion(jsonParser.parse(element.getAsString()).getAsJsonObject());
					// pageNumber is one-based: page 1 goes to index 0. A number of 0 or past the
					// page count throws, and the catch below stops restoring the remaining
					// regions, keeping those already added.
					Page page = parentIssue.pages.get(tb.pageNumber - 1);
					if (page.textBlocks == null) page.textBlocks = new ArrayList<>();					
					// Layout items are replaced by the factory's page item; other regions are
					// added as read.
					if (tb.isLayoutItem()) {
						page.textBlocks.add(AppComponent4.getInstance().pageItemFactory.create(tb));
					} else {
                    	page.textBlocks.add(tb);
					}
                }
			} catch (Exception x) {
                x.printStackTrace();
			}
		}
	}
}
