/*
 * invoke casts its argument to a raw List, hands it to the held PublicationAliases, and returns
 * Unit.
 */
package catalog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Kotlin one-argument function that passes the received list to PublicationAliases.updatePublications.
 */
public final class PublicationsUpdateHandler extends Lambda implements Function1 {
	public final PublicationAliases catalog;

	@Override
	public Object invoke(Object value) {
		// A non-list argument fails here with ClassCastException; element types are not checked.
		List list = (List) value;
		catalog.updatePublications(list);
		return Unit.INSTANCE;
	}

	public PublicationsUpdateHandler(PublicationAliases catalog) {
		// Arity 1 passed to Lambda matches Function1.
		super(1);
		this.catalog = catalog;
	}
}
