package com.evsanor.pressreader.android.search;

import android.content.Context;

/** A page of search results; a found issue is opened (or searched in) from its activity. */
public interface SearchResults {
    Context getActivityContext();

    /** The screen the results are shown on, for analytics (the activity by default). */
    default Object getSource() {
        return getActivityContext();
    }
}
