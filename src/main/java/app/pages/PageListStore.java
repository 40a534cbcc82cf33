/*
 * Collects pages from a namespaced XML feed and saves them to the pages table when the root
 * element ends. The start listener of each Page child element builds a Page from its attributes
 * and appends it. The root end listener then, in one transaction, deletes the existing rows for
 * the first page's library item and inserts one row per page. Nothing reaches the database until
 * the whole root element has been parsed.
 */
package app.pages;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import app.article2.IssueLayout;
import app.article2.Page;
import app.article2.PageRect;
import app.di.AppComponent4;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PageListStore {
    public List<Page> pages;

    public PageListStore(IssueLayout issue, String ns, Element root) {
        root.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // With no parsed pages, or with no open database, nothing is deleted or written.
                if (pages != null) {
                    ContentValues contentValues = new ContentValues();
                    SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
                    if (null != db) {
                        try {
                            db.beginTransaction();

                            // The rows to replace are chosen by the first page's storageId; every
                            // page here carries the same issue layout.
                            if (!pages.isEmpty()) {
                                db.delete("pages",
                                        "my_library_item_id=?",
                                        new String[]{String.valueOf(pages.get(0).layout.getLibraryItem().storageId)});
                            }

                            for (Page page : pages) {
                                // One ContentValues is reused for all rows, so it is cleared
                                // before each page's fields are put.
                                contentValues.clear();
                                contentValues.put("my_library_item_id", page.layout.getLibraryItem().storageId);
                                contentValues.put("page_number", page.pageNumber);
                                contentValues.put("page_name", page.label);
                                contentValues.put("section_name", page.section);
                                contentValues.put("width", page.bounds.width);
                                contentValues.put("height", page.bounds.height);
                                contentValues.put("zoom_scales", page.joinNumbers());

                                db.insert("pages", null, contentValues);
                            }
                            // Marked successful only after every insert. On an exception, the
                            // error is printed, and endTransaction then rolls back the delete and
                            // the inserts, leaving the previous rows in place.
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }
                    }
                }
            }
        });

        root.getChild(ns, "Page").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                if (null == pages) {
                    pages = new ArrayList<>();
                }
                Page page = new Page();
                page.layout = issue;
                page.pageNumber = Integer.parseInt(attributes.getValue("PageNumber"));
                page.label = attributes.getValue("PageName");
                page.section = attributes.getValue("Section");
                // W and H become a rect string with a zero origin; for example, W=800 and H=1200
                // give "0 0 800 1200" for PageRect.parse.
                page.bounds = PageRect.parse("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"));

                // ZoomScales follows the same comma-separated integer rule as the other parser; a
                // missing or non-numeric value throws.
                String[] numbers = attributes.getValue("ZoomScales").split(",");
                page.numbers = new int[numbers.length];
                for (int i = 0; i < numbers.length; ++i) {
                    page.numbers[i] = Integer.parseInt(numbers[i]);
                }
                pages.add(page);
            }
        });
    }
}
