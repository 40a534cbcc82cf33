package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of an issue that is downloaded on its own: the pages from..to (a PageRange of the
 * issue's PartialDownloadUrls) and the URLs it is fetched from.
 */
public class Attachment {
    public int from;
    public int to;
    public final List<String> items = new ArrayList<>();
}
