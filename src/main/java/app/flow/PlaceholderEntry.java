package app.flow;

import flow.LoaderEntry;

/**
 * A loading row shown in place of a result while the first page of a search loads; it is taken
 * away with the other loading rows when results arrive.
 */
public class PlaceholderEntry extends LoaderEntry {
}
