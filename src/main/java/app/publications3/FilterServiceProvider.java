/*
 * Supplies AppComponent4's catalog manager to a Kotlin lazy, which NewspaperSearchViewModel casts
 * to NewspaperDao.
 */
package app.publications3;

import app.di.AppComponent4;
import kotlin.jvm.functions.Function0;

public final class FilterServiceProvider implements Function0 {
    public static final FilterServiceProvider INSTANCE = new FilterServiceProvider();

    @Override
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
