/*
 * Immutable concrete subclass of the data transport library's NetworkConnectionInfo that stores a
 * network type and a mobile subtype in public final fields and returns them from the overridden
 * getters. Equality goes through the getters of any instance of the library type, and a null field
 * is equal only to null. The hash mixes the two fields the same way as the other value classes
 * here.
 */
package logging;

public final class NetworkConnectionInfo extends com.google.android.datatransport.cct.internal.NetworkConnectionInfo {

  public final com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType networkType;
  public final com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype mobileSubtype;

  public NetworkConnectionInfo(com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType networkType, com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype getMobileSubtype() {
    return mobileSubtype;
  }

  @Override
  public com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType getNetworkType() {
    return networkType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Because this check accepts the library base type, an instance can equal another
    // implementation that holds the same type and subtype.
    if (o instanceof com.google.android.datatransport.cct.internal.NetworkConnectionInfo) {
      com.google.android.datatransport.cct.internal.NetworkConnectionInfo that = (com.google.android.datatransport.cct.internal.NetworkConnectionInfo) o;
      return ((this.networkType == null)
           ? (that.getNetworkType() == null)
           : this.networkType.equals(that.getNetworkType()))
        && ((this.mobileSubtype == null)
           ? (that.getMobileSubtype() == null)
           : this.mobileSubtype.equals(that.getMobileSubtype()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null field contributes 0, so it collides with a value whose hash is 0.
    h ^= (networkType == null) ? 0 : networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType=" + networkType + ", "
        + "mobileSubtype=" + mobileSubtype
        + "}";
  }

}
