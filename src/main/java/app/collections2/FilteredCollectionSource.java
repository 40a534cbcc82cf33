/*
 * Saves collection choices for a set of selected pages of an issue by way of a page set. load
 * picks a page set: the given one, or one in the library item whose pages match the selection. It
 * then creates one, adds collections to it, or rewrites its pages before adding. Each server call
 * is chained as a Completable, so the next runs only after the previous completes. A final
 * ActionRunnable step runs with this source, the selection and its ids.
 */
package app.collections2;

import api.CollectionRequests;
import api.MyLibraryRefreshTask;

import app.article2.Issue;
import app.authorization.ActionRunnable;
import app.collections.BookmarkCollectionsAdapter;
import app.di.AppComponent3;
import app.di.AppComponent4;
import json.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.PageSetApi;
import com.evsanor.pressreader.android.core.net.PageSetCollectionFunction;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import io.reactivex.Completable;

public class FilteredCollectionSource extends CollectionSource {

	public Issue library;
	/**
	 * Copy of the pages at construction. selectedPages keeps the caller's set itself, so later
	 * changes the caller makes to it show up here.
	 */
	public Set<Integer> initialPages;
	public Set<Integer> selectedPages;
	public app.social.Issue pageSet;

	public FilteredCollectionSource(Service service, Issue issue, Set<Integer> set, app.social.Issue pageSet, JsonElement jsonElement, Set<String> set2) {
		this.cache = ((AppComponent3) AppComponent4.getInstance().graph).remoteConfig.get();
		this.service = service;
		this.library = issue;
		this.initialPages = new HashSet<>(set);
		this.selectedPages = set;
		this.pageSet = pageSet;
		this.json = jsonElement;
		this.ids = set2;
	}

	/** Only a page set of the current user (or no page set) can be edited. */
	@Override
	public boolean isEditable() {
		return pageSet == null || pageSet.name == null || pageSet.name.equals(this.service.getUserId());
	}

	@Override
	public BookmarkCollectionsAdapter toResult(List<Collection> list) {
		Object companion = BookmarkCollectionsAdapter.Companion;
		Issue a2 = this.library;
		Set<Integer> set = this.selectedPages;
		app.social.Issue u = this.pageSet;
		// The last argument is the editable flag: true with no page set, a page set with no name,
		// or a name equal to the user's profile id.
		return new BookmarkCollectionsAdapter(list, a2, set, u, u == null || u.name == null || u.name.equals(this.service.userInfo.userProfileId));
	}

	@Override
	public boolean matches(Set<Collection> set) {
		// Only a page set covering exactly the selected pages can match; its article ids must then
		// equal the selected collection ids in size and content.
		if (this.pageSet != null && this.pageSet.hasSamePages(this.selectedPages)) {
			app.social.Issue u = this.pageSet;
			Set<String> collectIds = Collection.collectIds(set);
			return u.articleIds.size() == collectIds.size() && u.articleIds.containsAll(collectIds);
		}
		return false;
	}

	@Override
	public Completable load(Set<Collection> set) {
		Set<String> collectIds = Collection.collectIds(set);
		Service service = this.service;
		Issue a2 = this.library;
		Set<Integer> set2 = this.selectedPages;
		app.social.Issue u = this.pageSet;
		JsonObject buildCollectionsJson = CollectionRequests.buildCollectionsJson(collectIds);
		MyLibraryItem libraryItem = a2 != null ? a2.getLibraryItem() : null;
		// For example, with no page set field and a library item whose articles hold a page set
		// for pages {3, 4}, selecting {3, 4} reuses that set. Any lookup miss leaves null, and a
		// new page set is created.
		app.social.Issue pageSet2 = u != null ? u : (libraryItem == null || libraryItem.articles == null) ? null : libraryItem.articles.findPageSet(set2);
		Completable wrapper;
		if (pageSet2 == null) {
			// With no page set, library must be non-null because its id is read here. updatePages
			// is chained into adding the collections JSON, and the library item refreshes
			// afterwards.
			wrapper = new CompletableFromSingle<>(PageSetApi.updatePages(service, a2.getId(), set2).flatMap(new PageSetCollectionFunction(service, buildCollectionsJson)));
			wrapper = wrapper.andThen(new CompletableFromAction(new MyLibraryRefreshTask(libraryItem, 0)));
		} else if (pageSet2.hasSamePages(set2)) {
			wrapper = new CompletableFromSingle<>(PageSetApi.addCollection(pageSet2.id, service, buildCollectionsJson));
			// With the pages unchanged, the library item refresh runs only when the selection is
			// empty.
			if (collectIds.isEmpty()) {
				wrapper = wrapper.andThen(new CompletableFromAction(new MyLibraryRefreshTask(libraryItem, 1)));
			}
		} else {
			// When the pages differ, a PUT to this page set's path replaces its pages with the
			// selection before the collections are added.
			RestRequest request = new RestRequest(service, String.format("v1/pagesets/%s", pageSet2.id));
			JsonObject pagesJson = new JsonObject();
			pagesJson.add("pages", JsonUtils.toJsonArray(set2));
			request.put(pagesJson);
			wrapper = new CompletableFromSingle<>(request.execute()).andThen(new CompletableFromSingle<>(PageSetApi.addCollection(pageSet2.id, service, buildCollectionsJson))).andThen(new CompletableFromAction(new ActionRunnable(libraryItem, pageSet2, set2)));
		}
		return wrapper.andThen(new CompletableFromAction(new ActionRunnable(this, set, collectIds)));
	}

	@Override
	public boolean isMultiSelect() {
		// Multi-select only when at least one page is selected.
		return !this.selectedPages.isEmpty();
	}
}
