/*
 * Packs many small deferred jobs into one Runnable. Each constructor stores an integer kind code
 * and two untyped references, target and payload, and run() switches on kind to cast them back and
 * do the matching job. The jobs cover a billing timeout and purchase callbacks, messenger IPC
 * connection and request timeouts, a sign-in result handoff, measurement and upload startup, Tasks
 * listener and continuation dispatch, and an asset-pack extraction loop. The casts in each case
 * depend on which constructor set the fields, so a constructor's kind code and argument placement
 * must change together with its case in run().
 */
package app.dispatch5;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cloudmessaging.zzq;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.gtm.zzbe;
import com.google.android.gms.internal.gtm.zzbi;
import com.google.android.gms.internal.measurement.zzcl;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.play.core.assetpacks.AssetPackState;

import analytics.AnalyticsMeasurement;
import analytics.AnalyticsService;
import analytics.DeliveryCallback;
import analytics.MeasurementDeliverer;
import analytics.MeasurementTransport;

import app.billing.PurchaseAckCallback;
import billinglog.BillingLogger;

import com.google.android.gms.common.util.DefaultClock;

import common.ChainMarker;
import common.ClientSignInHandler;
import common.SetDefaultParamsTask;
import common.SignInCallback;
import common.SignInCoordinator;
import common.SuccessChainMarker;

import extraction.AssetPackServiceClient;
import extraction.AssetPackStateUpdater;
import extraction.ExtractionException;
import extraction.ExtractionTask;
import extraction.ExtractorLooper;
import extraction.FinalizeTask;
import extraction.LogCleaner;
import extraction.MergeTask;
import extraction.MergeTaskRunner;
import extraction.RemoveTask;
import extraction.RenderHost;
import extraction.ServiceResult;
import extraction.SliceTask;
import extraction.VerifyTask;

import app.feed.parse.ArticleMapper;

import flags.RolloutFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import measurement.ComponentHost;
import measurement.ConsentSettings;
import measurement.FeatureFlags;
import measurement.LogChannel;
import measurement.MeasurementApi;
import measurement.MeasurementConfig;
import measurement.MeasurementDatabase;
import measurement.MeasurementHost;
import measurement.MeasurementServiceConnection;
import measurement.MeasurementStartup;
import measurement.NetworkChecker;
import measurement.NetworkStateTracker;
import measurement.PersistedLong;
import measurement.ScheduledTask;
import measurement.ScreenInfo;
import measurement.SessionManager;
import measurement.SessionState;
import measurement.StartupComponent;
import measurement.UploadAlarm;
import measurement.UploadConfig;
import measurement.UploadCoordinator;
import measurement.UploadServiceHandle;
import measurement.UploadState;
import measurement.UploadUtils;

import messaging.ConnectionRunnable;
import messaging.MessengerWrapper;
import messaging.PendingRequest;

import playlog.PlayCoreLogger;

import signin.SignInClient;
import com.google.android.gms.signin.SignInOptions;

import com.google.android.gms.tasks.OnCompleteListener;
import taskutil.ContinuationRunner;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.common.wrappers.Wrappers;

public final class DispatchRunnable implements Runnable {
	/**
	 * Selects the branch in run(). It is final and set only by the constructor, so one instance
	 * repeats the same job each time it runs, which kind 9 relies on when it re-posts itself.
	 */
	public final int kind;

	/**
	 * First untyped reference. Some constructors put their first argument here and others their
	 * second, so check the matching constructor before changing a cast in run().
	 */
	public final Object target;

	/**
	 * Second untyped reference. Like target, which constructor argument ends up here differs from
	 * constructor to constructor.
	 */
	public final Object payload;

	/**
	 * Used by kind 22. It holds the lock in the payload's field b, reads the success listener from
	 * field c and, when one is set, passes it the value of l() on the task held in target. Reading
	 * and calling the listener under the same lock keeps both steps together with respect to other
	 * code that synchronizes on b.
	 */
	private void notifyTaskSuccess() {
		synchronized (((com.google.android.gms.tasks.i_2) payload).b) {
			OnSuccessListener listener = ((com.google.android.gms.tasks.i_2) payload).c;
			// Nothing is delivered when no listener is set.
			if (listener != null) {
				listener.onSuccess(((com.google.android.gms.tasks.c_2) target).l());
			}

		}
	}

	/**
	 * Used by kind 25. It first runs a RenderHost job with the bundle through the sessions lock.
	 * Only when that returns true does it drain extraction tasks one at a time until findNextTask
	 * returns null, passing each task to a handler chosen by its concrete class. A failure marks
	 * only the affected session as failed and does not end the loop by itself.
	 */
	private void runExtractorLoop() {
		AssetPackStateUpdater self = (AssetPackStateUpdater) this.target;
		Bundle extras = (Bundle) this.payload;
		// runLocked must return a non-null Boolean here, because the cast result is unboxed into a
		// primitive.
		boolean loaded =
				(Boolean) self.sessions.runLocked(new RenderHost(self.sessions, extras, 1));

		if (loaded) {
			ExtractorLooper loop = self.extractorLooper;
			java.util.Objects.requireNonNull(loop);

			PlayCoreLogger log = ExtractorLooper.LOG;
			log.info("Run extractor loop");

			// compareAndSet lets only one loop run at a time. If looping is already true, this
			// call logs a warning and returns instead of starting a second loop over the same
			// tasks.
			if (loop.looping.compareAndSet(false, true)) {
				while (true) {
					ExtractionTask task = null;

					try {
						task = loop.taskFinder.findNextTask();
					} catch (ExtractionException error) {
						ExtractorLooper.LOG.error("Error while getting next extraction task: %s", error.getMessage());

						if (error.sessionId >= 0) {
							AssetPackServiceClient serviceClient =
									(AssetPackServiceClient) loop.serviceClientProvider.get();
							serviceClient.notifySessionFailed(error.sessionId);
							loop.failSession(error.sessionId, error);
						}
					}

					// Clearing looping before leaving lets a later call start a new loop. Both an
					// empty queue and a finder error reach this exit.
					if (task == null) {
						loop.looping.set(false);
						break;
					}

					try {
						// Dispatch uses instanceof in a fixed order. A task whose class matches
						// none of these is only logged, and the loop moves on to the next task.
						if (task instanceof LogCleaner) {
							loop.logCleanerHandler.handle((LogCleaner) task);
						} else if (task instanceof VerifyTask) {
							loop.verifyHandler.handle((VerifyTask) task);
						} else if (task instanceof SliceTask) {
							loop.sliceHandler.handle((SliceTask) task);
						} else if (task instanceof MergeTask) {
							loop.mergeHandler.handle((MergeTask) task);
						} else if (task instanceof RemoveTask) {
							loop.removeHandler.handle((RemoveTask) task);
						} else if (task instanceof FinalizeTask) {
							loop.finalizeHandler.handle((FinalizeTask) task);
						} else {
							ExtractorLooper.LOG.error("Unknown task type: %s", task.getClass().getName());
						}
					} catch (Exception e) {
						ExtractorLooper.LOG.error("Error during extraction task: %s", e.getMessage());
						AssetPackServiceClient serviceClient =
								(AssetPackServiceClient) loop.serviceClientProvider.get();
						serviceClient.notifySessionFailed(task.sessionId);
						loop.failSession(task.sessionId, e);
					}
				}
			} else {
				log.warn("runLoop already looping; return");
			}
		}
	}

	/**
	 * Kind 1. run() hands the MenuIcon to the purchases listener reached through the billing
	 * client.
	 */
	public DispatchRunnable(com.android.billingclient.api.a_2 billingClient, MenuIcon menuIcon) {
		kind = 1;
		target = billingClient;
		payload = menuIcon;
	}

	/**
	 * Kind 4. A null binder is allowed and is reported in run() as a null service connection.
	 */
	public DispatchRunnable(com.google.android.gms.cloudmessaging.c_2 service, IBinder binder) {
		kind = 4;
		target = service;
		payload = binder;
	}


	/**
	 * Kind 5. When run, it times out this request if it is still pending.
	 */
	public DispatchRunnable(com.google.android.gms.cloudmessaging.c_2 service, PendingRequest request) {
		kind = 5;
		target = service;
		payload = request;
	}
	/**
	 * Kind 16. This constructor and several below store their first argument in payload and their
	 * second in target, the reverse of the ones above.
	 */
	public DispatchRunnable(AppMeasurementDynamiteService service, androidx.appcompat.widget.m_2 onEventListener) {
		kind = 16;
		payload = service;
		target = onEventListener;
	}
	/**
	 * Kind 10. This job runs the two-phase measurement startup in run().
	 */
	public DispatchRunnable(com.google.android.gms.measurement.internal.l_2 gmpAppMeasurement, MeasurementStartup bundle) {
		kind = 10;
		payload = gmpAppMeasurement;
		target = bundle;
	}
	public DispatchRunnable(com.google.android.gms.measurement.internal.o_2 h6, ScreenInfo state) {
		kind = 13;
		payload = h6;
		target = state;
	}
	/**
	 * Kinds 20, 21 and 22 share one shape: a listener holder in payload and the task to report in
	 * target.
	 */
	public DispatchRunnable(com.google.android.gms.tasks.g_2 g, com.google.android.gms.tasks.c_2 local) {
		kind = 20;
		payload = g;
		target = local;
	}

	public DispatchRunnable(com.google.android.gms.tasks.h_2 g, com.google.android.gms.tasks.c_2 local) {
		kind = 21;
		payload = g;
		target = local;
	}

	public DispatchRunnable(com.google.android.gms.tasks.i_2 g, com.google.android.gms.tasks.c_2 local) {
		kind = 22;
		payload = g;
		target = local;
	}

	/**
	 * Kind 24. When run, it completes the task with the callable's result or its failure.
	 */
	public DispatchRunnable(com.google.android.gms.tasks.k_2 variable, Callable callable) {
		kind = 24;
		target = variable;
		payload = callable;
	}

	public DispatchRunnable(com.google.android.play.core.assetpacks.g_2 activity, Intent intent) {
		kind = 27;
		target = activity;
		payload = intent;
	}

	/**
	 * Kind 25. This job runs runExtractorLoop with the bundle.
	 */
	public DispatchRunnable(AssetPackStateUpdater pplRequestHandler, Bundle bundle) {
		kind = 25;
		target = pplRequestHandler;
		payload = bundle;
	}

	/**
	 * Kind 26. This job passes the state to notifyState on the updater.
	 */
	public DispatchRunnable(AssetPackStateUpdater pplRequestHandler, AssetPackState assets) {
		kind = 26;
		target = pplRequestHandler;
		payload = assets;
	}

	/**
	 * Kind 28. This job reports the merge task's pack, version and slice to the runner's callback.
	 */
	public DispatchRunnable(MergeTaskRunner editDividerAdapter,
			MergeTask event) {
		kind = 28;
		target = editDividerAdapter;
		payload = event;
	}

	/**
	 * Kind 29. It has no case of its own in run() and is handled by the default branch.
	 */
	public DispatchRunnable(ServiceResult serviceResponse, FinalizeTask serviceRequest) {
		kind = 29;
		target = serviceResponse;
		payload = serviceRequest;
	}

	/**
	 * Kind 2. This job reports a timeout code with the record's purchase token.
	 */
	public DispatchRunnable(PurchaseAckCallback callback, PurchaseRecord record) {
		kind = 2;
		target = callback;
		payload = record;
	}

	/**
	 * Kind 0. When it runs, it cancels the future if the future is still pending and then runs the
	 * fallback runnable.
	 */
	public DispatchRunnable(Future future, Runnable runnable) {
		kind = 0;
		target = future;
		payload = runnable;
	}

	/**
	 * Kind 3. The deliverer goes in payload and the measurement in target.
	 */
	public DispatchRunnable(MeasurementDeliverer s, AnalyticsMeasurement l) {
		this.kind = 3;
		this.payload = s;
		this.target = l;
	}

	/**
	 * Kind 9. The task goes in payload and the host in target.
	 */
	public DispatchRunnable(ScheduledTask taskController, ComponentHost listener) {
		this.kind = 9;
		this.payload = taskController;
		this.target = listener;
	}

	/**
	 * Kind 11. The handle goes in payload and the zzab property in target.
	 */
	public DispatchRunnable(UploadServiceHandle listener, zzab event) {
		this.kind = 11;
		this.payload = listener;
		this.target = event;
	}
	public DispatchRunnable(MeasurementApi serviceConnection, Boolean connected) {
		this.kind = 12;
		this.payload = serviceConnection;
		this.target = connected;
	}

	/**
	 * Kind 14. This job passes the connection's client and the component name to the static o_2.w.
	 */
	public DispatchRunnable(MeasurementServiceConnection serviceConnection, ComponentName name) {
		this.kind = 14;
		this.payload = serviceConnection;
		this.target = name;

	}

	/**
	 * Kind 15. The coordinator goes in target and the task in payload. The overload below with an
	 * UploadConfig is kind 17 and places its arguments the other way round.
	 */
	public DispatchRunnable(UploadCoordinator a6, Runnable runnable) {
		this.kind = 15;
		this.target = a6;
		this.payload = runnable;
	}

	public DispatchRunnable(UploadCoordinator a6, UploadConfig args) {
		this.kind = 17;
		this.payload = a6;
		this.target = args;
	}

	/**
	 * Kind 7. The coordinator goes in payload and the sign-in result in target.
	 */
	public DispatchRunnable(SignInCoordinator signInCoordinator, zak coordinatorResult) {
		kind = 7;
		payload = signInCoordinator;
		target = coordinatorResult;
	}

	/**
	 * Kind 18 is for a continuation that returns a plain value.
	 */
	public DispatchRunnable(ContinuationRunner continuationResult, com.google.android.gms.tasks.c_2 taskCompletion) {
		kind = 18;
		payload = continuationResult;
		target = taskCompletion;
	}

	/**
	 * Kind 19 is for a continuation that returns another task. The third argument only selects
	 * this overload and is not stored.
	 */
	public DispatchRunnable(ContinuationRunner continuationResult,
			com.google.android.gms.tasks.c_2 taskCompletion, ChainMarker executor) {
		kind = 19;
		payload = continuationResult;
		target = taskCompletion;
	}

	/**
	 * Kind 23 is for a success continuation that returns a task. As with kind 19, the third
	 * argument is not stored.
	 */
	public DispatchRunnable(ContinuationRunner exceptionResult, com.google.android.gms.tasks.c_2 task, SuccessChainMarker execFailuare) {
		kind = 23;
		payload = exceptionResult;
		target = task;
	}

	/**
	 * Each case casts target and payload to the types its constructor stored. A kind code that
	 * reached the wrong case would fail with ClassCastException.
	 */
	@Override
	public void run() {
		int var = kind;

		switch (var) {
			case 0 -> {
				Future future = (Future) target;
				Runnable runnable = (Runnable) payload;
				// Only a pending future is cancelled, and cancel(true) may interrupt its thread.
				// If the future has already finished or been cancelled, neither the warning nor
				// the fallback runs.
				if (!future.isDone() && !future.isCancelled()) {
					future.cancel(true);

					BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");

					// The fallback may be null, in which case only the cancellation happens.
					if (runnable != null) {
						runnable.run();
					}
				}
			}
			case 1 -> {
				com.android.billingclient.api.a_2 billingClient =
						(com.android.billingclient.api.a_2) target;

				MenuIcon menuIcon =
						(MenuIcon) payload;

				// When a listener is registered, it receives the MenuIcon with null as the second
				// argument. Otherwise only a warning is logged.
				if (((PurchasesReceiver) billingClient.d.c).listener != null) {
					((PurchasesReceiver) billingClient.d.c).listener.onPurchasesUpdated(menuIcon, null);
				} else {
					Objects.requireNonNull((PurchasesReceiver) billingClient.d.c);
					BillingLogger.warn("BillingClient",
							"No valid listener is set in BroadcastManager");
				}
			}
			case 2 -> {
				PurchaseAckCallback callback =
						(PurchaseAckCallback) target;

				PurchaseRecord record =
						(PurchaseRecord) payload;

				// Passes the fixed StorageSettings.SERVICE_TIMEOUT code together with the record's
				// purchase token.
				callback.onConsumed(
						StorageSettings.SERVICE_TIMEOUT,
						record.purchaseToken
				);
			}

			// Fills in missing values on the measurement's zzbe data from the service's
			// components, notifies every delivery callback, and then sends the measurement once
			// per distinct transport URI.
			case 3 -> {
				AnalyticsMeasurement listener =
						(AnalyticsMeasurement) target;

				AnalyticsService config =
						listener.service;
				Objects.requireNonNull(config);
				zzbe data =
						listener.getData(zzbe.class);
				// Only an empty value is replaced, so a value set earlier is kept.
				if (TextUtils.isEmpty(data.zze())) {
					data.zzj(config.components.zzi().zzb());
				}

				// The two ad fields are filled only when advertisingIdEnabled is on and zzd() is
				// still empty. Both values come from the same zzbi object.
				if (config.advertisingIdEnabled && TextUtils.isEmpty(data.zzd())) {
					zzbi adInfo = config.components.zze();
					data.zzi(adInfo.zza());
					data.zzh(adInfo.zzb());
				}

				// The loop body is empty: onDeliver() runs as the update clause, once per callback
				// in list order, before any transport sends.
				for (Iterator callbacks = ((MeasurementDeliverer) payload).callbacks.iterator();
					 callbacks.hasNext(); ((DeliveryCallback) callbacks.next()).onDeliver()) {
				}

				AnalyticsMeasurement delivered = (AnalyticsMeasurement) target;
				com.google.android.gms.common.internal.h_2.h("deliver should be called from worker thread");
				com.google.android.gms.common.internal.h_2.b(delivered.submitted, "Measurement must be submitted");
				List<MeasurementTransport> transports = delivered.transports;
				// Transports that share a URI receive the measurement only once, because the first
				// one in list order sends and later duplicates are skipped. For example,
				// transports with URIs A, B, A send twice: to the first A and to B.
				if (!transports.isEmpty()) {
					HashSet seen = new HashSet();
					Iterator transportIterator = transports.iterator();

					while (transportIterator.hasNext()) {
						MeasurementTransport transport = (MeasurementTransport) transportIterator.next();
						Uri uri = transport.getUri();
						if (!seen.contains(uri)) {
							seen.add(uri);
							transport.send(delivered);
						}
					}
				}
			}
			case 4 -> {
				com.google.android.gms.cloudmessaging.c_2 client =
						(com.google.android.gms.cloudmessaging.c_2) target;
				IBinder service =
						(IBinder) payload;

				// Holding the client's monitor keeps these field writes together with other code
				// that synchronizes on the client. A null binder, or a RemoteException while
				// wrapping it, goes to a(0, message), and the return then skips setting a to 2 and
				// queueing the ConnectionRunnable.
				synchronized (client) {
					if (service == null) {
						client.a(0, "Null service connection");
					} else {
						try {
							client.c =
									new MessengerWrapper(service);
						} catch (RemoteException e) {
							client.a(0, e.getMessage());
							return;
						}

						client.a = 2;
						client.f.b.execute(
								new ConnectionRunnable(client, 1)
						);
					}
				}
			}

			case 5 -> {
				com.google.android.gms.cloudmessaging.c_2 client =
						(com.google.android.gms.cloudmessaging.c_2) target;
				PendingRequest request =
						(PendingRequest) payload;

				// Times out one request. Nothing happens when its id is no longer present in e.
				int id = request.requestId;

				synchronized (client) {
					PendingRequest pending =
							client.e.get(id);

					if (pending != null) {
						// The builder capacity of 31 is the 20 characters of the prefix plus the
						// 11 characters of the longest int, "-2147483648", so the message never
						// needs to grow the builder.
						Log.w(
								"MessengerIpcClient",
								new StringBuilder(31)
										.append("Timing out request: ")
										.append(id)
										.toString()
						);

						// The entry is removed before fail(), so any code the failure triggers
						// finds it already gone. c() runs afterwards, still under the client lock.
						client.e.remove(id);

						pending.fail(
								new zzq(
										"Timed out waiting for response",
										null
								)
						);

						client.c();
					}
				}
			}

			// Handles a sign-in result. The outer result b must report true from s(), and then the
			// nested resolve account's result must do so too; only then are the accessor and
			// scopes handed to the ClientSignInHandler. Each path disconnects the sign-in client
			// before it ends.
			case 7 -> {
				SignInCoordinator coordinator =
						(SignInCoordinator) payload;
				zak accountAccessor =
						(zak) target;

				com.google.android.gms.common.api.a_2.a_3<? extends SignInClient, SignInOptions> paramClass =
						SignInCoordinator.CLIENT_BUILDER;

				ConnectionResult result =
						accountAccessor.b;

				if (result.s()) {
					zav resolveAccount =
							accountAccessor.c;
					Objects.requireNonNull(resolveAccount, "null reference");

					result = resolveAccount.c;

					// A false result from the nested check is logged with a new Exception to
					// capture the stack, reported as the failure, and followed by a disconnect
					// here, because the return skips the disconnect at the end of the case.
					if (!result.s()) {
						String description =
								String.valueOf(result);

						Exception trace =
								new Exception();

						Log.wtf(
								"SignInCoordinator",
								"Sign-in succeeded with resolve account failure: ".concat(description),
								trace
						);

						((ClientSignInHandler) coordinator.callback).onSignInFailed(result);
						coordinator.signInClient.disconnect();
						return;
					}

					SignInCallback callback =
							coordinator.callback;

					com.google.android.gms.common.internal.e_2 accessor = resolveAccount.h();
					Set<Scope> scopes = coordinator.scopes;

					ClientSignInHandler handler = (ClientSignInHandler) callback;
					Objects.requireNonNull(handler);

					// A null accessor or a null scope set is reported as ConnectionResult(4)
					// instead of being stored.
					if (accessor == null || scopes == null) {
						Log.wtf(
								"GoogleApiManager",
								"Received null response from onSignInSuccess",
								new Exception()
						);

						handler.onSignInFailed(
								new ConnectionResult(4)
						);
					} else {
						handler.accountAccessor = accessor;
						handler.scopes = scopes;

						// The remote service is requested now only when the handler is already
						// ready. Otherwise the accessor and scopes just stay stored on the
						// handler.
						if (handler.ready) {
							handler.client.getRemoteService(accessor, scopes);
						}
					}
				} else {
					((ClientSignInHandler) coordinator.callback).onSignInFailed(result);
				}

				coordinator.signInClient.disconnect();
			}
			// prepare() runs on every attempt. On the main thread, this same instance is posted to
			// the host's scheduler instead of running the task. Elsewhere, scheduledAt is read and
			// then zeroed before execute(), so a task whose time was already 0 does not run, and a
			// repeat of this job finds it cleared.
			case 9 -> {
				((ComponentHost) target).prepare();
				if (ArticleMapper.isOnMainThread()) {
					((ComponentHost) target).getScheduler().post(this);
				} else {
					boolean wasScheduled = ((ScheduledTask) payload).scheduledAt != 0L;
					((ScheduledTask) payload).scheduledAt = 0L;
					if (wasScheduled) {
						((ScheduledTask) payload).execute();
					}
				}
			}

			// Works in two phases. First it builds the host's components in a fixed order, calling
			// each one's init method before storing it, and marks the host ready by setting x.
			// Then it sets up consent, checks the app ids and permissions, and finishes startup.
			// The second phase takes payload and target again under new names.
			case 10 -> {
				com.google.android.gms.measurement.internal.l_2 host =
						(com.google.android.gms.measurement.internal.l_2) payload;
				MeasurementStartup startup =
						(MeasurementStartup) target;

				host.a().checkOnWorkerThread();
				Objects.requireNonNull(host.g.measurement);

				StartupComponent startupComponent =
						new StartupComponent(host);
				startupComponent.initialize();
				host.v = startupComponent;

				com.google.android.gms.measurement.internal.f_2 appInfo =
						new com.google.android.gms.measurement.internal.f_2(host, startup.version);
				appInfo.k();
				host.w = appInfo;

				com.google.android.gms.measurement.internal.h_2 eventStore =
						new com.google.android.gms.measurement.internal.h_2(host);
				eventStore.k();
				host.t = eventStore;

				com.google.android.gms.measurement.internal.o_2 serviceClient =
						new com.google.android.gms.measurement.internal.o_2(host);
				serviceClient.k();
				host.u = serviceClient;

				host.l.n();
				host.h.n();

				com.google.android.gms.measurement.internal.f_2 initializedInfo =
						host.w;

				// A second pass over an appInfo whose b is already true throws before the counter
				// F is incremented again.
				if (initializedInfo.b) {
					throw new IllegalStateException("Can't initialize twice");
				}

				initializedInfo.m();
				// This increment adds to the counter F, which is compared with E further down.
				initializedInfo.a.F.incrementAndGet();
				initializedInfo.b = true;

				LogChannel infoLog =
						host.b().info;
				host.g.getVersion();
				infoLog.logWithArg("App measurement initialized, version", 55005L);

				host.b().info.log(
						"To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");

				String appId =
						appInfo.n();

				// The debug-mode hints are logged only when host.b is empty. Which of the two
				// hints appears depends on A().S(appId).
				if (TextUtils.isEmpty(host.b)) {
					if (host.A().S(appId)) {
						host.b().info.log(
								"Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
					} else {
						LogChannel infoChannel =
								host.b().info;

						String appIdText = String.valueOf(appId);
						// An empty app id gives the bare instruction with no id appended.
						infoChannel.log(
								appIdText.length() != 0
										? "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(
										appIdText)
										: new String(
												"To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ")
						);
					}
				}

				host.b().debug.log("Debug-level message logging enabled");

				// A count mismatch is only logged. Startup carries on and x is still set to true.
				if (host.E != host.F.get()) {
					host.b().error.logWithArgs("Not all components initialized", host.E, host.F.get());
				}

				host.x = true;

				com.google.android.gms.measurement.internal.l_2 app =
						(com.google.android.gms.measurement.internal.l_2) payload;
				zzcl initParams =
						((MeasurementStartup) target).initParams;

				app.a().checkOnWorkerThread();
				// storedConsent starts as the persisted settings. A manifest default or an
				// init-params default may replace it, each with its own source value. For example,
				// if only the ad-storage flag is set to true and v(-10) is true, the default
				// becomes (true, null) with source -10; it is stored through setConsent and then
				// applied.
				ConsentSettings storedConsent =
						app.t().q();
				com.google.android.gms.measurement.internal.j_2 prefsStore =
						app.t();
				com.google.android.gms.measurement.internal.l_2 prefsOwner =
						prefsStore.a;
				prefsStore.i();
				SharedPreferences preferences =
						prefsStore.p();
				int consentSource = 100;
				// A missing consent_source entry reads as 100.
				int storedSource = preferences.getInt("consent_source", 100);
				MeasurementConfig adConfig =
						app.g;
				com.google.android.gms.measurement.internal.l_2 adConfigOwner =
						adConfig.measurement;
				Boolean adStorage =
						adConfig.getBooleanFlag("google_analytics_default_allow_ad_storage");
				MeasurementConfig analyticsConfig =
						app.g;
				com.google.android.gms.measurement.internal.l_2 analyticsConfigOwner =
						analyticsConfig.measurement;
				Boolean analyticsStorage =
						analyticsConfig.getBooleanFlag("google_analytics_default_allow_analytics_storage");

				ConsentSettings defaultConsent;
				// The manifest flags are used only when at least one of them is present and
				// t().v(-10) is true. Otherwise the app id from o() and the stored source decide.
				if (adStorage == null && analyticsStorage == null || !app.t().v(-10)) {
					// When o() is non-empty and the stored source is 0, 10, 30 or 40, consent is
					// reset to EMPTY with source -10, and no default is applied afterwards.
					if (!TextUtils.isEmpty(app.q().o())
							&& (storedSource == 0 || storedSource == 30 || storedSource == 10
									|| storedSource == 30 || storedSource == 30 || storedSource == 40)) {
						app.v().setConsent(ConsentSettings.EMPTY, -10, app.G);
						defaultConsent = null;
					} else if (TextUtils.isEmpty(app.q().o()) && initParams != null
							&& initParams.g != null && app.t().v(30)) {
						defaultConsent = ConsentSettings.parse(initParams.g);
						if (!defaultConsent.equals(ConsentSettings.EMPTY)) {
							consentSource = 30;
						} else {
							defaultConsent = null;
						}
					} else {
						defaultConsent = null;
					}
				} else {
					defaultConsent = new ConsentSettings(adStorage, analyticsStorage);
					consentSource = -10;
				}

				// A chosen default is persisted with its source and then replaces storedConsent,
				// so applyConsent below receives the newest value.
				if (defaultConsent != null) {
					app.v().setConsent(defaultConsent, consentSource, app.G);
					storedConsent = defaultConsent;
				}

				app.v().applyConsent(storedConsent);

				// When e reads 0, it is set once to app.G. Later startups find it non-zero and
				// leave it as it is.
				if (app.t().e.a() == 0L) {
					app.b().verbose.logWithArg("Persisting first open", app.G);
					app.t().e.b(app.G);
				}

				SessionState sessionState =
						app.v().sessionState;
				if (sessionState.isEnabled() && sessionState.isPending()) {
					sessionState.host.t().t.b(null);
				}

				// When i() is false, startup only logs problems, and only when g() is true:
				// missing INTERNET or ACCESS_NETWORK_STATE permissions, and, outside instant apps
				// and standalone mode, a receiver or service that is not registered.
				if (!app.i()) {
					if (app.g()) {
						if (!app.A().R("android.permission.INTERNET")) {
							app.b().error.log("App is missing INTERNET permission");
						}

						if (!app.A().R("android.permission.ACCESS_NETWORK_STATE")) {
							app.b().error.log("App is missing ACCESS_NETWORK_STATE permission");
						}

						if (!Wrappers.packageManager(app.a).isInstantApp() && !app.g.isStandalone()) {
							if (!com.google.android.gms.measurement.internal.q_2.X(app.a)) {
								app.b().error.log("AppMeasurementReceiver not registered/enabled");
							}

							if (!com.google.android.gms.measurement.internal.q_2.Y(app.a)) {
								app.b().error.log("AppMeasurementService not registered/enabled");
							}
						}

						app.b().error.log("Uploading is not possible. App measurement disabled");
					}
				} else {
					// Stores the current app ids, resetting stored state first when they changed
					checkAppIds:
					{
						// The labeled block skips comparing and storing the ids when both o() and
						// l are empty, while the code after the block still runs.
						if (TextUtils.isEmpty(app.q().o())) {
							com.google.android.gms.measurement.internal.f_2 idInfo =
									app.q();
							idInfo.j();
							if (TextUtils.isEmpty(idInfo.l)) {
								break checkAppIds;
							}
						}

						com.google.android.gms.measurement.internal.q_2 utils =
								app.A();
						String gmpAppId = app.q().o();
						com.google.android.gms.measurement.internal.j_2 gmpIdStore =
								app.t();
						gmpIdStore.i();
						String storedGmpAppId =
								gmpIdStore.p().getString("gmp_app_id", null);
						com.google.android.gms.measurement.internal.f_2 adMobInfo =
								app.q();
						adMobInfo.j();
						String adMobAppId = adMobInfo.l;
						com.google.android.gms.measurement.internal.j_2 adMobIdStore =
								app.t();
						adMobIdStore.i();

						// a0 receives the current and stored GMP and AdMob ids. When it returns
						// true, the preferences are cleared, but the value from r() is read first
						// and written back afterwards, so the reset keeps that setting. e is then
						// reset to app.G and f is cleared.
						if (utils.a0(gmpAppId, storedGmpAppId, adMobAppId,
								adMobIdStore.p().getString("admob_app_id", null))) {
							app.b().info.log("Rechecking which service to use due to a GMP App Id change");
							com.google.android.gms.measurement.internal.j_2 resetStore =
									app.t();
							resetStore.i();
							Boolean measurementEnabled = resetStore.r();
							SharedPreferences.Editor resetEditor = resetStore.p().edit();
							resetEditor.clear();
							resetEditor.apply();
							if (measurementEnabled != null) {
								resetStore.s(measurementEnabled);
							}

							app.r().n();
							app.u.y();
							app.u.x();
							app.t().e.b(app.G);
							app.t().f.b(null);
						}

						// Both ids are written back unconditionally, so the next startup compares
						// against this run's values.
						com.google.android.gms.measurement.internal.j_2 gmpStore =
								app.t();
						String currentGmpAppId = app.q().o();
						gmpStore.i();
						SharedPreferences.Editor gmpEditor = gmpStore.p().edit();
						gmpEditor.putString("gmp_app_id", currentGmpAppId);
						gmpEditor.apply();

						com.google.android.gms.measurement.internal.j_2 adMobStore =
								app.t();
						com.google.android.gms.measurement.internal.f_2 currentInfo =
								app.q();
						currentInfo.j();
						String currentAdMobAppId = currentInfo.l;
						adMobStore.i();
						SharedPreferences.Editor adMobEditor = adMobStore.p().edit();
						adMobEditor.putString("admob_app_id", currentAdMobAppId);
						adMobEditor.apply();
					}

					// When ANALYTICS_STORAGE is not granted, f is nulled before its value is
					// copied into api.instanceId, so the id set below is null.
					if (!app.t().q().isGranted(com.google.android.gms.measurement.internal.a_2.ANALYTICS_STORAGE)) {
						app.t().f.b(null);
					}

					MeasurementApi api = app.v();
					String instanceId = app.t().f.a();
					api.instanceId.set(instanceId);
					RolloutFlags.load();

					// With this flag on, a remote config class that cannot be loaded causes a
					// non-empty s value to be cleared with a warning. If the class loads, nothing
					// changes.
					if (app.g.isEnabled(null, FeatureFlags.CHECK_REMOTE_CONFIG)) {
						com.google.android.gms.measurement.internal.n_2 classChecker =
								app.A();
						try {
							classChecker.a.a.getClassLoader()
									.loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
						} catch (ClassNotFoundException e) {
							if (!TextUtils.isEmpty(app.t().s.a())) {
								app.b().warning.log("Remote config removed with active feature rollouts");
								app.t().s.b(null);
							}
						}
					}

					// When both ids are empty, startup stops here after setting m to true, which
					// skips collection and the default parameters.
					if (TextUtils.isEmpty(app.q().o())) {
						com.google.android.gms.measurement.internal.f_2 emptyInfo =
								app.q();
						emptyInfo.j();
						if (TextUtils.isEmpty(emptyInfo.l)) {
							app.t().m.a(true);
							return;
						}
					}

					// The collection flag is written only when the deferred_analytics_collection
					// key is not yet stored (or c is null) and the config does not defer
					// collection. t() receives the negation, so enabled collection stores false.
					boolean collectionEnabled = app.g();
					SharedPreferences deferredPrefs = app.t().c;
					if ((deferredPrefs == null ? true : !deferredPrefs.contains("deferred_analytics_collection"))
							&& !app.g.isCollectionDeferred()) {
						app.t().t(!collectionEnabled);
					}

					if (collectionEnabled) {
						app.v().onCollectionEnabled();
					}

					// The default event parameters stored in v are sent through a
					// SetDefaultParamsTask queued on the y() client, together with the metadata
					// from r(false).
					app.z().d.a();
					app.y().z(new AtomicReference<>());
					com.google.android.gms.measurement.internal.o_2 client =
							app.y();
					Bundle defaultParams = app.t().v.a();
					client.i();
					client.j();
					zzp metadata = client.r(false);
					client.u(new SetDefaultParamsTask(client, metadata, defaultParams));
				}

				// Paths that get here set m to true, including the path where i() is false. The
				// empty-id branch above sets m itself before returning.
				app.t().m.a(true);
			}

			// Whether c.h() on the property is null decides between clearing and setting it. A
			// null app id throws in both branches, and nothing happens when no metadata is found
			// for the app id.
			case 11 -> {
				((UploadServiceHandle) payload).coordinator.ensureInitialized();

				if (((zzab) target).c.h() == null) {
					UploadCoordinator coordinator =
							((UploadServiceHandle) payload).coordinator;
					zzab property =
							(zzab) target;

					Objects.requireNonNull(coordinator);

					String appId = property.a;
					Objects.requireNonNull(appId, "null reference");

					zzp metadata = coordinator.findAppMetadata(appId);
					if (metadata != null) {
						coordinator.clearConditionalProperty(property, metadata);
					}

				} else {
					UploadCoordinator coordinator =
							((UploadServiceHandle) payload).coordinator;
					zzab property =
							(zzab) target;

					Objects.requireNonNull(coordinator);

					String appId = property.a;
					Objects.requireNonNull(appId, "null reference");

					zzp metadata = coordinator.findAppMetadata(appId);
					if (metadata != null) {
						coordinator.setConditionalProperty(property, metadata);
					}

				}
			}

			case 12 -> {
				((MeasurementApi) payload).setMeasurementEnabled((Boolean) target, true);
			}

			case 13 -> {
				com.google.android.gms.measurement.internal.o_2 client =
						(com.google.android.gms.measurement.internal.o_2) payload;

				com.google.android.gms.measurement.internal.e_2 service =
						client.d;

				// Without the service in d, the failure is only logged. A null ScreenInfo sends id
				// 0 with a null name and class. In both cases the package name is attached, and
				// t() runs only after a send that succeeds; a RemoteException is logged and skips
				// t().
				if (service == null) {
					client.a.b().error.log("Failed to send current screen to service");
				} else {
					try {
						ScreenInfo screen =
								(ScreenInfo) target;

						if (screen == null) {
							service.w0(
									0L,
									null,
									null,
									((com.google.android.gms.measurement.internal.o_2) this.payload).a.a.getPackageName()
							);
						} else {
							service.w0(
									screen.screenId,
									screen.screenName,
									screen.screenClass,
									((com.google.android.gms.measurement.internal.o_2) this.payload).a.a.getPackageName()
							);
						}

						((com.google.android.gms.measurement.internal.o_2) this.payload).t();

					} catch (RemoteException e) {
						((com.google.android.gms.measurement.internal.o_2) this.payload)
								.a
								.b()
								.error
								.logWithArg(
										"Failed to send current screen to the service",
										e
								);
					}
				}
			}
			case 14 -> {
				com.google.android.gms.measurement.internal.o_2.w(((MeasurementServiceConnection) payload).client, (ComponentName) target);
			}
			case 15 -> {
				((UploadCoordinator) target).ensureInitialized();
				UploadCoordinator coordinator =
						(UploadCoordinator) target;
				Runnable task =
						(Runnable) this.payload;

				// The list is created on first use and touched only after the worker-thread check.
				// processPendingTasks then runs with the new task added at the end.
				coordinator.getScheduler().checkOnWorkerThread();
				if (coordinator.pendingTasks == null) {
					coordinator.pendingTasks = new ArrayList<Runnable>();
				}

				coordinator.pendingTasks.add(task);
				((UploadCoordinator) this.target).processPendingTasks();
			}


			case 16 -> {
				((AppMeasurementDynamiteService) payload).a.v().setEventInterceptor(
						(androidx.appcompat.widget.m_2) target
				);
			}

			case 17 -> {
				UploadCoordinator coordinator =
						(UploadCoordinator) payload;

				UploadConfig config =
						(UploadConfig) target;

				// Each upload component is created, has initialize() called on it, and is then
				// stored on the coordinator, in this fixed order. A mismatch between
				// expectedComponents and initializedComponents is only logged before initialized
				// is set.
				coordinator.getScheduler().checkOnWorkerThread();
				coordinator.networkTracker = new NetworkStateTracker(coordinator);
				MeasurementDatabase database =
						new MeasurementDatabase(coordinator);
				database.initialize();
				coordinator.database = database;
				MeasurementConfig measurementConfig = coordinator.getConfig();
				MeasurementHost host = coordinator.host;
				Objects.requireNonNull(host, "null reference");
				measurementConfig.host = host;
				UploadState uploadState =
						new UploadState(coordinator);
				uploadState.initialize();
				coordinator.uploadState = uploadState;
				UploadUtils uploadUtils =
						new UploadUtils(coordinator);
				uploadUtils.initialize();
				coordinator.uploadUtils = uploadUtils;
				SessionManager sessionManager =
						new SessionManager(coordinator);
				sessionManager.initialize();
				coordinator.sessionManager = sessionManager;
				UploadAlarm uploadAlarm =
						new UploadAlarm(coordinator);
				uploadAlarm.initialize();
				coordinator.uploadAlarm = uploadAlarm;
				coordinator.networkChecker = new NetworkChecker(coordinator);

				if (coordinator.expectedComponents != coordinator.initializedComponents) {
					coordinator.getLogger().error.logWithArgs("Not all upload components initialized",
							coordinator.expectedComponents, coordinator.initializedComponents);
				}

				coordinator.initialized = true;

				UploadCoordinator starter =
						(UploadCoordinator) payload;

				starter.getScheduler().checkOnWorkerThread();
				MeasurementDatabase startDatabase = starter.database;
				UploadCoordinator.requireInitialized(startDatabase);
				// Stale entries are pruned before start() is called.
				startDatabase.pruneStaleEntries();

				// startTime is set only while it reads 0, so the first start time is kept across
				// later starts. getClock() must return a DefaultClock for the cast to succeed,
				// although the time itself comes from System.currentTimeMillis.
				if (starter.uploadState.startTime.get() == 0L) {
					PersistedLong startTime =
							starter.uploadState.startTime;
					Objects.requireNonNull((DefaultClock) starter.getClock());
					startTime.set(System.currentTimeMillis());
				}

				starter.start();
			}

			case 18 -> {
				com.google.android.gms.tasks.c_2 completedTask =
						(com.google.android.gms.tasks.c_2) target;

				ContinuationRunner runner =
						(ContinuationRunner) payload;

				// When n() on the completed task is true, the result task receives u() and the
				// continuation is never called. Otherwise the returned value goes to t(), and a
				// thrown exception goes to s().
				if (completedTask.n()) {
					runner.resultTask.u();
				} else {
					Object result;
					try {
						result =
								((com.google.android.gms.tasks.a_2) runner.continuation).d(
										completedTask);
					} catch (RuntimeExecutionException e) {
						// A RuntimeExecutionException is unwrapped when its cause is an Exception.
						// For example, a wrapped IOException reaches s() as the IOException
						// itself.
						if (e.getCause() instanceof Exception) {
							runner.resultTask.s((Exception) e.getCause());
						} else {
							runner.resultTask.s(e);
						}
						return;
					} catch (Exception e) {
						runner.resultTask.s(e);
						return;
					}

					runner.resultTask.t(result);
				}
			}
			case 19 -> {
				com.google.android.gms.tasks.c_2 completedTask =
						(com.google.android.gms.tasks.c_2) target;

				com.google.android.gms.tasks.c_2 nextTask = null;
				ContinuationRunner runner =
						(ContinuationRunner) payload;

				// Errors are routed as in kind 18, but here without the n() check first.
				try {
					nextTask = (com.google.android.gms.tasks.c_2) ((com.google.android.gms.tasks.a_2) runner.continuation)
							.d(completedTask);
				} catch (RuntimeExecutionException e) {
					if (e.getCause() instanceof Exception) {
						runner.resultTask.s((Exception) e.getCause());
					} else {
						runner.resultTask.s(e);
					}

					return;
				} catch (Exception e) {
					runner.resultTask.s(e);
					return;
				}

				// A null next task fails the runner with NullPointerException. Otherwise the
				// runner is registered through f, d and a using the immediate executor.
				if (nextTask == null) {
					runner.onFailure(new NullPointerException("Continuation returned null"));
				} else {
					Executor executor = TaskExecutors.IMMEDIATE;
					nextTask.f(executor, runner);
					nextTask.d(executor, runner);
					nextTask.a(executor, runner);
				}
			}
			case 20 -> {
				com.google.android.gms.tasks.g_2 completion =
						(com.google.android.gms.tasks.g_2) payload;

				// The listener is read and called under the lock in b. A null listener skips the
				// call.
				synchronized (completion.b) {
					OnCompleteListener listener =
							completion.c;

					if (listener != null) {
						listener.onComplete((com.google.android.gms.tasks.c_2) target);
					}
				}
			}

			case 21 -> {
				com.google.android.gms.tasks.h_2 provider =
						(com.google.android.gms.tasks.h_2) payload;

				synchronized (provider.b) {
					OnFailureListener failureListener =
							provider.c;

					if (failureListener != null) {
						Exception error =
								((com.google.android.gms.tasks.c_2) target).k();

						// The task's k() must not be null here, otherwise this throws with the
						// message "null reference".
						Objects.requireNonNull(error, "null reference");

						failureListener.onFailure(error);
					}
				}
			}

			case 22 -> {
				notifyTaskSuccess();
			}

			case 23 -> {
				com.google.android.gms.tasks.c_2 task =
						(com.google.android.gms.tasks.c_2) target;

				com.google.android.gms.tasks.c_2 nextTask = null;

				ContinuationRunner continuationWrapper =
						(ContinuationRunner) payload;

				try {
					// The continuation receives the task's l() value. A CancellationException
					// cancels the result task with u() in every variant, and other errors go to
					// onFailure, with a RuntimeExecutionException unwrapped to its Exception
					// cause.
					nextTask = ((com.google.android.gms.tasks.b_2) continuationWrapper.continuation)
							.a(task.l());
				} catch (RuntimeExecutionException e) {

					if (e.getCause() instanceof Exception) {
						continuationWrapper.onFailure((Exception) e.getCause());
					} else {
						continuationWrapper.onFailure(e);
					}

					return;
				} catch (CancellationException e) {

					switch (continuationWrapper.variant) {
						case 1:
							continuationWrapper.resultTask.u();
							break;
						default:
							continuationWrapper.resultTask.u();
							break;
					}
					return;
				} catch (Exception e) {

					continuationWrapper.onFailure(e);
					return;
				}

				// As in kind 19, a null next task fails with NullPointerException, and otherwise
				// the wrapper is registered on it using the immediate executor.
				if (nextTask == null) {
					continuationWrapper.onFailure(
							new NullPointerException("Continuation returned null")
					);
				} else {
					Executor executor = TaskExecutors.IMMEDIATE;

					nextTask.f(executor, continuationWrapper);
					nextTask.d(executor, continuationWrapper);
					nextTask.a(executor, continuationWrapper);
				}
			}
			case 24 -> {
				com.google.android.gms.tasks.k_2 task = (com.google.android.gms.tasks.k_2) target;
				Callable callable = (Callable) payload;
				// The task is completed with t() and the callable's result. An Exception goes to
				// s() unchanged, while any other Throwable, such as an Error, is wrapped in a
				// RuntimeException first.
				try {
					task.t(callable.call());
				} catch (Exception e) {
					task.s(e);
				} catch (Throwable t) {
					task.s(new RuntimeException(t));
				}
			}
            case 25 ->
                runExtractorLoop();
			case 26 -> ((AssetPackStateUpdater) target).notifyState((AssetPackState) payload);
			case 27 -> {
				com.google.android.play.core.assetpacks.g_2 activity =
						(com.google.android.play.core.assetpacks.g_2) target;

				Intent intent =
						(Intent) payload;

				activity.b.a(
						activity.c,
						intent
				);
			}
			case 28 -> {
				MergeTaskRunner editDividerAdapter =
						(MergeTaskRunner) target;

				MergeTask data =
						(MergeTask) payload;

				// Reports the same three values as the default branch, but taken from a MergeTask
				// through the MergeTaskRunner's callback.
				editDividerAdapter.callback.report(
						data.packName,
						data.versionCode,
						data.sliceId
				);
			}
			// Kind 29 reaches this branch, since it is the only kind any constructor sets that has
			// no case of its own. Any other kind arriving here would fail on the ServiceResult
			// cast.
			default -> {
				ServiceResult serviceResponse =
						(ServiceResult) target;

				FinalizeTask data =
						(FinalizeTask) payload;

				serviceResponse.callback.report(
						data.packName,
						data.versionCode,
						data.sliceId
				);
			}
		}

	}
}
