/*
 * Reads a page's size, number, publication and issue metadata from JSON using lower-cased keys. It
 * reformats the issue date into compact and display strings and computes a pixel size for
 * rendering. Pages other than page 1 are sized from a base width of 480 before snapping, while
 * page 1 keeps its own width. The height follows the same scale.
 */
package app.social;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.render.SizeSnapper;
import json.JsonUtils;

public class PageMeta {
    public static SimpleDateFormat ISSUE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public int pageWidth;
    public int pageHeight;
    public int pageNumber = 1;
    public String cid;
    public String publicationName;
    public String issueDateCompact;
    public String displayIssueDate;
    public int issueVersion;
    public String ticket;

    public int widthPx;
    public int heightPx;

    /**
     * Page 1 returns its height unchanged. Other pages scale the height to a width of 480; for
     * example, a 960x1280 page gives 0.5 * 1280 = 640.
     */
    public int getScaledPageHeight() {
        int scaledHeight;

        if (pageNumber == 1) {
            scaledHeight = pageHeight;
        } else {
            // Inside this branch pageNumber is never 1, so width is always 480.
            int width = pageNumber != 1 ? 480 : pageWidth;
            float scale = 1f * width / pageWidth;
            scaledHeight = (int) (scale * pageHeight);
        }

        return scaledHeight;
    }

    public PageMeta(JsonObject jsonObject) {
        pageWidth = JsonUtils.getIntOrDefault(jsonObject, "PageWidth".toLowerCase(), 0);
        pageHeight = JsonUtils.getIntOrDefault(jsonObject, "PageHeight".toLowerCase(), 0);
        // A missing page number gives 0, which the sizing below treats as "not page 1", unlike the
        // field's default of 1.
        pageNumber = JsonUtils.getIntOrDefault(jsonObject, "PageNumber".toLowerCase(), 0);

        cid = JsonUtils.getStringOrDefault(jsonObject, "CID".toLowerCase(), "");
        publicationName = JsonUtils.getStringOrDefault(jsonObject, "PublicationName".toLowerCase(), "");

        try {
            // Input in "yyyy-MM-dd" form is rewritten as "yyyyMMdd" and as "d MMM yyyy" in the
            // device locale. A missing or malformed date makes parse throw; the stack trace is
            // printed and both date strings stay null.
            Date issueDate = ISSUE_DATE_FORMAT.parse(JsonUtils.getStringOrDefault(jsonObject, "IssueDate".toLowerCase(), ""));
            issueDateCompact = FILE_DATE_FORMAT.format(issueDate);
            displayIssueDate = DISPLAY_DATE_FORMAT.format(issueDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        issueVersion = JsonUtils.getIntOrDefault(jsonObject, "IssueVersion".toLowerCase(), 0);
        ticket = JsonUtils.getStringOrDefault(jsonObject, "Ticket".toLowerCase(), "");

        // SizeSnapper adjusts the base width: 480 for later pages, or page 1's own width.
        widthPx = SizeSnapper.snapWidth(pageNumber != 1 ? 480 : pageWidth);
        // Height is rescaled by the snapped width over the unsnapped width, so it depends on that
        // width being non-zero.
        heightPx = (int) ((1f * widthPx / (pageNumber != 1 ? 480 : pageWidth)) * getScaledPageHeight());
    }

    public PageMeta() {
    }
}
