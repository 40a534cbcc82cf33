package app.content;

import mm.a_2;

/**
 * Provider that builds a new DefaultStats on each get call.
 */
public final class DefaultStatsProvider implements a_2 {

    public static final class DefaultStatsHolder {

        public static final DefaultStatsProvider instance =
                new DefaultStatsProvider();

    }

    @Override
    public Object get() {
        return new DefaultStats();
    }

}
