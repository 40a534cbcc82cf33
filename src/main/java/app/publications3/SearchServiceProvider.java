/*
 * Supplies AppComponent4's catalog manager when PublicationsSearchViewModel's serviceLazy is first
 * read; INSTANCE holds no state.
 */
package app.publications3;

import app.di.AppComponent4;
import kotlin.jvm.functions.Function0;

public final class SearchServiceProvider implements Function0 {
    public static final SearchServiceProvider INSTANCE = new SearchServiceProvider();

    @Override
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
