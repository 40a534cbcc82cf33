/*
 * Edits which collections one article belongs to, as a multi-select collection source. load either
 * removes the article from every collection when nothing is selected or saves the chosen
 * collection ids. Each path then runs a SyncTask that updates local state. matches tells whether a
 * selection equals the article's stored read ids.
 */
package app.collections2;

import api.CollectionRequests;

import app.article2.Article;

import app.collections.BookmarkCollectionsAdapter;

import app.di.AppComponent3;

import app.di.AppComponent4;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public class CollectionLoader extends CollectionSource {

	/**
	 * The article whose collection membership is edited; SyncTask reads and updates it after a
	 * save.
	 */
	public Article edition;

	public CollectionLoader(Service service, Article article, JsonElement json, Set<String> set) {
		this.cache = ((AppComponent3) AppComponent4.getInstance().graph).remoteConfig.get();
		this.service = service;
		this.edition = article;
		this.json = json;
		this.ids = set;
	}

	@Override
	public BookmarkCollectionsAdapter toResult(List<Collection> list) {
		return new BookmarkCollectionsAdapter(list, null, null, null, false);
	}

	@Override
	public boolean matches(Set<Collection> set) {
		Article edition = this.edition;
		Set<String> set2 = Collection.collectIds(set);
		// True only when the sizes match and every selected id is present. For example, readIds
		// {a, b} against selection ids {a, b} is true, and against {a} it is false on size.
		return edition.readIds.size() == set2.size() && edition.readIds.containsAll(set2);
	}

	@Override
	public Completable load(Set<Collection> set) {
		// An empty selection is sent as a removal keyed by the article's first title rather than
		// as an empty id list; SyncTask kind 0 then clears the local read ids.
		if (set.isEmpty()) {
			return CollectionRequests.removeArticleFromCollections(this.service, this.edition.getFirstTitle()).doOnComplete(new SyncTask(this, 0));
		}
		return this.cache.loadCollectionIds(this.service, this.edition, set).doOnComplete(new SyncTask(this, 1));
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}
}
