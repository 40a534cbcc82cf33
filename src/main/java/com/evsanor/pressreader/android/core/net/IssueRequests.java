package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.google.gson.JsonElement;

import org.xml.sax.Attributes;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.common.Holder;
import io.reactivex.Single;

/**
 * Issue-level server calls and the issue date format (yyyyMMdd) that the server's XML commands
 * carry, e.g. in issue ids, &lt;issueDate&gt; and &lt;date&gt; elements.
 */
public final class IssueRequests {

    private IssueRequests() {
    }

    /** A new format on every call, since SimpleDateFormat is not thread safe. */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US);
    }

    public static SimpleDateFormat dateFormat() {
        return getDateFormat();
    }

    /**
     * Fills the IssueDateInfo in the holder from a &lt;date cid=".." version=".." expunge_version=".."&gt;
     * element; the date itself is the element's text, read by its end listener. A missing or
     * unparsable version gives 0.
     */
    public static void parseIssueAttributes(Holder holder, Attributes attributes) {
        IssueDateInfo info = (IssueDateInfo) holder.value;
        info.cid = attributes.getValue("cid");
        info.version = parseInt(attributes.getValue("version"));
        info.expungeVersion = attributes.getValue("expunge_version");
    }

    /**
     * Tells the server that the library messages with these ids were received, so that it no
     * longer delivers them ("delete-messages"); throws when the request fails.
     */
    public static void deleteMessages(Service service, List<?> messageIds) throws Exception {
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Object id : messageIds) {
            ids.append("<message-id>").append(TextUtils.htmlEncode(String.valueOf(id))).append("</message-id>");
        }
        HttpRequestHelper request = new HttpRequestHelper("delete-messages", false, false);
        request.extraXml = ids.toString();
        request.execute(service);
    }

    /**
     * Per-page article statistics of an issue (a JSON array of pages, each with its "Articles":
     * RegionId, ArticleId, Comments, LikeIt, HateIt); pageNumbers limits it to those pages, none
     * means every page.
     */
    public static Single<JsonElement> getPagesMetadata(Service service, String issueId, int... pageNumbers) {
        RestRequest request = new RestRequest(service, "articles/GetPagesMetadata");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        if (pageNumbers != null && pageNumbers.length > 0) {
            StringBuilder pages = new StringBuilder();
            for (int page : pageNumbers) {
                if (pages.length() > 0) {
                    pages.append(',');
                }
                pages.append(page);
            }
            request.uriBuilder.appendQueryParameter("pages", pages.toString());
        }
        return request.get();
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
