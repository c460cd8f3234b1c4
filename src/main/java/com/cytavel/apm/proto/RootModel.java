package com.cytavel.apm.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.Any;
import com.google.protobuf.AnyOrBuilder;
import com.google.protobuf.AnyProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.TimestampProto;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RootModel {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor internal_static_DataRequest_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_DataRequest_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_LoggerModel_BaseparamsEntry_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_LoggerModel_BaseparamsEntry_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_LoggerModel_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_LoggerModel_fieldAccessorTable;

  static {
    String[] descriptorData = {"\n\rrequest.proto\u001a\u001fgoogle/protobuf/timestamp.proto\u001a\u0019google/protobuf/any.proto\")\n\u000bDataRequest\u0012\u001a\n\u0004data\u0018\u0001 \u0003(\u000b2\f.LoggerModel\"\u00e7\u0001\n\u000bLoggerModel\u0012\u0011\n\tlogerType\u0018\u0001 \u0001(\t\u0012-\n\ttimestamp\u0018\u0002 \u0001(\u000b" +
        "2\u001a.google.protobuf.Timestamp\u0012\r\n\u0005logid\u0018\u0003 \u0001(\t\u0012\"\n\u0004info\u0018\u0004 \u0001(\u000b2\u0014.google.protobuf.Any\u00120\n\nbaseparams\u0018\u0005 \u0003(" +
        "\u000b2\u001c.LoggerModel.BaseparamsEntry\u001a1\n\u000fBaseparamsEntry\u0012\u000b\n\u0003key\u0018" +
        "\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001B)\n\u0017com.hellobike.apm.protoB\tR" +
        "ootModel\u00a2\u0002\u0002JYb\u0006proto3"};
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{TimestampProto.getDescriptor(), AnyProto.getDescriptor()});
    internal_static_DataRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    internal_static_DataRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DataRequest_descriptor, new String[] {"Data"});
    internal_static_LoggerModel_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
    internal_static_LoggerModel_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LoggerModel_descriptor, new String[] {"LogerType", "Timestamp", "Logid", "Info", "Baseparams"});
    internal_static_LoggerModel_BaseparamsEntry_descriptor = (Descriptors.Descriptor)internal_static_LoggerModel_descriptor.getNestedTypes().get(0);
    internal_static_LoggerModel_BaseparamsEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LoggerModel_BaseparamsEntry_descriptor, new String[] {"Key", "Value"});
    TimestampProto.getDescriptor();
    AnyProto.getDescriptor();
  }

  private RootModel() {}

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {}

  public static interface DataRequestOrBuilder extends MessageOrBuilder {
    List<RootModel.LoggerModel> getDataList();

    RootModel.LoggerModel getData(int index);

    int getDataCount();

    List<? extends RootModel.LoggerModelOrBuilder> getDataOrBuilderList();

    RootModel.LoggerModelOrBuilder getDataOrBuilder(int index);
  }

  public static final class DataRequest extends GeneratedMessageV3 implements RootModel.DataRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    public static final int DATA_FIELD_NUMBER = 1;

    private List<RootModel.LoggerModel> data_;

    private byte memoizedIsInitialized = -1;

    private DataRequest(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private DataRequest() {
      this.data_ = Collections.emptyList();
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new DataRequest();
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private DataRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              continue;
            case 10:
              if ((mutable_bitField0_ & 0x1) == 0) {
                this.data_ = new ArrayList<>();
                mutable_bitField0_ |= 0x1;
              }
              this.data_.add(input.readMessage(RootModel.LoggerModel.parser(), extensionRegistry));
              continue;
          }
          if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            continue;
          }
          done = true;
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw (new InvalidProtocolBufferException(e))
                .setUnfinishedMessage(this);
      } finally {
        if ((mutable_bitField0_ & 0x1) != 0)
          this.data_ = Collections.unmodifiableList(this.data_);
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return RootModel.internal_static_DataRequest_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return RootModel.internal_static_DataRequest_fieldAccessorTable
              .ensureFieldAccessorsInitialized(RootModel.DataRequest.class, Builder.class);
    }

    public List<RootModel.LoggerModel> getDataList() {
      return this.data_;
    }

    public List<? extends RootModel.LoggerModelOrBuilder> getDataOrBuilderList() {
      return this.data_;
    }

    public int getDataCount() {
      return this.data_.size();
    }

    public RootModel.LoggerModel getData(int index) {
      return this.data_.get(index);
    }

    public RootModel.LoggerModelOrBuilder getDataOrBuilder(int index) {
      return this.data_.get(index);
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true;
      if (isInitialized == 0)
        return false;
      this.memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      for (int i = 0; i < this.data_.size(); i++)
        output.writeMessage(1, this.data_.get(i));
      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size;
      size = 0;
      for (int i = 0; i < this.data_.size(); i++)
        size += CodedOutputStream.computeMessageSize(1, this.data_
                .get(i));
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    public boolean equals(Object obj) {
      if (obj == this)
        return true;
      if (!(obj instanceof RootModel.DataRequest))
        return super.equals(obj);
      RootModel.DataRequest other = (RootModel.DataRequest)obj;
      if (!getDataList().equals(other.getDataList()))
        return false;
      if (!this.unknownFields.equals(other.unknownFields))
        return false;
      return true;
    }

    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode;
      int hash = 779;
      hash = hash + getDescriptor().hashCode();
      if (getDataCount() > 0) {
        hash = hash * 37 + 1;
        hash = hash * 53 + getDataList().hashCode();
      }
      hash = hash * 29 + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    public static DataRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data);
    }

    public static DataRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static DataRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data);
    }

    public static DataRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static DataRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data);
    }

    public static DataRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (DataRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static DataRequest parseFrom(InputStream input) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseWithIOException(PARSER, input);
    }

    public static DataRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static DataRequest parseDelimitedFrom(InputStream input) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseDelimitedWithIOException(PARSER, input);
    }

    public static DataRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static DataRequest parseFrom(CodedInputStream input) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseWithIOException(PARSER, input);
    }

    public static DataRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<DataRequest>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(RootModel.DataRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() :
              (new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RootModel.DataRequestOrBuilder {
      private int bitField0_;

      private List<RootModel.LoggerModel> data_ = Collections.emptyList();

      private RepeatedFieldBuilderV3<RootModel.LoggerModel, RootModel.LoggerModel.Builder, RootModel.LoggerModelOrBuilder> dataBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
        return RootModel.internal_static_DataRequest_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return RootModel.internal_static_DataRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(RootModel.DataRequest.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (RootModel.DataRequest.alwaysUseFieldBuilders)
          getDataFieldBuilder();
      }

      public Builder clear() {
        super.clear();
        if (this.dataBuilder_ == null) {
          this.data_ = Collections.emptyList();
          this.bitField0_ &= 0xFFFFFFFE;
        } else {
          this.dataBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return RootModel.internal_static_DataRequest_descriptor;
      }

      public RootModel.DataRequest getDefaultInstanceForType() {
        return RootModel.DataRequest.getDefaultInstance();
      }

      public RootModel.DataRequest build() {
        RootModel.DataRequest result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      public RootModel.DataRequest buildPartial() {
        RootModel.DataRequest result = new RootModel.DataRequest(this);
        if (this.dataBuilder_ == null) {
          if ((this.bitField0_ & 0x1) != 0) {
            this.data_ = Collections.unmodifiableList(this.data_);
            this.bitField0_ &= 0xFFFFFFFE;
          }
          result.data_ = this.data_;
        } else {
          result.data_ = this.dataBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof RootModel.DataRequest)
          return mergeFrom((RootModel.DataRequest)other);
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(RootModel.DataRequest other) {
        if (other == RootModel.DataRequest.getDefaultInstance())
          return this;
        if (this.dataBuilder_ == null) {
          if (!other.data_.isEmpty()) {
            if (this.data_.isEmpty()) {
              this.data_ = other.data_;
              this.bitField0_ &= 0xFFFFFFFE;
            } else {
              ensureDataIsMutable();
              this.data_.addAll(other.data_);
            }
            onChanged();
          }
        } else if (!other.data_.isEmpty()) {
          if (this.dataBuilder_.isEmpty()) {
            this.dataBuilder_.dispose();
            this.dataBuilder_ = null;
            this.data_ = other.data_;
            this.bitField0_ &= 0xFFFFFFFE;
            this.dataBuilder_ = RootModel.DataRequest.alwaysUseFieldBuilders ? getDataFieldBuilder() : null;
          } else {
            this.dataBuilder_.addAllMessages(other.data_);
          }
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        RootModel.DataRequest parsedMessage = null;
        try {
          parsedMessage = (RootModel.DataRequest)RootModel.DataRequest.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RootModel.DataRequest)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null)
            mergeFrom(parsedMessage);
        }
        return this;
      }

      private void ensureDataIsMutable() {
        if ((this.bitField0_ & 0x1) == 0) {
          this.data_ = new ArrayList<>(this.data_);
          this.bitField0_ |= 0x1;
        }
      }

      public List<RootModel.LoggerModel> getDataList() {
        return (this.dataBuilder_ == null) ? Collections.<RootModel.LoggerModel>unmodifiableList(this.data_) : this.dataBuilder_.getMessageList();
      }

      public int getDataCount() {
        return (this.dataBuilder_ == null) ? this.data_.size() : this.dataBuilder_.getCount();
      }

      public RootModel.LoggerModel getData(int index) {
        return (this.dataBuilder_ == null) ? this.data_.get(index) : this.dataBuilder_.getMessage(index);
      }

      public Builder setData(int index, RootModel.LoggerModel value) {
        if (this.dataBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureDataIsMutable();
          this.data_.set(index, value);
          onChanged();
        } else {
          this.dataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Builder setData(int index, RootModel.LoggerModel.Builder builderForValue) {
        if (this.dataBuilder_ == null) {
          ensureDataIsMutable();
          this.data_.set(index, builderForValue.build());
          onChanged();
        } else {
          this.dataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder addData(RootModel.LoggerModel value) {
        if (this.dataBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureDataIsMutable();
          this.data_.add(value);
          onChanged();
        } else {
          this.dataBuilder_.addMessage(value);
        }
        return this;
      }

      public Builder addData(int index, RootModel.LoggerModel value) {
        if (this.dataBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureDataIsMutable();
          this.data_.add(index, value);
          onChanged();
        } else {
          this.dataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addData(RootModel.LoggerModel.Builder builderForValue) {
        if (this.dataBuilder_ == null) {
          ensureDataIsMutable();
          this.data_.add(builderForValue.build());
          onChanged();
        } else {
          this.dataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      public Builder addData(int index, RootModel.LoggerModel.Builder builderForValue) {
        if (this.dataBuilder_ == null) {
          ensureDataIsMutable();
          this.data_.add(index, builderForValue.build());
          onChanged();
        } else {
          this.dataBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder addAllData(Iterable<? extends RootModel.LoggerModel> values) {
        if (this.dataBuilder_ == null) {
          ensureDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.data_);
          onChanged();
        } else {
          this.dataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder clearData() {
        if (this.dataBuilder_ == null) {
          this.data_ = Collections.emptyList();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
        } else {
          this.dataBuilder_.clear();
        }
        return this;
      }

      public Builder removeData(int index) {
        if (this.dataBuilder_ == null) {
          ensureDataIsMutable();
          this.data_.remove(index);
          onChanged();
        } else {
          this.dataBuilder_.remove(index);
        }
        return this;
      }

      public RootModel.LoggerModel.Builder getDataBuilder(int index) {
        return (RootModel.LoggerModel.Builder)getDataFieldBuilder().getBuilder(index);
      }

      public RootModel.LoggerModelOrBuilder getDataOrBuilder(int index) {
        return (this.dataBuilder_ == null) ? this.data_.get(index) : (RootModel.LoggerModelOrBuilder)this.dataBuilder_
                .getMessageOrBuilder(index);
      }

      public List<? extends RootModel.LoggerModelOrBuilder> getDataOrBuilderList() {
        return (this.dataBuilder_ != null) ? this.dataBuilder_.getMessageOrBuilderList() : Collections.<RootModel.LoggerModelOrBuilder>unmodifiableList(this.data_);
      }

      public RootModel.LoggerModel.Builder addDataBuilder() {
        return (RootModel.LoggerModel.Builder)getDataFieldBuilder()
                .addBuilder(RootModel.LoggerModel.getDefaultInstance());
      }

      public RootModel.LoggerModel.Builder addDataBuilder(int index) {
        return (RootModel.LoggerModel.Builder)getDataFieldBuilder()
                .addBuilder(index, RootModel.LoggerModel.getDefaultInstance());
      }

      public List<RootModel.LoggerModel.Builder> getDataBuilderList() {
        return getDataFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilderV3<RootModel.LoggerModel, RootModel.LoggerModel.Builder, RootModel.LoggerModelOrBuilder> getDataFieldBuilder() {
        if (this.dataBuilder_ == null) {
          this.dataBuilder_ = new RepeatedFieldBuilderV3<>(this.data_, ((this.bitField0_ & 0x1) != 0), (GeneratedMessageV3.BuilderParent)getParentForChildren(), isClean());


          this.data_ = null;
        }
        return this.dataBuilder_;
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    private static final DataRequest DEFAULT_INSTANCE = new DataRequest();

    public static DataRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public DataRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<DataRequest> PARSER = (Parser<DataRequest>)new AbstractParser<DataRequest>() {
      public RootModel.DataRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new RootModel.DataRequest(input, extensionRegistry);
      }
    };

    public static Parser<DataRequest> parser() {
      return PARSER;
    }

    public Parser<DataRequest> getParserForType() {
      return PARSER;
    }
  }

  public static interface LoggerModelOrBuilder extends MessageOrBuilder {
    String getLogerType();

    ByteString getLogerTypeBytes();

    boolean hasTimestamp();

    Timestamp getTimestamp();

    TimestampOrBuilder getTimestampOrBuilder();

    String getLogid();

    ByteString getLogidBytes();

    boolean hasInfo();

    Any getInfo();

    AnyOrBuilder getInfoOrBuilder();

    int getBaseparamsCount();

    boolean containsBaseparams(String key);

    @Deprecated
    Map<String, String> getBaseparams();

    Map<String, String> getBaseparamsMap();

    String getBaseparamsOrDefault(String key, String defaultValue);

    String getBaseparamsOrThrow(String key);
  }

  public static final class LoggerModel extends GeneratedMessageV3 implements LoggerModelOrBuilder {
    private static final long serialVersionUID = 0L;

    public static final int LOGERTYPE_FIELD_NUMBER = 1;

    public static final int TIMESTAMP_FIELD_NUMBER = 2;

    public static final int LOGID_FIELD_NUMBER = 3;
    public static final int INFO_FIELD_NUMBER = 4;
    private volatile Object logerType_ ;
    private Timestamp timestamp_;
    private volatile Object logid_;
    private Any info_;
    public static final int BASEPARAMS_FIELD_NUMBER = 5;
    private MapField<String, String> baseparams_;
    private byte memoizedIsInitialized = -1;

    private LoggerModel(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private LoggerModel() {
      this.logerType_ = "";
      this.logid_ = "";
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new LoggerModel();
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private LoggerModel(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              continue;
            case 10:
              this.logerType_ = input.readStringRequireUtf8();
              continue;
            case 18: {
              Timestamp.Builder subBuilder = null;
              if (this.timestamp_ != null)
                subBuilder = this.timestamp_.toBuilder();
              this.timestamp_ = (Timestamp)input.readMessage(Timestamp.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.timestamp_);
                this.timestamp_ = subBuilder.buildPartial();
              }
              continue;
            }
            case 26:
              this.logid_ = input.readStringRequireUtf8();
              continue;
            case 34: {
              Any.Builder subBuilder = null;
              if (this.info_ != null)
                subBuilder = this.info_.toBuilder();
              this.info_ = (Any)input.readMessage(Any.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.info_);
                this.info_ = subBuilder.buildPartial();
              }
              continue;
            }
            case 42: {
              if ((mutable_bitField0_ & 0x1) == 0) {
                this.baseparams_ = MapField.newMapField(RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry);
                mutable_bitField0_ |= 0x1;
              }
              MapEntry<String, String> entry = (MapEntry<String, String>)input.readMessage(RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry
                      .getParserForType(), extensionRegistry);
              this.baseparams_.getMutableMap().put(entry.getKey(), entry.getValue());
              continue;
            }
          }
          if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
            continue;
          done = true;
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw (new InvalidProtocolBufferException(e))
                .setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    private MapField<String, String> internalGetBaseparams() {
      if (this.baseparams_ == null)
        return MapField.emptyMapField(RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry);
      return this.baseparams_;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return RootModel.internal_static_LoggerModel_descriptor;
    }

    protected MapField internalGetMapField(int number) {
      switch (number) {
        case 5:
          return internalGetBaseparams();
      }
      throw new RuntimeException("Invalid map field number: " + number);
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return RootModel.internal_static_LoggerModel_fieldAccessorTable
              .ensureFieldAccessorsInitialized(RootModel.LoggerModel.class, Builder.class);
    }

    public String getLogerType() {
      Object ref = this.logerType_;
      if (ref instanceof String)
        return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      this.logerType_ = s;
      return s;
    }

    public ByteString getLogerTypeBytes() {
      Object ref = this.logerType_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.logerType_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    public boolean hasTimestamp() {
      return (this.timestamp_ != null);
    }

    public Timestamp getTimestamp() {
      return (this.timestamp_ == null) ? Timestamp.getDefaultInstance() : this.timestamp_;
    }

    public TimestampOrBuilder getTimestampOrBuilder() {
      return getTimestamp();
    }

    public String getLogid() {
      Object ref = this.logid_;
      if (ref instanceof String)
        return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      this.logid_ = s;
      return s;
    }

    public ByteString getLogidBytes() {
      Object ref = this.logid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.logid_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    public boolean hasInfo() {
      return (this.info_ != null);
    }

    public Any getInfo() {
      return (this.info_ == null) ? Any.getDefaultInstance() : this.info_;
    }

    public AnyOrBuilder getInfoOrBuilder() {
      return getInfo();
    }

    public int getBaseparamsCount() {
      return internalGetBaseparams().getMap().size();
    }

    public boolean containsBaseparams(String key) {
      Objects.requireNonNull(key);
      return internalGetBaseparams().getMap().containsKey(key);
    }

    @Deprecated
    public Map<String, String> getBaseparams() {
      return getBaseparamsMap();
    }

    public Map<String, String> getBaseparamsMap() {
      return internalGetBaseparams().getMap();
    }

    public String getBaseparamsOrDefault(String key, String defaultValue) {
      Objects.requireNonNull(key);
      Map<String, String> map = internalGetBaseparams().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getBaseparamsOrThrow(String key) {
      Objects.requireNonNull(key);
      Map<String, String> map = internalGetBaseparams().getMap();
      if (!map.containsKey(key))
        throw new IllegalArgumentException();
      return map.get(key);
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true;
      if (isInitialized == 0)
        return false;
      this.memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      if (!getLogerTypeBytes().isEmpty())
        GeneratedMessageV3.writeString(output, 1, this.logerType_);
      if (this.timestamp_ != null)
        output.writeMessage(2, getTimestamp());
      if (!getLogidBytes().isEmpty())
        GeneratedMessageV3.writeString(output, 3, this.logid_);
      if (this.info_ != null)
        output.writeMessage(4, getInfo());
      GeneratedMessageV3.serializeStringMapTo(output, internalGetBaseparams(), RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry, 5);


      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size;
      size = 0;
      if (!getLogerTypeBytes().isEmpty())
        size += GeneratedMessageV3.computeStringSize(1, this.logerType_);
      if (this.timestamp_ != null)
        size += CodedOutputStream.computeMessageSize(2, getTimestamp());
      if (!getLogidBytes().isEmpty())
        size += GeneratedMessageV3.computeStringSize(3, this.logid_);
      if (this.info_ != null)
        size += CodedOutputStream.computeMessageSize(4, getInfo());
      for (Map.Entry<String, String> entry : internalGetBaseparams().getMap().entrySet()) {
        MapEntry<String, String> mapEntry = RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build();
        size += CodedOutputStream.computeMessageSize(5, mapEntry);
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    public boolean equals(Object obj) {
      if (obj == this)
        return true;
      if (!(obj instanceof RootModel.LoggerModel))
        return super.equals(obj);
      RootModel.LoggerModel other = (RootModel.LoggerModel)obj;
      if (!getLogerType().equals(other.getLogerType()))
        return false;
      if (hasTimestamp() != other.hasTimestamp())
        return false;
      if (hasTimestamp() && !
              getTimestamp().equals(other.getTimestamp()))
        return false;
      if (!getLogid().equals(other.getLogid()))
        return false;
      if (hasInfo() != other.hasInfo())
        return false;
      if (hasInfo() && !
              getInfo().equals(other.getInfo()))
        return false;
      if (!internalGetBaseparams().equals(other.internalGetBaseparams()))
        return false;
      if (!this.unknownFields.equals(other.unknownFields))
        return false;
      return true;
    }

    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode;
      int hash = 779;
      hash = hash + getDescriptor().hashCode();
      hash = hash * 37 + 1;
      hash = hash * 53 + getLogerType().hashCode();
      if (hasTimestamp()) {
        hash = hash * 37 + 2;
        hash = hash * 53 + getTimestamp().hashCode();
      }
      hash = hash * 37 + 3;
      hash = hash * 53 + getLogid().hashCode();
      if (hasInfo()) {
        hash = hash * 37 + 4;
        hash = hash * 53 + getInfo().hashCode();
      }
      if (!internalGetBaseparams().getMap().isEmpty()) {
        hash = hash * 37 + 5;
        hash = hash * 53 + internalGetBaseparams().hashCode();
      }
      hash = hash * 29 + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    public static LoggerModel parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data);
    }

    public static LoggerModel parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data, extensionRegistry);
    }

    public static LoggerModel parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data);
    }

    public static LoggerModel parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data, extensionRegistry);
    }

    public static LoggerModel parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data);
    }

    public static LoggerModel parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LoggerModel)PARSER.parseFrom(data, extensionRegistry);
    }

    public static LoggerModel parseFrom(InputStream input) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseWithIOException(PARSER, input);
    }

    public static LoggerModel parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static LoggerModel parseDelimitedFrom(InputStream input) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseDelimitedWithIOException(PARSER, input);
    }

    public static LoggerModel parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static LoggerModel parseFrom(CodedInputStream input) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseWithIOException(PARSER, input);
    }

    public static LoggerModel parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return
              GeneratedMessageV3.<LoggerModel>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(RootModel.LoggerModel prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (
              new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RootModel.LoggerModelOrBuilder {
      private int bitField0_;

      private Object logerType_ = "";
      private Timestamp timestamp_;
      private SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> timestampBuilder_;

      private Object logid_ = "";
      private Any info_;

      private SingleFieldBuilderV3<Any, Any.Builder, AnyOrBuilder> infoBuilder_;

      private MapField<String, String> baseparams_;

      private MapField<String, String> internalGetBaseparams() {
        if (this.baseparams_ == null)
          return MapField.emptyMapField(RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry);
        return this.baseparams_;
      }

      private MapField<String, String> internalGetMutableBaseparams() {
        onChanged();
        if (this.baseparams_ == null)
          this.baseparams_ = MapField.newMapField(RootModel.LoggerModel.BaseparamsDefaultEntryHolder.defaultEntry);
        if (!this.baseparams_.isMutable())
          this.baseparams_ = this.baseparams_.copy();
        return this.baseparams_;
      }

      public static final Descriptors.Descriptor getDescriptor() {
        return RootModel.internal_static_LoggerModel_descriptor;
      }

      protected MapField internalGetMapField(int number) {
        switch (number) {
          case 5:
            return internalGetBaseparams();
        }
        throw new RuntimeException("Invalid map field number: " + number);
      }

      protected MapField internalGetMutableMapField(int number) {
        switch (number) {
          case 5:
            return internalGetMutableBaseparams();
        }
        throw new RuntimeException("Invalid map field number: " + number);
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return RootModel.internal_static_LoggerModel_fieldAccessorTable
                .ensureFieldAccessorsInitialized(RootModel.LoggerModel.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (RootModel.LoggerModel.alwaysUseFieldBuilders);
      }

      public Builder clear() {
        super.clear();
        this.logerType_ = "";

        this.timestamp_ = null;
        if (this.timestampBuilder_ != null) {
          this.timestampBuilder_ = null;
        }
        this.logid_ = "";

        this.info_ = null;
        if (this.infoBuilder_ != null) {
          this.infoBuilder_ = null;
        }
        internalGetMutableBaseparams().clear();
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return RootModel.internal_static_LoggerModel_descriptor;
      }

      public RootModel.LoggerModel getDefaultInstanceForType() {
        return RootModel.LoggerModel.getDefaultInstance();
      }

      public RootModel.LoggerModel build() {
        RootModel.LoggerModel result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      public RootModel.LoggerModel buildPartial() {
        RootModel.LoggerModel result = new RootModel.LoggerModel(this);
        result.logerType_ = this.logerType_;
        result.timestamp_ = (this.timestampBuilder_ == null) ?
                this.timestamp_ : this.timestampBuilder_.build();
        result.logid_ = this.logid_;
        result.info_ = (this.infoBuilder_ == null) ? this.info_ : this.infoBuilder_.build();
        result.baseparams_ = internalGetBaseparams();
        result.baseparams_.makeImmutable();
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof RootModel.LoggerModel)
          return mergeFrom((RootModel.LoggerModel)other);
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(RootModel.LoggerModel other) {
        if (other == RootModel.LoggerModel.getDefaultInstance())
          return this;
        if (!other.getLogerType().isEmpty()) {
          this.logerType_ = other.logerType_;
          onChanged();
        }
        if (other.hasTimestamp())
          mergeTimestamp(other.getTimestamp());
        if (!other.getLogid().isEmpty()) {
          this.logid_ = other.logid_;
          onChanged();
        }
        if (other.hasInfo())
          mergeInfo(other.getInfo());
        internalGetMutableBaseparams().mergeFrom(other.internalGetBaseparams());

        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        RootModel.LoggerModel parsedMessage = null;
        try {
          parsedMessage = (RootModel.LoggerModel)RootModel.LoggerModel.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RootModel.LoggerModel)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null)
            mergeFrom(parsedMessage);
        }
        return this;
      }

      public String getLogerType() {
        Object ref = this.logerType_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.logerType_ = s;
          return s;
        }
        return (String)ref;
      }

      public ByteString getLogerTypeBytes() {
        Object ref = this.logerType_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.logerType_ = b;
          return b;
        }
        return (ByteString)ref;
      }

      public Builder setLogerType(String value) {
        Objects.requireNonNull(value);
        this.logerType_ = value;
        onChanged();
        return this;
      }

      public Builder clearLogerType() {
        this.logerType_ = RootModel.LoggerModel.getDefaultInstance().getLogerType();
        onChanged();
        return this;
      }

      public Builder setLogerTypeBytes(ByteString value) {
        Objects.requireNonNull(value);
        RootModel.LoggerModel.checkByteStringIsUtf8(value);
        this.logerType_ = value;
        onChanged();
        return this;
      }

      public boolean hasTimestamp() {
        return (this.timestampBuilder_ != null || this.timestamp_ != null);
      }

      public Timestamp getTimestamp() {
        if (this.timestampBuilder_ == null)
          return (this.timestamp_ == null) ? Timestamp.getDefaultInstance() : this.timestamp_;
        return (Timestamp)this.timestampBuilder_.getMessage();
      }

      public Builder setTimestamp(Timestamp value) {
        if (this.timestampBuilder_ == null) {
          Objects.requireNonNull(value);
          this.timestamp_ = value;
          onChanged();
        } else {
          this.timestampBuilder_.setMessage(value);
        }
        return this;
      }

      public Builder setTimestamp(Timestamp.Builder builderForValue) {
        if (this.timestampBuilder_ == null) {
          this.timestamp_ = builderForValue.build();
          onChanged();
        } else {
          this.timestampBuilder_.setMessage(builderForValue.build());
        }
        return this;
      }

      public Builder mergeTimestamp(Timestamp value) {
        if (this.timestampBuilder_ == null) {
          if (this.timestamp_ != null) {
            this
                    .timestamp_ = Timestamp.newBuilder(this.timestamp_).mergeFrom(value).buildPartial();
          } else {
            this.timestamp_ = value;
          }
          onChanged();
        } else {
          this.timestampBuilder_.mergeFrom(value);
        }
        return this;
      }

      public Builder clearTimestamp() {
        this.timestamp_ = null;
        if (this.timestampBuilder_ == null) {
          onChanged();
        } else {
          this.timestampBuilder_ = null;
        }
        return this;
      }

      public Timestamp.Builder getTimestampBuilder() {
        onChanged();
        return (Timestamp.Builder)getTimestampFieldBuilder().getBuilder();
      }

      public TimestampOrBuilder getTimestampOrBuilder() {
        if (this.timestampBuilder_ != null)
          return (TimestampOrBuilder)this.timestampBuilder_.getMessageOrBuilder();
        return (this.timestamp_ == null) ?
                Timestamp.getDefaultInstance() : this.timestamp_;
      }

      private SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> getTimestampFieldBuilder() {
        if (this.timestampBuilder_ == null) {
          this.timestampBuilder_ = new SingleFieldBuilderV3<>(getTimestamp(), (GeneratedMessageV3.BuilderParent)getParentForChildren(), isClean());



          this.timestamp_ = null;
        }
        return this.timestampBuilder_;
      }

      public String getLogid() {
        Object ref = this.logid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.logid_ = s;
          return s;
        }
        return (String)ref;
      }

      public ByteString getLogidBytes() {
        Object ref = this.logid_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.logid_ = b;
          return b;
        }
        return (ByteString)ref;
      }

      public Builder setLogid(String value) {
        Objects.requireNonNull(value);
        this.logid_ = value;
        onChanged();
        return this;
      }

      public Builder clearLogid() {
        this.logid_ = RootModel.LoggerModel.getDefaultInstance().getLogid();
        onChanged();
        return this;
      }

      public Builder setLogidBytes(ByteString value) {
        Objects.requireNonNull(value);
        RootModel.LoggerModel.checkByteStringIsUtf8(value);
        this.logid_ = value;
        onChanged();
        return this;
      }

      public boolean hasInfo() {
        return (this.infoBuilder_ != null || this.info_ != null);
      }

      public Any getInfo() {
        if (this.infoBuilder_ == null)
          return (this.info_ == null) ? Any.getDefaultInstance() : this.info_;
        return (Any)this.infoBuilder_.getMessage();
      }

      public Builder setInfo(Any value) {
        if (this.infoBuilder_ == null) {
          Objects.requireNonNull(value);
          this.info_ = value;
          onChanged();
        } else {
          this.infoBuilder_.setMessage(value);
        }
        return this;
      }

      public Builder setInfo(Any.Builder builderForValue) {
        if (this.infoBuilder_ == null) {
          this.info_ = builderForValue.build();
          onChanged();
        } else {
          this.infoBuilder_.setMessage(builderForValue.build());
        }
        return this;
      }

      public Builder mergeInfo(Any value) {
        if (this.infoBuilder_ == null) {
          if (this.info_ != null) {
            this.info_ = Any.newBuilder(this.info_).mergeFrom(value).buildPartial();
          } else {
            this.info_ = value;
          }
          onChanged();
        } else {
          this.infoBuilder_.mergeFrom(value);
        }
        return this;
      }

      public Builder clearInfo() {
        this.info_ = null;
        if (this.infoBuilder_ == null) {
          onChanged();
        } else {
          this.infoBuilder_ = null;
        }
        return this;
      }

      public Any.Builder getInfoBuilder() {
        onChanged();
        return (Any.Builder)getInfoFieldBuilder().getBuilder();
      }

      public AnyOrBuilder getInfoOrBuilder() {
        if (this.infoBuilder_ != null)
          return (AnyOrBuilder)this.infoBuilder_.getMessageOrBuilder();
        return (this.info_ == null) ?
                Any.getDefaultInstance() : this.info_;
      }

      private SingleFieldBuilderV3<Any, Any.Builder, AnyOrBuilder> getInfoFieldBuilder() {
        if (this.infoBuilder_ == null) {
          this.infoBuilder_ = new SingleFieldBuilderV3<>(getInfo(), (GeneratedMessageV3.BuilderParent)getParentForChildren(), isClean());



          this.info_ = null;
        }
        return this.infoBuilder_;
      }

      public int getBaseparamsCount() {
        return internalGetBaseparams().getMap().size();
      }

      public boolean containsBaseparams(String key) {
        Objects.requireNonNull(key);
        return internalGetBaseparams().getMap().containsKey(key);
      }

      @Deprecated
      public Map<String, String> getBaseparams() {
        return getBaseparamsMap();
      }

      public Map<String, String> getBaseparamsMap() {
        return internalGetBaseparams().getMap();
      }

      public String getBaseparamsOrDefault(String key, String defaultValue) {
        Objects.requireNonNull(key);
        Map<String, String> map = internalGetBaseparams().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }

      public String getBaseparamsOrThrow(String key) {
        Objects.requireNonNull(key);
        Map<String, String> map = internalGetBaseparams().getMap();
        if (!map.containsKey(key))
          throw new IllegalArgumentException();
        return map.get(key);
      }

      public Builder clearBaseparams() {
        internalGetMutableBaseparams().getMutableMap().clear();
        return this;
      }

      public Builder removeBaseparams(String key) {
        Objects.requireNonNull(key);
        internalGetMutableBaseparams().getMutableMap().remove(key);
        return this;
      }

      @Deprecated
      public Map<String, String> getMutableBaseparams() {
        return internalGetMutableBaseparams().getMutableMap();
      }

      public Builder putBaseparams(String key, String value) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        internalGetMutableBaseparams().getMutableMap().put(key, value);
        return this;
      }

      public Builder putAllBaseparams(Map<String, String> values) {
        internalGetMutableBaseparams().getMutableMap().putAll(values);
        return this;
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    private static final class BaseparamsDefaultEntryHolder {
      static final MapEntry<String, String> defaultEntry = MapEntry.newDefaultInstance(RootModel.internal_static_LoggerModel_BaseparamsEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    private static final LoggerModel DEFAULT_INSTANCE = new LoggerModel();

    public static LoggerModel getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public LoggerModel getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<LoggerModel> PARSER = (Parser<LoggerModel>)new AbstractParser<LoggerModel>() {
      public RootModel.LoggerModel parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new RootModel.LoggerModel(input, extensionRegistry);
      }
    };

    public static Parser<LoggerModel> parser() {
      return PARSER;
    }

    public Parser<LoggerModel> getParserForType() {
      return PARSER;
    }
  }
}
