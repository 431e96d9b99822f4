package app.proto.device;

public interface DeviceInfoOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  java.lang.String getName();

  java.lang.String getAddress();

  long getLastSeen();

  java.lang.String getModel();

  long getFirstSeen();

  long getUpdated();
}
