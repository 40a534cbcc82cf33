/*
 * Declares two chainable methods, taking a boolean or a String, that may throw IOException.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface c_2 {
    c_2 f(boolean value) throws IOException;

    c_2 e(String value) throws IOException;
}
