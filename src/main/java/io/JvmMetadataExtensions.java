/*
 * Declares protobuf-lite extensions that add extra fields to several message types. Each one is
 * built once when the class loads and kept in a public static final field. The first extension is
 * a singular 32-bit integer, one other is a singular a_2.b_2.c_2 message, and the rest are
 * repeated, unpacked lists of a_2 messages. Readers and writers of those messages reach the extra
 * fields through these handles, so the containing types, field numbers and field types here must
 * match the encoded data.
 */
package io;

import ho.a_2;
import ho.b_2;
import ho.c_2;
import ho.f_2;
import ho.i_2;
import ho.l_2;
import ho.n_2;
import ho.q_2;
import ho.s_2;
import ho.u_2;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.p_2;

public final class JvmMetadataExtensions {

    /**
     * Singular int32 extension at field number 151 whose value is 0 when absent. Because a scalar
     * needs no message prototype or enum map, two arguments are null. It is set in its
     * declaration, so it is ready before the static block runs.
     */
    public static final GeneratedMessageLite.GeneratedExtension<l_2, Integer> packageIntExtension = GeneratedMessageLite.newSingularGeneratedExtension(l_2.k, 0, null, null, 151, p_2.INT32, Integer.class);

    public static final GeneratedMessageLite.GeneratedExtension<b_2, List<a_2>> classAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<c_2, List<a_2>> constructorAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<i_2, List<a_2>> functionAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<n_2, List<a_2>> propertyAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<n_2, List<a_2>> propertyGetterAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<n_2, List<a_2>> propertySetterAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<n_2, a_2.b_2.c_2> propertyAnnotationValue;

    public static final GeneratedMessageLite.GeneratedExtension<f_2, List<a_2>> enumEntryAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<u_2, List<a_2>> typeAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<q_2, List<a_2>> typeParameterAnnotation;

    public static final GeneratedMessageLite.GeneratedExtension<s_2, List<a_2>> valueParameterAnnotation;

    static {
        // Shared by every message-valued extension below: the MESSAGE field type, plus the a_2
        // default instance that the parser uses as the prototype for each list element.
        p_2 fieldType = p_2.MESSAGE;
        a_2 protoAnnotation = a_2.g;
        // Arguments for the repeated form: no enum map, field number 150, and not packed, because
        // packing applies only to primitive scalar fields.
        classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(b_2.B, protoAnnotation, null, 150, fieldType, false, a_2.class);
        // Field number 150 is reused across these extensions without clashing, because each one
        // targets a different containing default instance.
        constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(c_2.i, protoAnnotation, null, 150, fieldType, false, a_2.class);
        functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(i_2.r, protoAnnotation, null, 150, fieldType, false, a_2.class);
        n_2 protoProperty = n_2.r;
        propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(protoProperty, protoAnnotation, null, 150, fieldType, false, a_2.class);
        // The three property lists share one containing type, so they need distinct numbers: 150,
        // 152 and 153. The singular value below takes 151.
        propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(protoProperty, protoAnnotation, null, 152, fieldType, false, a_2.class);
        propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(protoProperty, protoAnnotation, null, 153, fieldType, false, a_2.class);
        a_2.b_2.c_2 value = a_2.b_2.c_2.p;
        // The same instance serves as the value returned when the field is absent and as the
        // prototype for parsing it.
        propertyAnnotationValue = GeneratedMessageLite.newSingularGeneratedExtension(protoProperty, value, value, null, 151, fieldType, a_2.b_2.c_2.class);
        enumEntryAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(f_2.g, protoAnnotation, null, 150, fieldType, false, a_2.class);
        typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(u_2.l, protoAnnotation, null, 150, fieldType, false, a_2.class);
        typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(q_2.t, protoAnnotation, null, 150, fieldType, false, a_2.class);
        valueParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(s_2.m, protoAnnotation, null, 150, fieldType, false, a_2.class);
    }
}
