/*
 * Defines a one-method contract whose implementers answer a yes-or-no question through check().
 */
package app.gallery;

public interface Condition {

    boolean check();
}
