/*
 * A mutable holder for one publication screen's data: a single-title flag, a thumbnail URL, a
 * catalog filter, newspaper and issue lists, and a map from string keys to newspaper lists. The
 * main constructor applies defaults from a bit mask, and the shorter constructors call it with
 * fixed masks. copyFrom overwrites every field from another instance. equals, hashCode and
 * toString all cover the same six fields.
 */
package app.publication;

import kotlin.jvm.internal.Intrinsics;



import catalog.HashUtils;
import catalog.CatalogFilters;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;

public final class PublicationData {
  /**
   * Always null; it is never assigned in this class.
   */
  public static final PublicationData Companion = null;
  /**
   * Mask 63 sets all six bits, so every field takes its default; this one shared instance is as
   * mutable as any other.
   */
  public static final PublicationData Default = new PublicationData(false, null, null, null, null, null, 63);
  public boolean isSingleTitle;
  public String thumbnailUrl;
  public NewspaperFilter filter;
  public List<HubItem.Newspaper> newspapers;
  public List<HubItem.Newspaper> issues;
  public HashMap<String, List<HubItem.Newspaper>> latestIssues;

  // Each set bit of i replaces the matching argument with its default value.
  public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter, List newspapers, List issues, HashMap latestIssues, int i) {
    // For example, i = 36 sets bits 4 and 32, so filter becomes the all-filter and latestIssues a
    // new map, while the other four arguments are used as given.
    isSingleTitle = (i & 1) != 0 ? false : isSingleTitle;
    int mask = i & 2;
    thumbnailUrl = mask != 0 ? null : thumbnailUrl;
    int mask2 = i & 4;
    filter = mask2 != 0 ? CatalogFilters.createAllFilter() : filter;
    int mask3 = i & 8;
    newspapers = mask3 != 0 ? EmptyList.INSTANCE : newspapers;
    int mask4 = i & 16;
    issues = mask4 != 0 ? EmptyList.INSTANCE : issues;
    int mask5 = i & 32;
    latestIssues = mask5 != 0 ? new HashMap<>() : latestIssues;
    // Defaults run first, so a null passed for a field whose bit is set is accepted; a null left
    // in any of these four fields throws.
    Intrinsics.checkNotNullParameter(filter, "filter");
    Intrinsics.checkNotNullParameter(newspapers, "newspapers");
    Intrinsics.checkNotNullParameter(issues, "issues");
    Intrinsics.checkNotNullParameter(latestIssues, "latestIssues");
    this.isSingleTitle = isSingleTitle;
    this.thumbnailUrl = thumbnailUrl;
    this.filter = filter;
    this.newspapers = newspapers;
    this.issues = issues;
    this.latestIssues = latestIssues;
  }

  /** A block of newspapers and their issues, with a fresh empty latest-issues map. */
  public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter, List<HubItem.Newspaper> newspapers, List<HubItem.Newspaper> issues) {
    this(isSingleTitle, thumbnailUrl, filter, newspapers, issues, null, 32);
  }

  /**
   * Same field values as Default, but a separate instance with its own HashMap.
   */
  public PublicationData() {
    this(false, null, null, null, null, null, 63);
  }

  /**
   * A shallow copy: the lists, the map and the filter become references shared with data, so
   * changes made through either object are seen by both.
   */
  public final void copyFrom(PublicationData data) {
    Intrinsics.checkNotNullParameter(data, "data");
    this.isSingleTitle = data.isSingleTitle;
    this.thumbnailUrl = data.thumbnailUrl;
    this.filter = data.filter;
    this.newspapers = data.newspapers;
    this.issues = data.issues;
    this.latestIssues = data.latestIssues;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PublicationData)) {
      return false;
    }
    PublicationData publicationData = (PublicationData) other;
    // Lists and the map compare by content through their own equals, and thumbnailUrl may be null
    // on either side.
    return this.isSingleTitle == publicationData.isSingleTitle && Intrinsics.areEqual(this.thumbnailUrl, publicationData.thumbnailUrl) && Intrinsics.areEqual(this.filter, publicationData.filter) && Intrinsics.areEqual(this.newspapers, publicationData.newspapers) && Intrinsics.areEqual(this.issues, publicationData.issues) && Intrinsics.areEqual(this.latestIssues, publicationData.latestIssues);
  }

  @Override
  public int hashCode() {
    // The flag contributes 1 or 0, then thumbnailUrl and filter are folded in with multiplier 31
    // and the lists through HashUtils.combineHash. Every field is public and mutable, so the hash
    // changes whenever one of them does.
    boolean z = this.isSingleTitle;
    int i = 0;
    if (z) {
      i = 1;
    }
    int i2 = i * 31;
    String str = this.thumbnailUrl;
    return this.latestIssues.hashCode() + HashUtils.combineHash(this.issues, HashUtils.combineHash(this.newspapers, (this.filter.hashCode() + ((i2 + (str == null ? 0 : str.hashCode())) * 31)) * 31, 31), 31);
  }

  @Override
  public String toString() {
    StringBuilder a = new StringBuilder("PublicationData(isSingleTitle=");
    a.append(this.isSingleTitle);
    a.append(", thumbnailUrl=");
    a.append((Object) this.thumbnailUrl);
    a.append(", filter=");
    a.append(this.filter);
    a.append(", newspapers=");
    a.append(this.newspapers);
    a.append(", issues=");
    a.append(this.issues);
    a.append(", latestIssues=");
    a.append(this.latestIssues);
    a.append(')');
    return a.toString();
  }
}
