/*
 * Supplies AppComponent4's catalog manager when LatestIssuesRepository's newspaperDao lazy is
 * first read; INSTANCE holds no state.
 */
package app.publications3;

import app.di.AppComponent4;
import kotlin.jvm.functions.Function0;

public final class IssuesServiceProvider implements Function0 {
    public static final IssuesServiceProvider INSTANCE = new IssuesServiceProvider();

    @Override
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
