package app.logging;

import dagger.internal.Factory;

import errorreporting.CrashlyticsExceptionLogger;

/**
 * Factory for the exception logger, in the form Dagger generates for a class with an injectable
 * no-argument constructor.
 */
public final class CrashlyticsExceptionLogger_Factory implements Factory<CrashlyticsExceptionLogger> {
    @Override
    public CrashlyticsExceptionLogger get() {
        return newInstance();
    }

    public static CrashlyticsExceptionLogger_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CrashlyticsExceptionLogger newInstance() {
        return new CrashlyticsExceptionLogger();
    }

    public static final class InstanceHolder {
        public static final CrashlyticsExceptionLogger_Factory INSTANCE = new CrashlyticsExceptionLogger_Factory();
    }
}
