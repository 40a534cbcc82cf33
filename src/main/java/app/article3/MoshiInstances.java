/*
 * Holds two shared Moshi instances that differ only in their Date adapter; both use the Kotlin
 * reflection adapter factory.
 */
package app.article3;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.LicenseMoshiDateAdapter;
import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

/**
 * Provides instances of Moshi for serialization to JSON with Moshi library.
 */
public final class MoshiInstances {

    public static final Moshi moshi = new Moshi.Builder()
            .add(new KotlinJsonAdapterFactory())
            .add(Date.class, new MoshiDateAdapter().nullSafe())
            .build();

    /**
     * nullSafe wraps the license date adapter so that a null Date is read and written as JSON
     * null.
     */
    public static final Moshi licenseMoshi = new Moshi.Builder()
            .add(new KotlinJsonAdapterFactory())
            .add(Date.class, new LicenseMoshiDateAdapter().nullSafe())
            .build();

}
