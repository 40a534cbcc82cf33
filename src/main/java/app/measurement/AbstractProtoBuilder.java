/*
 * Self-typed generic base that pairs a builder type with its message type and declares no members.
 */
package app.measurement;

public abstract class AbstractProtoBuilder<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractProtoBuilder<MessageType, BuilderType>> implements Cloneable, ImmutableMarker
{
}
