/*
 * Sends one analytics event for a library item once a WelriZoConfig arrives from
 * WelriZoConfigRepository.loadConfig, as subscribed by WelriZoListener. The constructor chosen
 * fixes the event: the listener-first one yields a download event and the item-first one a read
 * event. In accept, the config's matching flag gates the event. The payload is then built and
 * submitted through the listener's analyticsService.
 */
package app.welrizo;

import com.evsanor.pressreader.android.app_oem.analytics.kym.WelriZoDataService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.IOException;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class AnalyticsTrackConsumer implements Consumer {
   /**
    * Set only by the constructors: 1 selects the download branch in accept and 0 the read branch.
    */
   public final int type;
   public final MyLibraryItem item;
   public final WelriZoListener listener;

   public AnalyticsTrackConsumer(WelriZoListener listener, MyLibraryItem item) {
      this.type = 1;
      this.listener = listener;
      this.item = item;
   }

   public AnalyticsTrackConsumer(MyLibraryItem item, WelriZoListener listener) {
      this.type = 0;
      this.item = item;
      this.listener = listener;
   }

   @Override
   public final void accept(Object input) throws IOException {
      int kind = this.type;
      WelriZoDataService readService;
      WelriZoDataService downloadService;
      MyLibraryItem libraryItem;
      WelriZoDataService.Payload payload;
      WelriZoListener owner;
      WelriZoConfig config;
      // Input must be a WelriZoConfig or the cast throws ClassCastException, and a null
      // analyticsService throws NullPointerException before any payload is built.
      if(kind != 0) {
         // download event
         config = (WelriZoConfig)input;
         owner = this.listener;
         libraryItem = this.item;
         if(config.downloadTrackEnable) {
            downloadService = owner.analyticsService;
            Objects.requireNonNull(downloadService);
            payload = downloadService.buildPayload("download", libraryItem);
            downloadService.submitPayload(payload);
         }

      } else {
         // read event, sent with the current page number
         config = (WelriZoConfig)input;
         owner = this.listener;
         libraryItem = this.item;
         // A null item skips the read event, and the page number is read only after this check
         // passes.
         if(config.readTrackEnable && libraryItem != null) {
            readService = owner.analyticsService;
            int page = libraryItem.currentPageNumber;
            Objects.requireNonNull(readService);
            payload = readService.buildPayload("read", libraryItem);
            payload.pageNumber = String.valueOf(page);
            readService.submitPayload(payload);
         }
      }
   }
}
