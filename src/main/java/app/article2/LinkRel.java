/*
 * Link relation kinds, each holding its string form; Unknown holds null.
 */
package app.article2;

public enum LinkRel {
    Continuation("continuation"),
    Unknown(null);

    private final String value;

    private LinkRel(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
