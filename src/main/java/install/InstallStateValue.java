/*
 * Immutable value object for a Play Core InstallState. It returns its five fields through the
 * abstract accessors a to e, and compares, hashes and prints by those same fields. Equality
 * accepts any InstallState, read through the same accessors, so it can match an instance of
 * another subclass with equal values.
 */
package install;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

public final class InstallStateValue extends InstallState {
  public final int installStatus;
  public final long bytesDownloaded;
  public final long totalBytesToDownload;
  public final int installErrorCode;
  public final String packageName;

  public InstallStateValue(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
    this.installStatus = installStatus;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.installErrorCode = installErrorCode;
    // packageName must be non-null because equals, hashCode and toString call methods on it.
    this.packageName = Objects.requireNonNull(packageName, "Null packageName");
  }

  @Override // com.google.android.play.core.install.InstallState
  public final long a() {
    return this.bytesDownloaded;
  }

  @Override // com.google.android.play.core.install.InstallState
  public final int b() {
    return this.installErrorCode;
  }

  @Override // com.google.android.play.core.install.InstallState
  public final int c() {
    return this.installStatus;
  }

  @Override // com.google.android.play.core.install.InstallState
  public final String d() {
    return this.packageName;
  }

  @Override // com.google.android.play.core.install.InstallState
  public final long e() {
    return this.totalBytesToDownload;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof InstallState) {
      InstallState installState = (InstallState) obj;
      // Compares field by field through the accessors: c is status, a bytes downloaded, e total
      // bytes, b error code and d package name.
      if (this.installStatus == installState.c() && this.bytesDownloaded == installState.a() && this.totalBytesToDownload == installState.e() && this.installErrorCode == installState.b() && this.packageName.equals(installState.d())) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    int status = this.installStatus;
    long downloaded = this.bytesDownloaded;
    long total = this.totalBytesToDownload;
    // Each field is XORed in and then multiplied by 1000003 in turn. Each long is folded to an int
    // by XORing its high and low 32 bits; for example, 2^32 + 5 folds to 1 ^ 5 = 4.
    return ((((((((status ^ 1000003) * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)))) * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003) ^ this.installErrorCode) * 1000003) ^ this.packageName.hashCode();
  }

  public final String toString() {
    int status = this.installStatus;
    long downloaded = this.bytesDownloaded;
    long total = this.totalBytesToDownload;
    int errorCode = this.installErrorCode;
    String name = this.packageName;
    // Capacity is pre-sized to the package name plus room for the fixed labels and numbers, so the
    // builder rarely has to grow.
    StringBuilder sb = new StringBuilder(name.length() + 164);
    sb.append("InstallState{installStatus=");
    sb.append(status);
    sb.append(", bytesDownloaded=");
    sb.append(downloaded);
    sb.append(", totalBytesToDownload=");
    sb.append(total);
    sb.append(", installErrorCode=");
    sb.append(errorCode);
    sb.append(", packageName=");
    sb.append(name);
    sb.append("}");
    return sb.toString();
  }
}
