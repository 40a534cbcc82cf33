/*
 * Bookmarks-feed variant for a collection that never uses the content proxy. The short constructor
 * sets appendAll and isHub to false, and the long one passes them unchanged to BookmarksFeed.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionFeedProvider extends BookmarksFeed {

	public CollectionFeedProvider(Service service, String key, Collection collection) {
		super(service, key, collection, false, false);
	}

	public CollectionFeedProvider(Service service, String key, Collection collection, boolean appendAll, boolean isHub) {
		super(service, key, collection, appendAll, isHub);
	}

	@Override
	public boolean isContentProxy() {
		return false;
	}
}
