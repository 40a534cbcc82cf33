/*
 * Converts a Result of publication search data into a Result of onboarding list rows by wrapping
 * each newspaper CatalogItem in ListItem.Newspaper. The mapper holds no state, so the single
 * shared instance serves every call.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.common.Result;

import app.onboarding.model.ListItem;

import androidx.arch.core.util.Function;

public final class NewspapersMapper implements Function {
  public static final NewspapersMapper instance = new NewspapersMapper();

  @Override
  @SuppressWarnings("unchecked")
  public final Object apply(Object obj) {
    Result<PublicationsSearchResult> searchResult = (Result<PublicationsSearchResult>)obj;

    Result<List<CatalogItem>> newspapersResult = null;
    // A missing search value or a missing newspapers value leaves newspaperItems null, and the
    // outer result is returned with a null value; an empty list yields an empty row list.
    PublicationsSearchResult newspapers = searchResult.getValue();
    if (newspapers != null) {
      newspapersResult = newspapers.getNewspapers();
    }

    List<CatalogItem> newspaperItems = null;

    if (newspapersResult != null) {
      newspaperItems = newspapersResult.getValue();
    }

    if (newspaperItems != null) {
      List<CatalogItem> newspaperItemList = newspaperItems;
      // The size of the list is the capacity hint; the default of 10 applies only to iterables
      // that are not collections.
      List collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspaperItems, 10));
      
      for (CatalogItem item : newspaperItemList) {
        collection.add(new ListItem.Newspaper(item));
      }
      
      // withValue is applied to the outer searchResult, so callers get that wrapper back, not the
      // inner newspapers Result.
      return searchResult.withValue(collection);
    } else {
      return searchResult.withValue(null);
    }
  }

  public NewspapersMapper() {
  }
}
