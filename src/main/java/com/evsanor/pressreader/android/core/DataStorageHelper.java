/*
 * Owns the app's one SQLite database: it builds the full schema on a fresh install, carries older
 * files forward one schema version at a time, and hands out a single shared writable connection.
 * onCreate writes every table and then calls createIndexes. onUpgrade walks a fall-through chain
 * of version steps that reuse createIndexes, executeSafely and populateNewspaperSupplements. For a
 * version older than any step, it drops the main tables and calls onCreate again. getOpenDatabase
 * caches the connection in the database field under lock, and getDatabase and deleteOrphanedRows
 * go through it; notifyDataChanged only posts a CatalogChangedEvent on the shared EventBus.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import pagedb.ArticleScripts;
import app.catalog.db.CategoriesTable;
import app.catalog.db.CountriesTable;
import catalog.DatabaseHelper;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperSupplementTable;
import app.catalog.db.NewspapersLatestDateTable;
import app.catalog.db.MyLibraryRecentOrdersTable;
import app.catalog.db.NewspapersToCategoriesTable;
import app.common.NamedTask;
import app.common.StorageUtils;
import app.common.TaskExecutor;
import app.expunge.ExpungeDao;
import app.catalog.db.NewspapersToCountriesTable;
import app.dispatch.Logger;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.dispatch2.PrefsWriter;
import app.dispatch2.StringPreferences;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.statistics.ReadingStats;
import app.events2.CatalogChangedEvent;
import bus.EventBus;
import text.MessageBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Because this extends SQLiteOpenHelper, the framework calls onCreate, onUpgrade or onDowngrade
 * when getWritableDatabase first opens the file and finds a stored version different from the one
 * passed to super. It wraps that callback in its own transaction and records the new version only
 * if the callback returns normally.
 */
public class DataStorageHelper extends SQLiteOpenHelper {
    /**
     * Used by onDowngrade and executeSafely; onUpgrade logs under the StorageUtils class name
     * instead, so its messages appear under a different tag.
     */
    private static final String LOG_TAG = "DataStorageHelper";

    /**
     * Read and written outside SQL: onCreate clears the check_old_data_dir flag in mainPrefs, and
     * upgrade step 75 clears pushId both in memory and in the stored preference.
     */
    public final AppSettings appSettings;
    /**
     * Filled from the constructor parameter named appConfig; onCreate resets it when its mode is
     * 1, and upgrade step 75 invalidates it.
     */
    public final AppConfig2 appConfig2;
    /**
     * Filled from the constructor parameter named appBuild; the only read in this class is the
     * partner-store check in upgrade step 52.
     */
    public final AppConfig appConfig;
    /**
     * Cached connection, null until the first getOpenDatabase call succeeds; code that reads this
     * public field directly gets no isOpen check and no reopen.
     */
    public SQLiteDatabase database;
    /**
     * Guards only the reopen in getOpenDatabase; the fast path there reads the field without
     * taking it.
     */
    public final Object lock = new Object();

    /**
     * Note the cross-wiring of names: the appConfig parameter lands in appConfig2 and appBuild
     * lands in appConfig.
     */
    public DataStorageHelper(Context context, AppSettings appSettings, AppConfig2 appConfig, AppConfig appBuild) {
        // AppConfig.cachedLabel is the database file name, null selects the default cursor
        // factory, and 93 is the schema version; raising it makes the framework call onUpgrade, so
        // a matching case must be added to the switch there.
        super(context, AppConfig.cachedLabel, null, 93);
        this.appSettings = appSettings;
        this.appConfig2 = appConfig;
        this.appConfig = appBuild;
    }

    /**
     * Runs once for a file with no stored version, and again from the end of onUpgrade when an old
     * schema is thrown away, so its preference and config side effects also happen on that path.
     */
    @Override
    public void onCreate(SQLiteDatabase database) throws SQLiteException {
        // Stored before any table exists, so it is written even if a CREATE below throws.
        PrefsWriter.putBoolean(this.appSettings.mainPrefs, "check_old_data_dir", false);
        // Only mode 1 triggers the reset; any other value leaves appConfig2 untouched.
        if (this.appConfig2.mode == 1) {
            this.appConfig2.reset();
        }
        // Nests inside the transaction the framework already opened around onCreate, so the tables
        // and the stored version are committed together or not at all.
        database.beginTransaction();
        try {
            // Other tables point at services rows through service_id, and deleteOrphanedRows
            // treats any service_id not present here as orphaned.
            database.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,display_name TEXT,client_name TEXT not null,url TEXT not null,application_url TEXT not null,user_name TEXT not null,activation_number TEXT not null,activation_type INTEGER not null,activation_id TEXT,online_view_url TEXT,logon_name TEXT,full_name TEXT,photo_url TEXT,account_number INTEGER,user_info TEXT);CREATE UNIQUE INDEX idx_by_name ON services(name);");
            // The full current column list; every column here also has to be added by some
            // onUpgrade step, or upgraded files will lack it.
            database.execSQL("CREATE TABLE my_library_items (issue_id TEXT NOT NULL,title TEXT NOT NULL,pages_count INTEGER NOT NULL,enable_smart INTEGER NOT NULL,parent_name TEXT,country TEXT NOT NULL,language TEXT NOT NULL,state INTEGER NOT NULL,license_urls TEXT NOT NULL,current_page_number INTEGER NOT NULL,certificate TEXT,advice INTEGER,is_right_to_left INTEGER,message_id INTEGER NOT NULL,download_date TEXT,expiration_date TEXT,prevent_cleanup INTEGER,service_name TEXT NOT NULL,sound_disabled INTEGER,layout_version INTEGER,language_support INTEGER,is_opened INTEGER,is_smartflow_disabled INTEGER,is_bookmarks_restricted INTEGER,is_page_printing_disabled INTEGER,is_article_printing_disabled INTEGER,is_comments_disabled INTEGER,is_article_email_sharing_disabled INTEGER,is_diggit_disabled INTEGER,is_delicious_disabled INTEGER,is_facebook_disabled INTEGER,is_twitter_disabled INTEGER,is_livejournal_disabled INTEGER,is_wordpress_disabled INTEGER,is_evernote_disabled INTEGER,is_instapaper_disabled INTEGER,is_onenote_disabled INTEGER,is_translation_disabled INTEGER,is_translation_disabled_by_publisher INTEGER,is_copy_article_disabled INTEGER,is_vote_disabled INTEGER,enc_type INTEGER NOT NULL,is_tracked INTEGER,parent_cid TEXT,supplement_name TEXT,background_color TEXT,width INTEGER,height INTEGER,message_date INTEGER,expunge_version TEXT,sent_time INTEGER,mylibrary_type INTEGER,base_dir TEXT,schedule TEXT,disable_feature1 INTEGER,additional_raw_data TEXT,is_sample_content INTEGER);");
            database.execSQL("CREATE TABLE pages (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,page_name TEXT NOT NULL,section_name TEXT NOT NULL,width INTEGER NOT NULL,height INTEGER NOT NULL,zoom_scales TEXT NOT NULL);");
            database.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
            database.execSQL("CREATE TABLE subscriptions (id INTEGER PRIMARY KEY,service_name TEXT NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,country TEXT NOT NULL,language TEXT NOT NULL);");
            // The composite primary key on (service_id, cid) allows one row per title per service,
            // so inserting the same pair twice fails instead of duplicating.
            database.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
            database.execSQL("CREATE TABLE bundles (service_id INTEGER NOT NULL,product_id TEXT NOT NULL,product_name TEXT NOT NULL,product_type INTEGER NOT NULL,issue_date_from TEXT NOT NULL,issue_date_to TEXT NOT NULL,is_flexible INTEGER NOT NULL,is_renewable INTEGER NOT NULL,is_renewable_in_appstore INTEGER NOT NULL,is_subscription INTEGER NOT NULL,bundle_start_date TEXT,issues_limit INTEGER NOT NULL,prepaid_issues_expired_after TEXT NOT NULL,itunes_product_id TEXT, currency TEXT, bundle_price TEXT, order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id));");
            database.execSQL("CREATE TABLE countries (service_id INTEGER NOT NULL,iso_code TEXT NOT NULL,name TEXT NOT NULL,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code));");
            database.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
            database.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
            database.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
            database.execSQL("CREATE TABLE newspapers_to_bundles (service_id INTEGER NOT NULL,cid TEXT NOT NULL,bundle_id TEXT NOT NULL,price INTEGER NOT NULL,apply_to_sections INTEGER NOT NULL,is_exclude INTEGER NOT NULL,issue_date TEXT,issue_weekdays TEXT NOT NULL);");
            database.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
            // Same definition as upgrade steps 26 and 53, so fresh and upgraded files share one
            // layout.
            database.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
            database.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
            database.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
            database.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
            // Unlike its neighbours this table has no NOT NULL or key constraints, so any column
            // may hold null.
            database.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
            // The key includes parent_cid, so one cid may be listed once under each distinct
            // parent; upgrade step 78 fills it from newspapers.
            database.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            // AUTOINCREMENT on action_id means ids keep rising and are not reused after deletes,
            // which keeps insertion order readable from the id.
            database.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
            database.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            database.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
            // Uniqueness of (article_id, collection_id) comes from the index that createIndexes
            // appends, not from this definition.
            database.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
            // UNIQUE on cid allows at most one books row per cid.
            database.execSQL("CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
            database.execSQL("CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
            database.execSQL("CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
            database.execSQL("CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, publisher_id INTEGER);");
            database.execSQL("CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
            database.execSQL("CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
            database.execSQL("CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
            database.execSQL("CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
            database.execSQL("CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
            database.execSQL("CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
            database.execSQL("CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
            database.execSQL("CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
            database.execSQL("CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
            database.execSQL("CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
            database.execSQL("CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
            database.execSQL("CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        // Runs after the tables exist, in its own transaction; each index statement is caught
        // separately, so one failing index does not stop the others.
        createIndexes(database);
        String storageTag = StorageUtils.TAG;
        // Queued on the shared TaskExecutor, so onCreate returns without waiting for it.
        TaskExecutor.shared.execute(new NamedTask("DataStorageHelper cleanupOldStorageDir", 10000L));
    }

    /**
     * Removes rows in the per-service tables whose service id has no matching services row.
     * Example: with services ids 1 and 3, a newspapers row with service_id 2 is deleted, while
     * rows for 1 and 3 stay.
     */
    public void deleteOrphanedRows() {
        SQLiteDatabase database = getOpenDatabase();
        // When the database cannot be opened this is a silent no-op.
        if (database == null) {
            return;
        }
        try {
            // services.id is an INTEGER PRIMARY KEY, so the subquery never yields NULL and the NOT
            // IN test can match; only the per-table column name differs, with newspaper_service_id
            // in the two mapping tables.
            database.execSQL("delete from categories where service_id not in (select id from services )");
            database.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
            database.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
            database.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
            database.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
            database.execSQL("delete from newspapers where service_id not in (select id from services )");
            database.execSQL("delete from bundles where service_id not in (select id from services )");
            database.execSQL("delete from countries where service_id not in (select id from services )");
            database.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
            database.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
            database.execSQL("delete from newspaper_group where service_id not in (select id from services )");
            database.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
            database.execSQL("delete from offline_actions where service_id not in (select id from services )");
            database.execSQL("delete from newspaper_edition where service_id not in (select id from services )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default downgrade, which throws. Here only a log line
     * is written and the tables are left as they are; the framework then stores the lower version
     * number.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.info(LOG_TAG, String.format("onDowngrade invoked.  OldVersion=%s newVersion=%s", new Object[]{Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}));
    }

    /**
     * version is the version stored in the file, and each step advances this local copy. Most
     * steps catch their SQLiteException, so the columns or tables they add may already exist when
     * the file was built by a later onCreate or an overlapping step. Steps without a catch, such
     * as 21 to 30, 34, 55 and 73, let the exception leave onUpgrade. The framework's transaction
     * is then rolled back, and the stored version stays old.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int version, int newVersion) throws SQLiteException {
        // Logged at debug level under the StorageUtils class name, not LOG_TAG.
        Logger.debug(StorageUtils.class.getName(), MessageBuilder.join("Updating database from version ", version, " to ", newVersion));
        // Each step falls through to the next, so every later migration is applied as well.
        switch (version) {
            case 21:
                database.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
                version++;
            case 22:
                database.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
                version++;
            case 23:
                database.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
                database.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
                version++;
            case 24:
                database.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
                version++;
            case 25:
                database.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
                version++;
            case 26:
                database.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                version++;
            // Steps 27 and 28 change no schema and only move the counter on.
            case 27:
                version++;
            case 28:
                version++;
            case 29:
                database.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
                version++;
            case 30:
                database.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
                version++;
            case 31:
                // Both ALTERs share one try, so if adding type fails, order_num is not attempted
                // in this step.
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 32:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 33:
                try {
                    database.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 34:
                database.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
                version++;
            case 35:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 36:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 37:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 38:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 39:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            // Replaces newspapers with the full current layout, discarding its rows. Later
            // newspapers ALTERs then hit existing columns and rely on their catch blocks. Example:
            // upgrading from 40, step 46's ADD COLUMN date_latest fails as a duplicate, is printed
            // and skipped.
            case 40:
                try {
                    database.execSQL("DROP TABLE IF EXISTS newspapers");
                    database.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            case 41:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // String.format only builds plain ALTER statements. All sixteen share one try, so the
            // first column that already exists makes every later one in the list be skipped.
            case 42:
                try {
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_bookmarks_restricted"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_page_printing_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_article_printing_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_comments_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_article_email_sharing_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_diggit_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_delicious_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_facebook_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_twitter_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_livejournal_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_wordpress_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_evernote_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_instapaper_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_translation_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_copy_article_disabled"}));
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", new Object[]{"my_library_items", "is_vote_disabled"}));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            // Step 43 changes no schema.
            case 43:
                version++;
            case 44:
                try {
                    database.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            // DEFAULT 2 gives every existing my_library_items row the value 2 for enc_type, while
            // onCreate declares the column NOT NULL with no default.
            case 45:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Both columns are already present when the file came through step 40, so the catch
            // here is the normal path for such files.
            case 46:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 47:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 48:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 49:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 50:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Repeats additions from steps 47 to 49. On a file that already has background_color,
            // the first ALTER throws, the catch prints it and the rest of this block is skipped.
            case 51:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            // This only runs in a partner store build. executeSafely catches each
            // statement on its own, so one duplicate column does not skip the rest, unlike a
            // shared try block.
            case 52:
                if (this.appConfig.appBuild.isPartnerStoreBuild()) {
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    executeSafely(database, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    executeSafely(database, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                }
                version++;
            // Drop and recreate discards all recent-order rows rather than altering the table in
            // place.
            case 53:
                try {
                    database.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
                    database.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Both category tables are rebuilt empty; their rows are lost and must be fetched
            // again.
            case 54:
                try {
                    database.execSQL("DROP TABLE IF EXISTS categories");
                    database.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
                    database.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
                    database.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // No catch here, so a duplicate message_date column aborts the whole upgrade.
            case 55:
                database.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
                version++;
            // Rebuilt empty, like the category tables in step 54.
            case 56:
                try {
                    database.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
                    database.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // The same routine onCreate uses. Indexes already present make their CREATE fail,
            // which is printed per statement while the rest continue.
            case 57:
                createIndexes(database);
                version++;
            case 58:
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 59:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // executeSafely catches per statement, so each of these four columns is attempted even
            // when an earlier one already exists.
            case 60:
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
                version++;
            case 61:
                executeSafely(database, "ALTER TABLE services ADD COLUMN logon_name TEXT");
                executeSafely(database, "ALTER TABLE services ADD COLUMN full_name TEXT");
                version++;
            case 62:
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // The index shares the try with the ALTER, so when title_is_featured already exists
            // the index is not created here either.
            case 63:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
                    database.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Uses only the first of ExpungeDao's index statements; createIndexes at step 57 runs
            // the whole array.
            case 64:
                try {
                    database.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
                    database.execSQL(ExpungeDao.INDEX_STATEMENTS[0]);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 65:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 66:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Two separate try blocks: a failing recent-orders index does not stop the
            // newspapers_latest_date table from being created.
            case 67:
                try {
                    database.execSQL(MyLibraryRecentOrdersTable.CREATE_INDEXES[0]);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                try {
                    database.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
                    database.execSQL(NewspapersLatestDateTable.CREATE_INDEXES[0]);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // The DEFAULT '' columns give existing rows an empty string rather than null.
            case 68:
                executeSafely(database, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
                executeSafely(database, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
                executeSafely(database, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");
                executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");
                version++;
            case 69:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 70:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 71:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 72:
                try {
                    database.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                version++;
            // No catch, so a failing CREATE aborts the upgrade; the drop also empties any stored
            // rows.
            case 73:
                database.execSQL("DROP TABLE IF EXISTS reading_map_sta");
                database.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                version++;
            case 74:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Changes no schema: forgets the stored push id in both the AppSettings field and
            // mainPrefs, then invalidates appConfig2, so these run during the database open.
            case 75:
                AppSettings settings = this.appSettings;
                settings.pushId = null;
                StringPreferences.putString(settings.mainPrefs, "push_id", null);
                this.appConfig2.invalidate();
                version++;
            case 76:
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Index and column share a try; if the column exists the index is skipped.
            case 77:
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    database.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Step 78 repeats the display_name and alternative_name changes of steps 76 and 77 in
            // their own try blocks, so a duplicate there does not stop the supplement table work.
            case 78:
                try {
                    database.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                    for (String statement : NewspaperSupplementTable.CREATE_INDEXES) {
                        database.execSQL(statement);
                    }
                    // Runs after the table and its indexes exist; it inherits this try, so a
                    // failure leaves the table partly or wholly empty and the upgrade continues.
                    populateNewspaperSupplements(database);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                try {
                    database.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    database.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 79:
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // Step 80 changes no schema.
            case 80:
                version++;
            case 81:
                try {
                    database.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 82:
                try {
                    database.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 83:
                try {
                    database.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 84:
                executeSafely(database, "ALTER TABLE categories ADD COLUMN slug TEXT");
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN slug TEXT");
                version++;
            case 85:
                executeSafely(database, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
                executeSafely(database, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
                version++;
            case 86:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            // The repeated disable_feature1 ALTER sits in its own try, so on files that passed
            // step 86 it fails harmlessly without affecting additional_raw_data.
            case 87:
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 88:
                try {
                    database.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
            case 89:
                executeSafely(database, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
                version++;
            case 90:
                executeSafely(database, "CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
                executeSafely(database, "CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
                version++;
            // Table and unique index are run one by one through executeSafely, so an existing
            // table does not stop the index attempt.
            case 91:
                String[] articlesStaff = new String[]{"CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);", "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);"};
                for (String s : articlesStaff) {
                    executeSafely(database, s);
                }
            // Adds every book-related table and index; each goes through executeSafely, so the
            // ones that already exist are logged and skipped.
            case 92:
                executeSafely(database, "CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");

                executeSafely(database, "CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
                executeSafely(database, "CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
                executeSafely(database, "CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, publisher_id INTEGER);");
                executeSafely(database, "CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
                executeSafely(database, "CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
                executeSafely(database, "CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
                executeSafely(database, "CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
                executeSafely(database, "CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
                executeSafely(database, "CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
                executeSafely(database, "CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
                executeSafely(database, "CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
                executeSafely(database, "CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
                executeSafely(database, "CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
                // An ALTER of my_library_items placed among the book tables; executeSafely keeps a
                // duplicate here from affecting the next statements.
                executeSafely(database, "ALTER TABLE my_library_items ADD COLUMN is_sample_content INTEGER");
                executeSafely(database, "CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
                executeSafely(database, "CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
                // Uses its own try rather than executeSafely, so a failure is printed to stderr
                // instead of going through Logger.
                try {
                    database.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled_by_publisher INTEGER");
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                version++;
                // Ends the chain; the check after the switch then returns, because version is
                // above 21.
                break;
            // Any stored version with no case, in practice one below 21, leaves version unchanged
            // and reaches the rebuild below.
            default:
                break;
        }
        // Example: stored version 60 runs steps 60 through 92, ends above 21 and returns here.
        // Stored version 15 matches no case, stays 15, and falls to the drops and onCreate.
        if (version > 21) {
            return;
        }
        // Logged at warn level because the drops below discard user data, including library items
        // and services.
        Logger.warn(StorageUtils.class.getName(), MessageBuilder.join("Updating database from version ", version, " to ", newVersion, " which will destroy all old data"));
        // The tables are dropped one statement at a time with no catch, so an error here leaves
        // the file half dropped and escapes to the framework, which rolls back.
        database.execSQL("DROP TABLE IF EXISTS services");
        database.execSQL("DROP TABLE IF EXISTS my_library_items");
        database.execSQL("DROP TABLE IF EXISTS pages");
        database.execSQL("DROP TABLE IF EXISTS expunges");
        database.execSQL("DROP TABLE IF EXISTS subscriptions");
        database.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
        database.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
        database.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
        database.execSQL("DROP TABLE IF EXISTS countries");
        database.execSQL("DROP TABLE IF EXISTS categories");
        database.execSQL("DROP TABLE IF EXISTS bundles");
        database.execSQL("DROP TABLE IF EXISTS newspapers");
        database.execSQL("DROP TABLE IF EXISTS newspaper_radio");
        database.execSQL("DROP TABLE IF EXISTS reading_map_sta");
        database.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
        database.execSQL("DROP TABLE IF EXISTS offline_actions");
        // Rebuilds the full schema in the same framework transaction, and also repeats onCreate's
        // preference reset and background task.
        onCreate(database);
    }

    /**
     * Runs one statement and logs any SQLiteException through Logger instead of throwing, so
     * callers can run a list of statements where each may fail on its own.
     */
    public final void executeSafely(SQLiteDatabase database, String query) {
        try {
            database.execSQL(query);
        } catch (SQLiteException e) {
            Logger.errorWithThrowable(LOG_TAG, e);
        }
    }

    /**
     * Returns the shared writable connection, opening it if needed, or null if opening throws
     * SQLiteException; callers must check for null.
     */
    public SQLiteDatabase getOpenDatabase() {
        SQLiteDatabase current = this.database;
        // Fast path without the lock: an already open connection is returned directly.
        if (current != null) {
            if (current.isOpen()) {
                return this.database;
            }
        }
        // Two threads may both reach this point; the second call to getWritableDatabase still
        // returns the connection SQLiteOpenHelper keeps open, so both end with the same object.
        synchronized (this.lock) {
            try {
                // The first successful open is where the framework runs onCreate or onUpgrade, so
                // schema work happens on whichever thread calls this first.
                this.database = getWritableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                // The field keeps its previous value; only this call reports failure.
                return null;
            }
        }
        return this.database;
    }

    /**
     * Tells the screens that read the catalog from this database that its rows changed.
     */
    public void notifyDataChanged() {
        EventBus.instance.post(new CatalogChangedEvent());
    }

    /**
     * The same shared connection as getOpenDatabase (null when it cannot be opened).
     */
    public SQLiteDatabase getDatabase() {
        return getOpenDatabase();
    }

    /**
     * Copies each newspaper whose parent_cid is set and differs from its cid into
     * newspaper_supplement. In SQL a NULL parent_cid makes != yield NULL, so those rows are left
     * out. Example: a newspapers row (service 1, cid B, parent A) yields a supplement row (1, B,
     * A); a row (1, A, A) is skipped.
     */
    public static void populateNewspaperSupplements(SQLiteDatabase database) {
        database.beginTransaction();
        try {
            try (Cursor cursor = database.rawQuery("SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid", (String[]) null)) {
                if (cursor != null) {
                    // Column indexes are looked up once from the target table and reused for every
                    // row of the cursor.
                    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "newspaper_supplement");
                    int serviceIdIndex = insertHelper.getColumnIndex("service_id");
                    int parentCidIndex = insertHelper.getColumnIndex("parent_cid");
                    int cidIndex = insertHelper.getColumnIndex("cid");
                    while (cursor.moveToNext()) {
                        try {
                            insertHelper.prepareForInsert();
                            // Cursor column positions follow the SELECT order: 0 is cid, 1 is
                            // parent_cid, 2 is service_id.
                            insertHelper.bind(cidIndex, cursor.getString(0));
                            insertHelper.bind(parentCidIndex, cursor.getString(1));
                            insertHelper.bind(serviceIdIndex, cursor.getLong(2));
                            insertHelper.execute();
                        } finally {
                            insertHelper.close();
                        }
                    }
                }
            }
            // Reached only if the loop finished without throwing; otherwise endTransaction rolls
            // back every insert from this call.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Gathers the index statements owned by the various table classes and this class into one list
     * and runs them in order. Each statement is caught separately, so an existing index or a
     * missing table is printed and skipped. The method serves both onCreate and upgrade step 57.
     */
    public final void createIndexes(SQLiteDatabase database) {
        // Order of the addAll calls is the order of execution; statements that depend on a table
        // must come after that table exists, which both callers ensure by creating tables first.
        ArrayList statements = new ArrayList();
        Collections.addAll(statements, NewspaperDao.indexStatements);
        Collections.addAll(statements, ReadingStats.INDEX_SQL);
        Collections.addAll(statements, NewspapersToCountriesTable.CREATE_INDEXES);
        Collections.addAll(statements, NewspapersToCategoriesTable.CREATE_INDEXES);
        Collections.addAll(statements, DatabaseHelper.CREATE_INDEXES);
        Collections.addAll(statements, ArticleScripts.createStatements);
        Collections.addAll(statements, ExpungeDao.INDEX_STATEMENTS);
        Collections.addAll(statements, MyLibraryStatsDbAdapter.createStatements);
        Collections.addAll(statements, CategoriesTable.CREATE_INDEXES);
        Collections.addAll(statements, CountriesTable.CREATE_INDEXES);
        Collections.addAll(statements, MyLibraryRecentOrdersTable.CREATE_INDEXES);
        Collections.addAll(statements, NewspapersLatestDateTable.CREATE_INDEXES);
        Collections.addAll(statements, NewspaperGroupTable.CREATE_INDEXES);
        Collections.addAll(statements, NewspaperSupplementTable.CREATE_INDEXES);
        // The same unique articles index as upgrade step 91, so onCreate files enforce one row per
        // (article_id, collection_id).
        String articleIdx = "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);";
        Collections.addAll(statements, articleIdx);
        // One transaction for all statements, so indexes commit together.
        database.beginTransaction();
        try {
            Iterator iterator = statements.iterator();
            while (iterator.hasNext()) {
                try {
                    // A failing statement is printed and the loop moves to the next one.
                    database.execSQL((String) iterator.next());
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }
}
