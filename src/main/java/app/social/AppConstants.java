/*
 * Declares an empty final class with no constants or other members.
 */
package app.social;

public final class AppConstants {
}
