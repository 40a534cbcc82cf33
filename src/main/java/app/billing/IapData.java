/*
 * Holds a product id and a purchase token; userId is always null, because the only constructor
 * sets it so. equals and hashCode compare all three fields and treat two nulls as equal. So two
 * instances with the same sku and token are equal and hash alike, and toString prints every field.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class IapData {

    public final String sku;

    public final String token;

    public final String userId;

    public IapData(String sku, String token) {
        this.sku = sku;
        this.token = token;
        this.userId = null;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof IapData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sku, ((IapData)that).sku)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, ((IapData)that).token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, ((IapData)that).userId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 31*(31*h(sku)+h(token))+h(userId), with 0 for a null field; with all three null
        // it is 0.
        return (((this.sku == null ? 0 : this.sku.hashCode()) * 31 +
                (this.token == null ? 0 : this.token.hashCode())) * 31 +
                (this.userId == null ? 0 : this.userId.hashCode()));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("IapData(sku=")
                .append(this.sku)
                .append(", token=")
                .append(this.token)
                .append(", userId=")
                .append(this.userId)
                .append(")");

        return sb.toString();
    }

}
