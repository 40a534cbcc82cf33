/*
 * Builds the shared Moshi instance once, at class load. FeaturedContent is decoded polymorphically
 * by its "type" field, Kotlin classes are handled through reflection, and Dates go through
 * MoshiDateAdapter.
 */
package api;

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class MoshiFactory {
    public static final Moshi moshi;

    static {
        Moshi.Builder builder = new Moshi.Builder();
        List emptyList = Collections.emptyList();
        List emptyList2 = Collections.emptyList();
        if (emptyList.contains("Publication")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList arrayList = new ArrayList(emptyList);
        arrayList.add("Publication");
        ArrayList arrayList2 = new ArrayList(emptyList2);
        arrayList2.add(FeaturedContent.FeaturedContentPublication.class);
        if (arrayList.contains("Document")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList arrayList3 = new ArrayList(arrayList);
        arrayList3.add("Document");
        ArrayList arrayList4 = new ArrayList(arrayList2);
        arrayList4.add(FeaturedContent.FeaturedContentDocument.class);
        // A "type" of "Publication" or "Document" selects the subclass. With no fallback adapter,
        // any other label makes Moshi throw JsonDataException.
        builder.add(PolymorphicJsonAdapterFactory.of(FeaturedContent.class, "type").withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication").withSubtype(FeaturedContent.FeaturedContentDocument.class, "Document"));
        // Moshi tries factories in the order they were added, so the polymorphic factory claims
        // FeaturedContent before the reflective Kotlin factory sees it.
        builder.add(new KotlinJsonAdapterFactory());
        // nullSafe turns JSON null into a null Date and back, so the wrapped adapter never sees
        // null.
        builder.add(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = builder.build();
    }
}
