/*
 * Captures the arguments of one registerBundle call so the error dialog's retry action can run it
 * again unchanged. Each run starts a fresh registration, which on failure builds another dialog
 * with a new instance.
 */
package app.mapping;

import com.evsanor.pressreader.android.core.Service;

public final class RetryRunnable implements Runnable {
   private final SubscriptionViewModel viewModel;
   private final String cid;
   private final Service service;
   private final boolean isTrial;

   public RetryRunnable(SubscriptionViewModel viewModel, String cid, Service service, boolean isTrial) {
      this.viewModel = viewModel;
      this.cid = cid;
      this.service = service;
      this.isTrial = isTrial;
   }

   @Override
   public final void run() {
      this.viewModel.registerBundle(this.cid, this.service, this.isTrial);
   }
}
