/*
 * Keeps a map from publication cid to tag, rebuilt in full from each list given to
 * updatePublications. When constructed, it subscribes at once to a CompletableFromAction wrapping
 * a ViewActionTask. It also subscribes a TaskRouter to the event bus's
 * CustomCatalogXmlLoader.LoadedEvent stream. Both the task and the router are given this instance.
 */
package catalog;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import app.dispatch2.TaskRouter;
import app.gallery.ViewActionTask;
import bus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PublicationAliases {
	public final CatalogStorage storage;
	/**
	 * Iterates in the order of the last list passed to updatePublications, since it is a
	 * LinkedHashMap.
	 */
	public final Map<String, String> publications;

	public void updatePublications(List<CustomCatalogXmlLoader.Publication> list) {
		// Clearing first makes each call a full replacement; for a repeated cid the later tag
		// wins.
		publications.clear();
		for (CustomCatalogXmlLoader.Publication publication : list) {
			publications.put(publication.cid, publication.tag);
		}
	}

	public PublicationAliases(CatalogStorage storage) {
		this.storage = storage;
		publications = new LinkedHashMap<>();
		// CompletableFromAction runs the task when subscribed, and with no scheduler given that
		// happens on the constructing thread.
		io.reactivex.disposables.Disposable loadDisposable = new io.reactivex.internal.operators.completable.CompletableFromAction(new ViewActionTask(this)).subscribe();
		Objects.requireNonNull(loadDisposable, "disposable is null");
		io.reactivex.internal.util.OpenHashSet<io.reactivex.disposables.Disposable> disposables = new io.reactivex.internal.util.OpenHashSet<>(16, 0.75F);
		disposables.add(loadDisposable);

		// Subscribes a TaskRouter bound to this instance to the bus's LoadedEvent stream.
		io.reactivex.disposables.Disposable eventDisposable = EventBus.instance.listen(CustomCatalogXmlLoader.LoadedEvent.class).subscribe(new TaskRouter(this));
		Objects.requireNonNull(eventDisposable, "disposable is null");
		disposables.add(eventDisposable);
	}
}
