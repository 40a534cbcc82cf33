/*
 * Wraps a PageSetSummary, built from a json object and key, together with a title for a row of
 * view type 8.
 */
package app.items;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import app.pages.PageSetSummary;

public class SummaryItem implements FeedItem{
    public String title;
    public PageSetSummary summary;

    public SummaryItem(String title, JsonObject object, String key) {
        new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.title = title;
        this.summary = new PageSetSummary(object, key);
    }

    @Override
    public String getTitle(){return title;}
    @Override
    public int getViewType(){return 8;}
    @Override
    public long getItemId(){
        String str = summary.id;
        if (str != null) {
            return (long) str.hashCode();
        }
        return (long) new Random().nextInt(Integer.MAX_VALUE);
    }
}
