/*
 * RxJava function that turns a list of catalog items into a new list of HubItem.Newspaper entries,
 * one per item in the same order. Each entry gets true as its first flag and the constructor's
 * showDownloads as its second.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

public final class HubItemMapper
implements Function
{
    public HubItemMapper(boolean show_downloads)
    {
        showDownloads = show_downloads;
    }

    @Override
    public final Object apply(Object newspapers)
    {
    	boolean downloads = showDownloads;
    	
        List<CatalogItem> newspapers2 = (List<CatalogItem>)newspapers;
        
        Intrinsics.checkNotNullParameter(newspapers2, "newspapers");
        // Throws for a null list; collectionSizeOrDefault gives 10 when the size is unknown.
        List<HubItem> items = new ArrayList(CollectionsKt.collectionSizeOrDefault(newspapers2, 10));
        
        for (CatalogItem catalog_item_2 : newspapers2) {
            // A null element in the list throws NullPointerException here, ending the whole
            // mapping.
            Intrinsics.checkNotNullExpressionValue((catalog_item_2), "it");
            // The downloads flag comes from the constructor.
            HubItem hub_item = new HubItem.Newspaper(catalog_item_2, 
            		true, downloads, false, false);
            ((Collection)items).add(hub_item);
        }
        // The result is a newly built ArrayList; the input list is not changed.
        return (List)items;
    }
	
	public final boolean showDownloads;
}
