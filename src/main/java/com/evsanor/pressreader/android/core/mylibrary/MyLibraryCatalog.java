/*
 * Keeps the app's library items in memory, loading them once from the my_library_items table and
 * guarding the list with one static read-write lock. Lookups find items by issue code, code
 * prefix, cid or cid plus date. syncMessages sends any unreported open statistics to a service,
 * parses the XML reply through SAX listeners into lists of added and removed items, and merges
 * those into the database and the list. It then runs ad matching and purgeInvalidItems, and posts
 * events on the event bus. cleanReportedStats and purgeInvalidItems prune statistics rows and
 * items that no longer qualify.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import app.ads.IssueEntry;
import app.article2.Page;
import app.article2.PageRect;
import app.common.Analytics2;
import app.common.Holder;
import app.common.SearchViewModel;
import app.common.TaskExecutor;
import base.DbQuery;
import app.di.AppComponent4;
import app.dispatch.Logger;
import bus.EventBus;
import app.issue.IssueDateComparator;
import app.library.parser.AppCallbacks;
import app.library.parser.ItemSelectedListener;
import app.library.parser.ItemSavedListener;
import app.library.parser.ItemCommentsDisabledListener;
import app.library.parser.HighlightedFlagListener;
import app.library.parser.DateParseListener;
import app.library.parser.ItemHiddenListener;
import app.library.parser.ItemDownloadingListener;
import app.library.parser.ItemHotListener;
import app.library.parser.BooleanFlagListenerG;
import app.library.parser.ItemNewListener;
import app.library.parser.IdentifierListener;
import app.library.parser.BooleanFlagListenerU;
import app.library.parser.IntegerListener;
import app.library.parser.ItemBoolParseListener;
import app.library.parser.ItemIntFieldListener;
import app.library.parser.ItemNameListener;
import app.library.parser.ItemStartElementListener;
import app.library.parser.LabelListener;
import app.library.parser.LibraryTask;
import app.library.parser.NetworkSyncTask;
import app.library.parser.BooleanFlagListenerV;
import app.library.parser.ItemArchivedListener;
import app.library.parser.ItemCoverUrlListener;
import app.library.parser.PrimaryKeyListener;
import app.library.parser.ReportedStatsStartListener;
import app.library.parser.ItemStarredListener;
import app.library.parser.SubscriptionUrlListener;
import app.library.parser.ItemDownloadPathListener;
import app.library.parser.TextFlagListener;
import app.library.parser.TextFlagListenerAlt;
import app.library.parser.SearchableFlagListener;
import app.library.parser.BookmarkedFlagListener;
import app.library.parser.ItemOfflineListener;
import app.library.parser.ExportedFlagListener;
import app.library.parser.WhitespaceStrippingListener;
import app.mylibrary.DocumentItem;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.util.Values;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.AdPlasticBagService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import downloads.BookItem;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Every instance shares the static lock. The item list stays null until the first getItems call
 * loads it.
 */
public class MyLibraryCatalog {
    /**
     * Lookups and getItemsCopy take the read lock, and structural list changes take the write
     * lock. getItems' lazy load instead synchronizes on this object's monitor, which is a separate
     * mechanism from the read and write locks.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * sendPendingReports sets this flag to drop overlapping calls. In this class it is reset only
     * when there are no services to report to.
     */
    public volatile static boolean sendingReports;
    /**
     * Formats a date as an eight-digit year-month-day string, with US locale so the digits are
     * ASCII. SimpleDateFormat is not thread-safe, which is why findItemByIdAndDate formats inside
     * a synchronized block on it.
     */
    public final SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Null until loadFromDatabase assigns a fully built list. Callers that change it hold the
     * write lock.
     */
    public List<MyLibraryItem> items;
    /**
     * Supplies the full service list for sync and for sendPendingReports when the device changed.
     */
    public SearchViewModel source;

    public MyLibraryCatalog(SearchViewModel source) {
        this.source = source;
    }

    /**
     * Deletes reported statistics rows whose issue is no longer in the library. It collects the
     * library's issue codes first, then reads the issue_id of every row with reported=1, and
     * deletes only after the cursor is closed.
     */
    public static void cleanReportedStats(MyLibraryCatalog catalog) {
        HashSet<String> ids = new HashSet<>();
        // The cast holds because getItemsCopy always returns a new ArrayList.
        ArrayList<MyLibraryItem> list = (ArrayList<MyLibraryItem>) catalog.getItemsCopy();
        for (MyLibraryItem item : list) {
            ids.add(item.getIssueCode());
        }

        ArrayList<String> tmpList = new ArrayList<>();

        final Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "my_library_stats",
                new String[]{"issue_id",
                        "open_time"},
                "reported=1", null, null);
        // If the query gives no cursor, nothing is cleaned.
        if (cursor == null)
            return;

        try {
            final int columnIndexIssueId = cursor.getColumnIndex("issue_id");

            while (cursor.moveToNext()) {
                final String issueId = cursor.getString(columnIndexIssueId);
                tmpList.add(issueId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        for (String issueId : tmpList) {
            // This is a case-sensitive set lookup, unlike the case-insensitive match in
            // findItemById.
            if (!ids.contains(issueId)) {
                MyLibraryStatsDbAdapter.deleteStats(issueId);
            }
        }
    }

    /**
     * Runs up to four passes that delete items and drop them from the given list. The passes cover
     * expired free issues, recent items failing the clock check, free issues whose cid has regular
     * items, and regular items beyond the per-cid limit. Removals change only the list passed in,
     * and both callers here pass a copy, so item.delete() is what affects stored state.
     */
    public static void purgeInvalidItems(List<MyLibraryItem> items) {
        if (items == null || items.isEmpty())
            return;

        long currentTime = System.currentTimeMillis();
        // The advice period in days comes from a string resource and falls back to 14 when it is
        // not a parsable integer.
        int advicePeriodInDays = Values.parseIntOrDefault(AppComponent4.getInstance().appContext.getString(R.string.purchase_advice_expiration_period),14);
        // When this is true, the first two passes delete nothing. The last two passes still run.
        boolean isEntitled = AppComponent4.getInstance().getAppSettings().oemBuildParams.isFreeApp;

        boolean modified = false;
        //Expired purchase advice items
        for (MyLibraryItem item : new ArrayList<MyLibraryItem>(items)) {
            if (!item.isDirty && item.isFreeIssue && !isEntitled) {
                // A free, non-dirty issue is deleted once its issue date has passed. Otherwise, if
                // it has a read date, it is deleted once the issue date plus the advice period has
                // passed. For example, 14 days adds 14 × 86,400,000 = 1,209,600,000 ms, and the
                // 24L keeps the product in long arithmetic.
                boolean needDelete = (item.issueDate != null && item.issueDate.getTime() < currentTime);
                if (!needDelete) {
                    if(item.readDate != null) {
                        long expire = item.getIssueDate().getTime() + advicePeriodInDays * 24L * 60 * 60 * 1000;
                        if (expire < currentTime)
                            needDelete = true;
                    }
                }
                if(needDelete) {
                    item.delete();
                    items.remove(item);
                    modified = true;
                }
            }
        }

        //Clock
        for (MyLibraryItem item : new ArrayList<MyLibraryItem>(items)) {
            // For recent items, c holds the result of the offline-access check and t holds whether
            // the issue date has passed. The item is deleted when either one is true.
            if (item.isRecent() && !isEntitled) {
                boolean c = Analytics2.isOfflineAccessValid(AppComponent4.getInstance().appContext);
                boolean t = item.issueDate.getTime() < currentTime;
                if (c || t) {
                    Logger.debug("MyLibraryCatalog", "Deleting item because of clock: " + c + " expiration: " + t);
                    item.delete();
                    items.remove(item);
                    modified = true;
                }
            }
        }

        // Collects the cids that have at least one regular item, meaning one that is not free and
        // not excluded from the cid limit. The next pass uses this set.
        HashSet<String> cids = new HashSet<String>();
        for (MyLibraryItem item : new ArrayList<MyLibraryItem>(items)) {
            if (!item.isFreeIssue && !item.excludedFromCidLimit) {
                cids.add(item.getCid());
            }
        }

        //Advice items of a cid that already has regular items
        for (MyLibraryItem item : new ArrayList<MyLibraryItem>(items)) {
            // A non-dirty free issue is dropped when its cid already has a regular item.
            if (!item.isDirty && item.isFreeIssue && cids.contains(item.getCid())) {
                item.delete();
                items.remove(item);
                modified = true;
            }
        }

        if (!items.isEmpty()) {
            // The per-cid limit comes from remote config. A value of zero or below skips this
            // pass.
            int allowPerCid = AppComponent4.getInstance().getRemoteConfig().getAutoCleanup();

            if (allowPerCid > 0) {
                //Keep only the allowed number of items per cid
                Hashtable<String, ArrayList<MyLibraryItem>> map = new Hashtable<>();
                // Items are walked in IssueDateComparator order, and each cid keeps the first
                // allowPerCid items it meets. With a limit of 3 and five counted items for one
                // cid, the first three stay and the last two are deleted.
                ArrayList<MyLibraryItem> ordered = new ArrayList<>(items);Collections.sort(ordered, new IssueDateComparator());
                for (MyLibraryItem item : ordered) {
                    // Dirty, free and excluded items are neither counted toward nor removed by the
                    // limit.
                    if (!item.isDirty && !item.isFreeIssue && !item.excludedFromCidLimit) {
                        ArrayList<MyLibraryItem> tmp = map.get(item.getCid());
                        if (tmp == null) {
                            tmp = new ArrayList<>();
                            map.put(item.getCid(), tmp);
                        }
                        if (tmp.size() < allowPerCid) {
                            tmp.add(item);
                        } else {
                            item.delete();
                            items.remove(item);
                            modified = true;
                        }
                    }
                }
            }
        }

        // At most one change event is posted per call, and only if some pass removed an item.
        if (modified) {
            EventBus.instance.relay.post(new LibraryChangedEvent());
        }
    }

    /**
     * Appends under the write lock. If the list has not been loaded yet, the item is not added,
     * but the event is still posted. The post happens after the lock is released.
     */
    public void addItem(MyLibraryItem item) {
        lock.writeLock().lock();

        try {
            if (items != null) {
                items.add(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        EventBus.instance.relay.post(new LibraryChangedEvent());
    }

    /**
     * Purges a copy of the list and then cleans reported statistics on the shared task executor.
     * getItems calls this right after the first load.
     */
    public void scheduleRefresh() {
        TaskExecutor.shared.execute(new TaskExecutor.Task("MyLibraryCatalog getItemsList") {
            @Override
            public void run() {
                List<MyLibraryItem> items = getItems();
                if (items != null) {
                    MyLibraryCatalog.purgeInvalidItems(new ArrayList<MyLibraryItem>(items));
                    cleanReportedStats(MyLibraryCatalog.this);
                }
            }
        });
    }

    /**
     * Returns the first item whose issue code equals issueId, ignoring case, or null if there is
     * none. getItems may load the list while the read lock is held.
     */
    public MyLibraryItem findItemById(String issueId) {
        lock.readLock().lock();

        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueCode().equalsIgnoreCase(issueId)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Builds the prefix as cid plus the eight-digit date, lowercased, and returns the first item
     * whose lowercased issue code starts with it. An empty cid or null date returns null without
     * taking the lock.
     */
    public MyLibraryItem findItemByIdAndDate(String cid, Date date) {
        if (TextUtils.isEmpty(cid) || date == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            String issueId;
            synchronized (issueDateFormat) {
                issueId = cid + issueDateFormat.format(date);
            }
            issueId = issueId.toLowerCase();
            for (MyLibraryItem item : getItems()) {
                // The match is by prefix, so any longer issue code that begins with the cid and
                // date will match, and list order decides which one wins.
                if (item.getIssueCode().toLowerCase().startsWith(issueId)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /** The item of that key (its issue code, "doc_id_..." for documents); the deep links' name for findItemById. */
    public MyLibraryItem findByKey(String key) {
        return findItemById(key);
    }

    /**
     * The match is case-sensitive and uses startsWith. The first item in list order wins, and null
     * is returned when none match.
     */
    public final MyLibraryItem findItemByPrefix(String prefix) {
        lock.readLock().lock();

        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueCode().startsWith(prefix)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Returns a new list of items whose cid equals the given one exactly. An empty or null cid
     * gives an empty list without locking.
     */
    public List<MyLibraryItem> getItemsByCid(String cid) {
        List<MyLibraryItem> result = new ArrayList<>();
        if (TextUtils.isEmpty(cid)) {
            return result;
        }

        lock.readLock().lock();

        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getCid().equals(cid)) {
                    result.add(item);
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return result;
    }

    /**
     * Returns a shallow copy that is never null, so callers can iterate it without holding the
     * lock. An unloaded list gives an empty copy.
     */
    public List<MyLibraryItem> getItemsCopy() {
        List<MyLibraryItem> list;
        lock.readLock().lock();

        try {
            list = getItems();
            if (list == null) {
                list = new ArrayList<>(0);
            }
            list = new ArrayList<>(list);
        } finally {
            lock.readLock().unlock();
        }

        return list;
    }

    /**
     * Double-checked lazy load: the first null check skips the monitor once the list exists. The
     * second check stops two threads from both loading. It returns the live list, so callers that
     * iterate it should hold the lock. If the database query yields no cursor, the list stays null
     * and null is returned.
     */
    public final List<MyLibraryItem> getItems() {
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                    loadFromDatabase();
                    scheduleRefresh();
                }
            }
        }

        return items;
    }

    /**
     * Synchronized on the instance, so one sync runs per catalog at a time. The order of work is:
     * build the statistics XML, register parse listeners, send the request, then merge the added
     * and removed items that the listeners put into the given lists. Finally it runs ad matching,
     * purges, and posts events. The return value only says whether the request completed without
     * throwing.
     */
    public synchronized boolean syncMessages(Service service, final List itemsAdded, List itemsRemoved, boolean noMessage) {
        // Shared by all the child-element listeners as the message currently being parsed.
        final Holder messageBuilder = new Holder();
        final ArrayList<Long> messageIds = new ArrayList<>();
        // Maps each report's random guid to its issue id, so the result listener can tell which
        // statistics the server acknowledged.
        final HashMap<UUID, String> reports = new HashMap<>();

        final HttpRequestHelper reqScanner = new HttpRequestHelper("get-messages", false, false);

        final StringBuilder ROMessage = new StringBuilder();
        // Only statistics not yet reported are sent.
        final Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "my_library_stats",
                new String[]{"issue_id",
                        "open_time"},
                "reported=0", null, null);
        if (cursor != null) {
            try {
                // The print-reports wrapper is written only when there is at least one unreported
                // row.
                if (cursor.getCount() > 0) {
                    ROMessage.append("<print-reports>");
                    final int columnIndexIssueId = cursor.getColumnIndex("issue_id");
                    final int columnIndexOpenTime = cursor.getColumnIndex("open_time");

                    while (cursor.moveToNext()) {
                        final String issueId = cursor.getString(columnIndexIssueId);
                        final String openTime = cursor.getString(columnIndexOpenTime);
                        final UUID reportId = UUID.randomUUID();

                        reports.put(reportId, issueId);
                        ROMessage.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", reportId, issueId, openTime));
                    }
                    ROMessage.append("</print-reports>");
                }
            } finally {
                cursor.close();
            }
        }

        // This element is appended whether or not any reports were added.
        ROMessage.append("<thumbnail-width>768</thumbnail-width>");

        reqScanner.extraXml = ROMessage.toString();

        // Each open element under open-reports-result in the reply is handled by a listener that
        // gets the guid map.
        reqScanner.responseElement.getChild("open-reports-result").getChild("open").setStartElementListener(new ReportedStatsStartListener(this, reports));

        // Seeded with the current time before parsing and handed to the message start listener.
        final Holder<Long> libraryItemBuilder = new Holder<>();
        // Dates in the server reply use day/month/year with a 24-hour time in US locale.
        final SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        // The listener registered on each child element decides which item field that element
        // fills. Rely on the listener classes, not on the element names, when changing a mapping.
        Element messageRoot = reqScanner.responseElement.getChild("message");

        libraryItemBuilder.value = System.currentTimeMillis();
        messageRoot.setStartElementListener(new ItemStartElementListener(this, libraryItemBuilder, itemsAdded, messageBuilder, messageIds, itemsRemoved, serverDateFormat, service));
        messageRoot.getChild("issue-id").setEndTextElementListener(new IdentifierListener(this, messageBuilder));
        messageRoot.getChild("title").setEndTextElementListener(new LabelListener(this, messageBuilder));
        messageRoot.getChild("pages").setEndTextElementListener(new ItemIntFieldListener(this, messageBuilder));
        messageRoot.getChild("enable-smart").setEndTextElementListener(new ItemBoolParseListener(this, messageBuilder));
        messageRoot.getChild("parent-name").setEndTextElementListener(new ItemNameListener(this, messageBuilder));
        messageRoot.getChild("supplement-name").setEndTextElementListener(new ItemDownloadPathListener(this, messageBuilder));
        messageRoot.getChild("parent-cid").setEndTextElementListener(new ItemCoverUrlListener(this, messageBuilder));
        messageRoot.getChild("country").setEndTextElementListener(new WhitespaceStrippingListener(this, messageBuilder));
        messageRoot.getChild("language").setEndTextElementListener(new PrimaryKeyListener(this, messageBuilder));
        messageRoot.getChild("sound-disabled").setEndTextElementListener(new IntegerListener(this, messageBuilder));
        messageRoot.getChild("smartflow-disabled").setEndTextElementListener(new ItemStarredListener(this, messageBuilder));
        messageRoot.getChild("bookmarks-restricted").setEndTextElementListener(new ItemSavedListener(this, messageBuilder));
        messageRoot.getChild("page-printing-disabled").setEndTextElementListener(new ItemArchivedListener(this, messageBuilder));
        messageRoot.getChild("article-printing-disabled").setEndTextElementListener(new ItemSelectedListener(this, messageBuilder));
        messageRoot.getChild("comments-disabled").setEndTextElementListener(new ItemCommentsDisabledListener(this, messageBuilder));
        messageRoot.getChild("article-email-sharing-disabled").setEndTextElementListener(new ItemHotListener(this, messageBuilder));
        messageRoot.getChild("diggit-disabled").setEndTextElementListener(new ItemDownloadingListener(this, messageBuilder));
        messageRoot.getChild("delicious-disabled").setEndTextElementListener(new ItemHiddenListener(this, messageBuilder));
        messageRoot.getChild("facebook-disabled").setEndTextElementListener(new ItemNewListener(this, messageBuilder));
        messageRoot.getChild("twitter-disabled").setEndTextElementListener(new ItemOfflineListener(this, messageBuilder));
        messageRoot.getChild("livejournal-disabled").setEndTextElementListener(new TextFlagListener(this, messageBuilder));
        messageRoot.getChild("wordpress-disabled").setEndTextElementListener(new TextFlagListenerAlt(this, messageBuilder));
        messageRoot.getChild("evernote-disabled").setEndTextElementListener(new BooleanFlagListenerG(this, messageBuilder));
        messageRoot.getChild("instapaper-disabled").setEndTextElementListener(new BooleanFlagListenerU(this, messageBuilder));
        messageRoot.getChild("onenote-disabled").setEndTextElementListener(new BooleanFlagListenerV(this, messageBuilder));
        messageRoot.getChild("translation-disabled").setEndTextElementListener(new BookmarkedFlagListener(this, messageBuilder));
        messageRoot.getChild("translation-disabled-by-publisher").setEndTextElementListener(new SearchableFlagListener(this, messageBuilder));
        messageRoot.getChild("copy-article-disabled").setEndTextElementListener(new HighlightedFlagListener(this, messageBuilder));
        messageRoot.getChild("vote").setEndTextElementListener(new ExportedFlagListener(this, messageBuilder));
        messageRoot.getChild("get-license-url3").setEndTextElementListener(new SubscriptionUrlListener(this, messageBuilder, service));
        messageRoot.getChild("expiration-date").setEndTextElementListener(new DateParseListener(this, messageBuilder));

        boolean result = true;
        try {
            // Both timeouts are 30,000 ms. The listeners above fire while the reply is parsed
            // during this call.
            reqScanner.sendRequest(service, null, 30000, 30000);

            // Message ids collected during parsing are deleted on the server by a background task.
            // It gets its own copy because messageIds is cleared just below.
            if (!messageIds.isEmpty()) {
                final ArrayList<Long> tmpList = new ArrayList<Long>(messageIds);
                TaskExecutor.shared.execute(new NetworkSyncTask(this, "Delete messages", service, tmpList));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            result = false;
        }

        messageIds.clear();
        boolean modified = false;

        if (!itemsAdded.isEmpty()) {
            // Added items are processed in IssueDateComparator order.
            Collections.sort(itemsAdded, new IssueDateComparator());
            modified = true;

            for (int index = 0; index < itemsAdded.size(); index++) {
                MyLibraryItem addedItem = (MyLibraryItem) itemsAdded.get(index);

                // Fills type, schedule, radio flag (1 or 0) and sort order from the catalog entry
                // for the cid. A catalog order of zero or below is stored as 0, so -3 becomes 0.
                CatalogItem item = AppComponent4.getInstance().getCatalogManager().findNewspaper(service, addedItem.getCid());
                if (item != null) {
                    addedItem.issueStatus = item.publicationType;
                    addedItem.schedule = item.schedule;
                    addedItem.radioType = item.radioEnabled ? 1 : 0;
                    int issueSource = item.order;
                    if (issueSource <= 0) {
                        issueSource = 0;
                    }
                    addedItem.sortOrder = issueSource;
                }

                // An existing item matches when its issue code shares the added item's first 12
                // characters.
                MyLibraryItem existingItem = findItemByPrefix(addedItem.issueCode.substring(0, 12));
                if (existingItem != null) {
                    // Only a free existing item is replaced. The new item takes its storage id and
                    // publish time, plus its open and read times when those are positive. The
                    // stored row is updated, the files are cleared, and the list entries are
                    // swapped under the write lock. An existing regular item leaves the added one
                    // unused.
                    if (existingItem.isFreeIssue) {
                        addedItem.storageId = existingItem.storageId;
                        addedItem.publishTime = existingItem.publishTime;
                        if (existingItem.lastOpenTime > 0) {
                            addedItem.lastOpenTime = existingItem.lastOpenTime;
                        }

                        if (existingItem.lastReadTime > 0) {
                            addedItem.lastReadTime = existingItem.lastReadTime;
                        }

                        MyLibraryItemDbAdapter.updateItem(addedItem);
                        addedItem.clearFiles();

                        lock.writeLock().lock();
                        try {
                            getItems().remove(existingItem);
                            getItems().add(addedItem);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                } else {
                    // With no match, the item gets a cache directory and a new row, and the row id
                    // returned by the insert becomes its storage id. It is then appended to the
                    // live list under the write lock.
                    addedItem.selectCacheDir();
                    addedItem.storageId = MyLibraryItemDbAdapter.insertItem(addedItem);
                    addedItem.clearFiles();
                    itemsAdded.add(addedItem);

                    lock.writeLock().lock();
                    try {
                        getItems().add(addedItem);
                    } finally {
                        lock.writeLock().unlock();
                    }
                }
            }
        }

        if (!itemsRemoved.isEmpty()) {
            Collections.sort(itemsRemoved, new IssueDateComparator());

            // Each removed message is matched against the library by the same 12-character prefix.
            // Messages with no match change nothing.
            for (int index = 0; index < itemsRemoved.size(); index++) {
                MyLibraryItem removedItem = (MyLibraryItem) itemsRemoved.get(index);

                MyLibraryItem existingItem = findItemByPrefix(removedItem.issueCode.substring(0, 12));
                if (existingItem != null) {
                    //If items are the same delete item's directory.
                    if (existingItem.getIssueCode().equals(removedItem.getIssueCode())) {
                        if (existingItem.isQueued()) {
                            existingItem.cancelDownload();
                        }

                        existingItem.getLayoutDir().delete();
                        existingItem.flags.set(existingItem.getFlags() & ~8 & ~1);
                        if (!existingItem.isReadable())
                            existingItem.setDownloadEnabled(true);
                    } else {
                        //If items are different delete old item and insert the new one
                        if (existingItem.lastOpenTime > 0) {
                            removedItem.lastOpenTime = existingItem.lastOpenTime;
                        }
                        if (existingItem.lastReadTime > 0) {
                            removedItem.lastReadTime = existingItem.lastReadTime;
                        }

                        lock.writeLock().lock();
                        try {
                            existingItem.delete();
                            removedItem.storageId = MyLibraryItemDbAdapter.insertItem(removedItem);
                            getItems().add(removedItem);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                    // modified is set only when the message matched an existing item.
                    modified = true;
                }
            }
        }

        // When ads are enabled, ad issues for the default service are fetched and matched against
        // every item under the write lock. Exceptions there are only logged.
        if (AppComponent4.getInstance().getAppSettings().advertisementSettings.isAdvertisementDisplayEnabled) {
            lock.writeLock().lock();

            try {
                List<IssueEntry> adsApiIssues = AdPlasticBagService.fetchAdPlasticBagItems(AppComponent4.getInstance().getHistoryManager().getDefaultService(), getItems());
                for (MyLibraryItem item : getItems()) {
                    IssueEntry.matchIssues(adsApiIssues, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lock.writeLock().unlock();
        }

        // Only after changes: a copy of the list is purged, ReportsSentEvent is posted if any
        // removal messages arrived, and LibraryChangedEvent is posted. A storage download with -1
        // is started unless noMessage is set.
        if (modified) {
            ArrayList<MyLibraryItem> list = new ArrayList<>(getItems());
            purgeInvalidItems(list);
            if (!itemsRemoved.isEmpty()) {
                EventBus.instance.relay.post(new ReportsSentEvent());
            }

            EventBus.instance.relay.post(new LibraryChangedEvent());
            if (!noMessage) {
                AppComponent4.getInstance().storageComponent.startDownload(-1L);
            }
        }

        return result;
    }

    /**
     * Set while a sync of every service's library messages runs, so that a second sync started
     * meanwhile does nothing.
     */
    public static volatile boolean syncInProgress;

    /**
     * Syncs the library messages of every service (see syncMessages); noMessage skips the storage
     * refresh after each service.
     */
    public void sync(boolean noMessage) {
        if (syncInProgress) {
            return;
        }
        syncInProgress = true;
        try {
            // Each service gets fresh, empty added and removed lists. A failed request inside
            // syncMessages returns false and does not stop the loop. The finally block clears the
            // flag even if a call throws.
            for (Service service : source.getAllServices()) {
                syncMessages(service, new ArrayList<MyLibraryItem>(), new ArrayList<MyLibraryItem>(), noMessage);
            }
        } finally {
            syncInProgress = false;
        }
    }

    /**
     * Runs syncMessages for one service with fresh lists and the storage download enabled. It uses
     * the same instance monitor as syncMessages, which Java lets the same thread re-enter.
     */
    public synchronized boolean refresh(Service service, boolean sendingReport) {
        final List<MyLibraryItem> itemsAdded = new ArrayList<MyLibraryItem>();
        final List<MyLibraryItem> itemsRemoved = new ArrayList<MyLibraryItem>();

        return syncMessages(service, itemsAdded, itemsRemoved, false);
    }

    /**
     * When the device changed, reports go to every service from source. Otherwise they go to the
     * reader manager's services from getServices(true). An empty list resets the flag and returns.
     */
    public void sendPendingReports(boolean deviceChanged) {
        if (sendingReports) {
            return;
        }

        sendingReports = true;

        List services;
        if (deviceChanged) {
            services = source.getAllServices();
        } else {
            services = AppComponent4.getInstance().getReaderManager().getServices(true);
        }

        if (services.isEmpty()) {
            sendingReports = false;
            return;
        }

        // Each service is turned into a Completable by LibraryTask and they run through
        // flatMapCompletable. Completion does nothing, and errors go to the logging callback.
        new ObservableFromIterable<Service>(services).flatMapCompletable(new LibraryTask(this, deviceChanged)).subscribe(Functions.EMPTY_ACTION, AppCallbacks.ERROR_LOG);
    }

    /**
     * Reads every row with its ROWID into a temporary list and assigns the field only at the end.
     * Other threads therefore see either null or the full list. Item fields are filled from
     * columns whose names often differ from the field names, so the assignments below are the
     * mapping to trust.
     */
    public final void loadFromDatabase() {
        final Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "my_library_items",
                new String[]{"ROWID", "*"}, null, null, null);
        if (cursor == null)
            return;

        List<MyLibraryItem> temp = new ArrayList<>();
        try {
            // getColumnIndex returns -1 for a missing column. Width and height are the only
            // columns checked for that before reading.
            final int columnIndexRowId = cursor.getColumnIndex("rowid");
            final int columnIndexIssueId = cursor.getColumnIndex("issue_id");
            final int columnIndexTitle = cursor.getColumnIndex("title");
            final int columnIndexNoOfPages = cursor.getColumnIndex("pages_count");
            final int columnIndexSmartFlow = cursor.getColumnIndex("enable_smart");
            final int columnIndexPublisher = cursor.getColumnIndex("parent_name");
            final int columnIndexCountry = cursor.getColumnIndex("country");
            final int columnIndexLanguage = cursor.getColumnIndex("language");
            final int columnIndexState = cursor.getColumnIndex("state");
            final int columnIndexSubscriptionUrls = cursor.getColumnIndex("license_urls");
            final int columnIndexCurrentPageNumber = cursor.getColumnIndex("current_page_number");
            final int columnIndexCertificate = cursor.getColumnIndex("certificate");
            final int columnIndexAdvicePurchase = cursor.getColumnIndex("advice");
            final int columnIndexRightToLeft = cursor.getColumnIndex("is_right_to_left");
            final int columnIndexMessageId = cursor.getColumnIndex("message_id");
            final int columnIndexDownloadDate = cursor.getColumnIndex("download_date");
            final int columnIndexExpirationDate = cursor.getColumnIndex("expiration_date");
            final int columnIndexPreventCleanup = cursor.getColumnIndex("prevent_cleanup");
            final int columnIndexRadioMode = cursor.getColumnIndex("service_name");
            final int columnIndexAutoAi = cursor.getColumnIndex("layout_version");
            final int columnIndexLanguageSupport = cursor.getColumnIndex("language_support");
            final int columnIndexSoundDisabled = cursor.getColumnIndex("sound_disabled");
            final int columnIndexOpened = cursor.getColumnIndex("is_opened");
            final int columnIndexSmartflowDisabled = cursor.getColumnIndex("is_smartflow_disabled");
            final int columnIndexBookmarksRestricted = cursor.getColumnIndex("is_bookmarks_restricted");
            final int columnIndexPagePrintingDisabled = cursor.getColumnIndex("is_page_printing_disabled");
            final int columnIndexArticlePrintingDisabled = cursor.getColumnIndex("is_article_printing_disabled");
            final int columnIndexCommentsDisabled = cursor.getColumnIndex("is_comments_disabled");
            final int columnIndexArticleEmailSharingDisabled = cursor.getColumnIndex("is_article_email_sharing_disabled");
            final int columnIndexDiggitDisabled = cursor.getColumnIndex("is_diggit_disabled");
            final int columnIndexDeliciousDisabled = cursor.getColumnIndex("is_delicious_disabled");
            final int columnIndexFacebookDisabled = cursor.getColumnIndex("is_facebook_disabled");
            final int columnIndexTwitterDisabled = cursor.getColumnIndex("is_twitter_disabled");
            final int columnIndexLivejournalDisabled = cursor.getColumnIndex("is_livejournal_disabled");
            final int columnIndexWordpressDisabled = cursor.getColumnIndex("is_wordpress_disabled");
            final int columnIndexEvernoteDisabled = cursor.getColumnIndex("is_evernote_disabled");
            final int columnIndexInstapaperDisabled = cursor.getColumnIndex("is_instapaper_disabled");
            final int columnIndexOnenoteDisabled = cursor.getColumnIndex("is_onenote_disabled");
            final int columnIndexTranslationDisabled = cursor.getColumnIndex("is_translation_disabled");
            final int columnIndexTranslationDisabledForPublisher = cursor.getColumnIndex("is_translation_disabled_by_publisher");
            final int columnIndexCopyArticleDisabled = cursor.getColumnIndex("is_copy_article_disabled");
            final int columnIndexVoteDisabled = cursor.getColumnIndex("is_vote_disabled");
            final int columnIndexEncType = cursor.getColumnIndex("enc_type");
            final int columnIndexSupplementName = cursor.getColumnIndex("supplement_name");
            final int columnIndexParentCid = cursor.getColumnIndex("parent_cid");
            final int columnIndexReadingOrder = cursor.getColumnIndex("background_color");
            final int columnIndexWidth = cursor.getColumnIndex("width");
            final int columnIndexHeight = cursor.getColumnIndex("height");
            final int columnIndexMessageDate = cursor.getColumnIndex("message_date");
            final int columnIndexExpunge = cursor.getColumnIndex("expunge_version");
            final int columnSentTime = cursor.getColumnIndex("sent_time");
            final int columnMyLibraryType = cursor.getColumnIndex("mylibrary_type");
            final int columnBaseDir = cursor.getColumnIndex("base_dir");
            final int columnSchedule = cursor.getColumnIndex("schedule");
            final int columnDisableFeature1 = cursor.getColumnIndex("disable_feature1");
            final int columnAdditionalRawData = cursor.getColumnIndex("additional_raw_data");
            final int columnIsSampleContent = cursor.getColumnIndex("is_sample_content");


            while (cursor.moveToNext()) {
                final MyLibraryItem item;
                // The stored ordinal selects the item class. Documents and books are built from
                // the additional raw data column, and every other type becomes a plain
                // MyLibraryItem.
                CatalogItem.PublicationType type = CatalogItem.PublicationType.values()[cursor.getInt(columnMyLibraryType)];
                switch (type) {
                    case Document:
                        item = new DocumentItem(cursor.getString(columnAdditionalRawData));
                        break;
                    case Book:
                        item = new BookItem(cursor.getString(columnAdditionalRawData));
                        break;
                    default:
                        item = new MyLibraryItem();
                        break;
                }

                item.storageId = cursor.getLong(columnIndexRowId);
                item.issueCode = cursor.getString(columnIndexIssueId);
                item.title = cursor.getString(columnIndexTitle);
                item.pageCount = cursor.getInt(columnIndexNoOfPages);
                item.enableSmart = cursor.getInt(columnIndexSmartFlow) == 1;
                item.cidKey = cursor.getString(columnIndexPublisher);
                item.sourceUrl = cursor.getString(columnIndexCountry);
                item.defaultTitle = cursor.getString(columnIndexLanguage);
                item.flags = new AtomicInteger(cursor.getInt(columnIndexState));
                // license_urls holds newline-separated values, and empty entries are skipped. For
                // example, "a\n\nb" adds two entries.
                String urls = cursor.getString(columnIndexSubscriptionUrls);
                if (!TextUtils.isEmpty(urls)) {
                    String[] urlsArray = urls.split("\n");
                    for (String subscriptionUrl : urlsArray) {
                        if (!TextUtils.isEmpty(subscriptionUrl))
                            item.regionIds.add(subscriptionUrl);
                    }
                }
                item.currentPageNumber = cursor.getInt(columnIndexCurrentPageNumber);
                item.preview = cursor.getString(columnIndexCertificate);
                // One statistics lookup runs per row to get the last open time.
                item.lastOpenDate = MyLibraryStatsDbAdapter.getLastOpenTime(item.issueCode);
                item.isFreeIssue = cursor.getInt(columnIndexAdvicePurchase) == 1;
                item.isPreviewAvailable = cursor.getInt(columnIndexRightToLeft) == 1;
                item.publishTime = cursor.getLong(columnIndexMessageId);
                item.lastReadTime = cursor.getLong(columnSentTime);

                // A missing or unparsable download date leaves readDate null. localDateFormat is
                // read through get(), which gives the calling thread its own formatter.
                try {
                    String dateStr = cursor.getString(columnIndexDownloadDate);
                    if (!TextUtils.isEmpty(dateStr)) {
                        item.readDate = MyLibraryItemDbAdapter.localDateFormat.get().parse(dateStr);
                    }
                } catch (Exception e) {
                }
                // A missing or unparsable expiration date leaves issueDate null.
                try {
                    String dateStr = cursor.getString(columnIndexExpirationDate);
                    if (!TextUtils.isEmpty(dateStr)) {
                        try {
                            item.issueDate = MyLibraryItemDbAdapter.isoDateFormat.parse(dateStr);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                item.isDirty = cursor.getInt(columnIndexPreventCleanup) == 1;
                item.serviceName = cursor.getString(columnIndexRadioMode);
                // Integer.parseInt throws NumberFormatException on null or non-numeric text, so
                // such values leave the field at its initial value.
                try {
                    String soundDisabled = cursor.getString(columnIndexSoundDisabled);
                    item.radioMode = Integer.parseInt(soundDisabled);
                } catch (NumberFormatException ignored) {
                }
                try {
                    String languageSupport = cursor.getString(columnIndexLanguageSupport);
                    item.radioType = Integer.parseInt(languageSupport);
                } catch (NumberFormatException ignored) {
                }
                try {
                    String readingOrder = cursor.getString(columnIndexReadingOrder);
                    item.sortOrder = Integer.parseInt(readingOrder);
                } catch (NumberFormatException ignored) {
                }

                // When layout_version is not a number, issueNumber becomes 1 for items with
                // enableSmart set and otherwise keeps its initial value.
                try {
                    String autoAi = cursor.getString(columnIndexAutoAi);
                    item.issueNumber = Integer.parseInt(autoAi);
                } catch (NumberFormatException ignored) {
                    if (item.enableSmart) {
                        item.issueNumber = 1;
                    }
                }
                item.expungeVersion = cursor.getString(columnIndexExpunge);
                // An empty or null expunge version is stored as "0".
                if (TextUtils.isEmpty(item.expungeVersion)) {
                    item.expungeVersion = "0";
                }
                item.isReadOnly = cursor.getInt(columnIndexOpened) == 1;
                item.isStarred = cursor.getInt(columnIndexSmartflowDisabled) == 1;

                item.isSaved = cursor.getInt(columnIndexBookmarksRestricted) == 1;
                item.isArchived = cursor.getInt(columnIndexPagePrintingDisabled) == 1;
                item.isSelected = cursor.getInt(columnIndexArticlePrintingDisabled) == 1;

                item.isCommentsDisabled = cursor.getInt(columnIndexCommentsDisabled) == 1;
                item.isHot = cursor.getInt(columnIndexArticleEmailSharingDisabled) == 1;
                item.isDownloading = cursor.getInt(columnIndexDiggitDisabled) == 1;

                item.isHidden = cursor.getInt(columnIndexDeliciousDisabled) == 1;
                item.isNew = cursor.getInt(columnIndexFacebookDisabled) == 1;
                item.isOffline = cursor.getInt(columnIndexTwitterDisabled) == 1;

                item.isLocal = cursor.getInt(columnIndexLivejournalDisabled) == 1;
                item.isPurchased = cursor.getInt(columnIndexWordpressDisabled) == 1;
                item.isPinned = cursor.getInt(columnIndexEvernoteDisabled) == 1;

                item.isCached = cursor.getInt(columnIndexInstapaperDisabled) == 1;
                item.isMarked = cursor.getInt(columnIndexOnenoteDisabled) == 1;
                item.isBookmarked = cursor.getInt(columnIndexTranslationDisabled) == 1;
                item.isSearchable = cursor.getInt(columnIndexTranslationDisabledForPublisher) == 1;
                item.isHighlighted = cursor.getInt(columnIndexCopyArticleDisabled) == 1;
                item.isExported = cursor.getInt(columnIndexVoteDisabled) == 1;
                item.state = cursor.getInt(columnIndexEncType);
                item.downloadPath = cursor.getString(columnIndexSupplementName);
                item.coverUrl = cursor.getString(columnIndexParentCid);

                item.lastRequestId = cursor.getInt(columnDisableFeature1);
                item.cachedDateText = cursor.getString(columnAdditionalRawData);

                // Width and height are read only when those columns exist in the table.
                if (columnIndexWidth >= 0)
                    item.storageVersion = cursor.getInt(columnIndexWidth);
                if (columnIndexHeight >= 0)
                    item.rank = cursor.getInt(columnIndexHeight);
                item.lastOpenTime = cursor.getLong(columnIndexMessageDate);

                // The type column wins when present and not null. Otherwise the catalog entry for
                // the cid supplies it, and a NullPointerException during that lookup falls back to
                // Newspaper.
                if (columnMyLibraryType >= 0 && !cursor.isNull(columnMyLibraryType))
                    item.issueStatus = CatalogItem.PublicationType.values()[cursor.getInt(columnMyLibraryType)];
                else {
                    try {
                        CatalogItem catalogItem = AppComponent4.getInstance().getCatalogManager().findNewspaperByCid(item.getCid());
                        if (catalogItem != null)
                            item.issueStatus = catalogItem.publicationType;
                    } catch (NullPointerException e) {
                        item.issueStatus = CatalogItem.PublicationType.Newspaper;
                    }
                }

                String baseDir = cursor.getString(columnBaseDir);
                // An empty base directory leaves cacheDir null.
                item.cacheDir = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);
                item.updateProgress(0, false);
                item.schedule = cursor.getString(columnSchedule);

                // When either stored dimension is missing or non-positive, the size is taken from
                // the page data and written back to the row if found.
                if (item.getStorageVersion() <= 0 || item.getRank() <= 0) {
                    PageRect size = Page.loadPageSize(item);
                    if (size != null) {
                        item.storageVersion = size.width;
                        item.rank = size.height;
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                // is_sample_content equal to 1 sets isFavorite.
                int isSample = cursor.getInt(columnIsSampleContent);
                item.isFavorite = isSample == 1;
                temp.add(item);
            }
        } finally {
            cursor.close();
        }

        items = temp;

        // After loading, items with radioType or sortOrder equal to -1 are filled from the catalog
        // and saved. Sort order is clamped to 0 or more, as in syncMessages. Items whose cid is
        // not in the catalog keep -1.
        for (MyLibraryItem item : items) {
            if (item.radioType == -1 || item.sortOrder == -1) {
                CatalogItem cat = AppComponent4.getInstance().getCatalogManager().findNewspaperByCid(item.getCid());

                if (cat != null) {
                    item.radioType = cat.radioEnabled ? 1 : 0;
                    int issueSource = cat.order;
                    if (issueSource <= 0) {
                        issueSource = 0;
                    }
                    item.sortOrder = issueSource;
                    MyLibraryItemDbAdapter.updateItem(item);
                }
            }
        }
    }

    /**
     * Removes under the write lock. If the list is not loaded, nothing is removed, but the event
     * is still posted after the lock is released.
     */
    public void removeItem(MyLibraryItem item) {
        lock.writeLock().lock();

        try {
            if (items != null) {
                items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        EventBus.instance.relay.post(new LibraryChangedEvent());
    }

    /**
     * Puts the given (freshly updated) item in place of the list's entry with the same issue code,
     * so the library shows its current download state; the callers post the change event.
     */
    public void refresh(MyLibraryItem item) {
        lock.writeLock().lock();

        try {
            // A null item or an unloaded list changes nothing.
            if (items != null && item != null) {
                for (int i = 0; i < items.size(); i++) {
                    MyLibraryItem current = items.get(i);
                    // If the same instance is already in the list, nothing changes.
                    if (current == item) {
                        return;
                    }
                    // Only the first entry with a case-insensitively equal issue code is replaced.
                    // If none matches, the item is appended.
                    if (current.getIssueCode() != null && current.getIssueCode().equalsIgnoreCase(item.getIssueCode())) {
                        items.set(i, item);
                        return;
                    }
                }
                items.add(item);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Delegates to refresh(item) and posts no event.
     */
    public void onItemUpdated(MyLibraryItem item) {
        refresh(item);
    }

    /**
     * Posted by addItem, removeItem, purgeInvalidItems when it removed something, and syncMessages
     * after changes.
     */
    public static class LibraryChangedEvent {
    }

    /**
     * Posted by syncMessages when the library changed and the reply contained removal messages.
     */
    public static class ReportsSentEvent {
    }
}
