/*
 * Four compaction modes: AUTO plus text, byte and numeric.
 */
package pdf417;

public enum CompactionMode {
    AUTO,
    TEXT,
    BYTE,
    NUMERIC
}
