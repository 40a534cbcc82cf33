/*
 * Enumerates five display modes: a list, two grid sizes, a newsstand and a carousel.
 */
package com.evsanor.pressreader.android.localstore;

public enum LocalStoreViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel
}
