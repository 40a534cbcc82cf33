/*
 * Holds the remote tracking settings and the time they were loaded, as a value type with
 * field-by-field equality, hashing and a readable string form. Instances are filled by
 * ConfigXmlListener, stored as JSON and restored by WelriZoConfigRepository, and read by
 * AnalyticsTrackConsumer. loadedAt decides in loadConfig whether a cached copy is still fresh.
 */
package app.welrizo;

import java.util.Objects;

public final class WelriZoConfig {
   public String trackingUrl;
   public boolean downloadTrackEnable;
   public boolean readTrackEnable;
   /**
    * Milliseconds, as converted by ConfigXmlListener, and copied into the app's kymReadThreshold
    * setting whenever a config is stored or restored.
    */
   public int readTrackThreshold;
   /**
    * Epoch milliseconds, compared in loadConfig against the current time minus the repository's
    * cache timeout.
    */
   public long loadedAt;

   /**
    * Other mask bits are ignored, and with bit 16 clear the passed loadedAt is kept as given, even
    * zero.
    */
   public WelriZoConfig(String trackingUrl, boolean downloadTrackEnable, boolean readTrackEnable, int readTrackThreshold, long loadedAt, int defaultsMask) {
      // bit 16 marks loadedAt as omitted, so the current time is used instead
      if((defaultsMask & 16) != 0) {
         loadedAt = System.currentTimeMillis();
      }

      this.trackingUrl = trackingUrl;
      this.downloadTrackEnable = downloadTrackEnable;
      this.readTrackEnable = readTrackEnable;
      this.readTrackThreshold = readTrackThreshold;
      this.loadedAt = loadedAt;
   }

   @Override
   public final boolean equals(Object other) {
      // The same instance returns true at once. Otherwise all five fields, loadedAt included, must
      // match, so identical settings loaded at different times are unequal.
      if(this != other) {
         if(!(other instanceof WelriZoConfig)) {
            return false;
         }

         WelriZoConfig config = (WelriZoConfig)other;
         if(!Objects.equals(this.trackingUrl, config.trackingUrl)) {
            return false;
         }

         if(this.downloadTrackEnable != config.downloadTrackEnable) {
            return false;
         }

         if(this.readTrackEnable != config.readTrackEnable) {
            return false;
         }

         if(this.readTrackThreshold != config.readTrackThreshold) {
            return false;
         }

         if(this.loadedAt != config.loadedAt) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int urlHash = this.trackingUrl.hashCode();
      int download = this.downloadTrackEnable ? 1 : 0;
      int read = this.readTrackEnable ? 1 : 0;
      int threshold = this.readTrackThreshold;
      long time = this.loadedAt;
      int hash = ((urlHash * 31 + download) * 31 + read) * 31 + threshold;
      // The long is folded by xoring its high and low halves, so loadedAt 1 contributes 1, and the
      // five fields are combined with multiplier 31.
      return hash * 31 + (int)(time ^ time >>> 32);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("WelriZoConfig(trackingUrl=");
      builder.append(this.trackingUrl);
      builder.append(", downloadTrackEnable=");
      builder.append(this.downloadTrackEnable);
      builder.append(", readTrackEnable=");
      builder.append(this.readTrackEnable);
      builder.append(", readTrackThreshold=");
      builder.append(this.readTrackThreshold);
      builder.append(", loadedAt=");
      builder.append(this.loadedAt);
      builder.append(')');
      return builder.toString();
   }
}
