/*
 * Runs as a bound Android service that starts and cancels library item downloads, either for one
 * item or for the whole library. Clients talk to it through a Messenger, and its handler turns
 * message codes into startDownloading or cancelDownloads calls. refreshDownloads chooses between
 * those two from connectivity, remote config and app visibility. Both paths run their work on the
 * shared TaskExecutor, read items from the MyLibraryCatalog and hand single items to the
 * DownloadManager created in onCreate. onCreate wires event bus, connectivity and storage
 * listeners, and onDestroy removes them after cancelling all items.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import downloads.BookItem;

import app.callbacks.MultiplexedCallback;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.common.NetworkUtils;
import app.common.StorageUtils;
import app.common.TaskExecutor;

import app.issue.IssueDateComparator;

import app.controller.ErrorConsumer;

import app.di.AppComponent4;

import app.dispatch.ActionDispatcher;

import app.download2.CallbackAction;
import app.download2.DownloadConsumer;
import app.download2.DownloadItemHolder;
import app.download2.DownloadManager;
import app.download2.DownloadNotifier;

import bus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.dispatch.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class DownloadService extends Service {
   public static final int DEFAULT_FLAGS = 0;
   /**
    * Holds the reply messengers added by message code 1 and removed by code 2; the handler locks
    * on this list itself for both changes.
    */
   public final ArrayList<Messenger> clients = new ArrayList<>();
   public StorageUtils.StorageListener connectivityListener;
   /**
    * Assigned in onCreate, so it is null until the service is created; the single-item task bodies
    * dereference it.
    */
   public DownloadManager downloadManager;
   /**
    * Created in the constructor so that onBind can return its binder to every binding client.
    */
   public final Messenger messenger;
   public DownloadNotifier notificationHelper;
   public CompositeDisposable subscriptions;

   public DownloadService() {
      this.notificationHelper = new DownloadNotifier();
      this.messenger = new Messenger(new DownloadService.IncomingHandler());
   }

   /**
    * Cancels on the shared TaskExecutor. For all items, each item that canDownloadItem accepts is
    * marked for refresh unless it is subscribed, and every other item has its download cancelled.
    * For one item, request.itemId is matched against getPublishTime, not against storageId as in
    * startDownloading. The progress notification is updated at the end in both cases.
    */
   public final void cancelDownloads(DownloadService.DownloadRequest request) {
      TaskExecutor.shared.execute(new TaskExecutor.Task("Download service start downloading") {
         @Override
         public void run() {
            if (request.allItems) {
               List<MyLibraryItem> items = AppComponent4.getInstance().getMyLibrary().getItemsCopy();

               for (MyLibraryItem item : items) {
                  if (DownloadService.canDownloadItem(DownloadService.this, item)) {
                     if (!item.isSubscribed) {
                        item.markForRefresh();
                     }
                  } else {
                     item.cancelDownload();
                  }
               }
            } else {
               MyLibraryCatalog catalog = AppComponent4.getInstance().getMyLibrary();
               long itemId = request.itemId;
               Objects.requireNonNull(catalog);
               // The live item list is walked under the catalog read lock, which is released in
               // finally so an exception in the search cannot leave it held; the cancel calls run
               // only after release.
               MyLibraryCatalog.lock.readLock().lock();

               MyLibraryItem item = null;
               try {
                  Iterator<MyLibraryItem> iterator = catalog.getItems().iterator();

                  while (iterator.hasNext()) {
                     MyLibraryItem candidate = iterator.next();
                     if (candidate.getPublishTime() == itemId) {
                        item = candidate;
                        break;
                     }
                  }
               } finally {
                  MyLibraryCatalog.lock.readLock().unlock();
               }

               if (item != null) {
                  item.cancelDownload();
               }

               // When no item matched, item is null, the instanceof check fails and the manager is
               // still asked to cancel by request.itemId.
               if (item instanceof BookItem) {
                  DownloadService.this.downloadManager.cancelByCid(item.getCid());
               } else {
                  DownloadService.this.downloadManager.cancel(request.itemId);
               }
            }

            DownloadService.this.notificationHelper.updateProgress(DownloadService.this.getBaseContext());
         }
      });
   }

   // True for a queued, non-preview item while there is no usable connection.
   public static boolean canDownloadItem(DownloadService service, MyLibraryItem item) {
      Objects.requireNonNull(service);
      boolean result;
      // Example: when disconnected, or on mobile data with a Wi-Fi-only config, a queued item that
      // is not a free preview gives true; on a connected and allowed network the result is always
      // false.
      if ((!NetworkUtils.isConnected() || !isNetworkAllowed()) && !item.isFreePreview() && item.isQueued()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns false only when remote config restricts data access to Wi-Fi and Wi-Fi is not
    * connected; without that restriction, any connection state counts as allowed.
    */
   public static boolean isNetworkAllowed() {
      boolean allowed;
      if (AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi() && !NetworkUtils.isWifiConnected()) {
         allowed = false;
      } else {
         allowed = true;
      }

      return allowed;
   }

   /**
    * Restarts all items with force true when there is a connection and either auto-download is
    * enabled or the app is both foreground and visible. Every other case cancels all, including a
    * connected app that is in the background with auto-download off.
    */
   public final void refreshDownloads(boolean connected) {
      if (connected && (AppComponent4.getInstance().getRemoteConfig().isAutoDownloadEnabled() || StorageUtils.isForeground && StorageUtils.isVisible)) {
         this.startDownloading(DownloadService.DownloadRequest.forAllItems(), true);
      } else {
         this.cancelDownloads(DownloadService.DownloadRequest.forAllItems());
      }

   }

   /**
    * Starts work on the shared TaskExecutor. A single request finds the item by storageId and
    * needs an allowed network unless the item is subscribed. An all-items request only sets
    * per-item flags and enqueues nothing directly here.
    */
   public final void startDownloading(DownloadService.DownloadRequest request, boolean force) {
      TaskExecutor.shared.execute(new TaskExecutor.Task("Download service start downloading") {
         @Override
         public void run() {
            StringBuilder message = new StringBuilder("startDownloading ");
            Object target;
            if (request.allItems) {
               target = "All items";
            } else {
               target = Long.valueOf(request.itemId);
            }

            message.append(target);
            Logger.debug("DownloadService", message.toString());
            if (!request.allItems) {
               long itemId = request.itemId;
               Iterator<MyLibraryItem> iterator = AppComponent4.getInstance().getMyLibrary().getItemsCopy().iterator();

               MyLibraryItem item;
               while (true) {
                  if (!iterator.hasNext()) {
                     item = null;
                     break;
                  }

                  MyLibraryItem candidate = iterator.next();
                  if (candidate != null && candidate.storageId == itemId) {
                     item = candidate;
                     break;
                  }
               }

               if (item != null && (DownloadService.isNetworkAllowed() || item.isSubscribed)) {
                  DownloadService service = DownloadService.this;
                  Objects.requireNonNull(service);
                  // The progress listener is attached before the branch below, so it is set even
                  // when the item is cancelled instead of enqueued.
                  item.setProgressListener(new MultiplexedCallback(service, item));
                  // When a cache directory is set but its base directory does not exist, the item
                  // is cancelled by its publish time and marked for refresh instead of being
                  // enqueued. The publish time is the key that cancelDownloads searches on.
                  if (item.cacheDir != null && !item.getBaseDir(true).exists()) {
                     service.cancelDownloads(DownloadService.DownloadRequest.forItem(item.getPublishTime()));
                     item.markForRefresh();
                  } else {
                     service.downloadManager.enqueue(item);
                  }
               }

            } else {
               List<MyLibraryItem> items = AppComponent4.getInstance().getMyLibrary().getItemsCopy();
               // The list from getItemsCopy is sorted in place by IssueDateComparator, which fixes
               // the order in which items get their flags.
               Collections.sort(items, new IssueDateComparator());
               Iterator<MyLibraryItem> iterator = items.iterator();

               while (iterator.hasNext()) {
                  MyLibraryItem item = iterator.next();
                  if (item != null && !item.isFreePreview()) {
                     // Free previews are skipped. While the network is disallowed, unsubscribed
                     // items are marked for refresh; locked items are stopped; the rest get
                     // downloading enabled or disabled from force, which refreshDownloads passes
                     // as true.
                     if (!DownloadService.isNetworkAllowed() && !item.isSubscribed) {
                        item.markForRefresh();
                     } else if (item.isLocked()) {
                        item.stopDownload();
                     } else {
                        item.setDownloadEnabled(force);
                     }
                  }
               }

            }
         }
      });
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.messenger.getBinder();
   }

   @Override
   public void onCreate() {
      Logger.debug("DownloadService", "onCreate");
      this.downloadManager = new DownloadManager();
      this.subscriptions = new CompositeDisposable();
      // All three streams feed DownloadConsumer instances told apart by the index 0, 1 and 2, and
      // the two bus streams are observed on the main thread. Each one goes into subscriptions so
      // that onDestroy can drop them with one clear.
      this.subscriptions.add(EventBus.instance.ofType(MyLibraryCatalog.LibraryChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadConsumer(this, 0), ErrorConsumer.logErrorHandler));
      this.subscriptions.add(EventBus.instance.ofType(DownloadItemHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadConsumer(this, 1), ActionDispatcher.PRINT_STACK_TRACE));
      this.subscriptions.add(NetworkUtils.subscribeConnectivity(new DownloadConsumer(this, 2)));
      this.connectivityListener = new CallbackAction(this);
      StorageUtils.addStorageListener(this.connectivityListener);
      // Applies the current connectivity once at creation instead of waiting for a listener to
      // fire.
      this.refreshDownloads(NetworkUtils.isConnected());
   }

   @Override
   public void onDestroy() {
      // Cancelling runs asynchronously on the executor, so it may finish after the subscriptions
      // and storage listener have already been removed.
      this.cancelDownloads(DownloadService.DownloadRequest.forAllItems());
      this.subscriptions.clear();
      StorageUtils.removeStorageListener(this.connectivityListener);
      super.onDestroy();
   }

   public class IncomingHandler extends Handler {
      private IncomingHandler() {
      }

      @Override
      public void handleMessage(Message message) {
         int what = message.what;
         if (what != 1) {
            if (what != 2) {
               if (what != 3) {
                  if (what != 4) {
                     super.handleMessage(message);
                  } else {
                     DownloadService service = DownloadService.this;
                     DownloadService.DownloadRequest request = DownloadService.DownloadRequest.forItem(message.arg1);
                     int flags = DownloadService.DEFAULT_FLAGS;
                     service.cancelDownloads(request);
                  }
               } else {
                  DownloadService service = DownloadService.this;
                  DownloadService.DownloadRequest request = DownloadService.DownloadRequest.forItem(message.arg1);
                  int flags = DownloadService.DEFAULT_FLAGS;
                  service.startDownloading(request, false);
               }
            } else {
               synchronized (DownloadService.this.clients) {
                  DownloadService.this.clients.remove(message.replyTo);
               }
            }
         } else {
            synchronized (DownloadService.this.clients) {
               DownloadService.this.clients.add(message.replyTo);
            }
         }

      }
   }

   /**
    * Immutable target of a start or cancel call: either one item id or the whole library.
    */
   public static class DownloadRequest {
      public final long itemId;
      public final boolean allItems;

      public DownloadRequest(long itemId, boolean allItems) {
         this.itemId = itemId;
         this.allItems = allItems;
      }

      /**
       * The id is Integer.MIN_VALUE, but the all-items branches above never read itemId.
       */
      public static DownloadService.DownloadRequest forAllItems() {
         return new DownloadService.DownloadRequest(-2147483648L, true);
      }

      public static DownloadService.DownloadRequest forItem(long itemId) {
         return new DownloadService.DownloadRequest(itemId, false);
      }
   }
}
