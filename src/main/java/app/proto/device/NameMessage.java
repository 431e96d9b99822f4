/*
 * Wraps a single string as a protobuf-lite message and serves as the element type of DeviceInfo2's
 * repeated field 13. writeTo and getSerializedSize emit field 1 only when the string is non-empty,
 * and dynamicMethod gives the runtime construction, merging, parsing and a lazily created parser.
 * DeviceInfo2 reads each entry through getParser.
 */
package app.proto.device;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class NameMessage extends com.google.protobuf.GeneratedMessageLite<NameMessage, NameMessage.Builder>
    implements NameMessageOrBuilder {
  /**
   * Starts empty rather than null, since writeTo, getSerializedSize and VISIT call isEmpty on it.
   */
  private NameMessage() {
    value_ = "";
  }
  private java.lang.String value_;

  public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    if (!value_.isEmpty()) output.writeString(1, value_);
  }

  /**
   * Counts what writeTo emits: for "ab", one tag byte, one length byte and two data bytes give 4;
   * the result is then cached and reused.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!value_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(1, value_);
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NameMessage();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // There is no repeated field, so nothing needs freezing.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // With the merge visitor a non-empty value in other replaces this one, while an empty one
      // leaves this value as it is.
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        NameMessage other = (NameMessage) arg1;
        value_ = visitor.visitString(
            !value_.isEmpty(), value_,
            !other.value_.isEmpty(), other.value_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        }
        return this;
      }
      // Only tag 10, field 1 as length-delimited, is read; other fields are skipped, and a
      // repeated field 1 keeps the last value.
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.readStringRequireUtf8();

                value_ = s;
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped unchecked because dynamicMethod declares no checked exceptions; the partly
            // filled message is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
      }
      // The read loop above falls through to here, so a stream merge also returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Volatile field plus lock: the parser is built once and seen fully built by every thread.
        if (PARSER == null) {    synchronized (NameMessage.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final NameMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NameMessage();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<NameMessage> PARSER;

  /**
   * Goes through getParserForType, which reaches the GET_PARSER case; DeviceInfo2 passes this
   * parser to readMessage for every entry.
   */
  public static Parser<NameMessage> getParser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        NameMessage, Builder> implements
      NameMessageOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
