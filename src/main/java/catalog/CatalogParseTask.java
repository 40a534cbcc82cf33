/*
 * Parses a catalogue Config tree into CatalogItem objects, countries, regions, categories,
 * featured positions and custom category filters. It then writes them to the app's SQLite database
 * in one transaction and returns the item list. The maps and lists passed in are filled in place
 * and shared across sections, so a country, region or category met once is reused by later items
 * naming it. Before writing, issue state already stored for each cid is copied onto the new items
 * so a refresh keeps it.
 */
package catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.db.CategoriesTable;
import app.catalog.db.CountriesTable;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperSupplementTable;
import base.DbQuery;
import app.di.AppComponent4;
import app.util.Values;
import xml.Config;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class CatalogParseTask
    implements Callable {
	public final CategoryParser loader;
    /**
     * Output list of CatalogItem objects, filled during parsing and returned by call.
     */
    public final List newspapers;
    public final Config config;
    public final List customCategories;
    /**
     * Lower-cased cid mapped to its zero-based position in the FeaturedTitles text.
     */
    public final HashMap positions;
    /**
     * Category name mapped to one Category, written to the categories table.
     */
    public final HashMap groups;
    /**
     * ISO code mapped to one Country, shared by every item listing that code.
     */
    public final HashMap countries;
    /**
     * In newspaper sections, keyed by region name, with one Category per name.
     */
    public final HashMap regions;

    @Override
    public final Object call() {
        CategoryParser loader = this.loader;
        Config config = this.config;
        HashMap positions = this.positions;
        HashMap groups = this.groups;
        List customCategories = this.customCategories;
        HashMap countries = this.countries;
        HashMap regions = this.regions;
        List newspapers = this.newspapers;

        // With a null config nothing is parsed, but the database step below still clears the
        // catalogue and writes whatever the collections already hold.
        if (config != null) {
            // Counts newspaper sections in document order, so the first item gets catalogIndex 0,
            // the next 1, and so on.
            long index = 0L;

            for (Config section : config.children) {
                switch (section.tag) {
                    case "basecontent-countries":
                        for (Config countryGroup : section.children) {
                            // A country group is parsed only when its iso code is already in
                            // countries, put there by earlier newspaper sections or by the caller;
                            // any other group is skipped.
                            Country country = (Country) countries.get(countryGroup.attributes.get("iso"));
                            if (country != null) {
                                String isoCode = country.isoCode;
                                // The country's iso code serves as both arguments of the parent
                                // Category for its regions.
                                loader.parseCategories(regions, countryGroup, new Category(isoCode, isoCode));
                            }
                        }
                        break;

                    case "basecontent-categories":
                        loader.parseCategories(groups, section, null);
                        break;

                    case "groups":
                        for (Config group : section.children) {
                            FilterState filter = new FilterState();
                            filter.timestamp = loader.service.serviceId;
                            // min-items is read from the enclosing groups section, so every filter
                            // in it gets the same count; a missing or non-numeric value makes
                            // parseInt throw, which ends call before the database is touched.
                            filter.count = Integer.parseInt(section.attributes.get("min-items"));
                            filter.title = group.attributes.get("name");

                            for (Config groupItem : group.children) {
                                // Lower-cased with Locale.US, as item cids are, so filter tags and
                                // cids compare equal.
                                filter.tags.add(groupItem.attributes.get("cid").toLowerCase(Locale.US));
                            }

                            // A group with no items adds no filter.
                            if (!filter.tags.isEmpty()) {
                                customCategories.add(filter);
                            }
                        }
                        break;

                    case "newspaper": {
                        Locale locale = Locale.US;
                        CatalogItem item = new CatalogItem();
                        item.serviceId = loader.service.serviceId;
                        // Locale.US lower-casing keeps cids independent of the device locale, so
                        // lookups by cid in positions and in the stored rows match.
                        item.cid = section.attributes.get("cid").toLowerCase(locale);
                        item.title = section.attributes.get("title");
                        item.parentName = section.attributes.get("parent-name");
                        item.readingAllowed = Values.isTrue(section.attributes.get("reading-allowed"));
                        item.printingAllowed = Values.isTrue(section.attributes.get("printing-allowed"));
                        item.exportAllowed = Values.isTrue(section.attributes.get("export-allowed"));
                        item.enableSmart = Values.isTrue(section.attributes.get("enable-smart"));
                        // Parsed in base 16, with -1 as the fallback value.
                        item.imageBackgroundColor = Values.parseIntRadixOr(section.attributes.get("image-background-color"), 16, -1);
                        item.media = section.attributes.get("media");
                        item.rightToLeft = Values.isTrue(section.attributes.get("is-right-to-left"));
                        item.rate = Values.parseIntRadixOr(section.attributes.get("rate"), 10, 0);
                        item.supplementName = section.attributes.get("supplement-name");
                        item.schedule = section.attributes.get("schedule");
                        item.subscribed = Values.isTrue(section.attributes.get("subscribed"));
                        item.countryIsoCode = section.attributes.get("countryISOCode");
                        item.coverInfo = new Language(section.attributes.get("language"), section.attributes.get("languageISOCode"));
                        item.languageIsoCode = section.attributes.get("languageISOCode");
                        item.isFavorite = Values.isTrue(section.attributes.get("is-favorite"));
                        item.free = Values.isTrue(section.attributes.get("is-free"));
                        item.parentCid = section.attributes.get("parent-cid").toLowerCase(locale);
                        item.languageSupported = Values.isTrue(section.attributes.get("is-language-supported"));
                        // When the type attribute is absent, the Newspaper type name is parsed
                        // instead.
                        item.publicationType = CatalogItem.PublicationType.parse(Values.optGetValue(section, "type",
                                CatalogItem.PublicationType.Newspaper.name()));
                        item.previewWidth = Values.parseIntRadixOr(section.attributes.get("preview-width"), 10, 0);
                        item.previewHeight = Values.parseIntRadixOr(section.attributes.get("preview-height"), 10, 0);
                        item.regionalParentCid = section.attributes.get("regional-parent-cid");
                        item.regionalParentName = section.attributes.get("regional-parent-name");
                        item.alternativeNames = section.attributes.get("alternative-names");
                        item.slug = section.attributes.get("slug");
                        newspapers.add(item);
                        // The index is taken after the item joins the list and is then
                        // incremented.
                        item.catalogIndex = index++;

                        for (Config child : section.children) {
                            switch (child.tag) {
                                case "parents":
                                    for (Config parent : child.children) {
                                        String parentCid = parent.attributes.get("cid").toLowerCase(Locale.US);
                                        // Empty parent cids are skipped; parentCids is created
                                        // only when the first one arrives, so an item without any
                                        // keeps null.
                                        if (!TextUtils.isEmpty(parentCid)) {
                                            if (item.parentCids == null) {
                                                item.parentCids = new ArrayList<>();
                                            }
                                            item.parentCids.add(parentCid);
                                        }
                                    }
                                    break;

                                case "countries":
                                    for (Config countryNode : child.children) {
                                        String isoCode = countryNode.attributes.get("ISOCode");
                                        Country country;
                                        // The first node seen for an ISO code creates the Country,
                                        // and later nodes with that code reuse it and its name.
                                        if (countries.containsKey(isoCode)) {
                                            country = (Country) countries.get(isoCode);
                                        } else {
                                            long serviceId = loader.service.serviceId;
                                            // Only one whitespace character is removed from each
                                            // end: "  France " becomes " France".
                                            String countryName = countryNode.attributes.get("name").replaceAll("(^\\s)|(\\s$)", "");
                                            country = new Country(countryNode.attributes.get("ISOCode"), countryName, 0);
                                            country.serviceId = serviceId;
                                            countries.put(isoCode, country);
                                        }

                                        if (item.articles == null) {
                                            item.articles = new ArrayList<>();
                                        }
                                        item.articles.add(country);

                                        for (Config regionNode : countryNode.children) {
                                            // Only children tagged region are read; any other
                                            // child tag under a country is ignored.
                                            if (regionNode.tag.equals("region")) {
                                                if (item.sections == null) {
                                                    item.sections = new ArrayList<>();
                                                }
                                                String regionName = regionNode.attributes.get("name");
                                                Category region;
                                                // Every item naming a region gets the same Category
                                                // instance from regions.
                                                if (regions.containsKey(regionName)) {
                                                    region = (Category) regions.get(regionName);
                                                } else {
                                                    long serviceId = loader.service.serviceId;
                                                    region = new Category(Values.optGetValue(regionNode, "id", null),
                                                            Values.optGetValue(regionNode, "name", null));
                                                    region.displayName = Values.optGetValue(regionNode, "display-name", region.name);
                                                    region.slug = Values.optGetValue(regionNode, "slug", region.name);
                                                    region.order = Integer.parseInt(Values.optGetValue(regionNode, "order", "0"));
                                                    region.serviceId = serviceId;
                                                    regions.put(regionName, region);
                                                }
                                                item.sections.add(region);
                                            }
                                        }
                                    }
                                    break;

                                case "basecontent-categories":
                                case "categories":
                                    for (Config categoryNode : child.children) {
                                        if (item.pageList == null) {
                                            item.pageList = new ArrayList<>();
                                        }

                                        String categoryName = categoryNode.attributes.get("name");
                                        // groups keeps the first Category per name for the
                                        // catalogue-wide table, while each item still gets its own
                                        // Category built from its node below.
                                        if (!groups.containsKey(categoryName)) {
                                            long serviceId = loader.service.serviceId;
                                            Category group = new Category(Values.optGetValue(categoryNode, "id", null),
                                                    Values.optGetValue(categoryNode, "name", null));
                                            group.displayName = Values.optGetValue(categoryNode, "display-name", group.name);
                                            group.slug = Values.optGetValue(categoryNode, "slug", group.name);
                                            group.order = Integer.parseInt(Values.optGetValue(categoryNode, "order", "0"));
                                            group.serviceId = serviceId;
                                            group.order = 0;
                                            groups.put(categoryName, group);
                                        }

                                        List<Category> itemCategories = item.pageList;
                                        long serviceId = loader.service.serviceId;
                                        Category category = new Category(Values.optGetValue(categoryNode, "id", null),
                                                Values.optGetValue(categoryNode, "name", null));
                                        category.displayName = Values.optGetValue(categoryNode, "display-name", category.name);
                                        category.slug = Values.optGetValue(categoryNode, "slug", category.name);
                                        // A non-numeric order attribute makes parseInt throw, as
                                        // with min-items.
                                        category.order = Integer.parseInt(Values.optGetValue(categoryNode, "order", "0"));
                                        category.serviceId = serviceId;
                                        itemCategories.add(category);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;
                    }

                    case "FeaturedTitles": {
                        String value = section.text;
                        if (!TextUtils.isEmpty(value)) {
                            // Featured titles are listed as comma separated cids in display order
                            String[] cids = value.split(",");
                            // Starting at -1 and incrementing before each put gives "a,b,c" the
                            // positions a=0, b=1, c=2; parts are not trimmed, so "a, b" stores "
                            // b".
                            int position = -1;
                            for (String cid : cids) {
                                position++;
                                positions.put(cid.toLowerCase(Locale.US), position);
                            }
                        }
                        break;
                    }

                    case "categories":
                        loader.parseCategories(groups, section, null);
                        break;

                    default:
                        break;
                }
            }

            config.clear();
        }

        long serviceId = loader.service.serviceId;
        // Stored state is merged only when some items were parsed.
        if (newspapers != null && !newspapers.isEmpty()) {
            // With duplicate cids the later item replaces the earlier one here, so only it
            // receives the stored state.
            Hashtable itemsByCid = new Hashtable<>();
            for (CatalogItem item : (List<CatalogItem>) newspapers) {
                itemsByCid.put(item.cid, item);
            }

            // Carry the stored issue state over to the freshly parsed items
            Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "newspapers",
                    new String[]{"cid", "date_latest", "date_activated", "issue_version", "expunge_version",
                    "radio_disabled", "layout_version"}, NewspaperDao.buildServiceClause(new Long[]{serviceId}), null, null);
            // A null cursor skips the merge; the items keep their parsed values.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String cid = cursor.getString(0);
                        long latestDate = cursor.getLong(1);
                        long activationDate = cursor.getLong(2);
                        int issueVersion = cursor.getInt(3);
                        String expungeVersion = cursor.getString(4);
                        int radioDisabled = cursor.getInt(5);
                        int layoutVersion = cursor.getInt(6);
                        CatalogItem item = (CatalogItem) itemsByCid.get(cid);
                        if (item != null) {
                            // A stored date of 0 counts as absent; otherwise the item's date moves
                            // only forward, replaced when it is missing or earlier than the stored
                            // one.
                            if (latestDate > 0L) {
                                Date latestIssueDate = item.latestIssueDate;
                                if (latestIssueDate == null || latestIssueDate.getTime() < latestDate) {
                                    item.latestIssueDate = new Date(latestDate);
                                }
                            }
                            if (activationDate > 0L) {
                                Date itemActivationDate = item.activationDate;
                                if (itemActivationDate == null || itemActivationDate.getTime() < activationDate) {
                                    item.activationDate = new Date(activationDate);
                                }
                            }
                            // The version fields are copied from the stored row whatever the item
                            // held.
                            item.issueVersion = issueVersion;
                            item.expungeVersion = expungeVersion;
                            item.radioDisabled = radioDisabled;
                            item.layoutVersion = layoutVersion;
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    cursor.close();
                }
            }
        }

        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
        // Without a database nothing is written, but the parsed items are still returned.
        if (database != null) {
            try {
                // Clearing and inserting share one transaction: any exception skips
                // setTransactionSuccessful, so endTransaction rolls back and the earlier catalogue
                // stays; the exception is only printed and call still returns the items.
                database.beginTransaction();
                loader.catalogLoader.clearCatalogData(database);
                // Featured flags and positions are set only when FeaturedTitles produced
                // positions; otherwise items keep what parsing gave them.
                if (!positions.isEmpty()) {
                    for (CatalogItem item : (List<CatalogItem>) newspapers) {
                        item.featured = positions.containsKey(item.cid);
                        item.featuredPosition = (Integer) positions.get(item.cid);
                    }
                }
                CountriesTable.insertAll(database, countries.values());
                CategoriesTable.insertAll(database, groups.values());
                CategoriesTable.insertAll(database, regions.values());
                AppComponent4.getInstance().getNewspaperDao().insertNewspapers(database, newspapers);
                for (CatalogItem item : (List<CatalogItem>) newspapers) {
                    // The item's own parentCid, when set and different from its cid, joins
                    // parentCids once; this runs after insertNewspapers, so it reaches the
                    // supplement rows only.
                    if (!TextUtils.isEmpty(item.parentCid) && !item.cid.equals(item.parentCid)) {
                        if (item.parentCids == null) {
                            item.parentCids = new ArrayList<>();
                        }
                        if (!item.parentCids.contains(item.parentCid)) {
                            item.parentCids.add(item.parentCid);
                        }
                    }
                    List<String> parentCids = item.parentCids;
                    if (parentCids != null && !parentCids.isEmpty()) {
                        NewspaperSupplementTable.insertAll(database, item.cid, loader.service.serviceId, item.parentCids);
                    }
                }
                for (FilterState filter : (List<FilterState>) customCategories) {
                    AppComponent4.getInstance().getIssueManager().insert2(filter);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        // Returns the same list that was passed in, whether or not the database write succeeded.
        return newspapers;
    }

    public CatalogParseTask(CategoryParser loader, Config config, HashMap positions, HashMap groups, List customCategories, HashMap countries, HashMap regions, List newspapers) {
        super();
        this.loader = loader;
        this.config = config;
        this.positions = positions;
        this.groups = groups;
        this.customCategories = customCategories;
        this.countries = countries;
        this.regions = regions;
        this.newspapers = newspapers;
    }
}
