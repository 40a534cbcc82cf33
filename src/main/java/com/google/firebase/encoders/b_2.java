/*
 * Declares four methods that each take a FieldDescriptor and a value of a different type, may
 * throw IOException, and return b_2 so calls can be chained.
 */
package com.google.firebase.encoders;

import app.encoding.FieldDescriptor;

import java.io.IOException;

public interface b_2 {
    b_2 d(FieldDescriptor fieldDescriptor, boolean value) throws IOException;

    b_2 b(FieldDescriptor fieldDescriptor, int value) throws IOException;

    b_2 a(FieldDescriptor fieldDescriptor, long value) throws IOException;

    b_2 c(FieldDescriptor fieldDescriptor, Object value) throws IOException;
}
