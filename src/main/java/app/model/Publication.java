/*
 * An immutable publication record that reports its cid, title, issue date and free flag through
 * IssueMetadata. Identity rests on cid alone: equals and hashCode ignore id, title, slug, date and
 * free. So two Publication values with the same cid but different issue dates count as equal in
 * sets and maps.
 */
package app.model;

import java.util.Date;

import app.common.IssueMetadata;

public final class Publication implements IssueMetadata {

  /**
   * A boxed Integer, so it can hold null; it takes no part in equality.
   */
  public final Integer publicationId;
  public final String title;
  public final String cid;
  public final String slug;
  public final Date issueDate;
  public final boolean free;

  public Publication(Integer publicationId, String title, String cid, String slug, Date issueDate, boolean free) {
    this.publicationId = publicationId;
    this.title = title;
    this.cid = cid;
    this.slug = slug;
    this.issueDate = issueDate;
    this.free = free;
  }

  @Override
  public String getCid() {
    return cid;
  }

  @Override
  public Date getIssueDate() {
    return issueDate;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public boolean isFree() {
    return free;
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj instanceof Publication && cid.equals(((Publication)obj).cid);
  }

  @Override
  public int hashCode() {
    // The hash comes from cid alone, matching equals, so it stays the same whatever the other
    // fields hold.
    return cid.hashCode();
  }

  @Override
  public String toString() {
    return "Publication(id=" + publicationId +
            ", title=" + title +
            ", cid=" + cid +
            ", slug=" + slug +
            ", issueDate=" + issueDate +
            ", isFree=" + free +
            ')';
  }
}
