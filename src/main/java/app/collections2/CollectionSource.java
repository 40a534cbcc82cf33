/*
 * Base for sources that show and change the collections of some content. loadCollections yields
 * the collection list, and subclasses decide whether a selection already matches, how load saves
 * it and how the list is wrapped for display. CollectionComparator gives a display order.
 */
package app.collections2;

import app.collections.BookmarkCollectionsAdapter;

import app.library.parser.LibraryTask;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.content.CollectionsCache;

public abstract class CollectionSource {

	public Set<String> ids;
	public JsonElement json;
	public CollectionsCache cache;
	public Service service;

	public Single<List<Collection>> loadCollections(final boolean z) {
		JsonElement jsonElement = this.json;
		// Prefers the JSON handed in at construction, which skips the network; otherwise the cache
		// fetches it for the service. LibraryTask turns the JSON into the list, given this source
		// and the flag.
		return (jsonElement != null ? Single.just(jsonElement) : this.cache.getCollections(this.service)).map(new LibraryTask(this, z));
	}

	public abstract boolean isMultiSelect();

	/** Whether the user may change the collections of what this source shows; true unless a source says otherwise. */
	public boolean isEditable() {
		return true;
	}

	public abstract boolean matches(Set<Collection> set);

	public abstract Completable load(Set<Collection> set);

	public abstract BookmarkCollectionsAdapter toResult(List<Collection> list);

	public static class CollectionComparator implements Comparator<Collection> {
		@Override
		public int compare(Collection collection, Collection collection2) {
			// Lower collectionType comes first, then public before non-public, then display name
			// ignoring case. For example, two public type-1 collections "beta" and "Alpha" sort
			// Alpha first.
			int i = collection.collectionType;
			int i2 = collection2.collectionType;
			if (i != i2) {
				return i < i2 ? -1 : 1;
			}
			boolean z = collection.isPublic;
			boolean z2 = collection2.isPublic;
			return z != z2 ? z ? -1 : 1 : collection.displayName.compareToIgnoreCase(collection2.displayName);
		}
	}
}
