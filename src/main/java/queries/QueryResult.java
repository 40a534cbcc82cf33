package queries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows a raw query gave, each as its column values by column name.
 */
public final class QueryResult {
    public final List<QueryRow> rows = new ArrayList<>();

    public static final class QueryRow {
        public final Map<String, Object> values = new LinkedHashMap<>();

        public Object get(String column) {
            return values.get(column);
        }
    }
}
