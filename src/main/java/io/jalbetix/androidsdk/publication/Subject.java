package io.jalbetix.androidsdk.publication;

import java.util.List;

import localization.LocalizedString;

/**
 * A subject of a publication's metadata (a topic or genre), with an optional code in a named
 * scheme.
 */
public final class Subject {

    public LocalizedString name;
    public String sortAs;
    public String scheme;
    public String code;
    public List<Link> links;
}
