/*
 * Dagger factory that builds a new DefaultStats on each get call.
 */
package app.content;

import dagger.internal.Factory;

public final class DefaultStatsProvider implements Factory {

    public static final class DefaultStatsHolder {

        public static final DefaultStatsProvider instance =
                new DefaultStatsProvider();

    }

    @Override
    public Object get() {
        return new DefaultStats();
    }

}
