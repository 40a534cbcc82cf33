/*
 * Bundles many small RxJava, data transport and helper callbacks into one class, with one shared
 * static instance for each type code from 0 to 28. Each interface method switches on that code, so
 * an instance only makes sense through the method whose cases include its code. Any other code
 * falls to that method's default branch, which casts the argument to the default's expected type.
 * The instances hold no mutable state.
 */
package app.dispatch2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.SparseArray;

import app.di.AppComponent4;
import app.dispatch.Logger;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;


import kotlin.Pair;
import java.util.List;
import app.common.LocalizationInfo;
import kotlin.Unit;

import app.events2.ServiceFlag;
import app.events2.ServicePair;

/**
 * Shared callback implementation; {@code type} selects what each shared instance does.
 */
public final class ErrorHandlers implements TransportScheduleCallback, Transformer,
		Consumer<Object>, Predicate, BiFunction, BiConsumer {
	/**
	 * Fixed at construction and read by every method's switch.
	 */
	public final int type;
	public static final ErrorHandlers ERROR_LOGGER;
	public static final ErrorHandlers cacheMerger;
	public static final ErrorHandlers cursorAdvancer;
	public static final ErrorHandlers cursorLongReader;
	public static final ErrorHandlers defaultFunction;
	public static final ErrorHandlers deviceTagReader;
	public static final ErrorHandlers deviceTypeDetector;
	public static final ErrorHandlers eventBusPublisher;
	public static final ErrorHandlers featureFlagReader;
	public static final ErrorHandlers fileEntityReader;
	public static final ErrorHandlers IGNORE;
	public static final ErrorHandlers nestedJsonReader;
	public static final ErrorHandlers passThrough;
	public static final ErrorHandlers sessionErrorReporter;
	public static final ErrorHandlers sizedEntityReader;
	public static final ErrorHandlers ZIP_RESULTS;
	public static final ErrorHandlers ON_ERROR;
	public static final ErrorHandlers stackTraceEmitter;
	public static final ErrorHandlers stackTracePrinter;
	public static final ErrorHandlers LOG_LOAD_LAYOUT_ERROR;
	public static final ErrorHandlers LOG;
	public static final ErrorHandlers DEFAULT;
	public static final ErrorHandlers targetSdkReader;
	public static final ErrorHandlers timeoutDbOpener;
	public static final ErrorHandlers timeoutLockAcquirer;
	public static final ErrorHandlers fallbackMapper;
	public static final ErrorHandlers reportReader;
	public static final ErrorHandlers defaultHandler;
	public static final ErrorHandlers fallbackTransformer;

	static {
		// Codes here must match the case labels below; renumbering an instance changes which
		// branch it takes in every method.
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
		DEFAULT = new ErrorHandlers(15);
		cacheMerger = new ErrorHandlers(16);
		ZIP_RESULTS = new ErrorHandlers(17);
		ERROR_LOGGER = new ErrorHandlers(18);
		sessionErrorReporter = new ErrorHandlers(19);
		featureFlagReader = new ErrorHandlers(20);
		deviceTagReader = new ErrorHandlers(21);
		stackTraceEmitter = new ErrorHandlers(22);
		ON_ERROR = new ErrorHandlers(23);
		LOG = new ErrorHandlers(24);
		LOG_LOAD_LAYOUT_ERROR = new ErrorHandlers(25);
		IGNORE = new ErrorHandlers(26);
		fallbackMapper = new ErrorHandlers(27);
		fallbackTransformer = new ErrorHandlers(28);
	}

	public ErrorHandlers(int type) {
		this.type = type;
	}

	/**
	 * For code 17, combines the two sources into a kotlin Pair of LocalizationInfo and
	 * SparseArray; any other code returns the left List unchanged and ignores the Boolean.
	 */
	@Override
	public final Object apply(Object left, Object right) {
		switch(this.type) {
			case 17: {
				return new Pair<>(((LocalizationInfo)left), ((SparseArray)right));
			}
			default: {
				List list = (List)left;
				Boolean flag = (Boolean)right;
				return list;
			}
		}
	}

	@Override
	public final void accept(Object value) {
		// Codes 14, 15, 23, 24 and 25 print the error's stack trace, 18 logs it under the
		// AccountDetails tag, 19 hands it to the preference store's exception log, and 26 drops
		// it; any other code casts to ServicePair and does nothing more.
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
				Logger.error("AccountDetails", ((Throwable)value));
				return;
			}
			case 19: {
				Throwable error = (Throwable)value;
				AppComponent4.getInstance().preferenceStore.logException(error);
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
			default: {
				ServicePair pair = (ServicePair)value;
			}
		}
	}

	@Override
	public final Object apply(Object value) {
		// Codes 2 and 3 rethrow the incoming timeout as a SynchronizationException that keeps the
		// cause, so for them this function never returns.
		switch(this.type) {
			case 2: {
				Throwable throwable = (Throwable)value;
				throw new SynchronizationException("Timed out while trying to open db.", throwable);
			}
			case 3: {
				Throwable throwable = (Throwable)value;
				throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable);
			}
			// Reads column 0 of the next row as a Long, or null when no row is left; e.g. a cursor
			// with one row holding 5 yields 5 on the first call and null on the second.
			case 4: {
				Cursor cursor = (Cursor)value;
				return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
			}
			// Advances the cursor one row and returns true if a row was there, false at the end.
			default: {
				return ((Cursor)value).moveToNext();
			}
		}
	}

	@Override
	public final boolean test(Object value) {
		// Code 20 tests the enabled flag of the pair's first element; any other code tests a
		// ServiceFlag directly.
		switch(this.type) {
			case 20: {
				ServicePair pair = (ServicePair)value;
				return pair.first.enabled;
			}
			default: {
				return ((ServiceFlag)value).enabled;
			}
		}
	}

	/**
	 * Scheduling outcomes, including failures, are ignored.
	 */
	@Override
	public final void onSchedule(Exception exception) {
	}

	/**
	 * Maps a Context to a short string; code 6 gives the target SDK version as text, or an empty
	 * string when the application info is null.
	 */
	public final String extract(Object value) {
		switch(this.type) {
			case 6: {
				ApplicationInfo applicationInfo = ((Context)value).getApplicationInfo();
				return applicationInfo == null ? "" : String.valueOf(applicationInfo.targetSdkVersion);
			}
			default: {
				Context context = (Context)value;
				int sdkInt = Build.VERSION.SDK_INT;
				// The first match wins, checked in the order television, watch, automotive,
				// embedded: a watch reports watch even on API 26, automotive is only checked from
				// API 23, embedded from API 26, and a device matching none gets an empty string.
				return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : (context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (sdkInt < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? (sdkInt < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "" : "embedded") : "auto"));
			}
		}
	}

	/**
	 * Only the error half is used: a non-null Throwable has its stack trace printed, and the Unit
	 * result is ignored.
	 */
	@Override
	public final void accept(Object first, Object second) {
		Unit unit = (Unit)first;
		Throwable error = (Throwable)second;
		if(error != null) {
			error.printStackTrace();
		}
	}
}
