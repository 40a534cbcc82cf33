/*
 * Two search scopes, Publications and PublicationsSearch, carrying the int codes 0 and 1 returned
 * by getValue.
 */
package presentation;

public enum SearchScope {
    Publications(0),
    PublicationsSearch(1);

    private final int value;

    SearchScope(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
