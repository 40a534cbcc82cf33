/*
 * Joins two strings and a trailing character, so ("ab", "cd", '!') gives "abcd!" and a null string
 * appears as "null".
 */
package app.dispatch2;

public final class Strings {
    public static String concat(String string1, String string2, char suffix) {
        return string1 + string2 + suffix;
    }
}
