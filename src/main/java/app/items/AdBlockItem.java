/*
 * Builds a feed row from a json object. It reads id and token at the top level, then requires
 * data.adBlockType to be 1 and data.issue to be a non-empty string from which Issue.parseDate gets
 * a date, and makes a CatalogItem for the current service from it. A block type other than 1, an
 * empty issue, an unparsable date or no current service makes the constructor throw a
 * RuntimeException. Optional data.backIssues strings become further CatalogItems appended after
 * the main issue; one that does not parse is dropped, and an exception while reading that array is
 * printed, not thrown.
 */
package app.items;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.article2.Issue;
import app.di.AppComponent4;
import json.JsonUtils;
import services.ServiceHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdBlockItem implements FeedItem {
    /**
     * Taken from the top-level json and returned both by getTitle and by getFeedToken.
     */
    public String token;
    public long id;
    /**
     * Once construction succeeds it holds the main issue first, then each back issue that parsed,
     * in array order.
     */
    public List<CatalogItem> backIssues;
    public CatalogItem issue;

    public AdBlockItem(JsonObject jO) {
        super();
        this.backIssues = new ArrayList();
        // id is read with no null check, so json without an id field fails here before anything
        // else is set.
        this.id = jO.get("id").getAsLong();
        this.token = JsonUtils.getString(jO, "token");
        // From here on jO is the nested data object; id and token have already been taken from the
        // outer one.
        jO = JsonUtils.getObject(jO, "data");
        if (JsonUtils.getInt(jO, "adBlockType") == 1) {
            String issue = JsonUtils.getString(jO, "issue");
            if (!TextUtils.isEmpty((CharSequence) issue)) {
                final String s = Issue.yearOf(issue);
                final Date date = Issue.parseDate(issue);
                Service currentService;
                CatalogItem issue3;
                // Needs both a parsed date and a current service from ServiceHolder; if either is
                // missing, issue3 stays null and the check below throws.
                if (date != null && (currentService = ServiceHolder.getCurrentService()) != null) {
                    issue3 = new CatalogItem();
                    issue3.cid = s;
                    issue3.serviceId = currentService.serviceId;
                    issue3.issueDate = date;
                } else {
                    issue3 = null;
                }
                this.issue = issue3;
                if (issue3 == null) {
                    throw new RuntimeException("Invalid adblock data");
                }

                // The main issue heads backIssues, so a successfully built item never has an empty
                // list.
                this.backIssues.add(this.issue);
                if (jO.has("backIssues")) {
                    try {
                        final JsonArray asJsonArray = jO.getAsJsonArray("backIssues");
                        if (asJsonArray != null && !asJsonArray.isJsonNull()) {
                            for (int i = 0; i < asJsonArray.size(); ++i) {
                                final String asString = asJsonArray.get(i).getAsString();
                                final String yearOf = Issue.yearOf(asString);
                                final Date date2 = Issue.parseDate(asString);
                                CatalogItem issue2 = null;
                                if (date2 != null) {
                                    // Back issues take their service from the history manager, not
                                    // from ServiceHolder; with no current service there, that
                                    // entry is skipped.
                                    final Service currentService2 = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                                    if (currentService2 != null) {
                                        issue2 = new CatalogItem();
                                        issue2.cid = yearOf;
                                        issue2.serviceId = currentService2.serviceId;
                                        issue2.issueDate = date2;
                                    }
                                }
                                if (issue2 != null) {
                                    this.backIssues.add(issue2);
                                }
                            }
                        }
                        return;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                return;
            }
            // Reached when data.issue is missing or empty.
            throw new RuntimeException("Invalid adblock data");
        }
        // Any adBlockType other than 1 is rejected here.
        throw new RuntimeException("Not supported adblock block");
    }

    @Override
    public int getViewType(){return 9;}
    @Override
    public String getTitle(){return token;}
    @Override
    public String getFeedToken() {return token;}
    @Override
    public long getItemId(){return id;}
}
