/*
 * Fills one field of a shared WelriZoConfig when an XML element's text ends, with type choosing
 * the field: 0 trackingUrl, 1 downloadTrackEnable, 2 readTrackEnable and any other value
 * readTrackThreshold.
 */
package app.welrizo;

import android.sax.EndTextElementListener;

public final class ConfigXmlListener implements EndTextElementListener {
   public final int type;
   public final WelriZoConfig result;

   public ConfigXmlListener(WelriZoConfig result, int type) {
      this.type = type;
      this.result = result;
   }

   @Override
   public final void end(String body) {
      WelriZoConfig config;
      switch(this.type) {
      case 0:
         config = this.result;
         config.trackingUrl = body;
         return;
      case 1:
         config = this.result;
         // parseBoolean gives true only for "true" in any letter case, and any other text or null
         // gives false.
         config.downloadTrackEnable = Boolean.parseBoolean(body);
         return;
      case 2:
         config = this.result;
         config.readTrackEnable = Boolean.parseBoolean(body);
         return;
      default:
         // Example: "5" becomes 300000. Non-numeric text throws NumberFormatException, and values
         // above 35791 minutes exceed the int range.
         config = this.result;
         // the threshold arrives in minutes and is kept in milliseconds
         config.readTrackThreshold = Integer.parseInt(body) * 60 * 1000;
      }
   }
}
