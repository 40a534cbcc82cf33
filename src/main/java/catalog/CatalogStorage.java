/*
 * Holds the application context and the reflective List<CustomCatalogXmlLoader.Publication> type
 * that Moshi needs to build a list adapter, created once in the constructor.
 */
package catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class CatalogStorage {
	public final Context context;
	public final ParameterizedType listType;

	public CatalogStorage(Context context) {
		super();
		this.context = context;
		listType = Types.newParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);
	}
}
