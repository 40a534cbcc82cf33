/*
 * Function0 that returns the catalog manager from the app component; LazyKt.lazy calls it on the
 * first access to newspaperDao.
 */
package app.publications3;

import app.di.AppComponent4;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ServiceResolver extends Lambda implements Function0 {

	/**
	 * Shared instance handed to the lazy newspaperDao field.
	 */
	public static final ServiceResolver INSTANCE = new ServiceResolver();

	public ServiceResolver() {
		super(0);
	}

	@Override
	public Object invoke() {
		// Looked up at invoke time, so the app component must exist before the lazy field is first
		// read.
		return AppComponent4.getInstance().getCatalogManager();
	}
}
