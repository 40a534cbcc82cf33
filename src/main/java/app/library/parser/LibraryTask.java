/*
 * Rx mapping function whose behavior is fixed by which constructor built it. Each of the four
 * constructors sets kind, the object stored in target and a boolean flag. Kind 0 turns a Service
 * into a Completable that loads it into the library catalog, and kind 2 turns an offline id into a
 * new collection. Kind 3 turns a JSON array into a filtered, sorted list of collections, and kind
 * 1 copies articles from feed items into a feed. The flag has a different meaning for each kind.
 */
package app.library.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections2.CollectionSource;
import app.feed2.BaseFeed;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.library.load.LibraryLoadAction;
import app.sort.Comparators;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Function;

public final class LibraryTask implements Function {
    /**
     * Holds 0, 1, 2 or 3, set only by the constructors; kind 1 falls to the default branch of
     * apply.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                MyLibraryCatalog catalog = (MyLibraryCatalog) this.target;
                Service team = (Service)object;
                LibraryLoadAction action = new LibraryLoadAction(catalog, team, flag);
                // The library load runs on the io scheduler; a failed load completes instead of
                // failing, so the other services still load.
                return new CompletableFromAction(action).subscribeOn(Schedulers.io()).onErrorComplete();
            }
            // Builds a collection of type 2 from the Long id passed in, taking its name from
            // target and isPublic from flag.
            case 2: {
                String string = (String)this.target;
                Long l2 = (Long)object;
                Collection collection = new Collection();
                collection.offlineId = l2;
                collection.displayName = string;
                collection.isPublic = flag;
                collection.collectionType = 2;
                return collection;
            }
            case 3: {

                Object target = this.target;
                JsonElement jsonElement = (JsonElement) object;
                // getAsJsonArray throws IllegalStateException when the element is not a JSON
                // array.
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List list = new LinkedList();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    Collection collection = new Collection(jsonArray.get(i).getAsJsonObject());
                    Set<String> set = ((CollectionSource) target).ids;
                    // A null ids set means no collection is marked as default.
                    boolean isDefault = set != null && set.contains(collection.key);

                    // When flag is set, every collection is kept; otherwise only type 2, default
                    // or read-later ones are kept. Example: with flag false, a type 1 collection
                    // whose key is not in ids and that is not read-later is dropped. isDefault is
                    // written only on kept collections.
                    if (flag || collection.collectionType == 2 || isDefault || collection.isReadLater()) {
                        list.add(collection);
                        collection.isDefault = isDefault;
                    }
                }
                Object list2 = list;
                // Collections.sort is stable, so after the second sort, ties under
                // CollectionComparator stay in Comparators.DEFAULT order.
                Collections.sort((List)list2, (Comparator)Comparators.DEFAULT);
                Collections.sort((List)list2, (Comparator)new CollectionSource.CollectionComparator());
                return list2;
            }
            // Only ArticleItem entries contribute, and their articles keep the list's order.
            default: {

                Object target = this.target;
                List list = (List)object;

                ArrayList articles = new ArrayList();
                for (FeedItem feedItem : (List<FeedItem>) list) {
                    if (feedItem instanceof ArticleItem) {
                        articles.add(((ArticleItem)feedItem).article);
                    }
                }
                // A true flag appends the articles after the feed's existing ones, and a false
                // flag inserts them as a block at the front. Example: a feed [x] with articles [a,
                // b] gives [x, a, b] or [a, b, x].
                if (flag) {
                    ((BaseFeed) target).articles.addAll(articles);
                } else {
                    ((BaseFeed) target).articles.addAll(0, articles);
                }
                // Returns the input list unchanged, so the next stage still gets every item,
                // whether it is an article or not.
                return list;
            }
        }
    }

    public LibraryTask(MyLibraryCatalog catalog, boolean flag) {
        this.kind = 0;
        this.target = catalog;
        this.flag = flag;
    }

    public LibraryTask(String string, boolean flag) {
        this.kind = 2;
        this.target = string;
        this.flag = flag;
    }

    public LibraryTask(BaseFeed baseFeed, boolean flag) {
        this.kind = 1;
        this.target = baseFeed;
        this.flag = flag;
    }

    public LibraryTask(CollectionSource collectionSource, boolean flag) {
        this.kind = 3;
        this.target = collectionSource;
        this.flag = flag;
    }
}
