/*
 * Holds the Kotlin Metadata annotation class and a shared lock object as static constants.
 */
package valmero;

import kotlin.Metadata;

public final class MetadataHolder {
    public static final Class<Metadata> metadataClass = Metadata.class;
    public static final Object lock = new Object();
}
