/*
 * Defines three protocol-buffer message types with their builders: DataRequest holds a repeated
 * list of LoggerModel entries, LoggerModel holds two strings, a Timestamp, an Any payload and a
 * string-to-string map, and TrackModel holds three strings and five string-to-string maps. A
 * static block rebuilds the file descriptor from an embedded serialized form, and the static
 * fields after it pick each message and map-entry descriptor out by index and pair it with a
 * reflective accessor table. Each message is immutable once constructed, filled either by its
 * parsing constructor from a CodedInputStream or by its Builder. A Builder's buildPartial hands
 * its storage to the new message and copies it again before any later write. Serialization and
 * size computation walk fields in field-number order and leave out empty strings, absent
 * sub-messages and empty lists or maps.
 */
package com.cytavel.hiubt.proto;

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

/**
 * Never instantiated; it only holds the file descriptor, the derived per-message descriptors and
 * accessor tables, and the nested message types that read them. Static fields here run in source
 * order, and each nested class's getDescriptor reads one of these fields, so these fields are
 * already set whenever a message type is used.
 */
public final class JYUbtPb {

    /**
     * Assigned once by the static block and read through getDescriptor(); every message
     * descriptor, entry descriptor and accessor table below is derived from it.
     */
    private static Descriptors.FileDescriptor descriptor;

    // The file descriptor has to exist before the message descriptors below are looked up.
    static {
        // Serialized schema split over concatenated literals; the runtime parses these bytes back
        // into a FileDescriptor, so any change to them changes or breaks the schema that every
        // message type in this class relies on.
        String[] descriptorData = {
                "\n\tubt.proto\032\037google/protobuf/timestamp.pro" +
                        "to\032\031google/protobuf/any.proto\")\n\013DataRe" +
                        "quest\022\032\n\004info\030\001 \003(\0132\014.LoggerModel\"\347\001\n\013Lo" +
                        "ggerModel\022\021\n\tlogerType\030\001 \001(\t\022-\n\ttimestam" +
                        "p\030\002 \001(\0132\032.google.protobuf.Timestamp\022\r\n\005lo" +
                        "gid\030\003 \001(\t\022\"\n\004info\030\004 \001(\0132\024.google.protobuf" +
                        ".Any\0220\n\nbaseparams\030\005 \003(\0132\034.LoggerModel.B" +
                        "aseparamsEntry\0321\n\017BaseparamsEntry\022\013\n\003key" +
                        "\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\265\004\n\nTrackModel\022" +
                        "\021\n\tsessionId\030\001 \001(\t\022\022\n\nsequenceId\030\002 \001(\t\022\017" +
                        "\n\007eventId\030\003 \001(\t\022;\n\020detailProperties\030\004 \003(" +
                        "\0132!.TrackModel.DetailPropertiesEntry\022!\n\003" +
                        "utm\030\005 \003(\0132\024.TrackModel.UtmEntry\022!\n\003ptm\030\006" +
                        " \003(\0132\024.TrackModel.PtmEntry\0223\n\014businessInf" +
                        "o\030\007 \003(\0132\035.TrackModel.BusinessInfoEntry\0229\n" +
                        "\017extraProperties\030\010 \003(\0132 .TrackModel.Extr" +
                        "aPropertiesEntry\0327\n\025DetailPropertiesEntr" +
                        "y\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032*\n\010UtmEn" +
                        "try\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032*\n\010Pt" +
                        "mEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0323\n" +
                        "\021BusinessInfoEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value" +
                        "\030\002 \001(\t:\0028\001\0326\n\024ExtraPropertiesEntry\022\013\n\003ke" +
                        "y\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001B)\n\031com.hellobik" +
                        "e.hiubt.protoB\007JYUbtPb\242\002\002JYb\006proto3"
        };

        // Builds the descriptor and links it to the Timestamp and Any descriptors passed as
        // dependencies; the dependency array has to cover every file the schema imports, or
        // references to Timestamp and Any inside LoggerModel could not be resolved.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[]{
                        TimestampProto.getDescriptor(),
                        AnyProto.getDescriptor(),
                });
        // Both results are discarded; the calls only make sure the two dependency descriptor
        // classes are loaded alongside this one.
        TimestampProto.getDescriptor();
        AnyProto.getDescriptor();
    }

    /**
     * Message types are picked by position: index 0 is the descriptor DataRequest.getDescriptor()
     * returns, 1 is LoggerModel's and 2 is TrackModel's. Reordering the types in the schema
     * without updating these indexes would bind each class to another message's descriptor.
     */
    private static final Descriptors.Descriptor internal_static_DataRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);

    /**
     * LoggerModel's descriptor, also the parent from which its map entry type is taken just below.
     */
    private static final Descriptors.Descriptor internal_static_LoggerModel_descriptor =
            getDescriptor().getMessageTypes().get(1);

    /**
     * A map field is described as a nested entry message type with key and value fields; nested
     * index 0 of LoggerModel is the entry type used by BaseparamsDefaultEntryHolder.
     */
    private static final Descriptors.Descriptor internal_static_LoggerModel_BaseparamsEntry_descriptor =
            internal_static_LoggerModel_descriptor.getNestedTypes().get(0);

    /**
     * TrackModel's descriptor; its five map entry types are taken from its nested types in the
     * fields that follow.
     */
    private static final Descriptors.Descriptor internal_static_TrackModel_descriptor =
            getDescriptor().getMessageTypes().get(2);

    /**
     * Nested indexes 0 to 4 of TrackModel are taken in the order detailProperties, utm, ptm,
     * businessInfo, extraProperties, and each feeds the DefaultEntryHolder of the same name
     * further down.
     */
    private static final Descriptors.Descriptor internal_static_TrackModel_DetailPropertiesEntry_descriptor =
            internal_static_TrackModel_descriptor.getNestedTypes().get(0);

    private static final Descriptors.Descriptor internal_static_TrackModel_UtmEntry_descriptor =
            internal_static_TrackModel_descriptor.getNestedTypes().get(1);

    private static final Descriptors.Descriptor internal_static_TrackModel_PtmEntry_descriptor =
            internal_static_TrackModel_descriptor.getNestedTypes().get(2);

    private static final Descriptors.Descriptor internal_static_TrackModel_BusinessInfoEntry_descriptor =
            internal_static_TrackModel_descriptor.getNestedTypes().get(3);

    private static final Descriptors.Descriptor internal_static_TrackModel_ExtraPropertiesEntry_descriptor =
            internal_static_TrackModel_descriptor.getNestedTypes().get(4);

    /**
     * Accessor tables drive reflection such as getField and setField: each string is the
     * camel-case stem the runtime joins with prefixes like get, set, add and clear to find methods
     * on the message and builder classes, listed in the descriptor's field order. Here the single
     * stem Info reaches the repeated-field methods such as getInfoList, getInfoCount and addInfo.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_DataRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            internal_static_DataRequest_descriptor,
            new String[]{"Info",});

    /**
     * Five stems for fields 1 to 5 in order; the spelling LogerType has to stay exactly as written
     * because it must match getLogerType and setLogerType in the message and builder.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_LoggerModel_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            internal_static_LoggerModel_descriptor,
            new String[]{"LogerType", "Timestamp", "Logid", "Info", "Baseparams",});

    /**
     * An entry type always has exactly two fields, key then value, so every entry table uses the
     * same two stems.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_LoggerModel_BaseparamsEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_LoggerModel_BaseparamsEntry_descriptor,
                    new String[]{"Key", "Value",});

    /**
     * Eight stems, SessionId for field 1 through ExtraProperties for field 8; the map fields among
     * them are reached by reflection through internalGetMapField and internalGetMutableMapField
     * using the same numbers 4 to 8.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            internal_static_TrackModel_descriptor,
            new String[]{"SessionId", "SequenceId", "EventId", "DetailProperties", "Utm", "Ptm", "BusinessInfo",
                    "ExtraProperties",});

    /**
     * Entry table for detailProperties entries; the next four tables repeat this shape for the
     * utm, ptm, businessInfo and extraProperties entry types.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_DetailPropertiesEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_TrackModel_DetailPropertiesEntry_descriptor,
                    new String[]{"Key", "Value",});

    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_UtmEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_TrackModel_UtmEntry_descriptor,
                    new String[]{"Key", "Value",});

    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_PtmEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_TrackModel_PtmEntry_descriptor,
                    new String[]{"Key", "Value",});

    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_BusinessInfoEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_TrackModel_BusinessInfoEntry_descriptor,
                    new String[]{"Key", "Value",});

    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_ExtraPropertiesEntry_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_TrackModel_ExtraPropertiesEntry_descriptor,
                    new String[]{"Key", "Value",});

    /**
     * Blocks construction; the class is only a namespace for the schema and the message types.
     */
    private JYUbtPb() {
    }

    /**
     * Lets callers holding a full ExtensionRegistry use the same entry point; it only narrows the
     * type and delegates.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so the registry passed in is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Returns the descriptor set by the static block; the nested classes and the static fields
     * above reach the schema only through this method.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only view implemented by both DataRequest and its Builder, so code can accept a
     * finished message or a builder in progress. All five methods describe the one repeated
     * LoggerModel field, with valid indexes from 0 to getInfoCount() - 1.
     */
    public interface DataRequestOrBuilder extends MessageOrBuilder {

        List<LoggerModel> getInfoList();

        LoggerModel getInfo(int index);

        int getInfoCount();

        List<? extends LoggerModelOrBuilder> getInfoOrBuilderList();

        LoggerModelOrBuilder getInfoOrBuilder(int index);
    }

    /**
     * Read-only view implemented by LoggerModel and its Builder. String fields come as a String
     * and as UTF-8 bytes; the two message fields have has-methods because a null sub-message is
     * kept apart from a default one. The baseparams getters never return null, and getBaseparams
     * is the deprecated alias of getBaseparamsMap.
     */
    public interface LoggerModelOrBuilder extends MessageOrBuilder {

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

    /**
     * Read-only view implemented by TrackModel and its Builder: three string fields, each as
     * String and as bytes, and five string maps that each get the same six lookups (count,
     * contains, deprecated getter, map view, lookup with default, lookup that throws).
     */
    public interface TrackModelOrBuilder extends MessageOrBuilder {

        String getSessionId();

        ByteString getSessionIdBytes();

        String getSequenceId();

        ByteString getSequenceIdBytes();

        String getEventId();

        ByteString getEventIdBytes();

        int getDetailPropertiesCount();

        boolean containsDetailProperties(String key);

        @Deprecated
        Map<String, String> getDetailProperties();

        Map<String, String> getDetailPropertiesMap();

        String getDetailPropertiesOrDefault(String key, String defaultValue);

        String getDetailPropertiesOrThrow(String key);

        int getUtmCount();

        boolean containsUtm(String key);

        @Deprecated
        Map<String, String> getUtm();

        Map<String, String> getUtmMap();

        String getUtmOrDefault(String key, String defaultValue);

        String getUtmOrThrow(String key);

        int getPtmCount();

        boolean containsPtm(String key);

        @Deprecated
        Map<String, String> getPtm();

        Map<String, String> getPtmMap();

        String getPtmOrDefault(String key, String defaultValue);

        String getPtmOrThrow(String key);

        int getBusinessInfoCount();

        boolean containsBusinessInfo(String key);

        @Deprecated
        Map<String, String> getBusinessInfo();

        Map<String, String> getBusinessInfoMap();

        String getBusinessInfoOrDefault(String key, String defaultValue);

        String getBusinessInfoOrThrow(String key);

        int getExtraPropertiesCount();

        boolean containsExtraProperties(String key);

        @Deprecated
        Map<String, String> getExtraProperties();

        Map<String, String> getExtraPropertiesMap();

        String getExtraPropertiesOrDefault(String key, String defaultValue);

        String getExtraPropertiesOrThrow(String key);
    }

    /**
     * Immutable message with one repeated field of LoggerModel entries (field 1). Instances come
     * from the parser or from Builder.buildPartial, and after construction info_ is never changed,
     * which is what lets builders and parsed messages pass the same list around without copying.
     */
    public static final class DataRequest extends GeneratedMessageV3 implements DataRequestOrBuilder {

        /**
         * Used in hashCode; it must equal the number in the schema and the one the parsing
         * constructor derives tag 10 from (1 << 3 | 2).
         */
        public static final int INFO_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;

        /**
         * Shared empty message; toBuilder and Builder.mergeFrom compare against it by identity to
         * skip work.
         */
        private static final DataRequest DEFAULT_INSTANCE = new DataRequest();
        /**
         * Parser behind every static parseFrom overload and behind nested reads of this type; it
         * calls the parsing constructor, which fills a new message straight from the stream rather
         * than through a Builder.
         */
        private static final Parser<DataRequest> PARSER = new AbstractParser<DataRequest>() {
            @Override
            public DataRequest parsePartialFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DataRequest(input, extensionRegistry);
            }
        };
        /**
         * Memo for isInitialized: -1 means not yet computed, 1 means initialized, 0 means not
         * initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Either the shared empty list or an unmodifiable list, so readers may return it directly
         * without exposing a way to change the message.
         */
        private List<LoggerModel> info_;

        /**
         * Starts with the immutable empty list, so a message with no entries allocates no list of
         * its own.
         */
        private DataRequest() {
            info_ = Collections.emptyList();
        }

        /**
         * Reads tag and value pairs until the input ends or an end-group tag is met. A tag is
         * (field number << 3) | wire type, so tag 10 is field 1 with wire type 2, the
         * length-delimited form used for embedded messages. Any other field is kept in
         * unknownFields so that it survives a later writeTo.
         */
        private DataRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // The registry is passed on to every nested readMessage call, so a null registry is
            // refused here before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            // Bit 0x1 records that info_ has already been swapped for a private ArrayList during
            // this parse; without the bit, each entry would allocate a new list and lose the
            // entries before it.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 when the input is exhausted, which ends the loop
                        // normally.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // The first field-1 record replaces the shared empty list with a
                            // mutable one; later records append to it. Example: three consecutive
                            // tag-10 records produce one ArrayList holding three LoggerModel
                            // entries in wire order.
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                info_ = new ArrayList<LoggerModel>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Each entry is parsed by LoggerModel's own parser within the length
                            // prefix that follows the tag, so a malformed entry fails the whole
                            // DataRequest parse.
                            info_.add(
                                    input.readMessage(LoggerModel.parser(), extensionRegistry));
                            break;
                        }
                        default: {
                            // parseUnknownField stores the field and returns true, or returns
                            // false on an end-group tag, which also marks the end of this message.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so callers such as
                // Builder.mergeFrom can still keep what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so this constructor only ever throws
                // InvalidProtocolBufferException, each carrying the unfinished message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message never exposes a
                // mutable list; if no entry was read, info_ is still the empty list and needs no
                // wrapping.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    info_ = Collections.unmodifiableList(info_);
                }
                // Unknown fields are fixed on every exit path too, so a partial message attached
                // to an exception still has a usable unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by Builder.buildPartial, which assigns info_ itself right after this call.
         */
        private DataRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * The same shared instance on every call; it holds no entries and no unknown fields.
         */
        public static DataRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_DataRequest_descriptor;
        }

        /**
         * The parseFrom overloads differ only in input type and in whether an extension registry
         * is passed; each either returns a fully parsed message or throws, never a partial result.
         */
        public static DataRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants go through parseWithIOException, which lets a plain I/O error from the
         * stream surface as IOException instead of a wrapped protocol error.
         */
        public static DataRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static DataRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then parses exactly that many bytes, so several
         * messages can be read one after another from one stream; it returns null if the stream is
         * already at its end.
         */
        public static DataRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static DataRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static DataRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Exposes the shared parser, for example to read this type as a nested field of another
         * message.
         */
        public static Parser<DataRequest> parser() {
            return PARSER;
        }

        @Override
        public Parser<DataRequest> getParserForType() {
            return PARSER;
        }

        @Override
        public DataRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Called by the runtime when it needs a fresh empty object; it returns a new instance, not
         * DEFAULT_INSTANCE.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new DataRequest();
        }

        /**
         * Returns the stored list itself; it is unmodifiable, so callers cannot change the message
         * through it.
         */
        @Override
        public List<LoggerModel> getInfoList() {
            return info_;
        }

        /**
         * The same list as getInfoList, typed as the read-only interface so the signature matches
         * the Builder's.
         */
        @Override
        public List<? extends LoggerModelOrBuilder>
        getInfoOrBuilderList() {
            return info_;
        }

        @Override
        public int getInfoCount() {
            return info_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getInfoCount() - 1, as
         * List.get does.
         */
        @Override
        public LoggerModel getInfo(int index) {
            return info_.get(index);
        }

        @Override
        public LoggerModelOrBuilder getInfoOrBuilder(
                int index) {
            return info_.get(index);
        }

        /**
         * Binds the reflective accessors to this class and its Builder on the first call; later
         * calls get the same bound table.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JYUbtPb.internal_static_DataRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DataRequest.class, Builder.class);
        }

        /**
         * Nothing is checked, so the first call stores 1 and returns true, and every later call
         * returns true from the memo.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each entry becomes its own length-delimited field-1 record in list order, followed by
         * any unknown fields kept from parsing; an empty list writes nothing, so a default message
         * with no unknown fields writes zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < info_.size(); i++) {
                output.writeMessage(1, info_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize, where -1 means not yet computed; the cached value never goes
         * stale because the message cannot change after construction.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < info_.size(); i++) {
                // computeMessageSize counts the tag, the length prefix and the entry body.
                // Example: one LoggerModel whose body is 20 bytes adds 1 (tag 10) + 1 (20 fits in
                // one varint byte) + 20 = 22.
                size += CodedOutputStream
                        .computeMessageSize(1, info_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares by content, not by bytes: equal lists of entries in the same order and equal
         * unknown fields. An object that is not a DataRequest is handed to the superclass
         * comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataRequest)) {
                return super.equals(obj);
            }
            DataRequest other = (DataRequest) obj;

            if (!getInfoList().equals(other.getInfoList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed, so a hash that really comes out
         * as 0 is recomputed each time. Mixing starts at 41, folds in the descriptor with 19, the
         * field number with 37 and the list with 53, and unknown fields with 29; an empty list
         * adds nothing, so two messages that equals treats as equal hash alike.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getInfoCount() > 0) {
                hash = (37 * hash) + INFO_FIELD_NUMBER;
                hash = (53 * hash) + getInfoList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Every new builder starts from the default instance, so it starts empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges prototype into a fresh builder; later changes to the builder do not reach
         * prototype, which stays immutable.
         */
        public static Builder newBuilder(DataRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance has nothing to merge, so it gets a bare builder; any other message
         * is merged in, and its immutable list is shared by the builder until the first edit.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder with a parent, used when this message is edited as a nested field so that
         * changes here notify the enclosing builder.
         */
        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Collects LoggerModel entries before build in one of two modes: a plain list in info_, or
         * a RepeatedFieldBuilderV3 in infoBuilder_ once a nested builder has been asked for. Only
         * one of the two is in use at a time, and every accessor picks the mode by testing
         * infoBuilder_ for null.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                DataRequestOrBuilder {

            /**
             * Bit 0x1 set means info_ is an ArrayList this builder owns and may change in place;
             * clear means info_ may be shared (the empty list, another message's list, or one
             * handed to a built message) and must be copied before any write.
             */
            private int bitField0_;

            /**
             * Starts as the shared immutable empty list; ensureInfoIsMutable replaces it before
             * the first write.
             */
            private List<LoggerModel> info_ =
                    Collections.emptyList();

            /**
             * Created lazily by getInfoFieldBuilder; once it exists, info_ is null and is no
             * longer read.
             */
            private RepeatedFieldBuilderV3<
                    LoggerModel, LoggerModel.Builder, LoggerModelOrBuilder> infoBuilder_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_DataRequest_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_DataRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                DataRequest.class, Builder.class);
            }

            /**
             * maybeForceBuilderInitialization switches to nested-builder mode at construction only
             * when the runtime's alwaysUseFieldBuilders flag is on; otherwise the builder starts
             * in plain-list mode.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getInfoFieldBuilder();
                }
            }

            /**
             * Resets to the shared empty list and drops ownership in list mode, or empties the
             * field builder in nested mode; the mode itself is not changed.
             */
            @Override
            public Builder clear() {
                super.clear();
                if (infoBuilder_ == null) {
                    info_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    infoBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_DataRequest_descriptor;
            }

            @Override
            public DataRequest getDefaultInstanceForType() {
                return DataRequest.getDefaultInstance();
            }

            /**
             * Differs from buildPartial only by the isInitialized check, and
             * DataRequest.isInitialized always returns true, so this never throws.
             */
            @Override
            public DataRequest build() {
                DataRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the current list to the new message instead of copying it. If the builder
             * owned a mutable list, it is wrapped unmodifiable and ownership is dropped, so the
             * next edit copies it and the built message stays as it was. Example: addInfo(a) then
             * build() gives M1 with [a]; a later addInfo(b) copies to a new list [a, b] while M1
             * keeps [a].
             */
            @Override
            public DataRequest buildPartial() {
                DataRequest result = new DataRequest(this);
                int from_bitField0_ = bitField0_;
                if (infoBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) != 0)) {
                        info_ = Collections.unmodifiableList(info_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.info_ = info_;
                } else {
                    // In nested mode the field builder builds every nested entry and returns an
                    // immutable list for the message.
                    result.info_ = infoBuilder_.build();
                }
                // onBuilt marks this builder clean, so the next onChanged will again notify a
                // parent builder, if there is one.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Typed fast path for another DataRequest; any other Message goes through the
             * reflective merge in the superclass.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DataRequest) {
                    return mergeFrom((DataRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's entries after the current ones; nothing is replaced or deduplicated.
             * Example: a builder holding [a] merged with a message holding [b, c] ends as [a, b,
             * c].
             */
            public Builder mergeFrom(DataRequest other) {
                if (other == DataRequest.getDefaultInstance()) {
                    return this;
                }
                if (infoBuilder_ == null) {
                    if (!other.info_.isEmpty()) {
                        // When this builder holds nothing yet it adopts other's immutable list
                        // without copying and keeps ownership cleared, so a later write copies the
                        // list first.
                        if (info_.isEmpty()) {
                            info_ = other.info_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise the list is made private (copied if needed) and other's
                            // entries are appended in their order.
                            ensureInfoIsMutable();
                            info_.addAll(other.info_);
                        }
                        onChanged();
                    }
                } else {
                    // In nested mode an empty field builder is discarded and replaced by other's
                    // list, returning to plain-list mode unless the runtime flag forces field
                    // builders again; a non-empty field builder appends other's entries.
                    if (!other.info_.isEmpty()) {
                        if (infoBuilder_.isEmpty()) {
                            infoBuilder_.dispose();
                            infoBuilder_ = null;
                            info_ = other.info_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            infoBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders
                                            ? getInfoFieldBuilder() : null;
                        } else {
                            infoBuilder_.addAllMessages(other.info_);
                        }
                    }
                }
                // Unknown fields from other are merged as well, so fields this class does not know
                // survive a merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole DataRequest from the stream and merges it in. On a parse error the
             * partial message attached to the exception is still merged in the finally block
             * before the error is rethrown, so the builder keeps every entry read up to the
             * failure.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                DataRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // unwrapIOException rethrows the underlying IOException when the failure came
                    // from the stream rather than from malformed data.
                    parsedMessage = (DataRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Wraps the list so callers cannot change info_ behind the ownership bit; in nested
             * mode the field builder supplies its own list view.
             */
            @Override
            public List<LoggerModel> getInfoList() {
                if (infoBuilder_ == null) {
                    return Collections.unmodifiableList(info_);
                } else {
                    return infoBuilder_.getMessageList();
                }
            }

            @Override
            public int getInfoCount() {
                if (infoBuilder_ == null) {
                    return info_.size();
                } else {
                    return infoBuilder_.getCount();
                }
            }

            @Override
            public LoggerModel getInfo(int index) {
                if (infoBuilder_ == null) {
                    return info_.get(index);
                } else {
                    return infoBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces the entry at an existing index; the list is copied first if this builder
             * does not own it, so built or merged messages are not affected.
             */
            public Builder setInfo(
                    int index, LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.set(index, value);
                    onChanged();
                } else {
                    infoBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * builderForValue is built at once, so later changes to that builder do not reach the
             * stored entry.
             */
            public Builder setInfo(
                    int index, LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end; a null value is refused before the list is touched.
             */
            public Builder addInfo(LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.add(value);
                    onChanged();
                } else {
                    infoBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index and shifts later entries up by one; index may equal the current
             * size, which appends.
             */
            public Builder addInfo(
                    int index, LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.add(index, value);
                    onChanged();
                } else {
                    infoBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addInfo(
                    LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.add(builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addInfo(
                    int index, LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Adds each element of values in iteration order after the existing entries, copying
             * the list first if it is shared.
             */
            public Builder addAllInfo(
                    Iterable<? extends LoggerModel> values) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, info_);
                    onChanged();
                } else {
                    infoBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * In list mode this returns to the shared empty list and drops ownership; nested mode
             * empties the field builder and stays nested.
             */
            public Builder clearInfo() {
                if (infoBuilder_ == null) {
                    info_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    infoBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes one entry and shifts the later ones down by one; the list is copied first if
             * it is shared.
             */
            public Builder removeInfo(int index) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.remove(index);
                    onChanged();
                } else {
                    infoBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches the builder to nested mode for good; edits made through the returned
             * LoggerModel.Builder show up in this builder and in whatever build returns next.
             */
            public LoggerModel.Builder getInfoBuilder(
                    int index) {
                return getInfoFieldBuilder().getBuilder(index);
            }

            /**
             * Returns the stored message in list mode, or in nested mode the entry's builder if
             * one was created, otherwise its message.
             */
            @Override
            public LoggerModelOrBuilder getInfoOrBuilder(
                    int index) {
                if (infoBuilder_ == null) {
                    return info_.get(index);
                } else {
                    return infoBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends LoggerModelOrBuilder>
            getInfoOrBuilderList() {
                if (infoBuilder_ != null) {
                    return infoBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(info_);
                }
            }

            /**
             * Appends a new empty LoggerModel and returns its builder for in-place editing; like
             * getInfoBuilder it forces nested mode.
             */
            public LoggerModel.Builder addInfoBuilder() {
                return getInfoFieldBuilder().addBuilder(
                        LoggerModel.getDefaultInstance());
            }

            public LoggerModel.Builder addInfoBuilder(
                    int index) {
                return getInfoFieldBuilder().addBuilder(
                        index, LoggerModel.getDefaultInstance());
            }

            /**
             * Each builder in the returned list edits its entry in place; the call forces nested
             * mode.
             */
            public List<LoggerModel.Builder>
            getInfoBuilderList() {
                return getInfoFieldBuilder().getBuilderList();
            }

            /**
             * Replaces the unknown-field set wholesale, while mergeUnknownFields below combines
             * new fields with those already held.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Copy-on-write guard used before every in-place change in list mode: copying only
             * while the ownership bit is clear keeps messages built earlier, and lists adopted by
             * merge, from seeing later edits.
             */
            private void ensureInfoIsMutable() {
                if ((bitField0_ & 0x00000001) == 0) {
                    info_ = new ArrayList<LoggerModel>(info_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Moves the entries into a new field builder, passing whether the list is owned so the
             * field builder knows whether it may change it in place, and the builder's clean state
             * for change notices. info_ is then set to null so no path reads the stale list.
             */
            private RepeatedFieldBuilderV3<
                    LoggerModel, LoggerModel.Builder, LoggerModelOrBuilder>
            getInfoFieldBuilder() {
                if (infoBuilder_ == null) {
                    infoBuilder_ = new RepeatedFieldBuilderV3<LoggerModel, LoggerModel.Builder, LoggerModelOrBuilder>(
                            info_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    info_ = null;
                }
                return infoBuilder_;
            }
        }
    }

    /**
     * Immutable message with logerType (field 1, string), a Timestamp (field 2), logid (field 3,
     * string), an Any payload (field 4) and the baseparams string map (field 5). Strings are kept
     * as either String or ByteString and converted on demand; the two message fields are null when
     * absent, which is how the has-methods tell absent from default.
     */
    public static final class LoggerModel extends GeneratedMessageV3 implements LoggerModelOrBuilder {


        /**
         * Field numbers 1 to 5 are mixed into hashCode and give the wire tags the parsing
         * constructor handles: number << 3 | 2, that is 10, 18, 26, 34 and 42.
         */
        public static final int LOGERTYPE_FIELD_NUMBER = 1;

        public static final int TIMESTAMP_FIELD_NUMBER = 2;

        public static final int LOGID_FIELD_NUMBER = 3;

        public static final int INFO_FIELD_NUMBER = 4;

        public static final int BASEPARAMS_FIELD_NUMBER = 5;

        private static final long serialVersionUID = 0L;

        private static final LoggerModel DEFAULT_INSTANCE = new LoggerModel();

        private static final Parser<LoggerModel> PARSER = new AbstractParser<LoggerModel>() {
            @Override
            public LoggerModel parsePartialFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new LoggerModel(input, extensionRegistry);
            }
        };

        /**
         * Memo for isInitialized: -1 not yet computed, 1 initialized, 0 not initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Holds a String or a ByteString with the same text; volatile because the getters below
         * replace it with the converted form after construction.
         */
        private volatile Object logerType_;

        /**
         * Null means field 2 was absent; getTimestamp then substitutes Timestamp's default
         * instance.
         */
        private Timestamp timestamp_;

        private volatile Object logid_;

        /**
         * Null when absent; the Any keeps a type URL and encoded bytes, and nothing in this class
         * unpacks them.
         */
        private Any info_;

        /**
         * Null until an entry is parsed or a builder assigns a map; internalGetBaseparams turns
         * null into an empty map for every reader.
         */
        private MapField<String, String> baseparams_;

        /**
         * Both strings default to empty, and an empty string is never written, so an unset string
         * and an empty one read the same.
         */
        private LoggerModel() {
            logerType_ = "";
            logid_ = "";
        }

        /**
         * Same read loop as DataRequest's parsing constructor, with one case per field tag.
         */
        private LoggerModel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                int mutable_bitField0_ = 0;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 (1 << 3 | 2).
                        case 10: {
                            // readStringRequireUtf8 fails the parse on invalid UTF-8; a field that
                            // repeats just overwrites the earlier value, so the last one wins.
                            String s = input.readStringRequireUtf8();

                            logerType_ = s;
                            break;
                        }
                        // Tag 18 is field 2 (2 << 3 | 2).
                        case 18: {
                            // When field 2 appears more than once the new value is merged into the
                            // earlier one instead of replacing it: fields set in the later record
                            // win, unset ones keep the earlier value. Example: a first record with
                            // seconds 5 and a second with only nanos 7 give seconds 5 and nanos 7.
                            Timestamp.Builder subBuilder = null;
                            if (timestamp_ != null) {
                                subBuilder = timestamp_.toBuilder();
                            }
                            timestamp_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(timestamp_);
                                timestamp_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 26 is field 3 (3 << 3 | 2); it follows the same last-one-wins rule
                        // as field 1.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            logid_ = s;
                            break;
                        }
                        // Tag 34 is field 4 (4 << 3 | 2).
                        case 34: {
                            // A repeated field 4 is merged the same way, so a non-empty type URL
                            // or value in the later record replaces the earlier one and empty
                            // parts leave it.
                            Any.Builder subBuilder = null;
                            if (info_ != null) {
                                subBuilder = info_.toBuilder();
                            }
                            info_ = input.readMessage(Any.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(info_);
                                info_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 42 is field 5 (5 << 3 | 2); each map entry arrives as its own
                        // record.
                        case 42: {
                            // The map is allocated on the first entry only; the bit is local to
                            // this parse.
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                baseparams_ = MapField.newMapField(
                                        BaseparamsDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Each entry is a small message with key and value fields; a missing
                            // key or value takes the empty-string default from the entry holder.
                            MapEntry<String, String> baseparams =
                                    input.readMessage(
                                            BaseparamsDefaultEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            // put means a key repeated on the wire keeps its last value. Example:
                            // entries (a, 1) then (a, 2) leave a mapped to 2.
                            baseparams_.getMutableMap().put(
                                    baseparams.getKey(), baseparams.getValue());
                            break;
                        }
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial message so Builder.mergeFrom can keep the fields read
                // before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, so even a message attached to an exception has its
                // unknown fields fixed.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by Builder.buildPartial, which assigns every field right after this call.
         */
        private LoggerModel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_LoggerModel_descriptor;
        }

        public static LoggerModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parse overloads below behave exactly like DataRequest's: they return a complete
         * message or throw, and the delimited forms read a length prefix and return null at end of
         * stream.
         */
        public static LoggerModel parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LoggerModel parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoggerModel parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static LoggerModel parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoggerModel parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LoggerModel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<LoggerModel> parser() {
            return PARSER;
        }

        /**
         * Returned to the runtime when it parses a LoggerModel nested in another message, as
         * DataRequest does for each entry.
         */
        @Override
        public Parser<LoggerModel> getParserForType() {
            return PARSER;
        }

        @Override
        public LoggerModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Gives the runtime a fresh empty object, distinct from DEFAULT_INSTANCE.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new LoggerModel();
        }

        /**
         * Returns the cached String when present; otherwise decodes the ByteString read from the
         * wire and caches the String, so repeated calls decode only once.
         */
        @Override
        public String getLogerType() {
            Object ref = logerType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                logerType_ = s;
                return s;
            }
        }

        /**
         * Inverse of getLogerType: encodes the String once and caches the ByteString. The field
         * switches between the two forms depending on which getter ran last, and both hold the
         * same text.
         */
        @Override
        public ByteString getLogerTypeBytes() {
            Object ref = logerType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                logerType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Presence is tracked by null, so a message given an all-default Timestamp still reports
         * true here.
         */
        @Override
        public boolean hasTimestamp() {
            return timestamp_ != null;
        }

        /**
         * Never returns null; callers use hasTimestamp to tell an absent value from an explicit
         * default.
         */
        @Override
        public Timestamp getTimestamp() {
            return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
        }

        @Override
        public TimestampOrBuilder getTimestampOrBuilder() {
            return getTimestamp();
        }

        /**
         * Same lazy decoding and caching as getLogerType, applied to logid_.
         */
        @Override
        public String getLogid() {
            Object ref = logid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                logid_ = s;
                return s;
            }
        }

        /**
         * Same lazy encoding and caching as getLogerTypeBytes, applied to logid_.
         */
        @Override
        public ByteString getLogidBytes() {
            Object ref = logid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                logid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * True only if field 4 was read or set; an absent payload reads as the default Any in
         * getInfo.
         */
        @Override
        public boolean hasInfo() {
            return info_ != null;
        }

        @Override
        public Any getInfo() {
            return info_ == null ? Any.getDefaultInstance() : info_;
        }

        @Override
        public AnyOrBuilder getInfoOrBuilder() {
            return getInfo();
        }

        /**
         * Every map read goes through internalGetBaseparams so an unset map behaves as empty.
         */
        @Override
        public int getBaseparamsCount() {
            return internalGetBaseparams().getMap().size();
        }

        /**
         * A null key is refused with NullPointerException before the lookup.
         */
        @Override
        public boolean containsBaseparams(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetBaseparams().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getBaseparams() {
            return getBaseparamsMap();
        }

        /**
         * The returned map cannot be changed; edits go through the Builder.
         */
        @Override
        public Map<String, String> getBaseparamsMap() {
            return internalGetBaseparams().getMap();
        }

        /**
         * When the key is missing, defaultValue is returned as given, even if it is null; a key
         * present with an empty value returns the empty string.
         */
        @Override
        public String getBaseparamsOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBaseparams().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * Reports a missing key with IllegalArgumentException instead of returning null.
         */
        @Override
        public String getBaseparamsOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBaseparams().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds reflective accessors to this class and its Builder on the first call;
            // reflective map access then goes through internalGetMapField.
            return JYUbtPb.internal_static_LoggerModel_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            LoggerModel.class, LoggerModel.Builder.class);
        }

        /**
         * Nothing is validated, so the first call stores 1 and every call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes in field-number order. Strings are written only when non-empty (tested through
         * the byte form, which also caches it), message fields only when present, and each map
         * entry as its own field-5 record, so an empty map writes nothing.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getLogerTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, logerType_);
            }
            if (timestamp_ != null) {
                output.writeMessage(2, getTimestamp());
            }
            if (!getLogidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, logid_);
            }
            if (info_ != null) {
                output.writeMessage(4, getInfo());
            }
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetBaseparams(),
                            BaseparamsDefaultEntryHolder.defaultEntry,
                            5);
            unknownFields.writeTo(output);
        }

        /**
         * Follows exactly the same conditions as writeTo so the cached size matches the written
         * bytes. Example: a message with only logerType "ab" is 1 tag byte + 1 length byte + 2 = 4
         * bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getLogerTypeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, logerType_);
            }
            if (timestamp_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getTimestamp());
            }
            if (!getLogidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, logid_);
            }
            if (info_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getInfo());
            }
            // Each entry is wrapped in a temporary entry message only to measure it. Example: key
            // "k" and value "v" cost 3 bytes each inside the entry (tag, length, one byte), so the
            // entry body is 6, plus 1 byte for tag 42 and 1 for the length, 8 bytes in all.
            for (Map.Entry<String, String> entry
                    : internalGetBaseparams().getMap().entrySet()) {
                MapEntry<String, String> baseparams =
                        BaseparamsDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(5, baseparams);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Strings are compared as text; sub-messages compare presence first, so an absent
         * Timestamp and a default one are unequal; the map is compared as a whole regardless of
         * entry order, and unknown fields count too.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LoggerModel)) {
                return super.equals(obj);
            }
            LoggerModel other = (LoggerModel) obj;

            if (!getLogerType()
                    .equals(other.getLogerType())) {
                return false;
            }
            if (hasTimestamp() != other.hasTimestamp()) {
                return false;
            }
            if (hasTimestamp()) {
                if (!getTimestamp()
                        .equals(other.getTimestamp())) {
                    return false;
                }
            }
            if (!getLogid()
                    .equals(other.getLogid())) {
                return false;
            }
            if (hasInfo() != other.hasInfo()) {
                return false;
            }
            if (hasInfo()) {
                if (!getInfo()
                        .equals(other.getInfo())) {
                    return false;
                }
            }
            if (!internalGetBaseparams().equals(
                    other.internalGetBaseparams())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Both strings always contribute, even when empty, while the two sub-messages and the map
         * contribute only when present or non-empty, which keeps the hash in step with equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + LOGERTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getLogerType().hashCode();
            if (hasTimestamp()) {
                hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
                hash = (53 * hash) + getTimestamp().hashCode();
            }
            hash = (37 * hash) + LOGID_FIELD_NUMBER;
            hash = (53 * hash) + getLogid().hashCode();
            if (hasInfo()) {
                hash = (37 * hash) + INFO_FIELD_NUMBER;
                hash = (53 * hash) + getInfo().hashCode();
            }
            if (!internalGetBaseparams().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + BASEPARAMS_FIELD_NUMBER;
                hash = (53 * hash) + internalGetBaseparams().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance, so the new builder is empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LoggerModel prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance gets a bare builder; any other message is merged in, sharing its
         * immutable values until the builder changes them.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Lets reflection reach a map by field number; 5 is the only number handled here, and any
         * other number throws RuntimeException.
         */
        @Override
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 5:
                    return internalGetBaseparams();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * Returns the stored map or, when none exists, an empty MapField built from the entry
         * holder, so no reader needs a null check.
         */
        private MapField<String, String>
        internalGetBaseparams() {
            if (baseparams_ == null) {
                return MapField.emptyMapField(
                        BaseparamsDefaultEntryHolder.defaultEntry);
            }
            return baseparams_;
        }

        /**
         * Holder class, so the default entry is only built on first use, after JYUbtPb's
         * descriptors are set; it supplies the empty-string defaults and the parser for baseparams
         * entries.
         */
        private static final class BaseparamsDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_LoggerModel_BaseparamsEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        /**
         * Mutable staging area for LoggerModel. Strings sit in Object fields as in the message;
         * each sub-message is kept either as a plain value or, once a nested builder has been
         * requested, inside a SingleFieldBuilderV3, and every accessor checks the field builder
         * first.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                LoggerModelOrBuilder {

            private int bitField0_;

            /**
             * Holds a String or ByteString; starts empty, matching the message default.
             */
            private Object logerType_ = "";

            /**
             * Used only while timestampBuilder_ is null; getTimestampFieldBuilder moves the value
             * into the field builder and sets this to null.
             */
            private Timestamp timestamp_;

            /**
             * Non-null once getTimestampBuilder has been called; from then on it alone holds the
             * Timestamp value.
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> timestampBuilder_;

            private Object logid_ = "";

            /**
             * Like timestamp_, used only while infoBuilder_ is null.
             */
            private Any info_;

            private SingleFieldBuilderV3<
                    Any, Any.Builder, AnyOrBuilder> infoBuilder_;

            /**
             * After buildPartial this map is shared with the built message in frozen form;
             * internalGetMutableBaseparams copies it before the next write.
             */
            private MapField<String, String> baseparams_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_LoggerModel_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_LoggerModel_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                LoggerModel.class, Builder.class);
            }

            /**
             * Same field-number dispatch as the message; the mutable variant below is what
             * reflective writes use.
             */
            @Override
            protected MapField internalGetMapField(
                    int number) {
                switch (number) {
                    case 5:
                        return internalGetBaseparams();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @Override
            protected MapField internalGetMutableMapField(
                    int number) {
                switch (number) {
                    case 5:
                        return internalGetMutableBaseparams();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Returns every field to its default. Field builders are discarded rather than
             * cleared, so a nested builder handed out earlier no longer feeds into this builder.
             * The map is cleared through the mutable path, which creates an empty map if none
             * existed yet.
             */
            @Override
            public Builder clear() {
                super.clear();
                logerType_ = "";

                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                } else {
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }
                logid_ = "";

                if (infoBuilder_ == null) {
                    info_ = null;
                } else {
                    info_ = null;
                    infoBuilder_ = null;
                }
                internalGetMutableBaseparams().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_LoggerModel_descriptor;
            }

            @Override
            public LoggerModel getDefaultInstanceForType() {
                return LoggerModel.getDefaultInstance();
            }

            /**
             * Never throws in practice, because LoggerModel.isInitialized always returns true.
             */
            @Override
            public LoggerModel build() {
                LoggerModel result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Moves values into the new message without copying: strings and sub-messages are
             * immutable, field builders are built first, and the map is frozen in place. Freezing
             * shares the map with the message, which is why later builder edits go through
             * internalGetMutableBaseparams and get a copy.
             */
            @Override
            public LoggerModel buildPartial() {
                LoggerModel result = new LoggerModel(this);
                result.logerType_ = logerType_;
                if (timestampBuilder_ == null) {
                    result.timestamp_ = timestamp_;
                } else {
                    result.timestamp_ = timestampBuilder_.build();
                }
                result.logid_ = logid_;
                if (infoBuilder_ == null) {
                    result.info_ = info_;
                } else {
                    result.info_ = infoBuilder_.build();
                }
                result.baseparams_ = internalGetBaseparams();
                result.baseparams_.makeImmutable();
                // Marks the builder clean so a later change notifies a parent builder again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Typed fast path for another LoggerModel; any other Message is merged reflectively by
             * the superclass.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof LoggerModel) {
                    return mergeFrom((LoggerModel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges field by field: a non-empty string in other replaces ours and an empty one
             * leaves ours alone; present sub-messages are merged into ours, not swapped in; map
             * entries from other are added and overwrite equal keys. Example: ours logid "x" and
             * other logid "" leave "x".
             */
            public Builder mergeFrom(LoggerModel other) {
                if (other == LoggerModel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getLogerType().isEmpty()) {
                    // Takes other's stored form, String or ByteString, as it is, so no conversion
                    // happens here.
                    logerType_ = other.logerType_;
                    onChanged();
                }
                if (other.hasTimestamp()) {
                    mergeTimestamp(other.getTimestamp());
                }
                if (!other.getLogid().isEmpty()) {
                    logid_ = other.logid_;
                    onChanged();
                }
                if (other.hasInfo()) {
                    mergeInfo(other.getInfo());
                }
                // Runs even when other's map is empty, so the map is created and onChanged is
                // called regardless.
                internalGetMutableBaseparams().mergeFrom(
                        other.internalGetBaseparams());
                // Unknown fields from other are kept alongside ours.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * As in DataRequest.Builder, a partial result attached to a parse error is merged
             * before the error propagates.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LoggerModel parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LoggerModel) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same lazy decoding and caching as the message getter, over this builder's own field.
             */
            @Override
            public String getLogerType() {
                Object ref = logerType_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    logerType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is refused; the empty string is accepted and acts like clearing, since an empty
             * string is never written.
             */
            public Builder setLogerType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                logerType_ = value;
                onChanged();
                return this;
            }

            /**
             * Encodes once and caches the bytes, like the message version.
             */
            @Override
            public ByteString getLogerTypeBytes() {
                Object ref = logerType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logerType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Unlike the String setter, bytes are validated: checkByteStringIsUtf8 throws
             * IllegalArgumentException on invalid UTF-8, so the field only ever holds valid text.
             */
            public Builder setLogerTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                logerType_ = value;
                onChanged();
                return this;
            }

            /**
             * Takes the value from the default instance, which is the empty string.
             */
            public Builder clearLogerType() {

                logerType_ = getDefaultInstance().getLogerType();
                onChanged();
                return this;
            }

            /**
             * True while a field builder exists, even if nothing was set through it, because
             * getTimestampBuilder counts as setting the field.
             */
            @Override
            public boolean hasTimestamp() {
                return timestampBuilder_ != null || timestamp_ != null;
            }

            /**
             * Never returns null; in nested mode the field builder builds the current value.
             */
            @Override
            public Timestamp getTimestamp() {
                if (timestampBuilder_ == null) {
                    return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
                } else {
                    return timestampBuilder_.getMessage();
                }
            }

            /**
             * Replaces any earlier value outright; mergeTimestamp combines instead. In nested mode
             * the field builder takes the value and performs its own null check.
             */
            public Builder setTimestamp(Timestamp value) {
                if (timestampBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    timestamp_ = value;
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * builderForValue is built at once, so later edits to it are not seen here.
             */
            public Builder setTimestamp(
                    Timestamp.Builder builderForValue) {
                if (timestampBuilder_ == null) {
                    timestamp_ = builderForValue.build();
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Combines value with the current one under message merge rules, and simply stores
             * value when nothing is set yet. Example: current seconds 10 merged with a value
             * holding only nanos 3 gives seconds 10 and nanos 3.
             */
            public Builder mergeTimestamp(Timestamp value) {
                if (timestampBuilder_ == null) {
                    if (timestamp_ != null) {
                        timestamp_ =
                                Timestamp.newBuilder(timestamp_).mergeFrom(value).buildPartial();
                    } else {
                        timestamp_ = value;
                    }
                    onChanged();
                } else {
                    timestampBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Dropping the field builder returns to plain mode, so hasTimestamp reports false
             * again.
             */
            public Builder clearTimestamp() {
                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                    onChanged();
                } else {
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }

                return this;
            }

            /**
             * Marks the field present and switches to nested mode; edits on the returned builder
             * are read back by getTimestamp and by buildPartial.
             */
            public Timestamp.Builder getTimestampBuilder() {

                onChanged();
                return getTimestampFieldBuilder().getBuilder();
            }

            /**
             * Lets callers read the value in progress without building it when a field builder
             * exists.
             */
            @Override
            public TimestampOrBuilder getTimestampOrBuilder() {
                if (timestampBuilder_ != null) {
                    return timestampBuilder_.getMessageOrBuilder();
                } else {
                    return timestamp_ == null ?
                            Timestamp.getDefaultInstance() : timestamp_;
                }
            }

            /**
             * Seeds the field builder with the current value or the default, then sets timestamp_
             * to null so the field builder is the only place the value lives.
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getTimestampFieldBuilder() {
                if (timestampBuilder_ == null) {
                    timestampBuilder_ = new SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                            getTimestamp(),
                            getParentForChildren(),
                            isClean());
                    timestamp_ = null;
                }
                return timestampBuilder_;
            }

            /**
             * Same lazy decoding and caching as getLogerType, over logid_.
             */
            @Override
            public String getLogid() {
                Object ref = logid_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    logid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is refused; any other String, including empty, is stored as given.
             */
            public Builder setLogid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                logid_ = value;
                onChanged();
                return this;
            }

            /**
             * Same lazy encoding and caching as getLogerTypeBytes.
             */
            @Override
            public ByteString getLogidBytes() {
                Object ref = logid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Validates UTF-8 just like setLogerTypeBytes before storing the bytes.
             */
            public Builder setLogidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                logid_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to the default instance's value, the empty string.
             */
            public Builder clearLogid() {

                logid_ = getDefaultInstance().getLogid();
                onChanged();
                return this;
            }

            /**
             * As with hasTimestamp, the mere existence of a field builder makes the payload count
             * as present.
             */
            @Override
            public boolean hasInfo() {
                return infoBuilder_ != null || info_ != null;
            }

            /**
             * Never returns null; the default Any stands in for an absent payload.
             */
            @Override
            public Any getInfo() {
                if (infoBuilder_ == null) {
                    return info_ == null ? Any.getDefaultInstance() : info_;
                } else {
                    return infoBuilder_.getMessage();
                }
            }

            /**
             * Replaces the payload outright; mergeInfo combines instead.
             */
            public Builder setInfo(Any value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    info_ = value;
                    onChanged();
                } else {
                    infoBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setInfo(
                    Any.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    info_ = builderForValue.build();
                    onChanged();
                } else {
                    infoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Combines value into the current payload: a non-empty type URL or value in value
             * overwrites the current one, and empty parts leave it; with nothing set, value is
             * stored as given.
             */
            public Builder mergeInfo(Any value) {
                if (infoBuilder_ == null) {
                    if (info_ != null) {
                        info_ =
                                Any.newBuilder(info_).mergeFrom(value).buildPartial();
                    } else {
                        info_ = value;
                    }
                    onChanged();
                } else {
                    infoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Returns to plain mode and leaves the payload absent, so hasInfo reports false.
             */
            public Builder clearInfo() {
                if (infoBuilder_ == null) {
                    info_ = null;
                    onChanged();
                } else {
                    info_ = null;
                    infoBuilder_ = null;
                }

                return this;
            }

            /**
             * Marks the payload present and switches to nested mode; edits on the returned builder
             * feed buildPartial.
             */
            public Any.Builder getInfoBuilder() {

                onChanged();
                return getInfoFieldBuilder().getBuilder();
            }

            @Override
            public AnyOrBuilder getInfoOrBuilder() {
                if (infoBuilder_ != null) {
                    return infoBuilder_.getMessageOrBuilder();
                } else {
                    return info_ == null ?
                            Any.getDefaultInstance() : info_;
                }
            }

            /**
             * Seeds the field builder with the current payload or the default, then clears info_
             * so the value lives in one place only.
             */
            private SingleFieldBuilderV3<
                    Any, Any.Builder, AnyOrBuilder>
            getInfoFieldBuilder() {
                if (infoBuilder_ == null) {
                    infoBuilder_ = new SingleFieldBuilderV3<Any, Any.Builder, AnyOrBuilder>(
                            getInfo(),
                            getParentForChildren(),
                            isClean());
                    info_ = null;
                }
                return infoBuilder_;
            }

            /**
             * Read-only access that tolerates an unset map by returning an empty MapField.
             */
            private MapField<String, String>
            internalGetBaseparams() {
                if (baseparams_ == null) {
                    return MapField.emptyMapField(
                            BaseparamsDefaultEntryHolder.defaultEntry);
                }
                return baseparams_;
            }

            /**
             * Copy-on-write access for the builder's map: creates it on first use, and copies it
             * when an earlier buildPartial froze and shared it, so built messages keep their
             * entries. It calls onChanged first, so even a caller that ends up changing nothing
             * marks the builder changed.
             */
            private MapField<String, String>
            internalGetMutableBaseparams() {
                onChanged();
                if (baseparams_ == null) {
                    baseparams_ = MapField.newMapField(
                            BaseparamsDefaultEntryHolder.defaultEntry);
                }
                if (!baseparams_.isMutable()) {
                    baseparams_ = baseparams_.copy();
                }
                return baseparams_;
            }

            /**
             * Counts through the read-only path, so an unset map counts as 0.
             */
            @Override
            public int getBaseparamsCount() {
                return internalGetBaseparams().getMap().size();
            }

            @Override
            public boolean containsBaseparams(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetBaseparams().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getBaseparams() {
                return getBaseparamsMap();
            }

            @Override
            public Map<String, String> getBaseparamsMap() {
                return internalGetBaseparams().getMap();
            }

            /**
             * Returns defaultValue as given, even null, when the key is missing.
             */
            @Override
            public String getBaseparamsOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBaseparams().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * Throws IllegalArgumentException for a missing key, as the message does.
             */
            @Override
            public String getBaseparamsOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBaseparams().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Goes through the mutable path, so a map shared with a built message is copied and
             * then emptied, leaving that message unchanged.
             */
            public Builder clearBaseparams() {
                internalGetMutableBaseparams().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * Removing an absent key leaves the entries as they were, though the map may still be
             * copied and onChanged still runs.
             */
            public Builder removeBaseparams(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBaseparams().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Direct mutable view of the builder's own copy of the map; writes through it show up
             * in the next build.
             */
            @Deprecated
            public Map<String, String>
            getMutableBaseparams() {
                return internalGetMutableBaseparams().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putBaseparams(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBaseparams().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values, overwriting keys already present.
             */
            public Builder putAllBaseparams(
                    Map<String, String> values) {
                internalGetMutableBaseparams().getMutableMap()
                        .putAll(values);
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Immutable message with three strings, sessionId, sequenceId and eventId (fields 1 to 3), and
     * five independent string-to-string maps (fields 4 to 8). Storage follows LoggerModel: strings
     * held as String or ByteString and converted on demand, maps as MapFields that read as empty
     * when null.
     */
    public static final class TrackModel extends GeneratedMessageV3 implements TrackModelOrBuilder {


        /**
         * Field numbers 1 to 8 give wire tags 10, 18, 26 and so on up to 66, each number << 3 | 2,
         * since strings and map entries are both length-delimited.
         */
        public static final int SESSIONID_FIELD_NUMBER = 1;

        public static final int SEQUENCEID_FIELD_NUMBER = 2;

        public static final int EVENTID_FIELD_NUMBER = 3;

        public static final int DETAILPROPERTIES_FIELD_NUMBER = 4;

        public static final int UTM_FIELD_NUMBER = 5;

        public static final int PTM_FIELD_NUMBER = 6;

        public static final int BUSINESSINFO_FIELD_NUMBER = 7;

        public static final int EXTRAPROPERTIES_FIELD_NUMBER = 8;

        private static final long serialVersionUID = 0L;

        private static final TrackModel DEFAULT_INSTANCE = new TrackModel();

        private static final Parser<TrackModel> PARSER = new AbstractParser<TrackModel>() {
            @Override
            public TrackModel parsePartialFrom(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new TrackModel(input, extensionRegistry);
            }
        };

        /**
         * Memo for isInitialized: -1 not yet computed, 1 initialized, 0 not initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Holds a String or ByteString; volatile because the getters replace it with the converted
         * form after construction, as for the other two strings.
         */
        private volatile Object sessionId_;

        private volatile Object sequenceId_;

        private volatile Object eventId_;

        /**
         * Each map field stays null until an entry is parsed or a builder assigns it.
         */
        private MapField<String, String> detailProperties_;

        private MapField<String, String> utm_;

        private MapField<String, String> ptm_;

        private MapField<String, String> businessInfo_;

        private MapField<String, String> extraProperties_;

        /**
         * The three strings start empty, which is also their value when absent on the wire.
         */
        private TrackModel() {
            sessionId_ = "";
            sequenceId_ = "";
            eventId_ = "";
        }

        /**
         * Same read loop as the other parsing constructors, with three string cases and five map
         * cases.
         */
        private TrackModel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // One bit per map field, 0x1 for field 4 up to 0x10 for field 8, records which
                // maps this parse has already created.
                int mutable_bitField0_ = 0;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // The three string cases share one rule: invalid UTF-8 fails the parse,
                        // and a repeated field keeps its last value.
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            sessionId_ = s;
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            sequenceId_ = s;
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            eventId_ = s;
                            break;
                        }
                        // Tag 34 is field 4. The five map cases differ only in field, bit and
                        // entry holder: create the map on the first entry, then put, so a key
                        // repeated on the wire keeps its last value.
                        case 34: {
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                detailProperties_ = MapField.newMapField(
                                        DetailPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            MapEntry<String, String> detailProperties =
                                    input.readMessage(
                                            DetailPropertiesDefaultEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            detailProperties_.getMutableMap().put(
                                    detailProperties.getKey(), detailProperties.getValue());
                            break;
                        }
                        // Tag 42 is field 5, tracked by bit 0x2.
                        case 42: {
                            if ((mutable_bitField0_ & 0x00000002) == 0) {
                                utm_ = MapField.newMapField(
                                        UtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000002;
                            }
                            MapEntry<String, String> utm = input.readMessage(
                                    UtmDefaultEntryHolder.defaultEntry.getParserForType(),
                                    extensionRegistry);
                            utm_.getMutableMap().put(
                                    utm.getKey(), utm.getValue());
                            break;
                        }
                        // Tag 50 is field 6, tracked by bit 0x4.
                        case 50: {
                            if ((mutable_bitField0_ & 0x00000004) == 0) {
                                ptm_ = MapField.newMapField(
                                        PtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000004;
                            }
                            MapEntry<String, String> ptm = input.readMessage(
                                    PtmDefaultEntryHolder.defaultEntry.getParserForType(),
                                    extensionRegistry);
                            ptm_.getMutableMap().put(
                                    ptm.getKey(), ptm.getValue());
                            break;
                        }
                        // Tag 58 is field 7, tracked by bit 0x8.
                        case 58: {
                            if ((mutable_bitField0_ & 0x00000008) == 0) {
                                businessInfo_ = MapField.newMapField(
                                        BusinessInfoDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000008;
                            }
                            MapEntry<String, String> businessInfo =
                                    input.readMessage(
                                            BusinessInfoDefaultEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            businessInfo_.getMutableMap().put(
                                    businessInfo.getKey(), businessInfo.getValue());
                            break;
                        }
                        // Tag 66 is field 8, tracked by bit 0x10.
                        case 66: {
                            if ((mutable_bitField0_ & 0x00000010) == 0) {
                                extraProperties_ = MapField.newMapField(
                                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000010;
                            }
                            MapEntry<String, String> extraProperties =
                                    input.readMessage(
                                            ExtraPropertiesDefaultEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            extraProperties_.getMutableMap().put(
                                    extraProperties.getKey(), extraProperties.getValue());
                            break;
                        }
                        // Any other tag is kept as an unknown field, or ends the message on an
                        // end-group tag.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial message so Builder.mergeFrom can keep what was read before
                // the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, so a partial message still has a usable unknown-field
                // set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by Builder.buildPartial, which assigns all eight fields right after this call.
         */
        private TrackModel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_TrackModel_descriptor;
        }

        public static TrackModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parse overloads below behave exactly like those of the other two messages: complete
         * message or exception, and null from the delimited forms at end of stream.
         */
        public static TrackModel parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrackModel parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TrackModel parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrackModel parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Builders start from the default instance, so they begin empty.
         */
        public static TrackModel.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges prototype into a fresh builder; the prototype itself is never changed.
         */
        public static TrackModel.Builder newBuilder(TrackModel prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Parser<TrackModel> parser() {
            return PARSER;
        }

        @Override
        public Parser<TrackModel> getParserForType() {
            return PARSER;
        }

        @Override
        public TrackModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Gives the runtime a fresh empty object, distinct from DEFAULT_INSTANCE.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new TrackModel();
        }

        /**
         * Returns the cached String or decodes the stored bytes once and caches the result.
         */
        @Override
        public String getSessionId() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sessionId_ = s;
                return s;
            }
        }

        /**
         * Encodes once and caches the bytes; writeTo and getSerializedSize use this form to test
         * for emptiness.
         */
        @Override
        public ByteString getSessionIdBytes() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same lazy decoding and caching, over sequenceId_.
         */
        @Override
        public String getSequenceId() {
            Object ref = sequenceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sequenceId_ = s;
                return s;
            }
        }

        /**
         * Same lazy encoding and caching, over sequenceId_.
         */
        @Override
        public ByteString getSequenceIdBytes() {
            Object ref = sequenceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sequenceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same lazy decoding and caching, over eventId_.
         */
        @Override
        public String getEventId() {
            Object ref = eventId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                eventId_ = s;
                return s;
            }
        }

        /**
         * Same lazy encoding and caching, over eventId_.
         */
        @Override
        public ByteString getEventIdBytes() {
            Object ref = eventId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                eventId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Each of the five maps has the same group of read methods from here on, all going through
         * its internalGet method so an unset map reads as empty with count 0.
         */
        @Override
        public int getDetailPropertiesCount() {
            return internalGetDetailProperties().getMap().size();
        }

        /**
         * A null key is refused with NullPointerException before the lookup, here and in every
         * keyed lookup of the other four maps.
         */
        @Override
        public boolean containsDetailProperties(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetDetailProperties().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getDetailProperties() {
            return getDetailPropertiesMap();
        }

        @Override
        public Map<String, String> getDetailPropertiesMap() {
            return internalGetDetailProperties().getMap();
        }

        /**
         * Returns defaultValue as given, even null, when the key is missing; a key mapped to an
         * empty string returns the empty string.
         */
        @Override
        public String getDetailPropertiesOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * Missing keys raise IllegalArgumentException rather than returning null.
         */
        @Override
        public String getDetailPropertiesOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read group for the utm map, field 5.
         */
        @Override
        public int getUtmCount() {
            return internalGetUtm().getMap().size();
        }

        @Override
        public boolean containsUtm(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetUtm().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getUtm() {
            return getUtmMap();
        }

        @Override
        public Map<String, String> getUtmMap() {
            return internalGetUtm().getMap();
        }

        @Override
        public String getUtmOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetUtm().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getUtmOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetUtm().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read group for the ptm map, field 6.
         */
        @Override
        public int getPtmCount() {
            return internalGetPtm().getMap().size();
        }

        @Override
        public boolean containsPtm(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetPtm().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getPtm() {
            return getPtmMap();
        }

        @Override
        public Map<String, String> getPtmMap() {
            return internalGetPtm().getMap();
        }

        @Override
        public String getPtmOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPtm().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getPtmOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPtm().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read group for the businessInfo map, field 7.
         */
        @Override
        public int getBusinessInfoCount() {
            return internalGetBusinessInfo().getMap().size();
        }

        @Override
        public boolean containsBusinessInfo(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetBusinessInfo().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getBusinessInfo() {
            return getBusinessInfoMap();
        }

        @Override
        public Map<String, String> getBusinessInfoMap() {
            return internalGetBusinessInfo().getMap();
        }

        @Override
        public String getBusinessInfoOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getBusinessInfoOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read group for the extraProperties map, field 8.
         */
        @Override
        public int getExtraPropertiesCount() {
            return internalGetExtraProperties().getMap().size();
        }

        @Override
        public boolean containsExtraProperties(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetExtraProperties().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExtraProperties() {
            return getExtraPropertiesMap();
        }

        @Override
        public Map<String, String> getExtraPropertiesMap() {
            return internalGetExtraProperties().getMap();
        }

        @Override
        public String getExtraPropertiesOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtraPropertiesOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Binds reflective accessors to this class and its Builder on first use.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JYUbtPb.internal_static_TrackModel_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TrackModel.class, TrackModel.Builder.class);
        }

        /**
         * Nothing is validated, so every call ends in true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Fields go out in number order 1 to 8; empty strings and empty maps produce no bytes, so
         * a default TrackModel without unknown fields writes zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, eventId_);
            }
            // serializeStringMapTo writes each entry as one length-delimited record under the
            // given field number, so one map with three entries becomes three field-4 records.
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetDetailProperties(),
                            DetailPropertiesDefaultEntryHolder.defaultEntry,
                            4);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetUtm(),
                            UtmDefaultEntryHolder.defaultEntry,
                            5);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetPtm(),
                            PtmDefaultEntryHolder.defaultEntry,
                            6);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetBusinessInfo(),
                            BusinessInfoDefaultEntryHolder.defaultEntry,
                            7);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetExtraProperties(),
                            ExtraPropertiesDefaultEntryHolder.defaultEntry,
                            8);
            unknownFields.writeTo(output);
        }

        /**
         * Each map entry is sized through a throwaway entry message. Example: sessionId "s1" plus
         * one utm entry ("a", "b") costs 4 bytes (tag, length, two bytes) plus 8 bytes for the
         * entry, 12 in all.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, eventId_);
            }
            for (Map.Entry<String, String> entry
                    : internalGetDetailProperties().getMap().entrySet()) {
                MapEntry<String, String> detailProperties =
                        DetailPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(4, detailProperties);
            }
            for (Map.Entry<String, String> entry
                    : internalGetUtm().getMap().entrySet()) {
                MapEntry<String, String> utm =
                        UtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(5, utm);
            }
            for (Map.Entry<String, String> entry
                    : internalGetPtm().getMap().entrySet()) {
                MapEntry<String, String> ptm =
                        PtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(6, ptm);
            }
            for (Map.Entry<String, String> entry
                    : internalGetBusinessInfo().getMap().entrySet()) {
                MapEntry<String, String> businessInfo =
                        BusinessInfoDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(7, businessInfo);
            }
            for (Map.Entry<String, String> entry
                    : internalGetExtraProperties().getMap().entrySet()) {
                MapEntry<String, String> extraProperties =
                        ExtraPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream.computeMessageSize(8, extraProperties);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the three strings as text, each map as a whole regardless of entry order, then
         * unknown fields; the first difference found returns false.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TrackModel)) {
                return super.equals(obj);
            }
            TrackModel other = (TrackModel) obj;

            if (!getSessionId()
                    .equals(other.getSessionId())) {
                return false;
            }
            if (!getSequenceId()
                    .equals(other.getSequenceId())) {
                return false;
            }
            if (!getEventId()
                    .equals(other.getEventId())) {
                return false;
            }
            if (!internalGetDetailProperties().equals(
                    other.internalGetDetailProperties())) {
                return false;
            }
            if (!internalGetUtm().equals(
                    other.internalGetUtm())) {
                return false;
            }
            if (!internalGetPtm().equals(
                    other.internalGetPtm())) {
                return false;
            }
            if (!internalGetBusinessInfo().equals(
                    other.internalGetBusinessInfo())) {
                return false;
            }
            if (!internalGetExtraProperties().equals(
                    other.internalGetExtraProperties())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * The three strings always contribute, even when empty; each map contributes only when
         * non-empty, mixed together with its field number so equal contents in different maps give
         * different hashes.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + SEQUENCEID_FIELD_NUMBER;
            hash = (53 * hash) + getSequenceId().hashCode();
            hash = (37 * hash) + EVENTID_FIELD_NUMBER;
            hash = (53 * hash) + getEventId().hashCode();
            if (!internalGetDetailProperties().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + DETAILPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetDetailProperties().hashCode();
            }
            if (!internalGetUtm().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + UTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetUtm().hashCode();
            }
            if (!internalGetPtm().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + PTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetPtm().hashCode();
            }
            if (!internalGetBusinessInfo().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + BUSINESSINFO_FIELD_NUMBER;
                hash = (53 * hash) + internalGetBusinessInfo().hashCode();
            }
            if (!internalGetExtraProperties().getMap()
                    .isEmpty()) {
                hash = (37 * hash) + EXTRAPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetExtraProperties().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Empty builder, as newBuilder returns.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance gets a bare builder; any other message is merged in field by field.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Reflective dispatch for map fields 4 to 8; any other number throws RuntimeException.
         */
        @Override
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 4:
                    return internalGetDetailProperties();
                case 5:
                    return internalGetUtm();
                case 6:
                    return internalGetPtm();
                case 7:
                    return internalGetBusinessInfo();
                case 8:
                    return internalGetExtraProperties();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * Null-tolerant readers, one per map, each returning an empty MapField from that map's own
         * entry holder when the map is unset.
         */
        private MapField<String, String>
        internalGetDetailProperties() {
            if (detailProperties_ == null) {
                return MapField.emptyMapField(
                        DetailPropertiesDefaultEntryHolder.defaultEntry);
            }
            return detailProperties_;
        }

        private MapField<String, String>
        internalGetUtm() {
            if (utm_ == null) {
                return MapField.emptyMapField(
                        UtmDefaultEntryHolder.defaultEntry);
            }
            return utm_;
        }

        private MapField<String, String>
        internalGetPtm() {
            if (ptm_ == null) {
                return MapField.emptyMapField(
                        PtmDefaultEntryHolder.defaultEntry);
            }
            return ptm_;
        }

        private MapField<String, String>
        internalGetBusinessInfo() {
            if (businessInfo_ == null) {
                return MapField.emptyMapField(
                        BusinessInfoDefaultEntryHolder.defaultEntry);
            }
            return businessInfo_;
        }

        private MapField<String, String>
        internalGetExtraProperties() {
            if (extraProperties_ == null) {
                return MapField.emptyMapField(
                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
            }
            return extraProperties_;
        }

        /**
         * One holder per map supplies that map's entry type, empty-string defaults and entry
         * parser; each is built on first use, after JYUbtPb's descriptors are set.
         */
        private static final class DetailPropertiesDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_TrackModel_DetailPropertiesEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        private static final class UtmDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_TrackModel_UtmEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        private static final class PtmDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_TrackModel_PtmEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        private static final class BusinessInfoDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_TrackModel_BusinessInfoEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        private static final class ExtraPropertiesDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry.newDefaultInstance(
                            JYUbtPb.internal_static_TrackModel_ExtraPropertiesEntry_descriptor,
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        /**
         * Builder for TrackModel: Object fields for the three strings and one copy-on-write
         * MapField per map. With no message fields there is no nested field-builder mode here.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                TrackModelOrBuilder {

            /**
             * Not read by any method of this builder.
             */
            private int bitField0_;

            private Object sessionId_ = "";

            private Object sequenceId_ = "";

            private Object eventId_ = "";

            /**
             * Each map field is shared in frozen form with the last built message after
             * buildPartial, and copied by its internalGetMutable method before the next write.
             */
            private MapField<String, String> detailProperties_;

            private MapField<String, String> utm_;

            private MapField<String, String> ptm_;

            private MapField<String, String> businessInfo_;

            private MapField<String, String> extraProperties_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_TrackModel_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_TrackModel_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                TrackModel.class, TrackModel.Builder.class);
            }

            /**
             * Read-only reflective access by field number, 4 to 8.
             */
            @Override
            protected MapField internalGetMapField(
                    int number) {
                switch (number) {
                    case 4:
                        return internalGetDetailProperties();
                    case 5:
                        return internalGetUtm();
                    case 6:
                        return internalGetPtm();
                    case 7:
                        return internalGetBusinessInfo();
                    case 8:
                        return internalGetExtraProperties();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            /**
             * Reflective writes come through here and always get a map this builder owns, copied
             * if it was frozen.
             */
            @Override
            protected MapField internalGetMutableMapField(
                    int number) {
                switch (number) {
                    case 4:
                        return internalGetMutableDetailProperties();
                    case 5:
                        return internalGetMutableUtm();
                    case 6:
                        return internalGetMutablePtm();
                    case 7:
                        return internalGetMutableBusinessInfo();
                    case 8:
                        return internalGetMutableExtraProperties();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets the strings and clears all five maps through their mutable accessors, which
             * create or copy each map as needed and call onChanged.
             */
            @Override
            public Builder clear() {
                super.clear();
                sessionId_ = "";

                sequenceId_ = "";

                eventId_ = "";

                internalGetMutableDetailProperties().clear();
                internalGetMutableUtm().clear();
                internalGetMutablePtm().clear();
                internalGetMutableBusinessInfo().clear();
                internalGetMutableExtraProperties().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_TrackModel_descriptor;
            }

            @Override
            public TrackModel getDefaultInstanceForType() {
                return TrackModel.getDefaultInstance();
            }

            /**
             * Never throws in practice, because TrackModel.isInitialized always returns true.
             */
            @Override
            public TrackModel build() {
                TrackModel result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Shares all five maps with the new message after freezing them; each
             * internalGetMutable method later copies its map before the builder writes again.
             * Example: putUtm("a", "1") then build() gives M1; a later putUtm("b", "2") copies utm
             * first, so M1 still holds only a.
             */
            @Override
            public TrackModel buildPartial() {
                TrackModel result = new TrackModel(this);
                result.sessionId_ = sessionId_;
                result.sequenceId_ = sequenceId_;
                result.eventId_ = eventId_;
                result.detailProperties_ = internalGetDetailProperties();
                result.detailProperties_.makeImmutable();
                result.utm_ = internalGetUtm();
                result.utm_.makeImmutable();
                result.ptm_ = internalGetPtm();
                result.ptm_.makeImmutable();
                result.businessInfo_ = internalGetBusinessInfo();
                result.businessInfo_.makeImmutable();
                result.extraProperties_ = internalGetExtraProperties();
                result.extraProperties_.makeImmutable();
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Typed fast path for another TrackModel; any other Message is merged reflectively by
             * the superclass.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TrackModel) {
                    return mergeFrom((TrackModel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Strings replace ours only when other's are non-empty; each of the five maps takes
             * other's entries, overwriting equal keys, and is created here even when other's map
             * is empty. Example: ours utm {a: 1}, other utm {a: 2, b: 3} gives {a: 2, b: 3}.
             */
            public Builder mergeFrom(TrackModel other) {
                if (other == TrackModel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getSessionId().isEmpty()) {
                    sessionId_ = other.sessionId_;
                    onChanged();
                }
                if (!other.getSequenceId().isEmpty()) {
                    sequenceId_ = other.sequenceId_;
                    onChanged();
                }
                if (!other.getEventId().isEmpty()) {
                    eventId_ = other.eventId_;
                    onChanged();
                }
                internalGetMutableDetailProperties().mergeFrom(
                        other.internalGetDetailProperties());
                internalGetMutableUtm().mergeFrom(
                        other.internalGetUtm());
                internalGetMutablePtm().mergeFrom(
                        other.internalGetPtm());
                internalGetMutableBusinessInfo().mergeFrom(
                        other.internalGetBusinessInfo());
                internalGetMutableExtraProperties().mergeFrom(
                        other.internalGetExtraProperties());
                // Unknown fields from other are kept alongside ours.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * As for the other builders, a partial result attached to a parse error is merged
             * before the error propagates.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TrackModel parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TrackModel) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same lazy decoding and caching as the message getter, over the builder's own field.
             */
            @Override
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is refused; the empty string is accepted and is never written.
             */
            public Builder setSessionId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * Encodes once and caches the bytes, like the message version.
             */
            @Override
            public ByteString getSessionIdBytes() {
                Object ref = sessionId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sessionId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Bytes are checked with checkByteStringIsUtf8, which throws IllegalArgumentException
             * on invalid UTF-8, so only valid text is stored.
             */
            public Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to the default instance's value, the empty string.
             */
            public Builder clearSessionId() {

                sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            /**
             * Same lazy decoding and caching, over sequenceId_.
             */
            @Override
            public String getSequenceId() {
                Object ref = sequenceId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sequenceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is refused; any other String is stored as given.
             */
            public Builder setSequenceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sequenceId_ = value;
                onChanged();
                return this;
            }

            @Override
            public ByteString getSequenceIdBytes() {
                Object ref = sequenceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sequenceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Validates UTF-8 before storing, as setSessionIdBytes does.
             */
            public Builder setSequenceIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                sequenceId_ = value;
                onChanged();
                return this;
            }

            public Builder clearSequenceId() {

                sequenceId_ = getDefaultInstance().getSequenceId();
                onChanged();
                return this;
            }

            /**
             * Same lazy decoding and caching, over eventId_.
             */
            @Override
            public String getEventId() {
                Object ref = eventId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    eventId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is refused; any other String is stored as given.
             */
            public Builder setEventId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                eventId_ = value;
                onChanged();
                return this;
            }

            @Override
            public ByteString getEventIdBytes() {
                Object ref = eventId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    eventId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Validates UTF-8 before storing, as setSessionIdBytes does.
             */
            public Builder setEventIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                eventId_ = value;
                onChanged();
                return this;
            }

            public Builder clearEventId() {

                eventId_ = getDefaultInstance().getEventId();
                onChanged();
                return this;
            }

            /**
             * Read-only access that tolerates an unset map by returning an empty MapField.
             */
            private MapField<String, String>
            internalGetDetailProperties() {
                if (detailProperties_ == null) {
                    return MapField.emptyMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                return detailProperties_;
            }

            /**
             * Same copy-on-write rules as LoggerModel.Builder's map: onChanged first, create when
             * null, copy when frozen by an earlier buildPartial.
             */
            private MapField<String, String>
            internalGetMutableDetailProperties() {
                onChanged();
                if (detailProperties_ == null) {
                    detailProperties_ = MapField.newMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!detailProperties_.isMutable()) {
                    detailProperties_ = detailProperties_.copy();
                }
                return detailProperties_;
            }

            @Override
            public int getDetailPropertiesCount() {
                return internalGetDetailProperties().getMap().size();
            }

            @Override
            public boolean containsDetailProperties(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetDetailProperties().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getDetailProperties() {
                return getDetailPropertiesMap();
            }

            @Override
            public Map<String, String> getDetailPropertiesMap() {
                return internalGetDetailProperties().getMap();
            }

            /**
             * Returns defaultValue as given, even null, when the key is missing.
             */
            @Override
            public String getDetailPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getDetailPropertiesOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Goes through the mutable path, so a map shared with a built message is copied and
             * then emptied, leaving that message intact.
             */
            public Builder clearDetailProperties() {
                internalGetMutableDetailProperties().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * Removing an absent key changes no entries, though the map may still be copied and
             * onChanged still runs.
             */
            public Builder removeDetailProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableDetailProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Direct mutable view of the builder's own copy; writes through it show up in the next
             * build.
             */
            @Deprecated
            public Map<String, String>
            getMutableDetailProperties() {
                return internalGetMutableDetailProperties().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putDetailProperties(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableDetailProperties().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values, overwriting keys already present.
             */
            public Builder putAllDetailProperties(
                    Map<String, String> values) {
                internalGetMutableDetailProperties().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Utm maps follow the same read and copy-on-write rules as detailProperties.
             */
            private MapField<String, String>
            internalGetUtm() {
                if (utm_ == null) {
                    return MapField.emptyMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                return utm_;
            }

            /**
             * Creates the utm map on first use and copies it if an earlier buildPartial froze it.
             */
            private MapField<String, String>
            internalGetMutableUtm() {
                onChanged();
                if (utm_ == null) {
                    utm_ = MapField.newMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                if (!utm_.isMutable()) {
                    utm_ = utm_.copy();
                }
                return utm_;
            }

            @Override
            public int getUtmCount() {
                return internalGetUtm().getMap().size();
            }

            @Override
            public boolean containsUtm(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetUtm().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getUtm() {
                return getUtmMap();
            }

            @Override
            public Map<String, String> getUtmMap() {
                return internalGetUtm().getMap();
            }

            @Override
            public String getUtmOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetUtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getUtmOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetUtm().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Copies a shared utm map before emptying it, so built messages keep their entries.
             */
            public Builder clearUtm() {
                internalGetMutableUtm().getMutableMap()
                        .clear();
                return this;
            }

            public Builder removeUtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableUtm().getMutableMap()
                        .remove(key);
                return this;
            }

            @Deprecated
            public Map<String, String>
            getMutableUtm() {
                return internalGetMutableUtm().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putUtm(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableUtm().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values to utm, overwriting keys already present.
             */
            public Builder putAllUtm(
                    Map<String, String> values) {
                internalGetMutableUtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Ptm maps follow the same read and copy-on-write rules as detailProperties.
             */
            private MapField<String, String>
            internalGetPtm() {
                if (ptm_ == null) {
                    return MapField.emptyMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                return ptm_;
            }

            /**
             * Creates the ptm map on first use and copies it if an earlier buildPartial froze it.
             */
            private MapField<String, String>
            internalGetMutablePtm() {
                onChanged();
                if (ptm_ == null) {
                    ptm_ = MapField.newMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                if (!ptm_.isMutable()) {
                    ptm_ = ptm_.copy();
                }
                return ptm_;
            }

            @Override
            public int getPtmCount() {
                return internalGetPtm().getMap().size();
            }

            @Override
            public boolean containsPtm(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetPtm().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getPtm() {
                return getPtmMap();
            }

            @Override
            public Map<String, String> getPtmMap() {
                return internalGetPtm().getMap();
            }

            @Override
            public String getPtmOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetPtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getPtmOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetPtm().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Copies a shared ptm map before emptying it, so built messages keep their entries.
             */
            public Builder clearPtm() {
                internalGetMutablePtm().getMutableMap()
                        .clear();
                return this;
            }

            public Builder removePtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutablePtm().getMutableMap()
                        .remove(key);
                return this;
            }

            @Deprecated
            public Map<String, String>
            getMutablePtm() {
                return internalGetMutablePtm().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putPtm(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutablePtm().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values to ptm, overwriting keys already present.
             */
            public Builder putAllPtm(
                    Map<String, String> values) {
                internalGetMutablePtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * BusinessInfo maps follow the same read and copy-on-write rules as detailProperties.
             */
            private MapField<String, String>
            internalGetBusinessInfo() {
                if (businessInfo_ == null) {
                    return MapField.emptyMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                return businessInfo_;
            }

            /**
             * Creates the businessInfo map on first use and copies it if an earlier buildPartial
             * froze it.
             */
            private MapField<String, String>
            internalGetMutableBusinessInfo() {
                onChanged();
                if (businessInfo_ == null) {
                    businessInfo_ = MapField.newMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                if (!businessInfo_.isMutable()) {
                    businessInfo_ = businessInfo_.copy();
                }
                return businessInfo_;
            }

            @Override
            public int getBusinessInfoCount() {
                return internalGetBusinessInfo().getMap().size();
            }

            @Override
            public boolean containsBusinessInfo(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetBusinessInfo().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getBusinessInfo() {
                return getBusinessInfoMap();
            }

            @Override
            public Map<String, String> getBusinessInfoMap() {
                return internalGetBusinessInfo().getMap();
            }

            @Override
            public String getBusinessInfoOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getBusinessInfoOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Copies a shared businessInfo map before emptying it, so built messages keep their
             * entries.
             */
            public Builder clearBusinessInfo() {
                internalGetMutableBusinessInfo().getMutableMap()
                        .clear();
                return this;
            }

            public Builder removeBusinessInfo(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBusinessInfo().getMutableMap()
                        .remove(key);
                return this;
            }

            @Deprecated
            public Map<String, String>
            getMutableBusinessInfo() {
                return internalGetMutableBusinessInfo().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putBusinessInfo(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBusinessInfo().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values to businessInfo, overwriting keys already present.
             */
            public Builder putAllBusinessInfo(
                    Map<String, String> values) {
                internalGetMutableBusinessInfo().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * ExtraProperties maps follow the same read and copy-on-write rules as
             * detailProperties.
             */
            private MapField<String, String>
            internalGetExtraProperties() {
                if (extraProperties_ == null) {
                    return MapField.emptyMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                return extraProperties_;
            }

            /**
             * Creates the extraProperties map on first use and copies it if an earlier
             * buildPartial froze it.
             */
            private MapField<String, String>
            internalGetMutableExtraProperties() {
                onChanged();
                if (extraProperties_ == null) {
                    extraProperties_ = MapField.newMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!extraProperties_.isMutable()) {
                    extraProperties_ = extraProperties_.copy();
                }
                return extraProperties_;
            }

            @Override
            public int getExtraPropertiesCount() {
                return internalGetExtraProperties().getMap().size();
            }

            @Override
            public boolean containsExtraProperties(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetExtraProperties().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getExtraProperties() {
                return getExtraPropertiesMap();
            }

            @Override
            public Map<String, String> getExtraPropertiesMap() {
                return internalGetExtraProperties().getMap();
            }

            @Override
            public String getExtraPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtraPropertiesOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Copies a shared extraProperties map before emptying it, so built messages keep their
             * entries.
             */
            public Builder clearExtraProperties() {
                internalGetMutableExtraProperties().getMutableMap()
                        .clear();
                return this;
            }

            public Builder removeExtraProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableExtraProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            @Deprecated
            public Map<String, String>
            getMutableExtraProperties() {
                return internalGetMutableExtraProperties().getMutableMap();
            }

            /**
             * Key and value must both be non-null; an existing key is overwritten.
             */
            public Builder putExtraProperties(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableExtraProperties().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * Adds every entry of values to extraProperties, overwriting keys already present.
             */
            public Builder putAllExtraProperties(
                    Map<String, String> values) {
                internalGetMutableExtraProperties().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Replaces the unknown-field set wholesale, while mergeUnknownFields below combines
             * new fields with those already held.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
