/*
 * Declares BaseScreen, an empty sealed class with no members.
 */
package base

sealed class BaseScreen
