/*
 * Checked exception holding a numeric status code and the raw response body, which getMessage
 * returns unchanged.
 */
package com.evsanor.pressreader.android.core.net.exception;

public class ResponseException extends Exception {

    public final int statusCode;
    public final String body;

    public ResponseException(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String getMessage() {
        return body;
    }

}
