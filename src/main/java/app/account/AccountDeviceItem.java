/*
 * Holds one device entry of an account as an immutable value: three required strings, an optional
 * last-activity date and a flag for the device in use. Equality, hashing and the text form all
 * cover the same five fields, so two entries match only when every field matches, including the
 * date and the current-device flag.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;




import java.util.Date;

public final class AccountDeviceItem
{
    public final String activationNumber;
    public final String clientNumber;
    public final String clientName;
    public final Date lastActiveAt;
    public final boolean isCurrentDevice;
    
    /**
     * The three string arguments must be non-null, and Intrinsics.checkNotNullParameter throws
     * before any field is set; lastActiveAt alone may be null.
     */
    public AccountDeviceItem(final String activationNumber, final String clientNumber, final String clientName, final Date lastActiveAt, final boolean isCurrentDevice) {
        Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        Intrinsics.checkNotNullParameter(clientName, "clientName");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountDeviceItem)) {
            return false;
        }
        final AccountDeviceItem other = (AccountDeviceItem)o;
        // Intrinsics.areEqual accepts null on either side, so two entries whose lastActiveAt are
        // both null still compare equal.
        return Intrinsics.areEqual(this.activationNumber, other.activationNumber) && Intrinsics.areEqual(this.clientNumber, other.clientNumber) && Intrinsics.areEqual(this.clientName, other.clientName) && Intrinsics.areEqual(this.lastActiveAt, other.lastActiveAt) && this.isCurrentDevice == other.isCurrentDevice;
    }
    
    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the usual 31 multiplier; changing that order
        // changes every hash but keeps it consistent with equals.
        final int hashCode = this.activationNumber.hashCode() * 31;
        final int hashCode2 = (this.clientNumber.hashCode() + hashCode) * 31;
        final int hashCode3 = (this.clientName.hashCode() + hashCode2) * 31;
        // A null lastActiveAt contributes 0, consistent with the null-aware comparison in
        // equals.
        final int hashCode4 = ((this.lastActiveAt == null ? 0 : this.lastActiveAt.hashCode()) + hashCode3) * 31;
        final int current = this.isCurrentDevice ? 1 : 0;
        // The flag adds 1 when true and 0 when false, so two entries that differ only in
        // isCurrentDevice hash exactly one apart.
        return hashCode4 + (current != 0 ? 1 : current);
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("AccountDeviceViewModel(activationNumber=");
        builder.append(this.activationNumber);
        builder.append(", clientNumber=");
        builder.append(this.clientNumber);
        builder.append(", clientName=");
        builder.append(this.clientName);
        builder.append(", lastActiveAt=");
        builder.append(this.lastActiveAt);
        builder.append(", isCurrentDevice=");
        return builder.append(this.isCurrentDevice).append(')').toString();
    }
}
