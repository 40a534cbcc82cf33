package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import app.article2.Article;
import app.feed2.BaseFeed;

/**
 * Both maps are LinkedHashMaps, so iterating them returns entries in the order they were first
 * put.
 */
public final class DataViewModel extends ViewModel {
    public Map<String, BaseFeed> items = new LinkedHashMap();
    public Map<String, Article> lookup = new LinkedHashMap();
    /** The same maps under the names a section's reload click uses: the feeds and the scroll states. */
    public final Map<String, BaseFeed> sectionItems = items;
    public final Map<String, Article> sectionStates = lookup;
}
