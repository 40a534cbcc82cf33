/*
 * Reads and writes the catalog of titles in a local SQLite database. insertNewspapers fills the
 * newspapers table and its country and category link tables; the query methods turn a
 * NewspaperFilter into SQL. queryCursor picks the join and column list, appendWhereClause adds the
 * filter's conditions with positional arguments, and readNewspapers maps each row into a
 * CatalogItem. queryNewspapers then works over those items: featured ranks, alias parents,
 * supplement folding, supplement counts and grouping through applyGroups, checking a
 * SingleEmitter-backed cancel signal between steps. Many public methods only pass calls on to
 * these, and the nested comparators order CatalogItems.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.callbacks.MultiplexedCallback;

import catalog.PublicationAliases;
import catalog.CatalogFilters;
import catalog.CatalogOrderComparator;
import catalog.Category;
import catalog.Country;
import catalog.FilterState;
import catalog.Language;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.common.Optional;
import app.common.SearchViewModel;

import app.settings2.AppConfig;

import base.DbQuery;

import app.di.AppComponent4;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.dispatch.Logger;

import io.reactivex.internal.operators.single.SingleCreate;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.schedulers.Schedulers;

/**
 * Raw SQL runs through query(sql, args) from DbQuery. The query(NewspaperFilter, boolean, boolean)
 * overload declared here is a different method and returns categories.
 */
public class NewspaperDao extends DbQuery {
    /**
     * Only appBuild.filterByVisibility is read from this, in appendWhereClause.
     */
    public final AppConfig config;
    public final SearchViewModel db;
    /**
     * Its publications map takes a cid to another title's cid, and resolveAliases reads it.
     */
    public final PublicationAliases aliases;

    /**
     * The default select list for queryCursor when filter.columns is empty; queryCursor puts
     * "newspapers." before each name. readNewspapers looks each column up by name, so a column
     * left out here only leaves its field at the default. Columns written by insertNewspapers but
     * absent here, such as reading_allowed or media, are not read back by a default query.
     */
    public final static String[] newspaperColumns = new String[]{"service_id", "cid", "title",
            "parent_name", "rate", "supplement_name", "country_iso_code", "title_is_free",
            "title_is_favorite", "language", "parent_cid", "regional_parent_cid",
            "type", "order_num", "language_iso", "date_latest", "date_activated",
            "preview_width", "preview_height", "layout_version", "issue_version", "expunge_version",
            "radio_disabled", "title_is_featured", "featured_order_num", "is_language_supported",
            "enable_smart", "schedule", "alternative_name", "slug", "background_color"};

    /**
     * Index statements on the newspapers columns that the filter conditions compare: cid,
     * parent_cid, country code, the free, favorite and featured flags, rate, title and
     * alternative_name.
     */
    public final static String[] indexStatements = new String[]{
            "CREATE INDEX newspapers_idx_by_language_iso ON newspapers(language);",
            "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
            "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);",
            "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);",
            "CREATE INDEX newspapers_idx_by_title_is_free ON newspapers(title_is_free);",
            "CREATE INDEX newspapers_idx_by_title_is_favorite ON newspapers(title_is_favorite);",
            "CREATE INDEX newspapers_idx_by_rate ON newspapers(rate);",
            "CREATE INDEX newspapers_idx_by_title ON newspapers(title);",
            "CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured);",
            "CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);",
    };

    /** The order a filter gets when its caller names none: the catalog's own order of titles. */
    public static final String DEFAULT_ORDER = "order";

    public NewspaperDao(SearchViewModel db, PublicationAliases aliases, AppConfig config) {
        super(4);
        this.db = db;
        this.aliases = aliases;
        this.config = config;
    }


    /**
     * Builds an OR of column=id terms, skipping null ids. Example: ids [3, null, 7] on service_id
     * give " ( service_id=3  OR service_id=7  ) ".
     */
    public static String buildIdClause(Long[] serviceIds, String columnName) {
        if (serviceIds != null && serviceIds.length > 0) {
            StringBuilder clause = new StringBuilder();
            for (Long id : serviceIds) {
                if (id != null) {
                    if (clause.length() > 0) {
                        clause.append(" OR ");
                    }
                    // Ids are Long values concatenated into the text rather than bound, so this
                    // clause never adds entries to an args list.
                    clause.append(columnName).append("=").append(id).append(" ");
                }
            }
            if (clause.length() > 0) {
                return " ( " + clause.toString() + " ) ";
            }
        }

        // A null, empty or all-null id array gives a condition that matches every row, so no
        // service list means no service restriction.
        return "1=1 ";
    }

    /**
     * Uses the unqualified service_id column; queryLanguages, countDistinctTitles and the
     * supplement count query in queryNewspapers each use it over a single table.
     */
    public static String buildServiceClause(Long[] serviceIds) {
        return buildIdClause(serviceIds, "service_id");
    }

    // Quotes each value as an SQL string literal and joins them with commas
    private static String joinQuoted(Iterable<?> values) {
        // Example: ["ab", "o'k"] becomes 'ab','o''k'. A null value is first turned into the text
        // null by String.valueOf and then quoted.
        List<String> quoted = new ArrayList<>();
        for (Object value : values) {
            quoted.add(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
        }
        return TextUtils.join(",", quoted);
    }

    /**
     * Writes the items into newspapers, then their country links into newspapers_to_countries,
     * then their category links into newspapers_to_categories. Each InsertHelper is closed in a
     * finally block. An item with no countries gets one country row built from its country code.
     */
    public void insertNewspapers(SQLiteDatabase db, List<CatalogItem> items) {
        // prepare fast insert statements
        DatabaseUtils.InsertHelper insertHelper = null;
        DatabaseUtils.InsertHelper crossInsertHelper = null;

        insertHelper = new DatabaseUtils.InsertHelper(db, "newspapers");
        try {
            // Get the column indexes
            final int iServiceId = insertHelper.getColumnIndex("service_id");
            // Column indexes are looked up once and reused for every row. The local variable names
            // do not match their columns, so go by the column string.
            final int iCID = insertHelper.getColumnIndex("cid");
            final int iTitle = insertHelper.getColumnIndex("title");
            final int iParentName = insertHelper.getColumnIndex("parent_name");
            final int iIsSample = insertHelper.getColumnIndex("reading_allowed");
            final int iIsArchived = insertHelper.getColumnIndex("printing_allowed");
            final int iIsHidden = insertHelper.getColumnIndex("export_allowed");
            final int iEnableSmart = insertHelper.getColumnIndex("enable_smart");
            final int iOrder = insertHelper.getColumnIndex("background_color");
            final int iRegion = insertHelper.getColumnIndex("media");
            final int iIsDownloaded = insertHelper.getColumnIndex("is_right_to_left");
            final int iPageCount = insertHelper.getColumnIndex("rate");
            final int iSlug = insertHelper.getColumnIndex("supplement_name");
            final int iSchedule = insertHelper.getColumnIndex("schedule");
            final int iHasFlag = insertHelper.getColumnIndex("subscribed");
            final int iDescription = insertHelper.getColumnIndex("country_iso_code");
            final int iFree = insertHelper.getColumnIndex("title_is_free");
            final int iHighlighted = insertHelper.getColumnIndex("title_is_favorite");
            final int iIsLocked = insertHelper.getColumnIndex("title_is_featured");
            final int iLanguage = insertHelper.getColumnIndex("language");
            final int iParentCid = insertHelper.getColumnIndex("parent_cid");
            final int iRegionalParentCid = insertHelper.getColumnIndex("regional_parent_cid");
            final int iRegionalParentName = insertHelper.getColumnIndex("regional_parent_name");
            final int iRadioEnabled = insertHelper.getColumnIndex("is_language_supported");
            final int iExtra = insertHelper.getColumnIndex("language_iso");
            final int iSortOrder = insertHelper.getColumnIndex("preview_width");
            final int iScrollPosition = insertHelper.getColumnIndex("preview_height");
            final int iIssueDate = insertHelper.getColumnIndex("date_latest");
            final int iLastExportDate = insertHelper.getColumnIndex("date_activated");
            final int iPublicationType = insertHelper.getColumnIndex("type");
            final int iExpungeVersion = insertHelper.getColumnIndex("expunge_version");
            final int iRadioCount = insertHelper.getColumnIndex("layout_version");
            final int iType = insertHelper.getColumnIndex("radio_disabled");
            final int iIssueVersion = insertHelper.getColumnIndex("issue_version");
            final int iRank = insertHelper.getColumnIndex("featured_order_num");
            final int iAlternateCID = insertHelper.getColumnIndex("alternative_name");
            final int iAlternateCIDA = insertHelper.getColumnIndex("slug");
            final int iSize = insertHelper.getColumnIndex("order_num");

            for (CatalogItem item : items) {

                // prepareForInsert clears the previous row's bindings, so a column skipped by a
                // conditional bind below is stored as NULL rather than repeating the previous
                // item's value.
                insertHelper.prepareForInsert();

                insertHelper.bind(iServiceId, item.serviceId);
                insertHelper.bind(iCID, item.cid);
                insertHelper.bind(iTitle, item.title);
                // alternative_name holds the item's search text, which appendWhereClause matches
                // against a keyword with LIKE. slug holds getEffectiveCid() and is read back into
                // alternateCid.
                insertHelper.bind(iAlternateCID, item.getSearchText());
                insertHelper.bind(iAlternateCIDA, item.getEffectiveCid());
                // order_num is read back into size, which NewspaperOrderComparator sorts by unless
                // a context_order column overrides it.
                insertHelper.bind(iSize, item.catalogIndex);

                // A null or empty parent name is not bound, so the column stays NULL. The same
                // rule holds below for supplement_name and parent_cid.
                if (!TextUtils.isEmpty(item.parentName)) {
                    insertHelper.bind(iParentName, item.parentName);
                }

                // readNewspapers reads these columns into different fields: reading_allowed into
                // isSample, printing_allowed into isArchived, export_allowed into isHidden,
                // background_color into order, media into region, is_right_to_left into
                // isDownloaded and rate into pageCount. Keep both sides in step when renaming
                // either.
                insertHelper.bind(iIsSample, item.readingAllowed);
                insertHelper.bind(iIsArchived, item.printingAllowed);
                insertHelper.bind(iIsHidden, item.exportAllowed);
                insertHelper.bind(iEnableSmart, item.enableSmart);
                insertHelper.bind(iOrder, item.imageBackgroundColor);
                insertHelper.bind(iRegion, item.media);
                insertHelper.bind(iIsDownloaded, item.rightToLeft);
                insertHelper.bind(iPageCount, item.rate);

                if (!TextUtils.isEmpty(item.supplementName)) {
                    insertHelper.bind(iSlug, item.supplementName);
                }

                // Further pairs on the read side: supplement_name is read as slug, subscribed as
                // hasFlag, title_is_favorite as isHighlighted and title_is_featured as isLocked.
                insertHelper.bind(iSchedule, item.schedule);
                insertHelper.bind(iHasFlag, item.subscribed);
                // A null country code is stored as "", so country_iso_code in newspapers is never
                // null for rows written here.
                insertHelper.bind(iDescription, item.countryIsoCode != null ? item.countryIsoCode : "");
                insertHelper.bind(iFree, item.free);
                insertHelper.bind(iHighlighted, item.isFavorite);
                insertHelper.bind(iIsLocked, item.featured);
                // regional_parent_cid is read back into item.language and regional_parent_name
                // into item.coverUrl.
                insertHelper.bind(iRegionalParentCid, item.regionalParentCid);
                insertHelper.bind(iRegionalParentName, item.regionalParentName);

                // Stores the display name of coverInfo; readNewspapers rebuilds a Language from
                // this column together with language_iso.
                insertHelper.bind(iLanguage, item.coverInfo.displayName);
                if (!TextUtils.isEmpty(item.parentCid)) {
                    insertHelper.bind(iParentCid, item.parentCid);
                }

                insertHelper.bind(iRadioEnabled, item.languageSupported);
                insertHelper.bind(iExtra, item.languageIsoCode);

                // A preview width or height of 0 or less is not bound and is left out, matching
                // readNewspapers, which turns missing or 0 dates into no date.
                if (item.previewWidth > 0) {
                    insertHelper.bind(iSortOrder, item.previewWidth);
                }

                if (item.previewHeight > 0) {
                    insertHelper.bind(iScrollPosition, item.previewHeight);
                }

                // Dates are stored as epoch milliseconds from Date.getTime(). A null date leaves
                // the column NULL.
                if (item.latestIssueDate != null) {
                    insertHelper.bind(iIssueDate, item.latestIssueDate.getTime());
                }

                if (item.activationDate != null) {
                    insertHelper.bind(iLastExportDate, item.activationDate.getTime());
                }

                // The ordinal is stored, and readNewspapers indexes PublicationType.values() with
                // it. Reordering or removing enum constants therefore changes the meaning of rows
                // already written.
                insertHelper.bind(iPublicationType, item.publicationType.ordinal());
                insertHelper.bind(iExpungeVersion, item.expungeVersion);
                insertHelper.bind(iRadioCount, item.layoutVersion);
                insertHelper.bind(iType, item.radioDisabled);

                insertHelper.bind(iIssueVersion, item.issueVersion);
                // featured_order_num stays NULL for items without a featured position.
                // readNewspapers reads it into rank.
                if (item.featuredPosition != null)
                    insertHelper.bind(iRank, item.featuredPosition.intValue());


                insertHelper.execute();
            }

        } finally {
            if (insertHelper != null) {
                insertHelper.close();
            }

        }

        // Throws NullPointerException when the component has no feed manager. By then the
        // newspapers rows are already written, but no link rows are.
        Objects.requireNonNull(AppComponent4.getInstance().getFeedManager());


        // Country links are skipped for an empty list, but the category helper below is still
        // opened.
        if (!items.isEmpty()) {
            crossInsertHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_countries");
            try {
                final int iServiceId = crossInsertHelper.getColumnIndex("newspaper_service_id");
                final int iCID = crossInsertHelper.getColumnIndex("newspaper_cid");
                final int iCountryCode = crossInsertHelper.getColumnIndex("country_iso_code");

                for (CatalogItem item : items) {

                    // An item with no countries still gets one link row, keyed by its country code,
                    // so country filters can still match it.
                    if (item.articles == null || item.articles.size() == 0) {
                        crossInsertHelper.prepareForInsert();
                        crossInsertHelper.bind(iServiceId, item.serviceId);
                        crossInsertHelper.bind(iCID, item.cid);
                        crossInsertHelper.bind(iCountryCode, item.countryIsoCode);
                        crossInsertHelper.execute();
                        continue;
                    }

                    // Example: an item with countries [ca, us] gets two link rows, both carrying
                    // the item's service id and cid.
                    for (Country country : item.articles) {

                        crossInsertHelper.prepareForInsert();
                        crossInsertHelper.bind(iServiceId, item.serviceId);
                        crossInsertHelper.bind(iCID, item.cid);
                        crossInsertHelper.bind(iCountryCode, country.isoCode);
                        crossInsertHelper.execute();
                    }


                }

            } finally {
                if (crossInsertHelper != null) {
                    crossInsertHelper.close();
                }
            }
        }

        // insert newspaper categories
        NewspapersToCategoriesTable articleManager = AppComponent4.getInstance().getArticleManager();
        // A missing article manager throws here, after the country links are written.
        Objects.requireNonNull(articleManager);

        crossInsertHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_categories");
        try {
            final int iServiceId = crossInsertHelper.getColumnIndex("newspaper_service_id");
            final int iCID = crossInsertHelper.getColumnIndex("newspaper_cid");
            final int iCategoryName = crossInsertHelper.getColumnIndex("category_name");
            final int iNewspaperOrder = crossInsertHelper.getColumnIndex("newspaper_order");

            // Categories from sections go first, then those from pageList. Each one is passed to
            // insertChain with the open helper and the column indexes found above; insertChain
            // does the binding.
            for (CatalogItem item : items) {
                if (item.sections != null) {
                    for (Category category : item.sections) {
                        articleManager.insertChain(crossInsertHelper, iServiceId, iCID, iCategoryName, iNewspaperOrder, item, category);
                    }
                }
                if (item.pageList != null) {
                    for (Category category : item.pageList) {
                        articleManager.insertChain(crossInsertHelper, iServiceId, iCID, iCategoryName, iNewspaperOrder, item, category);
                    }
                }
            }

        } finally {
            if (crossInsertHelper != null) {
                crossInsertHelper.close();
            }
        }
    }

    /**
     * Only a SingleEmitter may be passed here; any other non-null Disposable throws
     * ClassCastException. A null signal means never cancelled.
     */
    public final boolean isCancelled(Disposable c) {
        return c != null && ((SingleEmitter<?>) c).isDisposed();
    }


    /**
     * For each item whose cid has an alias naming a different cid, loads that title through
     * findNewspaper. That runs a full queryNewspapers for each aliased item, and so runs
     * resolveAliases again on the alias. Example: an item issued on day 1 with an alias issued on
     * day 5 gets the alias as parent; an alias with no issue date changes nothing.
     */
    public final void resolveAliases(List<CatalogItem> items) {
        // An empty alias map skips the loop, so no lookup queries run.
        if (!aliases.publications.isEmpty()) {
            for (CatalogItem item : items) {
                String alias = aliases.publications.get(item.cid);
                if (!TextUtils.isEmpty(alias) && !alias.equals(item.cid)) {
                    final CatalogItem aliasParent = findNewspaper(null, alias);
                    if (aliasParent != null) {
                        // item.issueDate may be null here; a missing date counts as earlier than
                        // any dated alias target.
                        if (aliasParent.issueDate != null && (item.issueDate == null || aliasParent.issueDate.after(item.issueDate))) {
                            item.parent = aliasParent;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates title_is_favorite for the row keyed by cid and service id, on the database the app
     * component holds. The cid is compared exactly as given, while findNewspaper lowercases it.
     * Returns true only when at least one row changed; false when there is no database, no row
     * matched or the update threw.
     */
    public boolean setFavorite(String cid, Service service, final boolean isFavorite) {
        final ContentValues values = new ContentValues();
        values.put("title_is_favorite", isFavorite ? 1 : 0);

        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) {
            return false;
        }

        try {
            return db.update("newspapers",
                    values,
                    "cid=? and service_id=?",
                    new String[]{cid, String.valueOf(service.serviceId)}) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Sets order_num, which readNewspapers loads into size. Failures are logged; a cid that
     * matches no row changes nothing and reports nothing.
     */
    public void updateOrder(SQLiteDatabase db, Long serviceId, String cid, final int order) {

        final ContentValues values = new ContentValues();
        values.put("order_num", order);

        try {
            db.update("newspapers",
                    values,
                    "cid=? and service_id=?",
                    new String[]{cid, String.valueOf(serviceId)});
        } catch (Exception ex) {
            Logger.error("newspapers", ex);
        }
    }

    /**
     * Writes visibility together with order_num. appendWhereClause tests visibility=1 only when
     * appBuild.filterByVisibility is on and the filter names no cid, edition parent or parent
     * item.
     */
    public void updateVisibilityAndOrder(SQLiteDatabase db, Long serviceId, String cid, final boolean visible, final int order) {

        final ContentValues values = new ContentValues();
        values.put("visibility", visible ? 1 : 0);
        values.put("order_num", order);
        try {
            db.update("newspapers",
                    values,
                    "cid=? and service_id=?",
                    new String[]{cid, String.valueOf(serviceId)});
        } catch (Exception ex) {
            Logger.error("newspapers", ex);
        }
    }

    /**
     * Works in two optional passes over the same list. With fillCountries, each item's articles
     * becomes the country list of a copy of the filter narrowed to that item's cid. With groupData
     * and no group named, each newspaper_group row for the services folds its matching items into
     * one: the item first by NewspaperPriorityComparator takes the group title and isNew, and the
     * rest move into its subIssues and out of the list. The list passed in is changed and
     * returned; a cancel yields a new empty list.
     */
    public final List<CatalogItem> applyGroups(List<CatalogItem> newspapers, NewspaperFilter filter, Disposable cancelSignal) {
        if (filter.fillCountries) {
            for (CatalogItem newspaper : newspapers) {
                // The filter is cloned so that setting cid does not narrow the caller's filter or
                // the next item's query.
                NewspaperFilter countryFilter = filter.clone();
                countryFilter.cid = newspaper.cid;
                newspaper.articles = queryCountries(countryFilter);
            }
        }

        if (filter.groupData && TextUtils.isEmpty(filter.group)) {
            if (isCancelled(cancelSignal))
                return new ArrayList<>();

            // Group rows are read for the filter's services. Each FilterState supplies tags (the
            // member cids), count and title, as used below.
            List<FilterState> groups = AppComponent4.getInstance().getIssueManager().fromCursor(DbQuery.query("SELECT * FROM newspaper_group WHERE "
                    + buildIdClause(filter.getServiceIds(), "newspaper_group.service_id"), null));

            for (FilterState gl : groups) {

                // Cancellation is checked per group and per item. Returning a new empty list drops
                // even the items already processed.
                if (isCancelled(cancelSignal))
                    return new ArrayList<>();

                Set<String> set = new HashSet<>(gl.tags);
                List<CatalogItem> copy = new ArrayList<>();

                for (CatalogItem newspaper : newspapers) {

                    if (isCancelled(cancelSignal))
                        return new ArrayList<>();

                    if (set.contains(newspaper.cid)) {
                        copy.add(newspaper);
                    }
                }
                if (isCancelled(cancelSignal))
                    return new ArrayList<>();
                // Example: a group tagged {a, b, c} with count 3, when only a and b are in the
                // list, is skipped; with count 2 it folds a and b. A group with fewer than two
                // members present is never folded.
                if (copy.size() <= 1 || copy.size() < gl.count || copy.isEmpty())
                    continue;

                // Visibility, then page count, then the newest issue decide the head, whose title
                // is then replaced by the group title.
                Collections.sort(copy, new NewspaperPriorityComparator());
                copy.get(0).title = gl.title;
                // isNew also makes appendWhereClause skip its supplement lookup if this item is
                // later used as filter.parentItem.
                copy.get(0).isNew = true;

                for (int i = 1; i < copy.size(); i++) {
                    copy.get(0).subIssues.add(copy.get(i));
                    // remove(Object) takes out the first element equal to the member, so the
                    // member stays reachable only through the head's subIssues.
                    newspapers.remove(copy.get(i));
                }

            }
        }

        return newspapers;
    }

    /**
     * Acts only in Featured mode with a non-empty service list. It ranks each item by its
     * service's position and keeps one item per cid; items from services not in the list are
     * dropped. Non-dirty services get buckets 1, 2, 3 in list order, every dirty service shares
     * bucket services.size()+1, and rank becomes bucket*100 + rank. Example: for services [A, B
     * dirty, C], A is 1, C is 2 and B is 4, so an item of C with rank 7 becomes 207.
     */
    public final void applyFeaturedOrder(List<CatalogItem> newspapers, NewspaperFilter filter, Disposable cancelSignal) {
        if (NewspaperFilter.FilterMode.Featured.equals(filter.mode)) {
            final List<Service> lst = filter.services;

            if (lst != null && !lst.isEmpty()) {
                HashMap<String, CatalogItem> selectedNewspapers = new HashMap<>(newspapers.size() + 5);
                int order = 1;
                int dirtyOrder = filter.services.size() + 1;
                for (Service s : filter.services) {
                    if (s.dirty) {
                        for (CatalogItem newspaper : newspapers) {
                            // A cancel returns at once, leaving the ranks already rewritten and
                            // the list not yet replaced.
                            if (isCancelled(cancelSignal))
                                return;

                            if (newspaper.serviceId == s.serviceId) {
                                newspaper.rank = dirtyOrder * 100 + newspaper.rank;
                                newspaper.title = newspaper.title;
                                final CatalogItem existing = selectedNewspapers.get(newspaper.cid);

                                // Among dirty services' items with the same cid, the one with the
                                // lower rank stays in the map.
                                if (existing == null || existing.rank > newspaper.rank)
                                    selectedNewspapers.put(newspaper.cid, newspaper);
                            }
                        }
                    } else {
                        for (CatalogItem newspaper : newspapers) {
                            if (isCancelled(cancelSignal))
                                return;

                            if (newspaper.serviceId == s.serviceId) {
                                if (isCancelled(cancelSignal))
                                    return;
                                selectedNewspapers.put(newspaper.cid, newspaper);
                                newspaper.rank = order * 100 + newspaper.rank;
                                newspaper.title = newspaper.title;
                                final CatalogItem existing = selectedNewspapers.get(newspaper.cid);

                                if (existing == null || existing.rank > newspaper.rank)
                                    selectedNewspapers.put(newspaper.cid, newspaper);
                            }
                        }
                        order++;
                    }
                }

                // The list is cleared and refilled in place from the HashMap, so the caller's
                // reference now holds the selected items, in the map's order rather than the input
                // order.
                newspapers.clear();
                newspapers.addAll(selectedNewspapers.values());
            }
        }
    }

    /**
     * Appends " AND ..." conditions to sb, and their values to args in the same order as their ?
     * placeholders. Callers must therefore add any placeholder values that come earlier in the
     * final SQL, such as queryCursor's join argument, before calling. Precedence: a named group
     * first; then an exact cid or a cid list, both only without a keyword; otherwise the general
     * conditions.
     */
    public final void appendWhereClause(NewspaperFilter filter, StringBuilder sb, List<String> args) {
        // An empty builder starts with an always-true term so that every later condition can begin
        // with AND.
        if (sb.length() == 0)
            sb.append(" 1=1 ");

        if (!TextUtils.isEmpty(filter.group)) {
            List<FilterState> groups = AppComponent4.getInstance().getIssueManager().fromCursor(DbQuery.query("SELECT * FROM newspaper_group WHERE name=? AND "
                    + buildIdClause(filter.getServiceIds(), "newspaper_group.service_id"), new String[]{filter.group}));

            // A group name with no rows for these services appends a false condition and returns.
            // No other condition is added, and nothing matches.
            if (groups.isEmpty()) {
                sb.append(" AND 1!=1 ");
                return;
            }

            List<String> placeholders = new ArrayList<>();
            for (FilterState gl : groups) {
                for (int i = 0; i < gl.tags.size(); i++) {
                    placeholders.add("?");
                }
                // Example: groups tagged [a, b] and [c] add "IN (?,?,?)" and args a, b, c.
                args.addAll(gl.tags);
            }

            sb.append(" AND newspapers.cid in (").append(TextUtils.join(",", placeholders)).append(") ");
        }

        // The exact cid is lowercased before binding. A keyword turns this and the cid list off in
        // favour of the LIKE search below.
        if (!TextUtils.isEmpty(filter.cid) && TextUtils.isEmpty(filter.filterKeyword)) {
            args.add(filter.cid.toLowerCase());
            sb.append(" AND ").append("newspapers").append(".").append("cid").append("=?");
        } else if (!filter.cidList.isEmpty() && TextUtils.isEmpty(filter.filterKeyword)) {
            // cidList values are quoted into the SQL text by joinQuoted rather than bound, so args
            // gains nothing here.
            sb.append(" AND ").append("newspapers").append(".").append("cid").append(" IN (")
                    .append(joinQuoted(filter.cidList))
                    .append(") ");
        } else {
            if (config.appBuild.filterByVisibility) {
                // Visibility is not tested when a specific title, edition parent or parent item is
                // asked for, so hidden titles still resolve in those lookups.
                if (filter.cid == null && filter.parentForEditions == null && filter.parentItem == null) {
                    sb.append(" AND ").append("newspapers").append(".").append("visibility").append("=1");
                }
            }

            // show specified publications
            if (!filter.featuredByHotSpotCidList.isEmpty()) {
                sb.append(" AND ").append("newspapers").append(".").append("cid").append(" IN (")
                        .append(joinQuoted(filter.featuredByHotSpotCidList))
                        .append(") ");
            }

            CatalogItem parentItem = filter.parentItem;
            // For a parent that is not a folded group head, results are limited to its supplements
            // listed in newspaper_supplement. With a keyword, the parent itself is added to the
            // set so it can match too.
            if (parentItem != null && !parentItem.isNew) {
                final Cursor cursor = query("SELECT cid " +
                        " FROM newspaper_supplement WHERE parent_cid=?", new String[]{parentItem.cid});

                // A null cursor adds no condition, so the results are not limited to supplements.
                if (cursor != null) {
                    Set<String> cids = new HashSet<>();

                    if (!TextUtils.isEmpty(filter.filterKeyword)) {
                        cids.add(filter.parentItem.cid);
                    }

                    try {
                        while (cursor.moveToNext()) {
                            cids.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                    }

                    sb.append(" AND ").append("newspapers").append(".").append("cid").append(" IN (")
                            .append(joinQuoted(cids))
                            .append(") ");
                }

                // Without filterSupplements or a keyword, the method stops after the supplement
                // list. Language, type, country, category and mode conditions then do not apply to
                // a parent's supplements.
                if (!filter.filterSupplements && TextUtils.isEmpty(filter.filterKeyword)) {
                    return;
                }
            }

            if (!TextUtils.isEmpty(filter.filterKeyword)) {
                // Example: keyword "Times" becomes "%times%", bound three times, for title,
                // alternative_name and cid. "%%" in the format string yields a literal percent.
                final String q = String.format("%%%s%%", filter.filterKeyword.toLowerCase());

                sb.append(" AND (");
                sb.append("newspapers").append(".").append("title").append(" LIKE ?");
                args.add(q);

                sb.append(" OR ").append("newspapers").append(".").append("alternative_name").append(" LIKE ?");
                args.add(q);

                sb.append(" OR ").append("newspapers").append(".").append("cid").append(" LIKE ?)");
                args.add(q);

            } else if (filter.skipSupplementsSelection) {
                // Keeps only rows whose cid equals their own parent_cid.
                sb.append(" AND ").append("newspapers").append(".").append("cid")
                        .append("=").append("newspapers").append(".").append("parent_cid");
            }


            Language language = filter.language;

            // language_iso is compared with the lowercased code, and type with the enum ordinal
            // that insertNewspapers stores.
            if (language != null && !TextUtils.isEmpty(language.isoCode)) {
                sb.append(" AND ").append("newspapers").append(".").append("language_iso").append("=?");
                args.add(filter.language.isoCode.toLowerCase());
            }

            if (filter.type != null) {
                sb.append(" AND ").append("newspapers").append(".").append("type").append("=?");
                args.add(String.valueOf(filter.type.ordinal()));
            }


            // Country goes through newspapers_to_countries with a lowercased code; region and
            // category both go through newspapers_to_categories by category name.
            if (filter.country != null) {
                sb.append(" AND ").append("newspapers").append(".").append("cid")
                        .append(" in (SELECT ").append("newspaper_cid")
                        .append(" FROM ").append("newspapers_to_countries")
                        .append(" WHERE ").append("country_iso_code").append("=?")
                        .append(")");
                args.add(filter.country.isoCode.toLowerCase());
            }

            if (filter.region != null) {

                sb.append(" AND ").append("newspapers").append(".").append("cid")
                        .append(" in (SELECT ").append("newspaper_cid")
                        .append(" FROM ").append("newspapers_to_categories")
                        .append(" WHERE ").append("category_name").append("=?")
                        .append(")");
                args.add(filter.region.name);
            }

            if (filter.category != null) {
                sb.append(" AND ").append("newspapers").append(".").append("cid")
                        .append(" in (SELECT ").append("newspaper_cid")
                        .append(" FROM ").append("newspapers_to_categories")
                        .append(" WHERE ").append("category_name").append("=? ");

                args.add(filter.category.name);

                // With a section, the subquery matches either name and then keeps cids with
                // exactly two link rows, so a title must carry both. Example: links (x, News), (x,
                // Sports), (y, News) with category News and section Sports keep only x.
                if (filter.section != null) {
                    sb.append(" OR ").append("category_name").append("=? ")
                            .append(" GROUP BY ").append("newspaper_cid")
                            .append(" HAVING COUNT(").append("newspaper_cid")
                            .append(") = 2");
                    args.add(filter.section.name);
                }
                sb.append(")");

            }

            NewspaperFilter.FilterMode mode = filter.mode;
            // Modes not listed here add no condition.
            switch (mode) {
                case Favorites:
                    sb.append(" AND ").append("newspapers").append(".").append("title_is_favorite").append("=1");
                    break;

                case Free:
                    sb.append(" AND ").append("newspapers").append(".").append("title_is_free").append("=1");
                    break;

                // Keeps cids that have a recent order for the same services. queryCursor also
                // joins that table to get the recently_date column.
                case Recently:
                    sb.append(" AND ").append("newspapers").append(".").append("cid")
                            .append(" in (SELECT ").append("CID")
                            .append(" FROM ").append("my_library_recent_orders")
                            .append(" WHERE ").append(buildIdClause(filter.getServiceIds(), "service_id"))
                            .append(" )");
                    break;

                case Featured:
                    sb.append(" AND ").append("newspapers").append(".").append("title_is_featured").append("=1");
                    break;
            }
        }
    }

    /**
     * Deletes only rows of the newspapers table for the service. The id is a long concatenated
     * into the clause.
     */
    public void deleteService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers", "service_id=" + serviceId, null);
    }

    /**
     * Runs queryCursor and readNewspapers, then featured ranks and alias parents. It then either
     * collapses Recently results by cid and issue date, or folds supplements and fills visibility
     * and supplement counts, and finally applies groups. Any Throwable is printed and turned into
     * an empty list, as a cancel is, so callers cannot tell failure, cancel and no match apart.
     */
    public final List<CatalogItem> queryNewspapers(NewspaperFilter filter, Disposable cancelSignal) {
        try {
            Cursor cursor = queryCursor(filter, cancelSignal);
            List<CatalogItem> newspapers = readNewspapers(cursor, cancelSignal);

            if (isCancelled(cancelSignal))
                return new ArrayList<>();

            applyFeaturedOrder(newspapers, filter, cancelSignal);
            // link items to a newer alias parent
            resolveAliases(newspapers);

            if (isCancelled(cancelSignal))
                return new ArrayList<>();


            // An empty result returns the list from readNewspapers itself.
            if (newspapers.isEmpty()) {
                return newspapers;
            }

            // Recently results come from a join with one row per recent order, so a title can
            // repeat. They skip supplement folding.
            if (NewspaperFilter.FilterMode.Recently.equals(filter.mode)) {
                return applyGroups(collapseDuplicates(newspapers), filter, cancelSignal);
            }

            // Supplements are folded only when skipSupplements is set, the mode is none of
            // Favorites, Free, Recently or Featured, and there is no keyword.
            final boolean saveSupplements = filter.skipSupplements && (NewspaperFilter.FilterMode.Favorites != filter.mode
                    && NewspaperFilter.FilterMode.Free != filter.mode
                    && NewspaperFilter.FilterMode.Recently != filter.mode
                    && NewspaperFilter.FilterMode.Featured != filter.mode
                    && TextUtils.isEmpty(filter.filterKeyword));

            // cidsToRemove collects the items that are returned, one per cid; later rows for the
            // same cid are attached as children of the first.
            Map<String, CatalogItem> cidsToRemove = new HashMap<>(newspapers.size());
            Map<String, CatalogItem> orphans = new HashMap<>();


            for (CatalogItem item : newspapers) {
                if (isCancelled(cancelSignal))
                    return new ArrayList<>();

                // A supplement whose parent is already kept is dropped. Otherwise it waits in
                // orphans, keyed by its own cid.
                if (saveSupplements && item.hasParent()) {
                    if (!cidsToRemove.containsKey(item.parentCid)) {
                        if (orphans.containsKey(item.cid)) {
                            orphans.get(item.cid).getChildren().add(item);
                        } else {
                            // it is orphan
                            orphans.put(item.cid, item);
                        }
                    }
                } else {
                    if (cidsToRemove.containsKey(item.cid)) {
                        cidsToRemove.get(item.cid).getChildren().add(item);
                    } else {
                        cidsToRemove.put(item.cid, item);
                    }
                }
            }


            // find main item
            for (CatalogItem item : orphans.values()) {
                if (isCancelled(cancelSignal))
                    return new ArrayList<>();

                // Orphans whose parent never appeared are returned as top-level items. Example:
                // rows [s (parent p), p] put s in orphans and then keep p, so s is dropped here;
                // rows [s] alone return s.
                if (!cidsToRemove.containsKey(item.parentCid)) {
                    cidsToRemove.put(item.cid, item);
                }
            }

            // For a parent item, a second query with filterSupplements set marks each result
            // visible when its cid is among that parent's supplements. The priority and rank
            // comparators put visible items first.
            if (filter.parentItem != null) {
                final NewspaperFilter supplementsFilter = filter.clone();
                supplementsFilter.filterSupplements = true;
                Set<String> supplements = new HashSet<>();
                if (isCancelled(cancelSignal))
                    return new ArrayList<>();

                for (CatalogItem item : readNewspapers(queryCursor(supplementsFilter, cancelSignal), cancelSignal)) {
                    supplements.add(item.cid);

                    if (isCancelled(cancelSignal))
                        return new ArrayList<>();
                }


                for (CatalogItem item : newspapers) {
                    if (isCancelled(cancelSignal))
                        return new ArrayList<>();

                    item.visible = supplements.contains(item.cid);
                }
            }

            // The order follows the HashMap, so the SQL order is not kept.
            List<CatalogItem> copy = new ArrayList<>(cidsToRemove.values());

            if (isCancelled(cancelSignal))
                return new ArrayList<>();

            if (!copy.isEmpty() && filter.addSupplementCount) {
                Map<String, CatalogItem> source = new HashMap<>(copy.size());

                for (CatalogItem item : copy) {
                    if (isCancelled(cancelSignal))
                        return new ArrayList<>();
                    source.put(item.cid, item);
                }

                String clause = buildServiceClause(filter.getServiceIds());
                String[] clauses;

                // With one kept item, the count is limited to its parent_cid through a bound
                // argument. With more, every parent of the services is counted and matched in
                // memory.
                if (copy.size() == 1) {
                    clauses = new String[]{copy.get(0).cid};
                    clause += " AND parent_cid=?";
                } else {
                    clauses = null;
                }

                final Cursor supplementCNT = query("SELECT " +
                        " parent_cid, COUNT(DISTINCT cid)" +
                        " FROM newspaper_supplement WHERE " + clause + " GROUP BY parent_cid", clauses);

                try {
                    while (supplementCNT.moveToNext()) {
                        if (isCancelled(cancelSignal))
                            return new ArrayList<>();

                        final String parentCid = supplementCNT.getString(0);
                        if (!TextUtils.isEmpty(parentCid)) {
                            final CatalogItem item = source.get(parentCid);
                            if (item != null) {
                                // Example: parent p with supplement rows s1, s1 and s2 gets
                                // supplementCount 2, because the query uses COUNT(DISTINCT cid).
                                item.supplementCount = supplementCNT.getInt(1);
                            }
                        }
                    }
                } finally {
                    supplementCNT.close();
                }
            }
            // Grouping runs last, on the folded list.
            copy = applyGroups(copy, filter, cancelSignal);

            return copy;

        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds SELECT columns FROM newspapers, an optional join, then WHERE from buildIdClause plus
     * appendWhereClause. Returns null when cancelled before the query runs. The caller owns the
     * cursor and must close it.
     */
    public final Cursor queryCursor(NewspaperFilter filter, Disposable cancelSignal) {
        final StringBuilder filterSQL = new StringBuilder();
        final StringBuilder where = new StringBuilder(buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
        List<String> args = new ArrayList<>();

        if (NewspaperFilter.FilterMode.Recently.equals(filter.mode)) {
            // Only one join is used, chosen in this order: Recently, then a category with Order
            // sort, then an edition parent.
            filterSQL.append(" INNER JOIN my_library_recent_orders ON newspapers.cid=my_library_recent_orders.CID");
        } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            filterSQL.append(" LEFT JOIN newspapers_to_categories ON newspapers.cid=newspapers_to_categories.newspaper_cid")
                    .append(" AND newspapers.service_id=newspapers_to_categories.newspaper_service_id")
                    .append(" AND newspapers_to_categories.category_name=?");

            // The join's ? comes before the WHERE clause in the SQL, so its argument must be added
            // before appendWhereClause adds its own.
            args.add(filter.category.name);
        } else if (filter.parentForEditions != null) {
            filterSQL.append(" INNER JOIN newspaper_edition ON newspapers.cid=newspaper_edition.cid")
                    .append(" AND newspapers.service_id=newspaper_edition.service_id")
                    .append(" AND newspaper_edition.parent_cid=?");

            args.add(filter.parentForEditions.cid);
        }

        appendWhereClause(filter, where, args);

        StringBuilder selectionSql = new StringBuilder();
        List<String> selectedColumns;

        if (filter.columns.size() == 0) {
            selectedColumns = Arrays.asList(newspaperColumns);
        } else {
            selectedColumns = filter.columns;
        }

        for (String c : selectedColumns) {
            if (selectionSql.length() != 0)
                selectionSql.append(", ");

            // COUNT(*), as countNewspapers requests it, is passed as is; any other entry is taken
            // as a newspapers column name.
            if ("COUNT(*)".equals(c)) {
                selectionSql.append(c);
            } else {
                selectionSql.append("newspapers.").append(c);
            }
        }


        // readNewspapers reads the aliased columns recently_date and context_order for issue date
        // and size. Edition order is selected only with Order sort, though the edition join is
        // made either way.
        if (NewspaperFilter.FilterMode.Recently.equals(filter.mode)) {
            selectionSql.append(", my_library_recent_orders.issue_date AS recently_date");
        } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            selectionSql.append(", newspapers_to_categories.newspaper_order AS context_order");
        } else if (filter.parentForEditions != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            selectionSql.append(", newspaper_edition.order_num AS context_order");
        }

        StringBuilder sql = new StringBuilder(" SELECT " + selectionSql);
        sql.append(" FROM newspapers")
                .append(filterSQL).append(" WHERE ").append(where);

        if (NewspaperFilter.FilterMode.Recently.equals(filter.mode)) {
            // Recently also limits the joined recent orders to the filter's services.
            sql.append(" AND ").append(buildIdClause(filter.getServiceIds(), "my_library_recent_orders.service_id"));
        }
        if (isCancelled(cancelSignal))
            return null;

        return query(sql.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Wraps MultiplexedCallback(this, filter) in SingleCreate, so the work runs on each
     * subscription, on the io scheduler.
     */
    public Single<List<CatalogItem>> observeNewspapers(final NewspaperFilter filter) {
        return new SingleCreate<>(new MultiplexedCallback(this, filter)).subscribeOn(Schedulers.io());
    }

    /**
     * Keeps the first item per cid and issue date and makes later ones its children. The key uses
     * Date.toString(), and a missing date gives the word null in the key. Example: two rows for
     * cid abc with the same issue date give one item with one child. The result is a new list in
     * HashMap order.
     */
    public final List<CatalogItem> collapseDuplicates(List<CatalogItem> newspapers) {
        final Map<String, CatalogItem> visible = new HashMap<>();

        for (CatalogItem item : newspapers) {
            final String key = item.cid + " " + item.issueDate;
            final CatalogItem existing = visible.get(key);
            if (existing != null) {
                if (existing.getChildren() == null) {
                    existing.children = new ArrayList<>();
                }
                existing.getChildren().add(item);
            } else {
                visible.put(key, item);
            }
        }

        newspapers = new ArrayList<>(visible.values());
        return newspapers;
    }

    /**
     * Counts distinct titles per category over the filter's titles, choosing categories by
     * parent_name. With parentOnly and a region or country, it takes the children of the region's
     * name, or else of the country's iso code; with includeEmpty, every category that has a
     * parent; with a category, its children; otherwise the top-level categories. The inner joins
     * mean only categories with at least one matching title appear. The result is sorted by
     * CatalogOrderComparator with a secondary-strength Collator, which ignores case but not
     * accents.
     */
    public List<Category> queryCategories(NewspaperFilter filter, boolean parentOnly, boolean includeEmpty) {
        List<Category> categories = new ArrayList<>();
        final String selection = buildIdClause(filter.getServiceIds(), "newspapers.service_id");

        StringBuilder sb = new StringBuilder(selection);
        List<String> args = new ArrayList<>();

        appendWhereClause(filter, sb, args);

        if (parentOnly && (filter.region != null || filter.country != null)) {
            sb.append(" AND C.parent_name=?");
            args.add(filter.region == null ? filter.country.isoCode : filter.region.name);
        } else if (includeEmpty) {
            sb.append(" AND C.parent_name IS NOT NULL");
        } else if (filter.category != null) {
            sb.append(" AND C.parent_name=?");
            args.add(filter.category.name);
        } else {
            sb.append(" AND C.parent_name is null");
        }

        final Cursor cursor = query(" SELECT id, name, display_name, C.slug, C.category_order, count(distinct newspapers.cid) counter " +
                " FROM categories C INNER JOIN newspapers_to_categories NC ON C.name=NC.category_name" +
                " INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid" +
                " WHERE " + sb + " GROUP BY name", args.toArray(new String[args.size()]));

        if (cursor == null) {
            return categories;
        }
        try {
            final int iName = cursor.getColumnIndex("name");
            final int iDisplayName = cursor.getColumnIndex("display_name");
            final int iSlug = cursor.getColumnIndex("slug");
            final int iOrder = cursor.getColumnIndex("category_order");
            final int iCounter = cursor.getColumnIndex("counter");
            final int idIdx = cursor.getColumnIndex("id");

            while (cursor.moveToNext()) {

                final String id = cursor.getString(idIdx);
                final String name = cursor.getString(iName);
                final String displayName = cursor.getString(iDisplayName);
                final String title = cursor.getString(iSlug);
                final int order = cursor.getInt(iOrder);
                final int counter = cursor.getInt(iCounter);
                final Category category = new Category(id, name);
                // displayName and slug fall back to name when null. A read error is printed, and
                // the rows read so far are kept and still sorted.
                category.displayName = displayName != null ? displayName : name;
                category.slug = title != null ? title : name;
                category.count = counter;
                category.order = order;
                categories.add(category);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);

        Collections.sort(categories, new CatalogOrderComparator(collator));
        return categories;
    }

    /**
     * Clones the filter so the caller's columns stay unchanged, then selects COUNT(*) through
     * queryCursor with no cancel signal. Returns the first column of the first row, or 0 when
     * there is none, and closes the cursor. In Recently mode the join makes this count recent
     * order rows, not distinct titles.
     */
    public int countNewspapers(NewspaperFilter filter) {
        filter = filter.clone();

        filter.setColumns(new String[]{"COUNT(*)"});
        Cursor c = null;
        try {
            c = queryCursor(filter, null);
            if (c != null && c.moveToNext()) {
                return c.getInt(0);
            }
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Counts distinct titles per country through newspapers_to_countries for the filter's titles.
     * The country with code "_i" sorts first; the others sort by name with a secondary-strength
     * Collator. Any exception is swallowed, and the list gathered so far is returned, possibly
     * unsorted.
     */
    public List<Country> queryCountries(NewspaperFilter filter) {
        List<Country> categories = new ArrayList<>();
        final String selection = buildIdClause(filter.getServiceIds(), "newspapers.service_id");

        StringBuilder sb = new StringBuilder(selection);
        List<String> args = new ArrayList<>();

        appendWhereClause(filter, sb, args);

        try {
            final Cursor cursor = query(" SELECT iso_code, name, count(distinct newspapers.cid) counter " +
                    " FROM countries C INNER JOIN newspapers_to_countries NC ON C.iso_code=NC.country_iso_code" +
                    " INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid" +
                    " WHERE " + sb + " GROUP BY iso_code", args.toArray(new String[args.size()]));

            if (cursor == null) {
                return categories;
            }
            try {
                final int iCode = cursor.getColumnIndex("iso_code");
                final int iName = cursor.getColumnIndex("name");
                final int iCounter = cursor.getColumnIndex("counter");

                while (cursor.moveToNext()) {

                    final String code = cursor.getString(iCode);
                    final String name = cursor.getString(iName);
                    final int count = cursor.getInt(iCounter);

                    // The third argument carries the count of matching titles for the country.
                    categories.add(new Country(code, name, count));
                }
            } finally {
                cursor.close();
            }

            final Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);

            Collections.sort(categories, new Comparator<Country>() {
                @Override
                public int compare(Country c1, Country c2) {
                    if ("_i".equals(c1.isoCode))
                        return -1;
                    if ("_i".equals(c2.isoCode))
                        return 1;

                    return collator.compare(c1.name, c2.name);
                }
            });
        } catch (Exception ex) {
        }
        return categories;
    }

    /**
     * Groups the filter's titles by language_iso and counts distinct cids. Each Language is built
     * from the stored display name and code, and its index holds the count; the list is sorted by
     * displayName with a secondary-strength Collator. Errors while reading rows are printed,
     * errors elsewhere are swallowed, and whatever was collected is returned.
     */
    public List<Language> queryLanguages(NewspaperFilter filter) {
        List<Language> categories = new ArrayList<>();
        String selection = buildServiceClause(filter.getServiceIds());
        StringBuilder sb = new StringBuilder(selection);
        List<String> args = new ArrayList<>();

        appendWhereClause(filter, sb, args);
        Cursor cursor = null;
        try {
            cursor = query("" +
                    " SELECT language, language_iso, count(distinct cid) counter FROM newspapers WHERE " + sb + " GROUP BY language_iso", args.toArray(new String[args.size()]));

            if (cursor != null) {

                try {
                    int langIdx = cursor.getColumnIndex("language");
                    int langISOIdx = cursor.getColumnIndex("language_iso");
                    int counterIdc = cursor.getColumnIndex("counter");

                    while (cursor.moveToNext()) {
                        String language = cursor.getString(langIdx);
                        String langISO = cursor.getString(langISOIdx);

                        int cnt = cursor.getInt(counterIdc);
                        final Language lang = new Language(language, langISO);
                        lang.index = cnt;
                        categories.add(lang);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
                final Collator collator = Collator.getInstance();
                collator.setStrength(Collator.SECONDARY);

                Collections.sort(categories, new Comparator<Language>() {
                    @Override
                    public int compare(Language s1, Language s2) {
                        return collator.compare(s1.displayName, s2.displayName);
                    }
                }); // Sorting list
            }
        } catch (Throwable t) {
        }
        return categories;
    }

    /**
     * Looks one title up through the full queryNewspapers path, using
     * CatalogFilters.createAllFilter(), the lowercased cid and supplement counts. A null service
     * searches every service; cid must not be null. Returns the first result, or null when there
     * is none, and runs on the caller's thread with no cancel signal.
     */
    public CatalogItem findNewspaper(Service service, String cid) {
        NewspaperFilter filter = CatalogFilters.createAllFilter();
        filter.cid = cid.toLowerCase();
        filter.addSupplementCount = true;

        if (service != null)
            filter.setService(service);

        List<CatalogItem> newspapers = queryNewspapers(filter, null);

        if (!newspapers.isEmpty()) {
            return newspapers.get(0);
        }
        return null;
    }


    public CatalogItem findNewspaperByCid(final String cid) {
        return findNewspaper(null, cid);
    }

    /** The catalog entry of a title by its cid, read on the io scheduler; empty when there is none. */
    public io.reactivex.Single<app.common.Optional<CatalogItem>> loadNewspaper(final String cid) {
        return io.reactivex.Single.fromCallable(() -> app.common.Optional.ofNullable(findNewspaperByCid(cid))).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** The catalog entry of a title by its cid (empty when the catalog has none), read on the io scheduler. */
    public io.reactivex.Single<app.common.Optional<CatalogItem>> getItem(final String cid) {
        return io.reactivex.Single.fromCallable(() -> new app.common.Optional<>(findNewspaperByCid(cid))).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** The catalog entry of a title by its cid, under the names the readers and dispatchers call. */
    public CatalogItem findByCid(String cid) {
        return findNewspaperByCid(cid);
    }

    /**
     * Takes a cid, not a numeric id, like the other single-argument lookups that end in
     * findNewspaperByCid.
     */
    public CatalogItem findById(String cid) {
        return findNewspaperByCid(cid);
    }

    public CatalogItem findItem(String cid) {
        return findNewspaperByCid(cid);
    }

    /** The catalog entry of a title in the service's catalog (any service's when null), as getCatalogItem. */
    public CatalogItem findItem(Service service, String cid) {
        return getCatalogItem(service, cid);
    }

    /** The catalog entry of a title in the service's catalog (any service's when null). */
    public CatalogItem getCatalogItem(Service service, String cid) {
        return findNewspaper(service, cid);
    }

    /** The catalog entry of an issue's newspaper (cid), for a gift card once its issue is claimed. */
    public Single<Optional<CatalogItem>> loadIssue(String cid) {
        return observeNewspaper(cid);
    }

    /**
     * Works as observeNewspapers does, but MultiplexedCallback gets the cid, and the Single
     * carries an Optional.
     */
    public Single<Optional<CatalogItem>> observeNewspaper(final String cid) {
        return new SingleCreate<>(
                new MultiplexedCallback(this, cid)).subscribeOn(Schedulers.io());
    }

    /**
     * Maps each row to a new CatalogItem, setting a field only when its column is in the cursor,
     * so any subset of columns can be read. The cursor is closed in every case, including a
     * cancel, which returns a new empty list. A null cursor, as queryCursor returns on cancel,
     * gives an empty list.
     */
    public List<CatalogItem> readNewspapers(final Cursor cursor, final Disposable cancelSignal) {
        if (cursor == null) {
            return new ArrayList<>();
        }

        final List<CatalogItem> items = new ArrayList<>(Math.min(0, cursor.getCount()));
        final Map<String, Country> countries = new HashMap<>();
        final Map<String, Language> languages = new HashMap<>();

        try {
            // recently_service_id, when a query selects it, takes the place of service_id.
            int iServiceId = cursor.getColumnIndex("recently_service_id");
            if (iServiceId < 0)
                iServiceId = cursor.getColumnIndex("service_id");


            final int iCID = cursor.getColumnIndex("cid");
            final int iTitle = cursor.getColumnIndex("title");
            final int iParentTitle = cursor.getColumnIndex("parent_name");
            final int iIsSample = cursor.getColumnIndex("reading_allowed");
            final int iIsArchived = cursor.getColumnIndex("printing_allowed");
            final int iIsHidden = cursor.getColumnIndex("export_allowed");
            final int iEnableSmart = cursor.getColumnIndex("enable_smart");
            final int iOrder = cursor.getColumnIndex("background_color");
            final int iRegion = cursor.getColumnIndex("media");
            final int iIsDownloaded = cursor.getColumnIndex("is_right_to_left");
            final int iPageCount = cursor.getColumnIndex("rate");
            final int iSlug = cursor.getColumnIndex("supplement_name");
            final int iSchedule = cursor.getColumnIndex("schedule");
            final int iHasFlag = cursor.getColumnIndex("subscribed");
            final int iDescription = cursor.getColumnIndex("country_iso_code");
            final int iHighlighted = cursor.getColumnIndex("title_is_favorite");
            final int iIsLocked = cursor.getColumnIndex("title_is_featured");
            final int iLanguage = cursor.getColumnIndex("language");
            final int iParentCid = cursor.getColumnIndex("parent_cid");

            final int iFree = cursor.getColumnIndex("title_is_free");
            final int iRadioEnabled = cursor.getColumnIndex("is_language_supported");
            final int iExtra = cursor.getColumnIndex("language_iso");


            final int iIssueDate = cursor.getColumnIndex("date_latest");
            final int iRecentlyIssueDate = cursor.getColumnIndex("recently_date");

            final int iLastExportDate = cursor.getColumnIndex("date_activated");
            final int iSortOrder = cursor.getColumnIndex("preview_width");
            final int iScrollPosition = cursor.getColumnIndex("preview_height");


            final int iRadioCount = cursor.getColumnIndex("layout_version");
            final int iExpungeVersion = cursor.getColumnIndex("expunge_version");
            final int iRadioDisabled = cursor.getColumnIndex("radio_disabled");

            final int iIssueVersion = cursor.getColumnIndex("issue_version");
            final int iPublicationType = cursor.getColumnIndex("type");

            final int iServiceOrder = cursor.getColumnIndex("order_num");
            final int iContextOrder = cursor.getColumnIndex("context_order");

            final int iRank = cursor.getColumnIndex("featured_order_num");
            final int iRegionalParentCid = cursor.getColumnIndex("regional_parent_cid");
            final int iRegionalParentName = cursor.getColumnIndex("regional_parent_name");
            final int iAlternateCID = cursor.getColumnIndex("slug");


            while (cursor.moveToNext()) {

                if (isCancelled(cancelSignal))
                    return new ArrayList<>();

                final CatalogItem item = new CatalogItem();

                if (iServiceId >= 0) {
                    item.serviceId = cursor.getLong(iServiceId);
                }

                if (iCID >= 0) {
                    item.cid = cursor.getString(iCID);
                }

                if (iTitle >= 0) {

                    item.title = cursor.getString(iTitle);
                }
                // Field names differ from column names: parent_name is read into summary here.
                // insertNewspapers notes the other pairs.
                if (iParentTitle >= 0) {
                    item.summary = cursor.getString(iParentTitle);
                }

                if (iIsSample >= 0) {
                    item.isSample = cursor.getInt(iIsSample) != 0;
                }

                if (iIsArchived >= 0) {
                    item.isArchived = cursor.getInt(iIsArchived) != 0;
                }

                if (iIsHidden >= 0) {
                    item.isHidden = cursor.getInt(iIsHidden) != 0;
                }

                if (iEnableSmart >= 0) {
                    item.enableSmart = cursor.getInt(iEnableSmart) != 0;
                }

                if (iOrder >= 0) {
                    item.order = cursor.getInt(iOrder);
                }

                if (iRegion >= 0) {
                    item.region = cursor.getString(iRegion);
                }

                if (iIsDownloaded >= 0) {
                    item.isDownloaded = cursor.getInt(iIsDownloaded) != 0;
                }

                if (iPageCount >= 0) {
                    item.pageCount = cursor.getInt(iPageCount);
                }

                if (iSlug >= 0) {
                    item.slug = cursor.getString(iSlug);
                }

                if (iSchedule >= 0) {
                    item.schedule = cursor.getString(iSchedule);
                }

                if (iHasFlag >= 0) {
                    item.hasFlag = cursor.getInt(iHasFlag) != 0;
                }

                // A non-empty country code is copied into description; a null or empty one leaves
                // it unset.
                if (iDescription >= 0) {
                    final String code = cursor.getString(iDescription);
                    if (!TextUtils.isEmpty(code)) {
                        Country country = countries.get(code);
                        if (country == null) {
                            country = new Country(cursor.getString(iDescription), "", 0);
                            countries.put(code, country);
                        }
                        country = (Country) country.clone();


                        item.description = cursor.getString(iDescription);
                    }
                }

                if (iHighlighted >= 0) {

                    item.isHighlighted = cursor.getInt(iHighlighted) != 0;
                }
                if (iIsLocked >= 0) {

                    item.isLocked = cursor.getInt(iIsLocked) != 0;
                }

                {
                    // Rows with the same language and language_iso pair get the same Language
                    // instance from the languages map. Changing one item's coverInfo therefore
                    // changes it for the other items read from this cursor. Example key:
                    // English_en.
                    if (iLanguage >= 0 && iExtra >= 0) {
                        String language = cursor.getString(iLanguage) + "_" + cursor.getString(iExtra);
                        Language lang = languages.get(language);
                        if (lang == null) {
                            lang = new Language(cursor.getString(iLanguage), cursor.getString(iExtra));
                            languages.put(language, lang);
                        }
                        item.coverInfo = lang;
                    }
                }

                if (iParentCid >= 0) {

                    item.parentCid = cursor.getString(iParentCid);
                }


                if (iFree >= 0) {
                    item.free = cursor.getInt(iFree) != 0;
                }

                if (iRadioEnabled >= 0) {
                    item.radioEnabled = cursor.getInt(iRadioEnabled) != 0;
                }

                if (iExtra >= 0) {
                    item.extra = cursor.getString(iExtra);
                }

                // recently_date from the recent-orders join wins over date_latest. A value of 0
                // leaves issueDate unset.
                if (iRecentlyIssueDate >= 0 && cursor.getLong(iRecentlyIssueDate) != 0) {
                    item.issueDate = new Date(cursor.getLong(iRecentlyIssueDate));
                } else if (iIssueDate >= 0 && cursor.getLong(iIssueDate) != 0) {
                    item.issueDate = new Date(cursor.getLong(iIssueDate));
                }

                if (iLastExportDate >= 0 && cursor.getLong(iLastExportDate) != 0) {
                    item.lastModified = new Date(cursor.getLong(iLastExportDate));
                }

                if (iSortOrder >= 0) {
                    item.sortOrder = cursor.getInt(iSortOrder);
                }

                if (iScrollPosition >= 0) {
                    item.position = cursor.getInt(iScrollPosition);
                }

                if (iRegionalParentCid >= 0)
                    item.language = cursor.getString(iRegionalParentCid);

                if (iRegionalParentName >= 0)
                    item.coverUrl = cursor.getString(iRegionalParentName);


                // Example: a stored 0 gives values()[0]. An integer outside the enum's range
                // throws, which aborts the whole read.
                if (iPublicationType >= 0)
                    item.publicationType = CatalogItem.PublicationType.values()[cursor.getInt(iPublicationType)];

                // context_order from a category or edition join overrides order_num as size.
                // NewspaperOrderComparator sorts by size, ascending.
                if (iContextOrder > 0) {
                    item.size = cursor.getLong(iContextOrder);
                } else if (iServiceOrder >= 0) {
                    item.size = cursor.getLong(iServiceOrder);
                }

                if (iExpungeVersion >= 0) {
                    item.expungeVersion = cursor.getString(iExpungeVersion);
                }

                if (iRadioCount >= 0) {
                    // Read errors on this and the next two version columns are ignored, and the
                    // field keeps its default.
                    try {
                        item.radioCount = cursor.getInt(iRadioCount);
                    } catch (Exception ex) {
                    }
                }


                if (iRadioDisabled >= 0) {
                    try {
                        item.type = cursor.getInt(iRadioDisabled);
                    } catch (Exception ex) {
                    }
                }


                if (iIssueVersion >= 0) {
                    try {
                        item.issueVersion = cursor.getInt(iIssueVersion);
                    } catch (Exception ex) {
                    }
                }

                if (iRank >= 0) {
                    item.rank = cursor.getInt(iRank);
                }

                if (iAlternateCID >= 0) {
                    item.alternateCid = cursor.getString(iAlternateCID);
                }

                items.add(item);
            }
        } finally {
            cursor.close();
        }


        return items;
    }

    /** The catalog titles of the filter, read when subscribed (observeNewspapers under the feed's name). */
    public Single<List<CatalogItem>> getNewspapers(NewspaperFilter filter) {
        return observeNewspapers(filter);
    }

    /** The categories (or regions) of the filter's titles (queryCategories under the catalog cache's name). */
    public List<Category> loadNewspapers(NewspaperFilter filter, boolean parentOnly, boolean includeEmpty) {
        return queryCategories(filter, parentOnly, includeEmpty);
    }

    /** The categories (or regions) of the filter's titles (queryCategories under the search's name). */
    public List<Category> query(NewspaperFilter filter, boolean parentOnly, boolean includeEmpty) {
        return queryCategories(filter, parentOnly, includeEmpty);
    }

    /** The catalog titles of the filter, read when subscribed (observeNewspapers under the loaders' name). */
    public Single<List<CatalogItem>> loadNewspapers(NewspaperFilter filter) {
        return observeNewspapers(filter);
    }

    /** The services' id condition for a column (buildIdClause under the banner builder's name). */
    public static String buildServicesCondition(Long[] serviceIds, String columnName) {
        return buildIdClause(serviceIds, columnName);
    }

    /** Appends the filter's conditions and their arguments (appendWhereClause under the banner builder's name). */
    public final void appendFilterConditions(NewspaperFilter filter, StringBuilder sb, List<String> args) {
        appendWhereClause(filter, sb, args);
    }

    /** The catalog titles of the filter (queryNewspapers under the name the hub uses). */
    public final List<CatalogItem> filter(NewspaperFilter filter, Disposable cancelSignal) {
        return queryNewspapers(filter, cancelSignal);
    }

    /** The categories (or regions) of the filter's titles (queryCategories under the hub's name). */
    public List<Category> getCategories(NewspaperFilter filter, boolean parentOnly, boolean includeEmpty) {
        return queryCategories(filter, parentOnly, includeEmpty);
    }

    /** How many distinct titles the services offer (countDistinctTitles under the hub's name). */
    public int getTitlesCount(List<Service> services) {
        return countDistinctTitles(services);
    }

    /**
     * Counts distinct cids among the services' titles that are their own parent
     * (skipSupplementsSelection), under the conditions appendWhereClause adds for that filter.
     * Returns 0 when the cursor is null or empty.
     */
    public int countDistinctTitles(final List<Service> lst) {
        NewspaperFilter filter = CatalogFilters.createAllFilter();
        filter.setServices(lst);
        filter.skipSupplementsSelection = true;
        List<String> args = new ArrayList<>();
        String selection = buildServiceClause(filter.getServiceIds());
        StringBuilder sb = new StringBuilder(selection);

        appendWhereClause(filter, sb, args);

        final Cursor cursor = query("SELECT COUNT(DISTINCT cid) FROM newspapers WHERE " + sb.toString(),
                args.toArray(new String[args.size()]));

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Puts visible items first, then the larger getMaxPageCount(), then the newer
     * getLatestIssueDate(); a missing date counts as the epoch, so it sorts last. applyGroups uses
     * this to pick a group's head. Example: of two visible items with 24 and 32 pages, the 32-page
     * one comes first.
     */
    public static class NewspaperPriorityComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            final int compare;

            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;


            if (n1.visible != n2.visible) {
                compare = n1.visible ? -1 : 1;
            } else {

                compare = Integer.valueOf(n2.getMaxPageCount()).compareTo(n1.getMaxPageCount());

                if (compare == 0) {
                    Date d1 = n1.getLatestIssueDate();
                    if (d1 == null) {
                        d1 = new Date(0);
                    }
                    Date d2 = n2.getLatestIssueDate();
                    if (d2 == null) {
                        d2 = new Date(0);
                    }
                    return d2.compareTo(d1);
                }
            }
            return compare;
        }
    }

    /**
     * Puts visible items first, then the newest getLatestIssueDate() (a missing date counts as the
     * epoch), then the larger getMaxPageCount().
     */
    public static class NewspaperRankComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            final int compare;
            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;

            if (n1.visible != n2.visible) {
                compare = n1.visible ? -1 : 1;
            } else {
                Date d1 = n1.getLatestIssueDate();
                if (d1 == null) {
                    d1 = new Date(0);
                }
                Date d2 = n2.getLatestIssueDate();
                if (d2 == null) {
                    d2 = new Date(0);
                }

                compare = d2.compareTo(d1);
                if (compare == 0) {
                    return Integer.valueOf(n2.getMaxPageCount()).compareTo(n1.getMaxPageCount());
                }
            }
            return compare;
        }
    }

    /**
     * Newest lastModified first; readNewspapers fills lastModified from date_activated.
     */
    public static class NewspaperDateComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;

            return n2.lastModified.compareTo(n1.lastModified);
        }
    }

    /**
     * Ascending size, which holds context_order or order_num. Long.compare avoids the overflow
     * that subtracting the two could hit.
     */
    public static class NewspaperOrderComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;

            return Long.compare(n1.size, n2.size);
        }
    }

    /**
     * Uses the natural String order of getSortTitle(), so case and accents compare by code unit,
     * not through a Collator.
     */
    public static class NewspaperTitleComparator implements Comparator {
        public int compare(Object o1, Object o2) {

            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;

            return n1.getSortTitle().compareTo(n2.getSortTitle());
        }
    }

    /**
     * Reads the cid order from catalogSettings.publicationOrder once, when the comparator is made,
     * splitting on commas. A cid later in that list sorts before an earlier one, unlisted cids
     * sort after listed ones, and two unlisted cids tie. Example: with order "a,b,c", b sorts
     * before a, and x sorts after both.
     */
    public static class ServiceOrderComparator implements Comparator {

        public List<String> serviceOrder = Arrays.asList(AppComponent4.getInstance().getAppSettings().catalogSettings.publicationOrder.split(","));

        public int compare(Object o1, Object o2) {

            final CatalogItem n1 = (CatalogItem) o1;
            final CatalogItem n2 = (CatalogItem) o2;

            if (serviceOrder.size() == 0)
                return 0;

            int i1 = serviceOrder.indexOf(n1.cid);
            int i2 = serviceOrder.indexOf(n2.cid);

            if (i1 == i2) {
                return 0;
            }
            if (i1 == -1) {
                return 1;
            }

            if (i2 == -1) {
                return -1;
            }

            return i1 > i2 ? -1 : 1;
        }
    }

    public static class NewspaperTypeOrder {
        public int order;
        public CatalogItem.PublicationType type;
    }

    /** The title's catalog entry in the service's catalog (any service's when null); null when it is not there. */
    public CatalogItem getNewspaper(Service service, String cid) {
        return findNewspaper(service, cid);
    }

    /** The title's catalog entry, looked up on the io scheduler; an empty Optional when it is not in the catalog. */
    public Single<Optional<CatalogItem>> getNewspaper(final String cid) {
        return Single.fromCallable(() -> new Optional<>(findNewspaperByCid(cid))).subscribeOn(Schedulers.io());
    }
}
