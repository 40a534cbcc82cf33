package catalog;

/**
 * Index statements for the my_library_items table, run by DataStorageHelper.createIndexes with the
 * other tables' index statements.
 */
public final class DatabaseHelper {
    public static final String[] CREATE_INDEXES = new String[]{
            "CREATE INDEX my_library_items_idx_by_issue_id ON my_library_items(issue_id);",
            "CREATE INDEX my_library_items_idx_by_service_name ON my_library_items(service_name);"
    };

    private DatabaseHelper() {
    }
}
