/*
 * Holds one device record as a protobuf-lite message: eight string fields, three int64 fields, one
 * int32 field and a repeated list of NameMessage entries as field 13. writeTo and
 * getSerializedSize walk the fields in number order 1 to 13 and skip every scalar still at its
 * default (empty string or zero), so a fresh instance serializes to zero bytes. parseFrom passes
 * bytes to the protobuf runtime, which fills a new instance through dynamicMethod's
 * MERGE_FROM_STREAM case. The runtime reaches construction, builders, merging and the parser only
 * through that switch.
 */
package app.proto.device;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class DeviceInfo2 extends
    com.google.protobuf.GeneratedMessageLite<
        DeviceInfo2, DeviceInfo2.Builder> implements
    DeviceInfoOrBuilder {
  /**
   * Every string starts as empty and the list as the shared empty protobuf list, not null, because
   * writeTo, getSerializedSize and VISIT call isEmpty and size without null checks; numeric fields
   * keep Java's zero default.
   */
  private DeviceInfo2() {
    name_ = "";
    address_ = "";
    model_ = "";
    vendor_ = "";
    version_ = "";
    type_ = "";
    location_ = "";
    description_ = "";
    entries_ = emptyProtobufList();
  }
  /**
   * The only code here that changes it is the merge in VISIT, which ORs in the other message's
   * bits.
   */
  private int bitField;
  private java.lang.String name_;

  public java.lang.String getName() {
    return name_;
  }

  private java.lang.String address_;

  public java.lang.String getAddress() {
    return address_;
  }

  private long lastSeen_;

  public long getLastSeen() {
    return lastSeen_;
  }

  private java.lang.String model_;

  public java.lang.String getModel() {
    return model_;
  }

  private long firstSeen_;

  public long getFirstSeen() {
    return firstSeen_;
  }

  private long updated_;

  public long getUpdated() {
    return updated_;
  }

  private java.lang.String vendor_;
  private java.lang.String version_;
  private java.lang.String type_;
  private java.lang.String location_;
  private java.lang.String description_;
  private int rssi_;
  /**
   * Starts as the immutable empty list and is swapped for a mutable copy when the first entry is
   * parsed, so code adding to it must check isModifiable first, as MERGE_FROM_STREAM does.
   */
  private com.google.protobuf.Internal.ProtobufList<app.proto.device.NameMessage> entries_;

  /**
   * Each list element is written as its own length-delimited field 13, in list order, after all
   * scalar fields.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    if (!name_.isEmpty()) output.writeString(1, name_);
    if (!address_.isEmpty()) output.writeString(2, address_);
    if (lastSeen_ != 0L) output.writeInt64(3, lastSeen_);
    if (!model_.isEmpty()) output.writeString(4, model_);
    if (firstSeen_ != 0L) output.writeInt64(5, firstSeen_);
    if (updated_ != 0L) output.writeInt64(6, updated_);
    if (!vendor_.isEmpty()) output.writeString(7, vendor_);
    if (!version_.isEmpty()) output.writeString(8, version_);
    if (!type_.isEmpty()) output.writeString(9, type_);
    if (!location_.isEmpty()) output.writeString(10, location_);
    if (!description_.isEmpty()) output.writeString(11, description_);
    if (rssi_ != 0) output.writeInt32(12, rssi_);
    for (int i = 0; i < entries_.size(); i++) {
      output.writeMessage(13, entries_.get(i));
    }
  }

  /**
   * Must count exactly what writeTo emits under the same conditions, or a length prefix written
   * for this message inside a parent would not match its bytes. -1 in memoizedSerializedSize means
   * not yet computed; after the first call the cached value is returned, so a field changed later
   * would not be counted.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!name_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(1, name_);
    if (!address_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(2, address_);
    if (lastSeen_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, lastSeen_);
    if (!model_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(4, model_);
    if (firstSeen_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, firstSeen_);
    if (updated_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, updated_);
    if (!vendor_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(7, vendor_);
    if (!version_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(8, version_);
    if (!type_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(9, type_);
    if (!location_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(10, location_);
    if (!description_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(11, description_);
    if (rssi_ != 0) size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, rssi_);
    for (int i = 0; i < entries_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(13, entries_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parses a complete byte array using the shared default instance as the prototype; malformed
   * bytes are reported as InvalidProtocolBufferException.
   */
  public static DeviceInfo2 parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException{
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  /**
   * arg0 and arg1 carry the visitor and other message for VISIT, or the input stream and extension
   * registry for MERGE_FROM_STREAM; a method value with no case falls out of the switch to
   * UnsupportedOperationException.
   */
  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceInfo2();
      }
      // A non-null result tells the runtime the message is initialized; there is no required-field
      // check, so every instance passes.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Only the list needs freezing, since strings and primitives cannot be changed in place.
      case MAKE_IMMUTABLE: {
        entries_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // For each field the visitor gets whether this and other hold a non-default value plus both
      // values, and its result replaces this field. With the merge visitor, a field set in other
      // wins: if this name_ is "a" and other name_ is "", "a" stays; lists are concatenated.
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        DeviceInfo2 other = (DeviceInfo2) arg1;
        name_ = visitor.visitString(
            !name_.isEmpty(), name_,
            !other.name_.isEmpty(), other.name_);
        address_ = visitor.visitString(
            !address_.isEmpty(), address_,
            !other.address_.isEmpty(), other.address_);
        lastSeen_ = visitor.visitLong(
            lastSeen_ != 0L, lastSeen_,
            other.lastSeen_ != 0L, other.lastSeen_);
        model_ = visitor.visitString(
            !model_.isEmpty(), model_,
            !other.model_.isEmpty(), other.model_);
        firstSeen_ = visitor.visitLong(
            firstSeen_ != 0L, firstSeen_,
            other.firstSeen_ != 0L, other.firstSeen_);
        updated_ = visitor.visitLong(
            updated_ != 0L, updated_,
            other.updated_ != 0L, other.updated_);
        vendor_ = visitor.visitString(
            !vendor_.isEmpty(), vendor_,
            !other.vendor_.isEmpty(), other.vendor_);
        version_ = visitor.visitString(
            !version_.isEmpty(), version_,
            !other.version_.isEmpty(), other.version_);
        type_ = visitor.visitString(
            !type_.isEmpty(), type_,
            !other.type_.isEmpty(), other.type_);
        location_ = visitor.visitString(
            !location_.isEmpty(), location_,
            !other.location_.isEmpty(), other.location_);
        description_ = visitor.visitString(
            !description_.isEmpty(), description_,
            !other.description_.isEmpty(), other.description_);
        rssi_ = visitor.visitInt(
            rssi_ != 0, rssi_,
            other.rssi_ != 0, other.rssi_);
        entries_= visitor.visitList(entries_, other.entries_);
        // Presence bits are combined only for a merge, not for other visitors.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField |= other.bitField;
        }
        return this;
      }
      // A tag is the field number shifted left three bits ORed with the wire type, so 10 is field
      // 1 length-delimited, 24 is field 3 varint and 106 is field 13 length-delimited. Reading
      // stops at tag 0 or when skipField returns false; a repeated scalar field keeps its last
      // value.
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
              // Though listed first, default only catches tags that match none of the numbered
              // cases below.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Rejects bytes that are not valid UTF-8 with InvalidProtocolBufferException.
                String s = input.readStringRequireUtf8();

                name_ = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                address_ = s;
                break;
              }
              case 24: {

                lastSeen_ = input.readInt64();
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                model_ = s;
                break;
              }
              case 40: {

                firstSeen_ = input.readInt64();
                break;
              }
              case 48: {

                updated_ = input.readInt64();
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                vendor_ = s;
                break;
              }
              case 66: {
                String s = input.readStringRequireUtf8();

                version_ = s;
                break;
              }
              case 74: {
                String s = input.readStringRequireUtf8();

                type_ = s;
                break;
              }
              case 82: {
                String s = input.readStringRequireUtf8();

                location_ = s;
                break;
              }
              case 90: {
                String s = input.readStringRequireUtf8();

                description_ = s;
                break;
              }
              case 96: {

                rssi_ = input.readInt32();
                break;
              }
              case 106: {
                // The list may still be the shared empty list or one frozen by MAKE_IMMUTABLE, so
                // it is copied before the first add.
                if (!entries_.isModifiable()) {
                  entries_ =
                      GeneratedMessageLite.mutableCopy(entries_);
                }
                entries_.add(
                    input.readMessage(app.proto.device.NameMessage.getParser(), extensionRegistry));
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot declare checked exceptions, so the error is wrapped;
            // setUnfinishedMessage attaches this partly filled message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are converted into InvalidProtocolBufferException with the same
            // message before wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so after its loop control falls through to
      // here and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // PARSER is volatile, so a thread that sees it non-null also sees the finished parser; the
        // lock ensures only one is created.
        if (PARSER == null) {    synchronized (DeviceInfo2.class) {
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

  /**
   * Each getter delegates to the builder's current instance.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DeviceInfo2, Builder> implements
      DeviceInfoOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    public java.lang.String getName() { return instance.getName(); }
    public java.lang.String getAddress() { return instance.getAddress(); }
    public long getLastSeen() { return instance.getLastSeen(); }
    public java.lang.String getModel() { return instance.getModel(); }
    public long getFirstSeen() { return instance.getFirstSeen(); }
    public long getUpdated() { return instance.getUpdated(); }
  }

  /**
   * Frozen all-default instance shared as the parse prototype, the builder seed and the answer to
   * GET_DEFAULT_INSTANCE and IS_INITIALIZED; the static block builds it before any parse or
   * builder call.
   */
  private static final DeviceInfo2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DeviceInfo2();
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * Created on the first GET_PARSER request.
   */
  private static volatile Parser<DeviceInfo2> PARSER;
}
