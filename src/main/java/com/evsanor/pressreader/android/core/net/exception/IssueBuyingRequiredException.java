/*
 * Checked exception with no state; only its type tells callers what happened.
 */
package com.evsanor.pressreader.android.core.net.exception;

public class IssueBuyingRequiredException extends Exception {
}
