package logging;

public final class NetworkConnectionInfo extends NetworkInfo {

  public final NetworkInfo.NetworkType networkType;
  public final NetworkInfo.MobileSubtype mobileSubtype;

  /**
   * Either argument may be null; equals and hashCode treat null as a distinct value.
   */
  public NetworkConnectionInfo(NetworkInfo.NetworkType networkType, NetworkInfo.MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public NetworkInfo.MobileSubtype getMobileSubtype() {
    return mobileSubtype;
  }

  @Override
  public NetworkInfo.NetworkType getNetworkType() {
    return networkType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any NetworkInfo whose getters return an equal type and subtype, not only this class.
    if (o instanceof NetworkInfo) {
      NetworkInfo that = (NetworkInfo) o;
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
