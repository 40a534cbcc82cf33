package app.dispatch2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;
import android.util.SparseArray;

import app.catalog.BundleEntry;
import app.catalog.CatalogState;
import app.components.ComponentDefaults;
import app.components.ComponentHost;
import app.components.ComponentSpec;
import app.di.AppComponent4;
import app.encoding.JsonEncoder;
import app.dispatch.Logger;
import app.persistence.EventStore;
import app.platform.VersionComponent;
import app.reactive.Combiner;
import app.reactive.Condition;
import app.reactive.DisposableSet;
import app.reactive.PairConsumer;
import io.reactivex.functions.Consumer;
import app.registry.ServiceRegistry;
import app.report.BinaryImage;
import app.report.CrashReport;
import app.report.ReportFile;
import app.reportio.ReportSerializer;
import app.reportjson.ReportJsonParser;
import app.tasks.FailureListener;
import app.transport.PayloadTransformer;
import app.transport.ScheduleCallback;
import app.transport.TransportEncoding;
import app.util.PathUtils;

import bo.app.h4_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.DataPair;
import app.common.LocalizationInfo;
import app.common.NoValue;
import app.common.Result;
import app.common.ResultUtils;
import app.common.ValuePair;

import app.events2.ServiceFlag;
import app.events2.ServicePair;

/**
 * Shared callback implementation; {@code type} selects what each shared instance does.
 */
public final class ErrorHandlers implements FailureListener, ScheduleCallback, EventStore.StoreFunction,
		VersionComponent.Extractor, ComponentSpec.Callback, ReportJsonParser.ObjectReader, PayloadTransformer,
		Consumer<Object>, Condition, Combiner, PairConsumer {
	/**
	 * Selects the behaviour of each interface method; the static instances below fix it, and a
	 * method applies its default branch to any type it does not list.
	 */
	public final int type;
	public static final ErrorHandlers accountErrorLogger;
	public static final ErrorHandlers cacheMerger;
	public static final ErrorHandlers cursorAdvancer;
	public static final ErrorHandlers cursorLongReader;
	public static final ErrorHandlers defaultFunction;
	public static final ErrorHandlers deviceTagReader;
	public static final ErrorHandlers deviceTypeDetector;
	public static final ErrorHandlers eventBusPublisher;
	public static final ErrorHandlers featureFlagReader;
	public static final ErrorHandlers fileEntityReader;
	public static final ErrorHandlers ignoredErrorHandler;
	public static final ErrorHandlers nestedJsonReader;
	public static final ErrorHandlers passThrough;
	public static final ErrorHandlers sessionErrorReporter;
	public static final ErrorHandlers sizedEntityReader;
	public static final ErrorHandlers sparseArrayWrapper;
	public static final ErrorHandlers stackTraceDumper;
	public static final ErrorHandlers stackTraceEmitter;
	public static final ErrorHandlers stackTracePrinter;
	public static final ErrorHandlers stackTraceSilencer;
	public static final ErrorHandlers stackTraceTracer;
	public static final ErrorHandlers stackTraceWriter;
	public static final ErrorHandlers targetSdkReader;
	public static final ErrorHandlers timeoutDbOpener;
	public static final ErrorHandlers timeoutLockAcquirer;
	public static final ErrorHandlers fallbackMapper;
	public static final ErrorHandlers reportReader;
	public static final ErrorHandlers defaultHandler;
	public static final ErrorHandlers fallbackTransformer;

	static {
		defaultFunction = new ErrorHandlers(0);
		eventBusPublisher = new ErrorHandlers(1);
		timeoutDbOpener = new ErrorHandlers(2);
		timeoutLockAcquirer = new ErrorHandlers(3);
		cursorLongReader = new ErrorHandlers(4);
		cursorAdvancer = new ErrorHandlers(5);
		targetSdkReader = new ErrorHandlers(6);
		deviceTypeDetector = new ErrorHandlers(7);
		passThrough = new ErrorHandlers(8);
		nestedJsonReader = new ErrorHandlers(9);
		fileEntityReader = new ErrorHandlers(10);
		sizedEntityReader = new ErrorHandlers(11);
		reportReader = new ErrorHandlers(12);
		defaultHandler = new ErrorHandlers(13);
		stackTracePrinter = new ErrorHandlers(14);
		stackTraceWriter = new ErrorHandlers(15);
		cacheMerger = new ErrorHandlers(16);
		sparseArrayWrapper = new ErrorHandlers(17);
		accountErrorLogger = new ErrorHandlers(18);
		sessionErrorReporter = new ErrorHandlers(19);
		featureFlagReader = new ErrorHandlers(20);
		deviceTagReader = new ErrorHandlers(21);
		stackTraceEmitter = new ErrorHandlers(22);
		stackTraceDumper = new ErrorHandlers(23);
		stackTraceTracer = new ErrorHandlers(24);
		stackTraceSilencer = new ErrorHandlers(25);
		ignoredErrorHandler = new ErrorHandlers(26);
		fallbackMapper = new ErrorHandlers(27);
		fallbackTransformer = new ErrorHandlers(28);
	}

	public ErrorHandlers(int type) {
		this.type = type;
	}

	@Override
	public final Object combine(Object left, Object right) {
		switch(this.type) {
			case 16: {
				Result first = (Result)left;
				Result second = (Result)right;
				Result merged;
				// Precedence for merging two results: any Pending gives Pending, then any Idle
				// gives Idle, then any Failure gives Failure; only two Loading results produce
				// content.
				if(!(first instanceof Result.Pending) && !(second instanceof Result.Pending)) {
					if(!ResultUtils.isIdle(first) && !ResultUtils.isIdle(second)) {
						if(!ResultUtils.isFailure(first) && !ResultUtils.isFailure(second)) {
							if(ResultUtils.isLoading(first) && ResultUtils.isLoading(second)) {
								LocalizationInfo localizationInfo = (LocalizationInfo)first.getValue();
								Iterable items = (Iterable)second.getValue();
								ArrayList selected = new ArrayList<>();
								// Keeps only pairs whose bundle entry's product is selected, in
								// source order; an empty input yields empty content.
								for(Object item: items) {
									if(((BundleEntry)((ValuePair)item).first).product.selected) {
										selected.add(item);
									}
								}
								CatalogState.Content content = new CatalogState.Content(localizationInfo, selected);
								merged = new Result.Loading<>(content, false, 2);
							}
							else {
								// Reached when neither side is Pending, Idle or Failure yet they
								// are not both Loading.
								merged = new Result.Pending<>();
							}
						}
						else {
							merged = new Result.Failure<>(ResultUtils.failureOf(first, second), ResultUtils.detailOf(first, second), null, false, 12);
						}
					}
					else {
						merged = new Result.Idle<>(null, false, 3);
					}
				}
				else {
					merged = new Result.Pending<>();
				}
				return merged;
			}
			case 17: {
				return new DataPair<>(((LocalizationInfo)left), ((SparseArray)right));
			}
			// The flag is read only for its cast and the list is returned unchanged.
			default: {
				List list = (List)left;
				Boolean flag = (Boolean)right;
				return list;
			}
		}
	}

	@Override
	public final void accept(Object value) {
		switch(this.type) {
			case 14: {
				((Throwable)value).printStackTrace();
				return;
			}
			case 15: {
				((Throwable)value).printStackTrace();
				return;
			}
			case 18: {
				Logger.logError("AccountDetails", ((Throwable)value));
				return;
			}
			case 19: {
				Throwable error = (Throwable)value;
				AppComponent4.getInstance().errorReporter.report(error);
				return;
			}
			case 23: {
				((Throwable)value).printStackTrace();
				return;
			}
			case 24: {
				((Throwable)value).printStackTrace();
				return;
			}
			case 25: {
				((Throwable)value).printStackTrace();
				return;
			}
			case 26: {
				Throwable ignored = (Throwable)value;
				return;
			}
			// Type 8 lands here and pushes the pair's first element to the service registry.
			default: {
				ServicePair pair = (ServicePair)value;
				DisposableSet disposables = ServiceRegistry.disposables;
				ServiceRegistry.update(pair.first);
			}
		}
	}

	@Override
	public final void onFailure(Exception exception) {
		h4_2.b(exception);
	}

	@Override
	public final Object apply(Object value) {
		switch(this.type) {
			// Types 2 and 3 always throw, wrapping the original cause with a message naming the
			// timed-out step.
			case 2: {
				Throwable throwable = (Throwable)value;
				TransportEncoding encoding = EventStore.encoding;
				throw new SynchronizationException("Timed out while trying to open db.", throwable);
			}
			case 3: {
				Throwable throwable = (Throwable)value;
				TransportEncoding encoding = EventStore.encoding;
				throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable);
			}
			case 4: {
				Cursor cursor = (Cursor)value;
				TransportEncoding encoding = EventStore.encoding;
				// Null marks an exhausted cursor; otherwise the first column of the next row is
				// returned as a Long.
				return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
			}
			case 5: {
				return ((Cursor)value).moveToNext();
			}
			default: {
				// Type 12 lands here; the report is serialized to JSON and encoded as UTF-8 bytes.
				CrashReport report = (CrashReport)value;
				return ReportSerializer.instance.toJson(report).getBytes(Charset.forName("UTF-8"));
			}
		}
	}

	@Override
	public final Object read(JsonReader reader) throws IOException {
		switch(this.type) {
			case 9: {
				return ReportJsonParser.parseEntry(reader);
			}
			case 10: {
				JsonEncoder encoder = ReportJsonParser.encoder;
				// Unknown keys are skipped, so extra fields in the input do not fail parsing.
				reader.beginObject();
				byte[] contents = null;
				String filename = null;
				while(reader.hasNext()) {
					String key = reader.nextName();
					Objects.requireNonNull(key);
					if(!key.equals("filename")) {
						if(!key.equals("contents")) {
							reader.skipValue();
							continue;
						}
						// Flag 2 is Base64.NO_WRAP, so the text must be unbroken Base64 without
						// line breaks.
						contents = Base64.decode(reader.nextString(), 2);
						Objects.requireNonNull(contents, "Null contents");
						continue;
					}
					filename = reader.nextString();
					Objects.requireNonNull(filename, "Null filename");
				}
				reader.endObject();
				// Each missing field is appended to the list, e.g. both absent gives " filename
				// contents" in the exception message.
				String missing = filename == null ? " filename" : "";
				if(contents == null) {
					missing = PathUtils.join(missing, " contents");
				}
				if(missing.isEmpty()) {
					return new ReportFile(filename, contents, null);
				}
				throw new IllegalStateException(PathUtils.join("Missing required properties:", missing));
			}
			case 11: {
				JsonEncoder encoder = ReportJsonParser.encoder;
				reader.beginObject();
				Long baseAddress = null;
				Long size = null;
				String uuid = null;
				String name = null;
				while(reader.hasNext()) {
					String key = reader.nextName();
					Objects.requireNonNull(key);
					switch(key) {
						case "baseAddress": {
							baseAddress = reader.nextLong();
							break;
						}
						case "name": {
							name = Objects.requireNonNull(reader.nextString(), "Null name");
							break;
						}
						case "size": {
							size = reader.nextLong();
							break;
						}
						case "uuid": {
							// uuid is optional; only baseAddress, size and name are checked below,
							// so a missing uuid stays null.
							uuid = new String(Base64.decode(reader.nextString(), 2), CrashReport.CHARSET);
							break;
						}
						default: {
							reader.skipValue();
						}
					}
				}
				reader.endObject();
				String missing = "";
				if(baseAddress == null) {
					missing = " baseAddress";
				}
				if(size == null) {
					missing = PathUtils.join(missing, " size");
				}
				if(name == null) {
					missing = PathUtils.join(missing, " name");
				}
				if(missing.isEmpty()) {
					return new BinaryImage(baseAddress, size, name, uuid, null);
				}
				throw new IllegalStateException(PathUtils.join("Missing required properties:", missing));
			}
			default: {
				return ReportJsonParser.parseValue(reader);
			}
		}
	}

	@Override
	public final boolean matches(Object value) {
		switch(this.type) {
			case 20: {
				ServicePair pair = (ServicePair)value;
				return pair.first.active;
			}
			default: {
				// Types other than 20 expect a ServiceFlag and return its enabled field.
				return ((ServiceFlag)value).enabled;
			}
		}
	}

	@Override
	public final void onScheduled(Exception exception) {
	}

	@Override
	public final String extract(Object value) {
		switch(this.type) {
			case 6: {
				ApplicationInfo applicationInfo = ((Context)value).getApplicationInfo();
				return applicationInfo == null ? "" : String.valueOf(applicationInfo.targetSdkVersion);
			}
			default: {
				Context context = (Context)value;
				int sdkInt = Build.VERSION.SDK_INT;
				// Checks run in order television, watch, automotive, embedded, and the first match
				// wins; automotive is checked only on API 23 and up, embedded only on 26 and up,
				// and no match gives an empty string.
				return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : (context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (sdkInt < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? (sdkInt < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "" : "embedded") : "auto"));
			}
		}
	}

	@Override
	public final void consume(Object first, Object second) {
		NoValue unit = (NoValue)first;
		Throwable error = (Throwable)second;
		// A null error means success and prints nothing.
		if(error != null) {
			error.printStackTrace();
		}
	}

	@Override
	public final void onReady(ComponentHost host) {
		ComponentSpec.Callback<Object> callback = ComponentDefaults.callback;
	}
}
