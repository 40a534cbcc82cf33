/*
 * Asks the "get-ad-plastic-bag" endpoint for ad plastic bag entries that match the given library
 * issues, and returns one IssueEntry for each item element in the reply. The request XML holds the
 * display size followed by one item element for each library item. The parser listener fills the
 * returned list while sendRequest runs, and the list is returned only after that call.
 */
package com.evsanor.pressreader.android.core.net;

import android.sax.StartElementListener;
import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.ads.IssueEntry;
import app.home2.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class AdPlasticBagService {
    public static List<IssueEntry> fetchAdPlasticBagItems(Service service, List<MyLibraryItem> libraryItems) throws Exception {
        final HttpRequestHelper helper = new HttpRequestHelper("get-ad-plastic-bag", false, false);
        final List<IssueEntry> items = new ArrayList<>();
        StringBuilder bagIssues = new StringBuilder();
        bagIssues.append(getScreenSizeParams());
        for (MyLibraryItem item : libraryItems) {
            // The issue date is written as month/day/four-digit year with Locale.US, so its digits
            // and layout do not change with the device locale.
            bagIssues.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", item.getCid(), new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(item.getIssueDate())));
        }
        helper.extraXml = bagIssues.toString();

        // The listener has to be registered before sendRequest because entries are added as each
        // item start tag is parsed.
        helper.responseElement.getChild("item").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                IssueEntry adPlasticBagIssue = new IssueEntry(attributes);
                items.add(adPlasticBagIssue);
            }
        });
        helper.sendRequest(service, null, 30000, 30000);
        return items;
    }

    /**
     * The width and height come from ViewUtils.getDisplaySize, and the scale is always sent as 1.
     */
    public static String getScreenSizeParams() {
        Pair<Integer, Integer> size = ViewUtils.getDisplaySize();
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", size.first, size.second);
    }
}
