/*
 * Registers android.sax listeners that build Expunge objects while an XML document is parsed, and
 * stores them when the root element ends. A Page start records its page number. An Expunge start
 * then creates a record with that number and makes it current, and each Rect text body is parsed
 * and added to the current record. Because these listeners fire during parsing, the list is
 * complete by the time the root's end listener replaces the item's stored expunges inside one
 * transaction.
 */
package app.expunge2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import app.di.AppComponent4;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.article2.PageRect;

import app.common.Holder;

import app.expunge.ExpungeDao;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class ExpungeXmlParser  {
    public List<Expunge> expunges = new ArrayList<Expunge>();

    public ExpungeXmlParser(final MyLibraryItem libraryItem, String namespace, Element root) {
        root.setEndElementListener(new EndElementListener() {
            public void end() {
                // With nothing parsed, the item's stored rows are left untouched; the delete runs
                // only when there are new rows to write.
                if (!expunges.isEmpty()) {
                    ExpungeDao.deleteForItem(libraryItem);
                    List<Expunge> items = expunges;
                    ContentValues values = new ContentValues();
                    SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
                    // Without a database, the insert step is skipped entirely.
                    if (database != null) {
                        try {
                            database.beginTransaction();
                            for (Expunge item : items) {
                                // One ContentValues is reused for every row, so clearing it stops
                                // a column carrying over from the previous record.
                                values.clear();
                                values.put("my_library_item_id", Long.valueOf(item.libraryItemId));
                                values.put("page_number", Integer.valueOf(item.pageNumber));
                                values.put("label", item.label);
                                values.put("label_orientation", Integer.valueOf(item.labelOrientation));
                                values.put("font_name", item.fontName);
                                values.put("font_size", Integer.valueOf(item.fontSize));
                                values.put("font_color", Integer.valueOf(item.fontColor));
                                // Enums are stored by ordinal, so reordering their constants would
                                // change the meaning of rows already stored.
                                values.put("border_style", Integer.valueOf(item.borderStyle.ordinal()));
                                values.put("border_thickness", Integer.valueOf(item.borderThickness.ordinal()));
                                values.put("border_color", Integer.valueOf(item.borderColor));
                                values.put("fill_color", Integer.valueOf(item.fillColor));
                                // Rects are kept as a JSON array, matching the ArrayList<PageRect>
                                // type that RectListType captures.
                                values.put("rects", new Gson().toJson(item.rects));
                                database.insert("expunges", null, values);
                            }
                            // Reached only if every insert ran; after an exception, endTransaction
                            // without this mark rolls all inserts back.
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            database.endTransaction();
                        }
                    }
                }
            }
        });

        // Holders give the anonymous listeners shared, mutable state, since captured locals must
        // be final.
        final Holder<Integer> pageNumber = new Holder<>();
        final Holder<Expunge> current = new Holder<>();

        Element page = root.getChild(namespace, "Page");
        page.setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                // Integer.valueOf throws NumberFormatException if PageNumber is missing or not
                // numeric.
                pageNumber.value = Integer.valueOf(attributes.getValue("PageNumber"));
            }
        });

        Element expunge = page.getChild(namespace, "Expunge");
        expunge.setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                current.value = new Expunge();
                current.value.libraryItemId = libraryItem.storageId;
                // Expunge is a child of Page, so the page's start listener has already set this
                // number.
                current.value.pageNumber = pageNumber.value;
                current.value.label = attributes.getValue("Label");
                current.value.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
                current.value.fontName = attributes.getValue("FontName");
                current.value.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
                // OR with 0xFF000000 forces an opaque alpha; for example, 255 becomes 0xFF0000FF.
                current.value.fontColor = Integer.parseInt(attributes.getValue("FontColor")) | 0xFF000000;
                // valueOf needs the exact constant name, such as Solid, or it throws
                // IllegalArgumentException.
                current.value.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
                current.value.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
                current.value.borderColor = Integer.parseInt(attributes.getValue("BorderColor")) | 0xFF000000;
                current.value.fillColor = Integer.parseInt(attributes.getValue("FillColor")) | 0xFF000000;
                // Added at start, so Rect bodies parsed afterwards still reach the listed object.
                expunges.add(current.value);
            }
        });

        Element rect = expunge.getChild(namespace, "Rect");
        rect.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // Each Rect goes to the most recently started Expunge.
                current.value.rects.add(PageRect.parse(body));
            }
        });
    }
}
