package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.google.gson.JsonElement;

import org.xml.sax.Attributes;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import api.AttributeCollector;
import app.article2.Issue;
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

    /**
     * The issue with this id as the server describes it ("get-issue-info": an &lt;issue id cid date
     * title version pages language&gt; element): its title, cid, date and version. An issue the server
     * doesn't know, or an error reply, fails the Single.
     */
    public static Single<Issue> getIssueInfo(Service service, String issueId) {
        return Single.fromCallable(() -> toIssue(fetchIssueAttributes(service, issueId)));
    }

    /**
     * A library item for an issue that is not in my library, filled from "get-issue-info" (issue
     * code, title, date, page count and the service it came from), so that its pages can be shown.
     */
    public static Single<MyLibraryItem> requestIssue(Service service, String issueId) {
        return Single.fromCallable(() -> {
            HashMap<String, String> attributes = fetchIssueAttributes(service, issueId);
            Issue issue = toIssue(attributes);
            MyLibraryItem item = new MyLibraryItem();
            item.issueCode = issue.issueId;
            item.cidKey = issue.cid;
            item.title = issue.title;
            item.issueDate = issue.date;
            item.pageCount = parseInt(attributes.get("pages"));
            item.serviceName = service.getName();
            item.cachedIssueId = issue;
            return item;
        });
    }

    private static HashMap<String, String> fetchIssueAttributes(Service service, String issueId) throws Exception {
        HashMap<String, String> attributes = new HashMap<>();
        HttpRequestHelper request = new HttpRequestHelper("get-issue-info", false, false);
        request.extraXml = "<issue-id>" + TextUtils.htmlEncode(issueId) + "</issue-id>";
        request.responseElement.getChild("issue").setStartElementListener(new AttributeCollector(attributes));
        request.execute(service);
        if (request.errorCode != 0 || attributes.get("cid") == null) {
            throw new IOException(TextUtils.isEmpty(request.errorMessage) ? "No issue " + issueId : request.errorMessage);
        }
        if (attributes.get("id") == null) {
            attributes.put("id", issueId);
        }
        return attributes;
    }

    private static Issue toIssue(HashMap<String, String> attributes) throws ParseException {
        Issue issue = new Issue(attributes.get("id"), attributes.get("title"));
        // The id starts with the cid, so the cid and date come from their own attributes.
        issue.cid = attributes.get("cid");
        String date = attributes.get("date");
        if (!TextUtils.isEmpty(date)) {
            issue.date = getDateFormat().parse(date);
        }
        issue.version = parseInt(attributes.get("version"));
        issue.languageCode = attributes.get("language");
        return issue;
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
