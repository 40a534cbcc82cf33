/*
 * Immutable tag value that pairs a numeric id and a non-null name with a double weight; equality
 * and hashing cover all three fields.
 */
package app.article2;

public final class Tag {
    public final int tagId;
    public final String tagName;
    public final double weight;

    public Tag(int id, String name, double weight) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        this.tagId = id;
        this.tagName = name;
        this.weight = weight;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag tag = (Tag) o;
        if (this.tagId != tag.tagId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tagName, tag.tagName)) {
            return false;
        }
        // Weights are compared as boxed Doubles, so NaN equals NaN while 0.0 and -0.0 differ.
        if (!kotlin.jvm.internal.Intrinsics.areEqual((Object) Double.valueOf(this.weight), (Object) Double.valueOf(tag.weight))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int a11 = (this.tagId * 31 + this.tagName.hashCode()) * 31;
        // Folds the 64 bits of the weight into an int the same way Double.hashCode does, which
        // keeps hashing consistent with the boxed comparison in equals.
        long doubleToLongBits = Double.doubleToLongBits(this.weight);
        return a11 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
    }

    public String toString() {
        StringBuilder a11 = new StringBuilder("Tag(id=");
        a11.append(this.tagId);
        a11.append(", name=");
        a11.append(this.tagName);
        a11.append(", weight=");
        a11.append(this.weight);
        a11.append(')');
        return a11.toString();
    }
}
