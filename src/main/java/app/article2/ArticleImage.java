/*
 * Models one image region of an article: a numeric id or string region key, a region UUID, a
 * layout rectangle, caption, byline and owning article. getUrl builds the image URL lazily, from
 * the configured service key or from the current service's thumbnail endpoint, and caches it in
 * url. The nested ArticleParser fills instances in two ways: as SAX listeners that collect one
 * image per XML element, or from a single JSON object. equals and hashCode both read the computed
 * URL.
 */
package app.article2;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import app.social.ConfigHolder;
import app.di.AppComponent4;
import api.ImageUrlProvider;
import json.JsonUtils;
import services.ServiceHolder;
import java.util.Objects;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class ArticleImage {
	
	public long id;
	public UUID regionGuid;
	public String regionKey;
	public PageRect layoutRect;
	public TextBlock caption;
	public TextBlock byline;
	public Article issueRef;
	
	public String url;
	
	public ArticleImage() {
		
	}
	
	/**
	 * Returns null when the history manager has no current service; otherwise it blocks the
	 * calling thread until the held service's thumbnail endpoint resolves.
	 */
	public static String getRegionServiceUrl() {
		Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService() != null ? ServiceHolder.getService() : null;
		return (service != null) ? ImageUrlProvider.getThumbnailUrl(service).blockingGet() : null;
	}
	
	public String getUrl() {
		// The URL is computed only while url is null, and a null result is not stored, so a
		// failing case retries on every call, including the blocking lookup.
		if (url == null) {
			Issue issue = (issueRef == null) ? null : issueRef.issue;		
			// With no issue but a region key, the config's service key gets the key appended
			// without encoding; if the holder has no config yet, url stays null.
			if (issue == null && regionKey != null) {
				ConfigHolder config = ConfigHolder.getHolder().getValue();
				if (config != null)
					url = config.serviceKey + regionKey;
			} else {
				// A region key takes precedence over the issue, and with neither url stays null.
				// Example: base B and key "a b" give "B?regionKey=a+b".
				String baseUrl = getRegionServiceUrl();
				if (!TextUtils.isEmpty(baseUrl)) {
					if (regionKey != null) {
						url = appendRegionKey(baseUrl, regionKey);
					} else if (issue != null) {
						url = String.format("%s?regionguid=%s&file=%s", 
								baseUrl, regionGuid, issue.getId());
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * A null or empty key gives null. URLEncoder form-encodes the key, so a space becomes + and &
	 * becomes %26, keeping it one query value.
	 */
	public static String appendRegionKey(String baseUrl, String regionKey) {
		if (TextUtils.isEmpty(regionKey))
			return null;
		try {
			return baseUrl +
					"?regionKey=" + URLEncoder.encode(regionKey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return baseUrl +
					"?regionKey=" + regionKey;
		}	
	}
	
		/**
		 * Copies references only, so the copy shares caption, byline, layoutRect and issueRef with
		 * the source.
		 */
		public ArticleImage(ArticleImage other) {
			this.id = other.id;
			this.layoutRect = other.layoutRect;
			this.url = other.url;
			this.issueRef = other.issueRef;
			this.regionGuid = other.regionGuid;
			this.regionKey = other.regionKey;
			this.caption = other.caption;
			this.byline = other.byline;
	}
	
	public ArticleImage copyContentFrom(ArticleImage other) {
		this.caption = other.caption;
		this.byline = other.byline;
		return this;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ArticleImage that = (ArticleImage) o;

		if (id != that.id) return false;
		// getUrl may build and cache url on either object and may block, so comparing can change
		// state and take time.
		if (!Objects.equals(getUrl(), that.getUrl())) return false;
		if (!Objects.equals(layoutRect, that.layoutRect)) return false;
		if (!Objects.equals(regionGuid, that.regionGuid)) return false;
		if (!Objects.equals(regionKey, that.regionKey)) return false;
		if (!Objects.equals(caption, that.caption)) return false;
		if (!Objects.equals(byline, that.byline)) return false;
		if (!Objects.equals(issueRef != null ? issueRef.shareUrl : null,
					that.issueRef != null ? that.issueRef.shareUrl : null)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the fields equals compares; the cast keeps only the low 32 bits of id. The fields
		// are public, so changing them while the object is a hash key breaks lookups.
		int result = (int)id;
		result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
		result = 31 * result + (layoutRect != null ? layoutRect.hashCode() : 0);
		result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
		result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
		result = 31 * result + (caption != null ? caption.hashCode() : 0);
		result = 31 * result + (byline != null ? byline.hashCode() : 0);
		// Like equals, this treats a null shareUrl as a plain value.
		result = 31 * result + (issueRef != null ? Objects.hashCode(issueRef.shareUrl) : 0);
		return result;
	}

	/**
	 * Set issueRef before the parse so each new image gets it; articles stays null until the first
	 * element ends.
	 */
	public static class ArticleParser {

		public final TextBlock.TextBlockBuilder captionParser;
		public final TextBlock.TextBlockBuilder bylineParser;

		public List<ArticleImage> articles = null;
		public ArticleImage currentArticle;
		public Article issueRef;

		public ArticleParser(Element element) {
			captionParser = new TextBlock.TextBlockBuilder(element.getChild("caption"));
			bylineParser = new TextBlock.TextBlockBuilder(element.getChild("byline"));

			element.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					// A missing or malformed regionguid or id attribute throws here, from
					// UUID.fromString or Long.valueOf.
					currentArticle = new ArticleImage();
					currentArticle.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
					currentArticle.id = Long.valueOf(attributes.getValue("id"));
					currentArticle.issueRef = ArticleParser.this.issueRef;
				}
			});

			Element rectElement = element.getChild("rect");
			rectElement.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					currentArticle.layoutRect = PageRect.parse(body);
				}
			});

			element.setEndElementListener(new EndElementListener() {
				@Override
				public void end() {
					// The builders' blocks are taken, then cleared below, so an image without a
					// caption or byline gets null rather than the previous image's.
					currentArticle.caption = captionParser.getBlock();
					currentArticle.byline = bylineParser.getBlock();

					if (articles == null)
						articles = new ArrayList<>();
					articles.add(currentArticle);

					captionParser.block = null;
					bylineParser.block = null;
				}
			});
		}


		/**
		 * A numeric Id or id becomes the numeric id and a string one becomes the region key; "Id"
		 * is tried before "id".
		 */
		public static ArticleImage parseArticle(JsonObject responseMap) {
			ArticleImage article = new ArticleImage();

			String[] ids = new String[]{"Id", "id"};

			JsonPrimitive value = null;
			for (String s : ids) {
				JsonElement element = JsonUtils.getElement(responseMap, s);
				value = (element != null) ? element.getAsJsonPrimitive() : null;
				if (value != null)
					break;
			}

			if (value != null) {
				if (value.isNumber()) {
					article.id = value.getAsLong();
				} else if (value.isString()) {
					try {
						article.regionKey = value.getAsString();
					} catch (Exception x) {
					}
				}
			}

			JsonElement textResponse = responseMap.get("Byline");
			if (textResponse != null && !textResponse.isJsonNull()) {
				TextBlock textBlock = new TextBlock(textResponse);
				article.byline = textBlock;
			}

			// A non-empty Title or caption string wins; only when both are absent or empty is the
			// caption read from Text.
			String text = JsonUtils.getString(responseMap, null, "Title", "caption");

			if (text == null || TextUtils.isEmpty(text)) {
				textResponse = responseMap.get("Text");
				if (textResponse != null && !textResponse.isJsonNull()) {
					// This caption is built from the "Text" element.
					TextBlock textBlock = new TextBlock(textResponse);
					article.caption = textBlock;
				}
			} else {
				article.caption = new TextBlock(text);
			}

			int width = JsonUtils.getInt(responseMap, 0, -1, "Width", "width", "size.width");
			int height = JsonUtils.getInt(responseMap, 0, -1, "Height", "height", "size.height");

			article.layoutRect = new PageRect(0, 0, width, height);

			JsonElement url = responseMap.get("Url");
			if (url != null)
				article.url = url.getAsString();

			return article;
		}
	}
}
