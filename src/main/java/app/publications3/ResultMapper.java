/*
 * A single RxJava Function type whose behavior is picked by the kind given at construction, with
 * one shared static instance for each named kind. Some branches transform their input: they filter
 * featured content, filter articles, parse social JSON or sort collections. Others ignore the
 * input and return a fixed empty value. The hotspot branch also replaces the static
 * FeaturedRepository.documents list as a side effect.
 */
package app.publications3;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.social.CollectionList;
import app.common.Optional;
import issue.ArticleInfo;
import social.SocialInfo;
import social.ProfileSummary;
import app.collections2.CollectionSource;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class ResultMapper implements io.reactivex.functions.Function {

    /**
     * Kinds 0 through 6 each have their own case in apply. Every other value, including 7, returns
     * a new empty HashMap.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    public static final ResultMapper hotspotMapper = new ResultMapper(0);
    public static final ResultMapper errorFallback = new ResultMapper(1);
    public static final ResultMapper payloadExtractor = new ResultMapper(2);
    public static final ResultMapper emptyListFallback = new ResultMapper(3);
    public static final ResultMapper radioArticleFilter = new ResultMapper(4);
    public static final ResultMapper jsonSortMapper = new ResultMapper(5);
    public static final ResultMapper sortedListMapper = new ResultMapper(6);
    public static final ResultMapper emptyMapFallback = new ResultMapper(7);

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0: {
                // Non-document items are always kept. A document with formats image/jpeg and
                // application/pdf is kept, while one with only image/jpeg, or with null or empty
                // formats, is dropped.
                FeaturedContentHotSpotResponse it = (FeaturedContentHotSpotResponse) value;
                Iterable<FeaturedContent> items = it.getItems();
                List result;

                // A null item list from the response produces an empty result and clears the static
                // featured documents.
                if (items == null) {
                    result = new ArrayList();
                } else {
                    result = new ArrayList();
                    // documents are kept only when they have a PDF format
                    for (FeaturedContent content : items) {
                        if (content instanceof FeaturedContent.FeaturedContentDocument) {
                            List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) content).getData().getFormats();
                            int pdfCount = 0;
                            if (formats != null && !formats.isEmpty()) {
                                for (Document.Format item : formats) {
                                    String contentType = item == null ? null : item.getContentType();
                                    // The comparison is case-sensitive, since ignoreCase is false,
                                    // and a null content type or null format never matches.
                                    if (StringsKt.equals(contentType, "application/pdf", false)) {
                                        // Guards the count against int overflow, the way Kotlin's
                                        // count does.
                                        if (++pdfCount < 0) {
                                            CollectionsKt.throwCountOverflow();
                                        }
                                    }
                                }
                            }
                            if (pdfCount > 0) {
                                result.add(content);
                            }
                        } else {
                            result.add(content);
                        }
                    }
                }
                if (result != null) {
                    // The Document payloads of the kept documents replace the static
                    // FeaturedRepository.documents before the filtered list is returned.
                    List documentItems = CollectionsKt.filterIsInstance(result, FeaturedContent.FeaturedContentDocument.class);
                    List<Document> documents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(documentItems, 10));

                    for (Object obj : documentItems) {
                        documents.add(((FeaturedContent.FeaturedContentDocument) obj).getData());
                    }

                    FeaturedRepository.documents = documents;
                } else {
                    FeaturedRepository.documents = EmptyList.INSTANCE;
                }
                return result;
            }
            case 1:

                // The input is ignored and the shared empty Optional is returned.
                return Optional.EMPTY;
            case 2:

                // Extracts only the profile id from a ProfileSummary.
                return ((ProfileSummary) value).profileId;
            case 3:


                // The input is ignored and Kotlin's shared empty list is returned.
                return EmptyList.INSTANCE;
            case 4: {
                // Keeps only articles that have an article object with a non-empty headline.
                // TextUtils.isEmpty treats both null and "" as empty, so headlines null, "" and
                // "Budget" leave one article. The result is a copy made by toList.
                List<ArticleInfo> artiles = (List<ArticleInfo>) value;
                ArrayList<ArticleInfo> articles = new ArrayList();
                Iterator<ArticleInfo> iterator = artiles.iterator();


                while (iterator.hasNext()) {
                    ArticleInfo article = iterator.next();
                    if (!TextUtils.isEmpty(article.article == null ? null : article.article.headline)) {
                        articles.add(article);
                    }
                }
                return kotlin.collections.CollectionsKt.toList(articles);
            }
            case 5: {
                // The first element is parsed into the SocialInfo fields, and the second must be a
                // JSON array. Otherwise Gson's getAsJsonArray throws IllegalStateException.
                Pair<JsonElement, JsonElement> pair = (Pair<JsonElement, JsonElement>) value;
                SocialInfo sInfo = new SocialInfo();
                sInfo.parse(pair.first);
                sInfo.collections = CollectionList.parseCollections(pair.second.getAsJsonArray(), true);
                return sInfo;
            }
            case 6: {
                List<Collection> collections = (List<Collection>) value;
                // The list is copied before sorting, so the input list keeps its order.
                List<Collection> result = new ArrayList<>(collections);
                Collections.sort(result, new CollectionSource.CollectionComparator());
                return result;
            }
            default:
                // A fresh map with capacity 0 on every call.
                return new HashMap(0);
        }
    }
}
