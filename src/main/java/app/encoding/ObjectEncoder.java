package app.encoding;

/**
 * Encoder for objects of type {@code T}.
 *
 * @param <T> the type of object this can encode.
 */
public interface ObjectEncoder<T> extends com.google.firebase.encoders.Encoder<T, com.google.firebase.encoders.ObjectEncoderContext> {

}
