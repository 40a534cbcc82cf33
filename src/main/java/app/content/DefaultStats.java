/*
 * Class with no fields or methods; DefaultStatsProvider builds one per get call.
 */
package app.content;

public class DefaultStats {
}
