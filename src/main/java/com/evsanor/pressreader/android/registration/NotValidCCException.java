/*
 * Unchecked exception with no message or fields; its type is the only signal.
 */
package com.evsanor.pressreader.android.registration;

public class NotValidCCException extends RuntimeException { }
