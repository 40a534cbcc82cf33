package app.encoding;

/**
 * Encoder for values of type {@code T}.
 *
 * @param <T> the type that this can encode.
 */
public interface ValueEncoder<T> extends com.google.firebase.encoders.a_2<T, com.google.firebase.encoders.c_2> {

}
