/*
 * Declares an empty final class with no members or behaviour.
 */
package app.gallery;

public final class AppUtils {
}
