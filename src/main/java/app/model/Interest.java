/*
 * An immutable interest record identified only by its numeric id. equals and hashCode ignore name,
 * description and imageId, so two values with the same id but different text are the same set
 * member or map key.
 */
package app.model;

public final class Interest {

  public final int interestId;
  public final String name;
  public final String description;
  public final String imageId;

  public Interest(int interestId, String name, String description, String imageId) {
    this.interestId = interestId;
    this.name = name;
    this.description = description;
    this.imageId = imageId;
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj instanceof Interest && interestId == ((Interest)obj).interestId;
  }

  @Override
  public int hashCode() {
    // The id is the hash itself, which matches equals comparing only interestId.
    return interestId;
  }

  @Override
  public String toString() {
    return "Interest(id=" + interestId +
            ", name=" + name +
            ", description=" + description +
            ", imageId=" + imageId +
            ')';
  }
}
