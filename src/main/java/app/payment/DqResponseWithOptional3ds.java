/*
 * Holds a response value together with the fields named for an optional 3ds step: a pending flag,
 * a service name, a URL, an order id and a purchase flag. All fields are final and set once by the
 * constructor. toBundle copies only the four 3ds fields into an Android Bundle under fixed keys.
 * equals, hashCode and toString cover all six fields, so two instances are equal only when every
 * field matches.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;


public final class DqResponseWithOptional3ds<T> {
    public final T response;
    public final boolean isPending3ds;
    public final String serviceName3ds;
    public final String url3ds;
    public final String orderId;
    public final boolean isPurchase;

    public DqResponseWithOptional3ds(T response, boolean isPending3ds, String serviceName3ds, String url3ds, String orderId, boolean isPurchase) {
        this.response = response;
        this.isPending3ds = isPending3ds;
        this.serviceName3ds = serviceName3ds;
        this.url3ds = url3ds;
        this.orderId = orderId;
        this.isPurchase = isPurchase;
    }

    /**
     * Only the service name, URL, order id and purchase flag are written; response and
     * isPending3ds are left out, so an object cannot be rebuilt from the Bundle alone. Null
     * strings are stored as null values under their keys.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("confirm3dsServiceName", this.serviceName3ds);
        bundle.putString("confirm3dsUrl", this.url3ds);
        bundle.putString("confirm3dsOrderId", this.orderId);
        bundle.putBoolean("confirm3dsIsPurchase", this.isPurchase);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DqResponseWithOptional3ds)) {
            return false;
        }
        DqResponseWithOptional3ds other = (DqResponseWithOptional3ds) obj;
        // Intrinsics.areEqual compares null-safely, so two null fields count as equal. The
        // instanceof check ignores T, so instances with different type arguments are compared by
        // response equality alone.
        return Intrinsics.areEqual(this.response, other.response) && this.isPending3ds == other.isPending3ds && Intrinsics.areEqual(this.serviceName3ds, other.serviceName3ds) && Intrinsics.areEqual(this.url3ds, other.url3ds) && Intrinsics.areEqual(this.orderId, other.orderId) && this.isPurchase == other.isPurchase;
    }

    @Override
    public int hashCode() {
        T t = this.response;
        // Each field is added to the running result, which is then multiplied by 31; a null counts
        // as 0 and a boolean as 1 or 0. With every field null or false the result is 0; with only
        // isPending3ds true it is 31, then 961, 29791 and 923521 after the three string steps.
        int result = (t == null ? 0 : t.hashCode()) * 31;
        int pending = this.isPending3ds ? 1 : 0;
        result = (result + pending) * 31;
        String serviceName = this.serviceName3ds;
        result = (result + (serviceName == null ? 0 : serviceName.hashCode())) * 31;
        String url = this.url3ds;
        result = (result + (url == null ? 0 : url.hashCode())) * 31;
        String order = this.orderId;
        result = (result + (order != null ? order.hashCode() : 0)) * 31;
        return result + (this.isPurchase ? 1 : 0);
    }

    @Override
    public String toString() {
        // Produces text of the form DqResponseWithOptional3ds(response=..., isPending3ds=..., ...,
        // isPurchase=...), printing nulls as "null".
        StringBuilder sb = new StringBuilder("DqResponseWithOptional3ds(response=");
        sb.append(this.response);
        sb.append(", isPending3ds=");
        sb.append(this.isPending3ds);
        sb.append(", serviceName3ds=");
        sb.append(this.serviceName3ds);
        sb.append(", url3ds=");
        sb.append(this.url3ds);
        sb.append(", orderId=");
        sb.append(this.orderId);
        sb.append(", isPurchase=");
        return sb.append(this.isPurchase).append(')').toString();
    }
}
