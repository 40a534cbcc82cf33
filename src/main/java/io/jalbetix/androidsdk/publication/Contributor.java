/*
 * Immutable value for one contributor: a localized name, an optional identifier and sort key, and
 * optional lists of roles and links, with value-based equality, hashing and text. Its JSON adapter
 * treats the name as required.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import localization.LocalizedString;

import java.util.List;

@JsonClass(generateAdapter = true)
public final class Contributor {

    /**
     * Expected to be non-null: hashCode calls name.hashCode() directly, while every other field is
     * null-checked.
     */
    public final LocalizedString name;
    public final String identifier;
    public final String sortAs;
    public final List<String> role;
    public final List<Link> links;

    public Contributor(LocalizedString name, String identifier, String sortAs,
                       List<String> role, List<Link> links) {
        this.name = name;
        this.identifier = identifier;
        this.sortAs = sortAs;
        this.role = role;
        this.links = links;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contributor)) return false;

        Contributor other = (Contributor) o;
        // Compares the five fields in declaration order and stops at the first difference; a null
        // field is equal only to null.
        if (!Intrinsics.areEqual(name, other.name)) return false;
        if (!Intrinsics.areEqual(identifier, other.identifier)) return false;
        if (!Intrinsics.areEqual(sortAs, other.sortAs)) return false;
        if (!Intrinsics.areEqual(role, other.role)) return false;
        return Intrinsics.areEqual(links, other.links);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with the multiplier 31, and each null field
        // after name adds 0.
        int result = name.hashCode();
        result = 31 * result + (identifier == null ? 0 : identifier.hashCode());
        result = 31 * result + (sortAs == null ? 0 : sortAs.hashCode());
        result = 31 * result + (role == null ? 0 : role.hashCode());
        return 31 * result + (links == null ? 0 : links.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Contributor");
        sb.append("(");
        sb.append("name=");
        sb.append(name);
        sb.append(", ");
        sb.append("identifier=");
        // The Object cast selects append(Object); a null identifier or sortAs prints as "null".
        sb.append((Object) identifier);
        sb.append(", ");
        sb.append("sortAs=");
        sb.append((Object) sortAs);
        sb.append(", ");
        sb.append("role=");
        sb.append(role);
        sb.append(", ");
        sb.append("links=");
        return sb.append(links).append(')').toString();
    }
}
