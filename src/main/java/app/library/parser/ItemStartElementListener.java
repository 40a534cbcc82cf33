/*
 * Start-of-item callback for a library catalog parser that counts item elements and creates a
 * MyLibraryItem for the types the caller asked for. The new item goes into the shared current-item
 * holder, which the flag listeners then fill from child elements; for any other type the holder is
 * set to null so that those listeners skip it. The counter, the id list and the item lists are
 * owned by the caller and shared across calls.
 */
package app.library.parser;

import android.sax.StartElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

public class ItemStartElementListener implements StartElementListener {

    public final Holder<MyLibraryItem> currentHolder;
    public final Holder<Long> itemHolder;
    public final List<MyLibraryItem> singlesList;
    public final List<Long> idList;
    public final List<MyLibraryItem> updateList;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public ItemStartElementListener(MyLibraryCatalog catalog, Holder<Long> itemHolder, List<MyLibraryItem> singlesList, Holder<MyLibraryItem> currentHolder,
                             List<Long> idList, List<MyLibraryItem> updateList, SimpleDateFormat dateFormat, Service service) {
        this.itemHolder = itemHolder;
        this.singlesList = singlesList;
        this.currentHolder = currentHolder;
        this.idList = idList;
        this.updateList = updateList;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        // Running counter over every item element, whatever its type; it later becomes
        // lastOpenTime, e.g. the third item gets 3 when the counter starts at 0.
        itemHolder.value = itemHolder.value + 1;
        String type = attributes.getValue("type");
        // A missing or non-numeric id throws NumberFormatException out of this callback.
        final long issueId = Long.parseLong(attributes.getValue("id"));
        // Type matching ignores case; "newspaper-purchase-advise" items are also flagged as free
        // issues.
        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            // With no singles list the item is skipped and its id is not recorded.
            if (singlesList != null) {
                currentHolder.value = new MyLibraryItem();
                currentHolder.value.isFreeIssue = type.equalsIgnoreCase("newspaper-purchase-advise");
                singlesList.add(currentHolder.value);
                idList.add(issueId);
            } else {
                currentHolder.value = null;
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (updateList == null) {
                currentHolder.value = null;
            } else {
                currentHolder.value = new MyLibraryItem();
                updateList.add(currentHolder.value);
                idList.add(issueId);
            }
        } else {
            // Other types get no item, but their id is still recorded.
            currentHolder.value = null;
            idList.add(issueId);
        }

        // publishTime takes the issue id; a sent-time that fails to parse is printed and leaves
        // lastReadTime unchanged.
        if (currentHolder.value != null) {
            currentHolder.value.publishTime = issueId;
            try {
                currentHolder.value.lastReadTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentHolder.value.serviceName = service.getName();
            currentHolder.value.lastOpenTime = itemHolder.value;
        }
    }
}
