/*
 * Three strategy constants; MyNewspapersMigration keeps one as its strategy.
 */
package app.account2;

public enum MigrationStrategy {
    Skip,
    Overwrite,
    Merge
}
