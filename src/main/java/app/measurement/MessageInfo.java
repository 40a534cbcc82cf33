package app.measurement;

/**
 * Describes a message type: its encoding type, whether it is proto3, and its unknown-field schema.
 */
public interface MessageInfo {
    int getEncodingType();

    boolean isProto3();

    UInt32 getUnknownFieldSchema();
}
