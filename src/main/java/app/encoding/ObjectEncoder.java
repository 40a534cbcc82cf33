package app.encoding;

/**
 * Encoder for objects of type {@code T}.
 *
 * @param <T> the type of object this can encode.
 */
public interface ObjectEncoder<T> extends com.google.firebase.encoders.a_2<T, com.google.firebase.encoders.b_2> {

}
