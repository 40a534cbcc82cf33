/*
 * Builds an ad entry from the attributes of a SAX XML element: a cid, an issue date or an undated
 * flag, and the URLs for the normal and newsstand views. matchIssues attaches an entry to a
 * library item when the cids match and either the entry is undated or the item's issue code starts
 * with the cid plus the entry date.
 */
package app.ads;

import app.util.Values;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class IssueEntry {

    public String cid;
    public Date date;
    public boolean undated;
    public String url;
    public String unreadUrl;
    public String adviseUrl;

    public String newsstandUrl;
    public String unreadNewsstandUrl;
    public String adviceNewsstandUrl;

    public enum Stretch {
        WIDTH, HEIGHT, FULL_SIZE, NONE;

        /**
         * Matching ignores case; null or any unrecognized value gives NONE.
         */
        public static Stretch parse(String value) {
            if (value == null) {
                return NONE;
            }
            switch (value.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                default:
                    return NONE;
            }
        }
    }

    public IssueEntry(Attributes attributes) {
        cid = attributes.getValue("cid");
        try {
            String dateStr = attributes.getValue("date");
            // A missing date, or one starting with "1/1/0001", marks the entry undated and leaves
            // date null.
            if (dateStr != null && !dateStr.startsWith("1/1/0001")) {
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateStr);
            } else {
                undated = true;
            }
        } catch (ParseException e) {
            // An unparseable date falls back to the current time, so the entry is dated rather
            // than undated.
            date = new Date();
        }

        url = attributes.getValue("url");
        unreadUrl = attributes.getValue("unreadUrl");
        adviseUrl = attributes.getValue("adviseUrl");
        Stretch.parse(attributes.getValue("stretchingNewstand"));
        Values
                .parseIntOrDefault(attributes.getValue("positionNewstand"), -1);
        newsstandUrl = attributes.getValue("urlNewstand");
        unreadNewsstandUrl = attributes.getValue("unreadUrlNewstand");
        adviceNewsstandUrl = attributes.getValue("adviceUrlNewstand");
    }

    public static void matchIssues(List<IssueEntry> entries, MyLibraryItem item) {
        for (IssueEntry entry : entries) {
            // undated is checked before the date is formatted, so the null date of an undated
            // entry is never formatted. A dated entry with cid "abc" matches only issue codes
            // starting with "abc" followed by its date as yyyyMMdd.
            boolean hasUndatedIssue =
                    entry.cid.equals(item.getCid()) && (entry.undated ||
                            item.getIssueCode().startsWith(entry.cid + new SimpleDateFormat("yyyyMMdd",
                                    Locale.US).format(entry.date)));
            if (hasUndatedIssue) {
                // The loop does not stop at a match, so when several entries match, the last one
                // in the list is the one kept.
                item.advertisement = entry;
            }
        }
    }
}
