/*
 * Lists the two orders that search results can be sorted by: relevance or date.
 */
package com.evsanor.pressreader.android.core.net;

public enum SearchSortOrder {
    Relevance,
    Date
}
