/*
 * Turns one document page into a Page. The page number is used as both label and section, the
 * bounds run from the origin to the page's width and height, and links are built only from
 * elements of type "Hyperlink", each carrying its areas as rectangles.
 */
package app.mylibrary;

import app.article2.PageLink;
import app.article2.Page;
import app.article2.PageRect;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.publications.model.Document;

import java.util.ArrayList;
import java.util.List;

public final class PageItem extends Page {
    public PageItem(Document.Format.Page imageElement) {
        pageNumber = imageElement.getPageNumber();
        label = String.valueOf(pageNumber);
        section = String.valueOf(pageNumber);
        numbers = new int[]{50, 50};
        bounds = new PageRect(0, 0, imageElement.getWidth(), imageElement.getHeight());

        List<Document.Format.Element> elements = imageElement.getElements();
        List<PageLink> elementList;
        // Missing elements leave links null rather than an empty list.
        if (elements == null) {
            elementList = null;
        } else {
            ArrayList<Document.Format.Element> hyperlinks = new ArrayList<>();
            for (Document.Format.Element element : elements) {
                // Only elements whose type is exactly "Hyperlink" become links; all others are
                // dropped.
                if (Intrinsics.areEqual(element.getType(), "Hyperlink")) {
                    hyperlinks.add(element);
                }
            }
            ArrayList<PageLink> mapList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hyperlinks, 10));
            for (Document.Format.Element link : hyperlinks) {
                String linkType = link.getType();
                String linkUrl = link.getUrl();
                List<Document.Format.Area> areas = link.getAreas();
                ArrayList<PageRect> areaList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(areas, 10));
                for (Document.Format.Area area : areas) {
                    // The casts truncate fractional coordinates, so an x of 10.7 becomes 10.
                    areaList.add(new PageRect((int) area.getX(), (int) area.getY(), (int) area.getWidth(),
                            (int) area.getHeight()));
                }
                mapList.add(new PageLink(linkType, linkUrl, areaList));
            }
            // toList copies the result into a new list before it is stored in links.
            elementList = CollectionsKt.toList(mapList);
        }

        links = elementList;
    }
}
