/*
 * Declares an empty class with no fields or methods.
 */
package app.issue;

public class Placeholder {}
