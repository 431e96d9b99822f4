package app.proto.device;

public interface NameMessageOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
