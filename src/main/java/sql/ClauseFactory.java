package sql;

/** Builds the where clauses of the catalog tables' deletes. */
public final class ClauseFactory {
    private ClauseFactory() {
    }

    /** column is written with its operator, e.g. "service_id="; a number needs no quoting. */
    public static String clause(String column, long value) {
        return column + value;
    }
}
