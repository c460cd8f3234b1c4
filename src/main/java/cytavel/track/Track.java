/*
 * Defines a protocol-buffer message with three string fields (numbers 1 to 3) and five
 * string-to-string map fields (numbers 4 to 8), together with its builder, its binary reader and
 * writer, and the static schema objects that reflection needs. Bytes enter through PARSER, whose
 * callback runs the stream constructor of TrackModel. Values set on a TrackModel.Builder reach an
 * immutable TrackModel through buildPartial, and writeTo with getSerializedSize turns a message
 * back into bytes. The static block of Track must finish before any accessor table or map entry
 * prototype is used, because both read the descriptor fields it assigns. A built message shares
 * map storage with its builder until the builder next writes to that map; at that point the
 * builder takes a private copy.
 */
package cytavel.track;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MapField;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only static members: the file descriptor, the per-type descriptors and accessor tables,
 * and the nested message types. The private constructor below keeps it from being instantiated.
 */
public final class Track {
    private Track() {
    }

    /**
     * The schema declares no extensions, so this leaves the given registry unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The cast selects the lite overload above instead of calling this method again, so both
     * overloads run the same empty registration. Without the cast the call would recurse until the
     * stack overflowed.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view implemented by both TrackModel and TrackModel.Builder, so code that only
     * reads fields can accept either a finished message or a builder still being filled. Each map
     * field offers a count, a key test, a map view, a lookup with a fallback value and a lookup
     * that throws when the key is absent; the Deprecated getX forms return the same view as
     * getXMap.
     */
    public interface TrackModelOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        /**
         * <pre>
         * 会话id
         * </pre>
         *
         * <code>string sessionId = 1;</code>
         *
         * @return The sessionId.
         */
        String getSessionId();

        /**
         * <pre>
         * 会话id
         * </pre>
         *
         * <code>string sessionId = 1;</code>
         *
         * @return The bytes for sessionId.
         */
        com.google.protobuf.ByteString
        getSessionIdBytes();

        /**
         * <pre>
         * 序列id
         * </pre>
         *
         * <code>string sequenceId = 2;</code>
         *
         * @return The sequenceId.
         */
        String getSequenceId();

        /**
         * <pre>
         * 序列id
         * </pre>
         *
         * <code>string sequenceId = 2;</code>
         *
         * @return The bytes for sequenceId.
         */
        com.google.protobuf.ByteString
        getSequenceIdBytes();

        /**
         * <pre>
         * 事件id
         * </pre>
         *
         * <code>string eventId = 3;</code>
         *
         * @return The eventId.
         */
        String getEventId();

        /**
         * <pre>
         * 事件id
         * </pre>
         *
         * <code>string eventId = 3;</code>
         *
         * @return The bytes for eventId.
         */
        com.google.protobuf.ByteString
        getEventIdBytes();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        int getDetailPropertiesCount();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        boolean containsDetailProperties(
                String key);

        /**
         * Use {@link #getDetailPropertiesMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getDetailProperties();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        Map<String, String>
        getDetailPropertiesMap();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        String getDetailPropertiesOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        String getDetailPropertiesOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        int getUtmCount();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        boolean containsUtm(
                String key);

        /**
         * Use {@link #getUtmMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getUtm();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        Map<String, String>
        getUtmMap();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        String getUtmOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        String getUtmOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        int getPtmCount();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        boolean containsPtm(
                String key);

        /**
         * Use {@link #getPtmMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getPtm();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        Map<String, String>
        getPtmMap();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        String getPtmOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        String getPtmOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        int getBusinessInfoCount();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        boolean containsBusinessInfo(
                String key);

        /**
         * Use {@link #getBusinessInfoMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getBusinessInfo();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        Map<String, String>
        getBusinessInfoMap();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        String getBusinessInfoOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        String getBusinessInfoOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        int getExtraPropertiesCount();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        boolean containsExtraProperties(
                String key);

        /**
         * Use {@link #getExtraPropertiesMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getExtraProperties();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        Map<String, String>
        getExtraPropertiesMap();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        String getExtraPropertiesOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        String getExtraPropertiesOrThrow(
                String key);
    }

    /**
     * Protobuf type {@code cytavel.track.TrackModel}
     */
    public static final class TrackModel extends
            com.google.protobuf.GeneratedMessageV3 implements
            TrackModelOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Wire field numbers of the eight fields. hashCode mixes them in so that the same value
         * under different fields gives different hashes. They must agree with the tag cases of the
         * stream constructor: field 1 appears there as tag 10 and field 8 as tag 66.
         */
        public static final int SESSIONID_FIELD_NUMBER = 1;
        public static final int SEQUENCEID_FIELD_NUMBER = 2;
        public static final int EVENTID_FIELD_NUMBER = 3;
        public static final int DETAILPROPERTIES_FIELD_NUMBER = 4;
        public static final int UTM_FIELD_NUMBER = 5;
        public static final int PTM_FIELD_NUMBER = 6;
        public static final int BUSINESSINFO_FIELD_NUMBER = 7;
        public static final int EXTRAPROPERTIES_FIELD_NUMBER = 8;
        /**
         * Each string field holds either a String or a ByteString. The getters convert between the
         * two on demand and store the converted form back, and volatile makes the stored form
         * visible to other threads reading the same message. Both forms carry the same text, so a
         * thread sees a correct value whichever form it reads.
         */
        private volatile Object sessionId_;
        private volatile Object sequenceId_;
        private volatile Object eventId_;
        /**
         * A null map field means the map is empty. The internalGet helpers substitute a shared
         * empty MapField, so the default instance, and a parsed message with no entries for a map,
         * never allocate storage for that map.
         */
        private MapField<
                String, String> detailProperties_;
        private MapField<
                String, String> utm_;
        private MapField<
                String, String> ptm_;
        private MapField<
                String, String> businessInfo_;
        private MapField<
                String, String> extraProperties_;
        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means initialized and 0 means not
         * initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Shared instance with every string empty and every map null. getDefaultInstance,
         * newBuilder, toBuilder and the early return in mergeFromModel all use this one object,
         * and the last two compare against it by identity.
         */
        private static final TrackModel DEFAULT_INSTANCE = new TrackModel();
        /**
         * Parser behind every static parseFrom overload and behind Builder.mergeFrom. Its
         * parsePartialFrom only decodes; any initialization check is left to the library's
         * parseFrom paths that wrap it.
         */
        private static final com.google.protobuf.Parser<TrackModel>
                PARSER = new com.google.protobuf.AbstractParser<TrackModel>() {
            @Override
            public TrackModel parsePartialFrom(
                    com.google.protobuf.CodedInputStream stream,
                    com.google.protobuf.ExtensionRegistryLite registry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                // All decoding happens in the private stream constructor, which also attaches the
                // partly built message to any InvalidProtocolBufferException it throws.
                return new TrackModel(stream, registry);
            }
        };

        // Use TrackModel.newBuilder() to construct.
        private TrackModel(
                com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            // Called only from Builder.buildPartial, which assigns every field of the new object
            // right after this call returns.
            super(builder);
        }

        /**
         * Strings start as empty text, the proto3 default, so a getter on a fresh or default
         * instance returns "" and never null. The map fields stay null and read as empty.
         */
        private TrackModel() {
            sessionId_ = "";
            sequenceId_ = "";
            eventId_ = "";
        }

        /**
         * Lets the library create a blank TrackModel without reaching the private constructor; the
         * parameter is not read.
         */
        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new TrackModel();
        }

        /**
         * Returns the fields collected during parsing whose numbers this type does not define.
         * writeTo appends them after the known fields, and equals and hashCode include them.
         */
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Decodes one message from the stream tag by tag until the input ends or parseUnknownField
         * reports a group end. A tag packs the field number and wire type as number * 8 + type,
         * and every known field here uses wire type 2 (length-delimited): field 1 arrives as 1 * 8
         * + 2 = 10, field 4 as 34 and field 8 as 66. Fields may come in any order and may repeat;
         * for a string field the last value read wins.
         */
        private TrackModel(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Runs the no-argument constructor first, so strings absent from the input keep their
            // empty default instead of staying null.
            this();
            // A null registry is rejected before any bytes are consumed.
            Objects.requireNonNull(extensionRegistry);
            // Bit flags for the map fields this parse has already created: 0x1 for field 4, 0x2
            // for 5, 0x4 for 6, 0x8 for 7 and 0x10 for 8. Each MapField is allocated when its
            // field first appears and reused for every later entry of the same field.
            int mutable_bitField0_ = 0;
            // Collects fields with numbers this type does not define, so they survive a parse
            // followed by a re-serialization.
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 when the input is exhausted, which ends the loop through
                    // case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // An unrecognised tag is stored in unknownFields. parseUnknownField
                            // returns false when it reads an end-group tag, and that also ends
                            // this message.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Invalid UTF-8 raises InvalidProtocolBufferException here, so
                            // malformed text is rejected at parse time instead of surfacing on
                            // first access.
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
                        case 34: {
                            // The first entry for field 4 in this input allocates the map and sets
                            // bit 0x1, so later entries for field 4 reuse the same map.
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                detailProperties_ = MapField.newMapField(
                                        DetailPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Each map entry is encoded as a small nested message with a key and a
                            // value. Reading it through the default entry's parser gives an empty
                            // string for a key or value missing from that entry.
                            com.google.protobuf.MapEntry<String, String>
                                    detailProperties__ = input.readMessage(
                                    DetailPropertiesDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            // A key seen twice keeps its later value because put overwrites:
                            // entries ("a","1") then ("a","2") leave {"a"="2"}.
                            detailProperties_.getMutableMap().put(
                                    detailProperties__.getKey(), detailProperties__.getValue());
                            break;
                        }
                        case 42: {
                            // Field 5 follows the same pattern as field 4, tracked by bit 0x2, so
                            // its map is created once however many entries arrive.
                            if ((mutable_bitField0_ & 0x00000002) == 0) {
                                utm_ = MapField.newMapField(
                                        UtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000002;
                            }
                            com.google.protobuf.MapEntry<String, String>
                                    utm__ = input.readMessage(
                                    UtmDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            // Duplicate keys in field 5 resolve to the last value read, as with
                            // field 4.
                            utm_.getMutableMap().put(
                                    utm__.getKey(), utm__.getValue());
                            break;
                        }
                        case 50: {
                            // Field 6 uses bit 0x4 to allocate its map on the first entry only.
                            if ((mutable_bitField0_ & 0x00000004) == 0) {
                                ptm_ = MapField.newMapField(
                                        PtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000004;
                            }
                            com.google.protobuf.MapEntry<String, String>
                                    ptm__ = input.readMessage(
                                    PtmDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            ptm_.getMutableMap().put(
                                    ptm__.getKey(), ptm__.getValue());
                            break;
                        }
                        case 58: {
                            // Field 7 uses bit 0x8; its entries go through the businessInfo entry
                            // prototype, whose key and value default to "".
                            if ((mutable_bitField0_ & 0x00000008) == 0) {
                                businessInfo_ = MapField.newMapField(
                                        BusinessInfoDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000008;
                            }
                            com.google.protobuf.MapEntry<String, String>
                                    businessInfo__ = input.readMessage(
                                    BusinessInfoDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            businessInfo_.getMutableMap().put(
                                    businessInfo__.getKey(), businessInfo__.getValue());
                            break;
                        }
                        case 66: {
                            // Field 8 uses bit 0x10, the last of the five map flags.
                            if ((mutable_bitField0_ & 0x00000010) == 0) {
                                extraProperties_ = MapField.newMapField(
                                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000010;
                            }
                            com.google.protobuf.MapEntry<String, String>
                                    extraProperties__ = input.readMessage(
                                    ExtraPropertiesDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            extraProperties_.getMutableMap().put(
                                    extraProperties__.getKey(), extraProperties__.getValue());
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly decoded message, so callers such as Builder.mergeFrom can
                // still use what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped in InvalidProtocolBufferException together with
                // the partial message, so this constructor throws only that exception type.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the partial message handed out with an
                // exception also holds the unknown fields read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Reflective access to map fields by field number: numbers 4 to 8 select the five maps,
         * and any other number throws RuntimeException with that number in the message.
         */
        @SuppressWarnings({"MissingOverride"})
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
         * Binds the shared accessor table to this class and its Builder on first use, and later
         * calls return the already bound table. It reads Track.trackModelFieldAccessorTable, so
         * the Track static block must have run first.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Track.trackModelFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TrackModel.class, Builder.class);
        }

        /**
         * Returns the message descriptor resolved in the Track static block.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return Track.trackModelDescriptor;
        }

        /**
         * Protobuf type {@code cytavel.track.TrackModel}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                TrackModelOrBuilder {
            private int bitField0;
            /**
             * The builder stores strings in the same String-or-ByteString form as the message, but
             * in plain (non-volatile) fields. Each string starts as "", the same value clear and
             * the clear methods restore.
             */
            private Object sessionId_ = "";
            private Object sequenceId_ = "";
            private Object eventId_ = "";
            /**
             * Maps start null and are created by the internalGetMutable helpers on the first
             * write. After buildPartial the MapField object is shared with the built message and
             * frozen, so the next write first copies it.
             */
            private MapField<
                    String, String> detailProperties_;
            private MapField<
                    String, String> utm_;
            private MapField<
                    String, String> ptm_;
            private MapField<
                    String, String> businessInfo_;
            private MapField<
                    String, String> extraProperties_;

            /**
             * Same descriptor as TrackModel.getDescriptor, also exposed on the builder type.
             */
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return Track.trackModelDescriptor;
            }

            /**
             * Used by newBuilder and toBuilder; the new builder has empty strings and no maps.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Builder attached to a parent builder, created through
             * newBuilderForType(BuilderParent). The superclass keeps the parent so that onChanged
             * can report edits upward.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Read-only reflective access for map fields 4 to 8. A map that was never written
             * comes back as the shared empty MapField, and nothing is allocated.
             */
            @SuppressWarnings({"MissingOverride"})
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
             * Reflective write access. Unlike internalGetMapField, every branch creates the map if
             * needed and copies it if it is frozen, so a reflective write never reaches a map
             * already handed to a built message.
             */
            @SuppressWarnings({"MissingOverride"})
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

            /**
             * Same accessor table as on the message, bound to both classes on first use.
             */
            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Track.trackModelFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                TrackModel.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (TrackModel.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets the superclass state and then every field of this type. Strings return to "",
             * and each map is emptied through its mutable accessor. That accessor first copies any
             * map still shared with an earlier built message, so clearing never empties that
             * message's map.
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
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return Track.trackModelDescriptor;
            }

            @Override
            public TrackModel getDefaultInstanceForType() {
                return TrackModel.getDefaultInstance();
            }

            /**
             * Builds first and checks afterwards. TrackModel.isInitialized has no required fields
             * to test and returns true, so the exception branch is not taken for this type and
             * build gives the same result as buildPartial.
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
             * Copies the three string references and hands each map over to the new message.
             * makeImmutable freezes the MapField object that the builder still references, so
             * message and builder share that storage for a while. The builder's next write through
             * an internalGetMutable helper sees isMutable false and copies first. A map never
             * written arrives as the shared empty MapField from the internalGet helper.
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

            /**
             * These overrides, down to mergeUnknownFields, only narrow the return type to Builder
             * for chaining; all the work happens in the superclass.
             */
            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Another TrackModel takes the typed path, so its fields merge under the rules of
             * mergeFromModel. Any other message type falls back to the superclass's
             * descriptor-based merge.
             */
            @Override
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof TrackModel) {
                    return mergeFromModel((TrackModel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges field by field into this builder. Strings are copied only when the other side
             * is non-empty, so an empty value never wipes an existing one: "s1" merged with other
             * "" stays "s1", while other "s2" replaces it. Maps merge key by key, the other
             * message's value winning on a shared key, and unknown fields are merged last.
             */
            public Builder mergeFromModel(TrackModel other) {
                // Identity test against the default instance, which has nothing to contribute. The
                // method returns without touching any field or calling onChanged.
                if (other == TrackModel.getDefaultInstance()) return this;
                if (!other.getSessionId().isEmpty()) {
                    // Copies the stored object, String or ByteString, instead of the decoded text,
                    // so a merge does no conversion.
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
                // Each map merge goes through the mutable accessor, which copies a frozen map
                // before writing. The other message's maps and any message built earlier from this
                // builder are left unchanged.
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
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * No field is required, so a builder is always ready to build.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder. If parsing
             * fails, the finally block still merges the partial message attached to the exception,
             * so the builder keeps every field decoded before the error. Only then is the
             * exception rethrown.
             */
            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TrackModel parsedModel = null;
                try {
                    parsedModel = TrackModel.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The partial message that the stream constructor attached. parsedModel stays
                    // null when some other exception escapes the parser, and the finally block
                    // then merges nothing.
                    parsedModel = (TrackModel) e.getUnfinishedMessage();
                    // unwrapIOException returns the underlying IOException when the parse failure
                    // came from one, and otherwise the exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedModel != null) {
                        mergeFromModel(parsedModel);
                    }
                }
                return this;
            }


            /**
             * <pre>
             * 会话id
             * </pre>
             *
             * <code>string sessionId = 1;</code>
             *
             * @return The sessionId.
             */
            public String getSessionId() {
                // When the stored value is a ByteString, as after setSessionIdBytes or a merge
                // from a parsed message, it is decoded once and the String is cached, so later
                // calls skip the decode.
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 会话id
             * </pre>
             *
             * <code>string sessionId = 1;</code>
             *
             * @return The bytes for sessionId.
             */
            public com.google.protobuf.ByteString
            getSessionIdBytes() {
                // A stored String is encoded as UTF-8 once and the ByteString is cached. The field
                // switches between the two forms depending on which getter ran last; the text is
                // the same either way.
                Object ref = sessionId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    sessionId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             * 会话id
             * </pre>
             *
             * <code>string sessionId = 1;</code>
             *
             * @param value The sessionId to set.
             * @return This builder for chaining.
             */
            public Builder setSessionId(
                    String value) {
                // Null is rejected with NullPointerException. To reset the field use
                // clearSessionId, which stores "".
                Objects.requireNonNull(value);

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 会话id
             * </pre>
             *
             * <code>string sessionId = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSessionId() {

                // The default instance's value is "", so after clearing, writeTo on a built
                // message omits field 1 entirely.
                sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 会话id
             * </pre>
             *
             * <code>string sessionId = 1;</code>
             *
             * @param value The bytes for sessionId to set.
             * @return This builder for chaining.
             */
            public Builder setSessionIdBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // Bytes that are not valid UTF-8 are rejected, matching the rule the parser
                // enforces with readStringRequireUtf8.
                TrackModel.checkByteStringIsUtf8(value);

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 序列id
             * </pre>
             *
             * <code>string sequenceId = 2;</code>
             *
             * @return The sequenceId.
             */
            public String getSequenceId() {
                // Same lazy decode-and-cache as getSessionId, applied to field 2.
                Object ref = sequenceId_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    sequenceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 序列id
             * </pre>
             *
             * <code>string sequenceId = 2;</code>
             *
             * @return The bytes for sequenceId.
             */
            public com.google.protobuf.ByteString
            getSequenceIdBytes() {
                // Same one-time UTF-8 encoding and caching, applied to field 2.
                Object ref = sequenceId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    sequenceId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             * 序列id
             * </pre>
             *
             * <code>string sequenceId = 2;</code>
             *
             * @param value The sequenceId to set.
             * @return This builder for chaining.
             */
            public Builder setSequenceId(
                    String value) {
                // Null is rejected here; clearSequenceId is the way to return to "".
                Objects.requireNonNull(value);

                sequenceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 序列id
             * </pre>
             *
             * <code>string sequenceId = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSequenceId() {

                // Restores "", after which field 2 is left out of the encoded bytes.
                sequenceId_ = getDefaultInstance().getSequenceId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 序列id
             * </pre>
             *
             * <code>string sequenceId = 2;</code>
             *
             * @param value The bytes for sequenceId to set.
             * @return This builder for chaining.
             */
            public Builder setSequenceIdBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // The UTF-8 check keeps field 2 under the same text rule as the parser.
                TrackModel.checkByteStringIsUtf8(value);

                sequenceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string eventId = 3;</code>
             *
             * @return The eventId.
             */
            public String getEventId() {
                // Lazy decode of field 3 with the result cached in the builder.
                Object ref = eventId_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    eventId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string eventId = 3;</code>
             *
             * @return The bytes for eventId.
             */
            public com.google.protobuf.ByteString
            getEventIdBytes() {
                // Caches the UTF-8 bytes of field 3 for later calls.
                Object ref = eventId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    eventId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string eventId = 3;</code>
             *
             * @param value The eventId to set.
             * @return This builder for chaining.
             */
            public Builder setEventId(
                    String value) {
                // Null is rejected with NullPointerException; an empty string is accepted and
                // behaves like a cleared field.
                Objects.requireNonNull(value);

                eventId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string eventId = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearEventId() {

                // Resets field 3 to the default instance's "".
                eventId_ = getDefaultInstance().getEventId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string eventId = 3;</code>
             *
             * @param value The bytes for eventId to set.
             * @return This builder for chaining.
             */
            public Builder setEventIdBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // Invalid UTF-8 is rejected before the value is stored, as for fields 1 and 2.
                TrackModel.checkByteStringIsUtf8(value);

                eventId_ = value;
                onChanged();
                return this;
            }

            /**
             * Read access that never allocates: a null map is replaced by a shared empty MapField,
             * so on a fresh builder the count is 0 and every key test is false without creating
             * storage.
             */
            private MapField<String, String> internalGetDetailProperties() {
                if (detailProperties_ == null) {
                    return MapField.emptyMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                return detailProperties_;
            }

            /**
             * Write access: calls onChanged, creates the map on first use, and copies it when
             * frozen, which happens after buildPartial has handed it to a message. Every mutation
             * of this map in the builder goes through here, so no write can reach a built
             * message's map.
             */
            private MapField<String, String> internalGetMutableDetailProperties() {
                onChanged();
                ;
                if (detailProperties_ == null) {
                    detailProperties_ = MapField.newMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!detailProperties_.isMutable()) {
                    detailProperties_ = detailProperties_.copy();
                }
                return detailProperties_;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public int getDetailPropertiesCount() {
                // Counts entries in the current read view; 0 when the map was never written.
                return internalGetDetailProperties().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public boolean containsDetailProperties(
                    String key) {
                // A null key throws NullPointerException before the lookup.
                Objects.requireNonNull(key);
                return internalGetDetailProperties().getMap().containsKey(key);
            }

            /**
             * Use {@link #getDetailPropertiesMap()} instead.
             */
            @Deprecated
            public Map<String, String>
            getDetailProperties() {
                return getDetailPropertiesMap();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Map<String, String>
            getDetailPropertiesMap() {
                // Returns the MapField's read view; changes go through the put, remove and clear
                // methods of this builder.
                return internalGetDetailProperties().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public String getDetailPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                // The containsKey test returns the fallback only for an absent key, and the
                // fallback may be null: with {"k"="v"}, key "k" gives "v" and key "x" gives the
                // fallback.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }


            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public String getDetailPropertiesOrThrow(
                    String key) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                // An absent key raises IllegalArgumentException with no message; the OrDefault
                // form suits callers that expect absence.
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Goes through the mutable accessor, so clearing after a build empties only the
             * builder's new copy and the built message keeps its entries.
             */
            public Builder clearDetailProperties() {
                internalGetMutableDetailProperties().getMutableMap()
                        .clear();
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */

            public Builder removeDetailProperties(
                    String key) {
                // A null key is rejected; removing a key that is not present changes nothing,
                // though onChanged has already run.
                Objects.requireNonNull(key);

                internalGetMutableDetailProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Use alternate mutation accessors instead.
             */
            @Deprecated
            public Map<String, String>
            getMutableDetailProperties() {
                // Exposes the live mutable map, so writes go straight into the builder. onChanged
                // runs once, when the map is fetched. A reference held across buildPartial still
                // points into the MapField that buildPartial froze, not into the copy the builder
                // writes next.
                return internalGetMutableDetailProperties().getMutableMap();
            }


            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Builder putDetailProperties(
                    String key,
                    String value) {
                // Key and value must both be non-null; an existing key has its value replaced.
                Objects.requireNonNull(key);
                Objects.requireNonNull(value);

                internalGetMutableDetailProperties().getMutableMap()
                        .put(key, value);
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */

            public Builder putAllDetailProperties(
                    Map<String, String> values) {
                // Adds every entry of values and replaces the value of any key already present:
                // {"a"="1"} plus {"a"="2","b"="3"} gives {"a"="2","b"="3"}.
                internalGetMutableDetailProperties().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Read access for field 5 with the same null-means-empty rule as
             * internalGetDetailProperties.
             */
            private MapField<String, String> internalGetUtm() {
                if (utm_ == null) {
                    return MapField.emptyMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                return utm_;
            }

            /**
             * Write access for field 5: create on first use, copy when frozen by buildPartial, and
             * report the change through onChanged.
             */
            private MapField<String, String> internalGetMutableUtm() {
                onChanged();
                ;
                if (utm_ == null) {
                    utm_ = MapField.newMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                if (!utm_.isMutable()) {
                    utm_ = utm_.copy();
                }
                return utm_;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public int getUtmCount() {
                // Size of the field 5 map, 0 when never written.
                return internalGetUtm().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public boolean containsUtm(
                    String key) {
                Objects.requireNonNull(key);
                // Key test on the field 5 map after rejecting a null key.
                return internalGetUtm().getMap().containsKey(key);
            }

            /**
             * Use {@link #getUtmMap()} instead.
             */
            @Deprecated
            public Map<String, String>
            getUtm() {
                return getUtmMap();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Map<String, String>
            getUtmMap() {
                // Read view of field 5, shared with getUtm.
                return internalGetUtm().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public String getUtmOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetUtm().getMap();
                // With {"k"="v"}, key "k" returns "v" and any other key returns defaultValue
                // unchanged.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }


            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public String getUtmOrThrow(
                    String key) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetUtm().getMap();
                // An absent field 5 key throws IllegalArgumentException.
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Empties only the builder's copy of the field 5 map; a message built earlier keeps
             * its entries.
             */
            public Builder clearUtm() {
                internalGetMutableUtm().getMutableMap()
                        .clear();
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */

            public Builder removeUtm(
                    String key) {
                Objects.requireNonNull(key);

                // Removing from field 5 goes through the copy-on-write accessor like every other
                // write.
                internalGetMutableUtm().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Use alternate mutation accessors instead.
             */
            @Deprecated
            public Map<String, String>
            getMutableUtm() {
                // Live mutable map for field 5, with the same caveat about buildPartial as
                // getMutableDetailProperties.
                return internalGetMutableUtm().getMutableMap();
            }


            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Builder putUtm(
                    String key,
                    String value) {
                // Null keys and values are rejected; a repeated key overwrites its value.
                Objects.requireNonNull(key);
                Objects.requireNonNull(value);

                internalGetMutableUtm().getMutableMap()
                        .put(key, value);
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */

            public Builder putAllUtm(
                    Map<String, String> values) {
                // Merges all given pairs into the field 5 map, later values winning on shared
                // keys.
                internalGetMutableUtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Read access for field 6; a null field reads as the shared empty map.
             */
            private MapField<String, String> internalGetPtm() {
                if (ptm_ == null) {
                    return MapField.emptyMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                return ptm_;
            }

            /**
             * Write access for field 6, copying the map first when buildPartial has frozen it.
             */
            private MapField<String, String> internalGetMutablePtm() {
                onChanged();
                ;
                if (ptm_ == null) {
                    ptm_ = MapField.newMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                if (!ptm_.isMutable()) {
                    ptm_ = ptm_.copy();
                }
                return ptm_;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public int getPtmCount() {
                // Entry count for field 6.
                return internalGetPtm().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public boolean containsPtm(
                    String key) {
                Objects.requireNonNull(key);
                // Rejects a null key, then tests for it in the field 6 map.
                return internalGetPtm().getMap().containsKey(key);
            }

            /**
             * Use {@link #getPtmMap()} instead.
             */
            @Deprecated
            public Map<String, String>
            getPtm() {
                return getPtmMap();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Map<String, String>
            getPtmMap() {
                // Read view of field 6, also returned by the Deprecated getPtm.
                return internalGetPtm().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public String getPtmOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetPtm().getMap();
                // Returns the stored value for a present key and defaultValue otherwise, even when
                // defaultValue is null.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }


            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public String getPtmOrThrow(
                    String key) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetPtm().getMap();
                if (!map.containsKey(key)) {
                    // An absent field 6 key throws IllegalArgumentException with no message.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Clears the builder's field 6 map through the copy-on-write accessor.
             */
            public Builder clearPtm() {
                internalGetMutablePtm().getMutableMap()
                        .clear();
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */

            public Builder removePtm(
                    String key) {
                Objects.requireNonNull(key);

                // Removal from field 6; an absent key is not an error.
                internalGetMutablePtm().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Use alternate mutation accessors instead.
             */
            @Deprecated
            public Map<String, String>
            getMutablePtm() {
                // Live field 6 map; edits through it skip the null checks that putPtm performs.
                return internalGetMutablePtm().getMutableMap();
            }


            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Builder putPtm(
                    String key,
                    String value) {
                // Both arguments must be non-null; putting an existing key replaces its value.
                Objects.requireNonNull(key);
                Objects.requireNonNull(value);

                internalGetMutablePtm().getMutableMap()
                        .put(key, value);
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */

            public Builder putAllPtm(
                    Map<String, String> values) {
                // Adds all pairs to field 6, replacing values of keys already present.
                internalGetMutablePtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Read access for field 7, returning the shared empty MapField when nothing was
             * written.
             */
            private MapField<String, String> internalGetBusinessInfo() {
                if (businessInfo_ == null) {
                    return MapField.emptyMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                return businessInfo_;
            }

            /**
             * Write access for field 7 with creation on first use and copy-on-write after
             * buildPartial.
             */
            private MapField<String, String> internalGetMutableBusinessInfo() {
                onChanged();
                ;
                if (businessInfo_ == null) {
                    businessInfo_ = MapField.newMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                if (!businessInfo_.isMutable()) {
                    businessInfo_ = businessInfo_.copy();
                }
                return businessInfo_;
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public int getBusinessInfoCount() {
                // Entry count of field 7.
                return internalGetBusinessInfo().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public boolean containsBusinessInfo(
                    String key) {
                Objects.requireNonNull(key);
                // Key test on field 7 after rejecting null.
                return internalGetBusinessInfo().getMap().containsKey(key);
            }

            /**
             * Use {@link #getBusinessInfoMap()} instead.
             */
            @Deprecated
            public Map<String, String>
            getBusinessInfo() {
                return getBusinessInfoMap();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Map<String, String>
            getBusinessInfoMap() {
                // Read view of field 7.
                return internalGetBusinessInfo().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public String getBusinessInfoOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                // Present key gives its value, absent key gives defaultValue.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }


            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public String getBusinessInfoOrThrow(
                    String key) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                if (!map.containsKey(key)) {
                    // Absence in field 7 is reported with IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Clearing field 7 leaves any previously built message untouched.
             */
            public Builder clearBusinessInfo() {
                internalGetMutableBusinessInfo().getMutableMap()
                        .clear();
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */

            public Builder removeBusinessInfo(
                    String key) {
                Objects.requireNonNull(key);

                // Removes a key from field 7 if present.
                internalGetMutableBusinessInfo().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Use alternate mutation accessors instead.
             */
            @Deprecated
            public Map<String, String>
            getMutableBusinessInfo() {
                // Live field 7 map; onChanged runs only when it is fetched, not on each later
                // edit.
                return internalGetMutableBusinessInfo().getMutableMap();
            }


            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Builder putBusinessInfo(
                    String key,
                    String value) {
                // Null key or value throws NullPointerException before the map is touched.
                Objects.requireNonNull(key);
                Objects.requireNonNull(value);

                internalGetMutableBusinessInfo().getMutableMap()
                        .put(key, value);
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */

            public Builder putAllBusinessInfo(
                    Map<String, String> values) {
                // Adds all pairs to field 7 with overwrite on shared keys.
                internalGetMutableBusinessInfo().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * Read access for field 8, the last map field, with the same null-means-empty rule.
             */
            private MapField<String, String> internalGetExtraProperties() {
                if (extraProperties_ == null) {
                    return MapField.emptyMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                return extraProperties_;
            }

            /**
             * Write access for field 8: allocate on first use, copy when frozen, report through
             * onChanged.
             */
            private MapField<String, String> internalGetMutableExtraProperties() {
                onChanged();
                ;
                if (extraProperties_ == null) {
                    extraProperties_ = MapField.newMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!extraProperties_.isMutable()) {
                    extraProperties_ = extraProperties_.copy();
                }
                return extraProperties_;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public int getExtraPropertiesCount() {
                // Entry count of field 8.
                return internalGetExtraProperties().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public boolean containsExtraProperties(
                    String key) {
                Objects.requireNonNull(key);
                // Key test on field 8 after rejecting a null key.
                return internalGetExtraProperties().getMap().containsKey(key);
            }

            /**
             * Use {@link #getExtraPropertiesMap()} instead.
             */
            @Deprecated
            public Map<String, String>
            getExtraProperties() {
                return getExtraPropertiesMap();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Map<String, String>
            getExtraPropertiesMap() {
                // Read view of field 8.
                return internalGetExtraProperties().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public String getExtraPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                // Present key gives its value, absent key gives defaultValue.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }


            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public String getExtraPropertiesOrThrow(
                    String key) {
                Objects.requireNonNull(key);
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                if (!map.containsKey(key)) {
                    // Absence in field 8 is reported with IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Clears the builder's field 8 map only.
             */
            public Builder clearExtraProperties() {
                internalGetMutableExtraProperties().getMutableMap()
                        .clear();
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */

            public Builder removeExtraProperties(
                    String key) {
                Objects.requireNonNull(key);

                // Removes a key from field 8; nothing happens when it is absent.
                internalGetMutableExtraProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            /**
             * Use alternate mutation accessors instead.
             */
            @Deprecated
            public Map<String, String>
            getMutableExtraProperties() {
                // Live field 8 map, subject to the same buildPartial caveat as the other mutable
                // map getters.
                return internalGetMutableExtraProperties().getMutableMap();
            }


            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Builder putExtraProperties(
                    String key,
                    String value) {
                // Key and value must be non-null; an existing key is overwritten.
                Objects.requireNonNull(key);
                Objects.requireNonNull(value);

                internalGetMutableExtraProperties().getMutableMap()
                        .put(key, value);
                return this;
            }


            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */

            public Builder putAllExtraProperties(
                    Map<String, String> values) {
                // Adds all pairs to field 8, later values winning on shared keys.
                internalGetMutableExtraProperties().getMutableMap()
                        .putAll(values);
                return this;
            }
        }

        /**
         * The shared default instance: all strings "" and all maps empty.
         */
        public static TrackModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <pre>
         * 会话id
         * </pre>
         *
         * <code>string sessionId = 1;</code>
         *
         * @return The sessionId.
         */

        public String getSessionId() {
            // A ByteString left by the parser is decoded once, and the String is stored back in
            // the volatile field, so later calls on any thread return it without decoding.
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                sessionId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         * 会话id
         * </pre>
         *
         * <code>string sessionId = 1;</code>
         *
         * @return The bytes for sessionId.
         */

        public com.google.protobuf.ByteString
        getSessionIdBytes() {
            // The bytes form is cached the same way. writeTo and getSerializedSize call this
            // first, so by the time writeString or computeStringSize reads sessionId_ it holds a
            // ByteString.
            Object ref = sessionId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * 序列id
         * </pre>
         *
         * <code>string sequenceId = 2;</code>
         *
         * @return The sequenceId.
         */

        public String getSequenceId() {
            // Lazy decode of field 2 on the immutable message; the cached String has the same text
            // as the bytes it replaces.
            Object ref = sequenceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                sequenceId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         * 序列id
         * </pre>
         *
         * <code>string sequenceId = 2;</code>
         *
         * @return The bytes for sequenceId.
         */

        public com.google.protobuf.ByteString
        getSequenceIdBytes() {
            // Lazy encoding of field 2, used by the emptiness tests in writeTo and
            // getSerializedSize.
            Object ref = sequenceId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                sequenceId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * 事件id
         * </pre>
         *
         * <code>string eventId = 3;</code>
         *
         * @return The eventId.
         */

        public String getEventId() {
            // Lazy decode of field 3 with the result stored back for other readers.
            Object ref = eventId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                eventId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         * 事件id
         * </pre>
         *
         * <code>string eventId = 3;</code>
         *
         * @return The bytes for eventId.
         */

        public com.google.protobuf.ByteString
        getEventIdBytes() {
            // Lazy encoding of field 3 with the result stored back.
            Object ref = eventId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                eventId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * A null map reads as the shared empty MapField; both the default instance and a message
         * parsed without any field 4 entries take this branch.
         */
        private MapField<String, String> internalGetDetailProperties() {
            if (detailProperties_ == null) {
                return MapField.emptyMapField(
                        DetailPropertiesDefaultEntryHolder.defaultEntry);
            }
            return detailProperties_;
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        public int getDetailPropertiesCount() {
            // Entry count of field 4 on the message, 0 for an absent map.
            return internalGetDetailProperties().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        public boolean containsDetailProperties(
                String key) {
            Objects.requireNonNull(key);
            // A null key throws NullPointerException before the lookup.
            return internalGetDetailProperties().getMap().containsKey(key);
        }

        /**
         * Use {@link #getDetailPropertiesMap()} instead.
         */
        @Deprecated
        public Map<String, String> getDetailProperties() {
            return getDetailPropertiesMap();
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        public Map<String, String> getDetailPropertiesMap() {
            // Returns the MapField's read view; buildPartial froze the MapField behind it, so it
            // reflects this message only.
            return internalGetDetailProperties().getMap();
        }


        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        public String getDetailPropertiesOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            // With {"k"="v"}, key "k" returns "v" and key "x" returns defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }


        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        public String getDetailPropertiesOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            if (!map.containsKey(key)) {
                // An absent key raises IllegalArgumentException with no message.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read access for field 5 on the message, null meaning empty.
         */
        private MapField<String, String> internalGetUtm() {
            if (utm_ == null) {
                return MapField.emptyMapField(
                        UtmDefaultEntryHolder.defaultEntry);
            }
            return utm_;
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        public int getUtmCount() {
            return internalGetUtm().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        public boolean containsUtm(
                String key) {
            Objects.requireNonNull(key);
            // Key test on field 5 after rejecting null.
            return internalGetUtm().getMap().containsKey(key);
        }

        /**
         * Use {@link #getUtmMap()} instead.
         */
        @Deprecated
        public Map<String, String> getUtm() {
            return getUtmMap();
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        public Map<String, String> getUtmMap() {
            return internalGetUtm().getMap();
        }


        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        public String getUtmOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetUtm().getMap();
            // Absent field 5 keys give defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }


        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        public String getUtmOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetUtm().getMap();
            if (!map.containsKey(key)) {
                // An absent field 5 key throws IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read access for field 6 on the message, null meaning empty.
         */
        private MapField<String, String> internalGetPtm() {
            if (ptm_ == null) {
                return MapField.emptyMapField(
                        PtmDefaultEntryHolder.defaultEntry);
            }
            return ptm_;
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        public int getPtmCount() {
            return internalGetPtm().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        public boolean containsPtm(
                String key) {
            Objects.requireNonNull(key);
            // Key test on field 6 after rejecting null.
            return internalGetPtm().getMap().containsKey(key);
        }

        /**
         * Use {@link #getPtmMap()} instead.
         */
        @Deprecated
        public Map<String, String> getPtm() {
            return getPtmMap();
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        public Map<String, String> getPtmMap() {
            return internalGetPtm().getMap();
        }


        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        public String getPtmOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetPtm().getMap();
            // Absent field 6 keys give defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }


        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        public String getPtmOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetPtm().getMap();
            if (!map.containsKey(key)) {
                // An absent field 6 key throws IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read access for field 7 on the message, null meaning empty.
         */
        private MapField<String, String> internalGetBusinessInfo() {
            if (businessInfo_ == null) {
                return MapField.emptyMapField(
                        BusinessInfoDefaultEntryHolder.defaultEntry);
            }
            return businessInfo_;
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        public int getBusinessInfoCount() {
            return internalGetBusinessInfo().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        public boolean containsBusinessInfo(
                String key) {
            Objects.requireNonNull(key);
            // Key test on field 7 after rejecting null.
            return internalGetBusinessInfo().getMap().containsKey(key);
        }

        /**
         * Use {@link #getBusinessInfoMap()} instead.
         */
        @Deprecated
        public Map<String, String> getBusinessInfo() {
            return getBusinessInfoMap();
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        public Map<String, String> getBusinessInfoMap() {
            return internalGetBusinessInfo().getMap();
        }


        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        public String getBusinessInfoOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            // Absent field 7 keys give defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }


        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        public String getBusinessInfoOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            if (!map.containsKey(key)) {
                // An absent field 7 key throws IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read access for field 8 on the message, null meaning empty.
         */
        private MapField<String, String> internalGetExtraProperties() {
            if (extraProperties_ == null) {
                return MapField.emptyMapField(
                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
            }
            return extraProperties_;
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        public int getExtraPropertiesCount() {
            return internalGetExtraProperties().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        public boolean containsExtraProperties(
                String key) {
            Objects.requireNonNull(key);
            // Key test on field 8 after rejecting null.
            return internalGetExtraProperties().getMap().containsKey(key);
        }

        /**
         * Use {@link #getExtraPropertiesMap()} instead.
         */
        @Deprecated
        public Map<String, String> getExtraProperties() {
            return getExtraPropertiesMap();
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        public Map<String, String> getExtraPropertiesMap() {
            return internalGetExtraProperties().getMap();
        }


        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        public String getExtraPropertiesOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            // Absent field 8 keys give defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }


        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        public String getExtraPropertiesOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            if (!map.containsKey(key)) {
                // An absent field 8 key throws IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Memoized check. The schema has no required fields and this class only ever stores 1 in
         * the cache, so the result is true and later calls return from the first test.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the fields in number order, 1 to 8, followed by the unknown fields. A field
         * holding its default is skipped, which keeps the output identical to what the parser
         * needs to rebuild an equal message.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            // Empty strings are not written, the proto3 rule for defaults; checking through the
            // bytes getter also caches the ByteString that writeString then uses.
            if (!getSessionIdBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 3, eventId_);
            }
            // Writes each map pair as a nested key/value message under field 4; an empty map
            // writes nothing.
            com.google.protobuf.GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetDetailProperties(),
                            DetailPropertiesDefaultEntryHolder.defaultEntry,
                            4);
            com.google.protobuf.GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetUtm(),
                            UtmDefaultEntryHolder.defaultEntry,
                            5);
            com.google.protobuf.GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetPtm(),
                            PtmDefaultEntryHolder.defaultEntry,
                            6);
            com.google.protobuf.GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetBusinessInfo(),
                            BusinessInfoDefaultEntryHolder.defaultEntry,
                            7);
            com.google.protobuf.GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetExtraProperties(),
                            ExtraPropertiesDefaultEntryHolder.defaultEntry,
                            8);
            // Unknown fields go last, so anything the parser did not recognise is passed through
            // unchanged.
            unknownFields.writeTo(output);
        }

        /**
         * Computes the encoded length once and caches it; the message is immutable, so the cached
         * size stays valid.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            // memoizedSize holds -1 until the first computation.
            if (size != -1) return size;

            size = 0;
            // Each non-empty string adds its tag, length prefix and UTF-8 bytes; an empty string
            // adds nothing, matching writeTo.
            if (!getSessionIdBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, eventId_);
            }
            // Builds a temporary MapEntry per pair just to measure it, so the first call costs
            // time proportional to the number of map entries; later calls use the cache.
            for (Map.Entry<String, String> entry
                    : internalGetDetailProperties().getMap().entrySet()) {
                com.google.protobuf.MapEntry<String, String>
                        detailProperties__ = DetailPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(4, detailProperties__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetUtm().getMap().entrySet()) {
                com.google.protobuf.MapEntry<String, String>
                        utm__ = UtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, utm__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetPtm().getMap().entrySet()) {
                com.google.protobuf.MapEntry<String, String>
                        ptm__ = PtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, ptm__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetBusinessInfo().getMap().entrySet()) {
                com.google.protobuf.MapEntry<String, String>
                        businessInfo__ = BusinessInfoDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(7, businessInfo__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetExtraProperties().getMap().entrySet()) {
                com.google.protobuf.MapEntry<String, String>
                        extraProperties__ = ExtraPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(8, extraProperties__);
            }
            // Unknown fields are counted too, since writeTo emits them.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal when every string, every map and the unknown fields match.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TrackModel)) {
                // Other types are passed to the superclass comparison.
                return super.equals(obj);
            }
            TrackModel other = (TrackModel) obj;

            // Comparison goes through the String getters, so a field held as String on one side
            // and as ByteString on the other still compares by text.
            if (!getSessionId()
                    .equals(other.getSessionId())) return false;
            if (!getSequenceId()
                    .equals(other.getSequenceId())) return false;
            if (!getEventId()
                    .equals(other.getEventId())) return false;
            // Maps are compared through MapField.equals, so an absent map (null, read as empty)
            // equals an empty one.
            if (!internalGetDetailProperties().equals(
                    other.internalGetDetailProperties())) return false;
            if (!internalGetUtm().equals(
                    other.internalGetUtm())) return false;
            if (!internalGetPtm().equals(
                    other.internalGetPtm())) return false;
            if (!internalGetBusinessInfo().equals(
                    other.internalGetBusinessInfo())) return false;
            if (!internalGetExtraProperties().equals(
                    other.internalGetExtraProperties())) return false;
            // Two messages with the same known fields but different unknown fields are not equal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Computes the hash once and caches it in memoizedHashCode.
         */
        @Override
        public int hashCode() {
            // 0 means not yet computed; a real hash of exactly 0 is just recomputed each call,
            // with the same result.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from 779 and folds in the descriptor. The first step gives 37 * 779 = 28823
            // plus the descriptor's hash code, and every field then adds its number times 37 and
            // its value times 53.
            int hash = 779;
            hash = (37 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            // Strings are always mixed in, empty ones included, since equals always compares them.
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + SEQUENCEID_FIELD_NUMBER;
            hash = (53 * hash) + getSequenceId().hashCode();
            hash = (37 * hash) + EVENTID_FIELD_NUMBER;
            hash = (53 * hash) + getEventId().hashCode();
            // An empty map is skipped, consistent with equals treating an absent map and an empty
            // one as the same.
            if (!internalGetDetailProperties().getMap().isEmpty()) {
                hash = (37 * hash) + DETAILPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetDetailProperties().hashCode();
            }
            if (!internalGetUtm().getMap().isEmpty()) {
                hash = (37 * hash) + UTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetUtm().hashCode();
            }
            if (!internalGetPtm().getMap().isEmpty()) {
                hash = (37 * hash) + PTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetPtm().hashCode();
            }
            if (!internalGetBusinessInfo().getMap().isEmpty()) {
                hash = (37 * hash) + BUSINESSINFO_FIELD_NUMBER;
                hash = (53 * hash) + internalGetBusinessInfo().hashCode();
            }
            if (!internalGetExtraProperties().getMap().isEmpty()) {
                hash = (37 * hash) + EXTRAPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetExtraProperties().hashCode();
            }
            // Unknown fields enter last with factor 29, since equals compares them as well.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-based overloads up to the CodedInputStream ones all run through PARSER and
         * report malformed input as InvalidProtocolBufferException.
         */
        public static TrackModel parseFrom(
                ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads go through parseWithIOException, which reports a failing stream as
         * a plain IOException.
         */
        public static TrackModel parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * written one after another can be read back from one stream.
         */
        public static TrackModel parseDelimitedFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TrackModel parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from an existing CodedInputStream, continuing from its current position.
         */
        public static TrackModel parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Same as the static newBuilder; it exists so the library can create a builder from an
         * instance.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // Because the receiver is DEFAULT_INSTANCE, toBuilder takes its first branch and
            // returns an empty builder without merging anything.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
                TrackModel prototype) {
            // Starts empty and merges the prototype, so its non-empty strings, all map entries and
            // unknown fields are copied in.
            return DEFAULT_INSTANCE.toBuilder().mergeFromModel(prototype);
        }

        public Builder toBuilder() {
            // The default instance needs no merge. Any other message is merged into a fresh
            // builder, whose maps are then private copies made by the mutable accessors.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFromModel(this);
        }

        /**
         * Creates a builder tied to a parent builder, used when this message is edited as part of
         * an enclosing message.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Exposes the same PARSER used by all parseFrom overloads.
         */
        public static com.google.protobuf.Parser<TrackModel> parser() {
            return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<TrackModel> getParserForType() {
            return PARSER;
        }

        @Override
        public TrackModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Holder class that builds the field 4 entry prototype only when the holder is first used;
         * the JVM runs that initialization once. The prototype describes a string key and a string
         * value, each defaulting to "". It reads Track.detailPropertiesEntryDescriptor, so the
         * Track static block must have assigned that field first.
         */
        private static final class DetailPropertiesDefaultEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, String>newDefaultInstance(
                                    Track.detailPropertiesEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Entry prototype for field 5, built on first use from Track.utmEntryDescriptor with
         * string key and value defaulting to "".
         */
        private static final class UtmDefaultEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, String>newDefaultInstance(
                                    Track.utmEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Entry prototype for field 6, built lazily from Track.ptmEntryDescriptor.
         */
        private static final class PtmDefaultEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, String>newDefaultInstance(
                                    Track.ptmEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Entry prototype for field 7, built lazily from Track.businessInfoEntryDescriptor.
         */
        private static final class BusinessInfoDefaultEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, String>newDefaultInstance(
                                    Track.businessInfoEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Entry prototype for field 8, built lazily from Track.extraPropertiesEntryDescriptor.
         */
        private static final class ExtraPropertiesDefaultEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, String>newDefaultInstance(
                                    Track.extraPropertiesEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
    }

    /**
     * Descriptor and accessor table of TrackModel, each assigned once in the static block below
     * and read by getDescriptor and internalGetFieldAccessorTable.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            trackModelDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            trackModelFieldAccessorTable;
    /**
     * Descriptors and accessor tables for the five map entry types, in the same order as the map
     * fields, 4 to 8.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            detailPropertiesEntryDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            detailPropertiesEntryFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            utmEntryDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            utmEntryFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            ptmEntryDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            ptmEntryFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            businessInfoEntryDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            businessInfoEntryFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            extraPropertiesEntryDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            extraPropertiesEntryFieldAccessorTable;
    /**
     * The file-level descriptor from which every other descriptor here is taken; it is assigned in
     * the static block before any of them.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    /**
     * Returns the file descriptor; its first message type is the one the static block uses as
     * TrackModel.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized form of the schema, split into string pieces. Its bytes define the field
        // numbers, names and nested types that the indices and name lists below rely on, so those
        // lists must stay in step with it.
        String[] descriptorData = {
                "\n\013track.proto\022\017hellobike.track\"\205\005\n\nTrac" +
                        "kModel\022\021\n\tsessionId\030\001 \001(\t\022\022\n\nsequenceId\030" +
                        "\002 \001(\t\022\017\n\007eventId\030\003 \001(\t\022K\n\020detailPropert" +
                        "ies\030\004 \003(\01321.cytavel.track.TrackModel.D" +
                        "etailPropertiesEntry\0221\n\003utm\030\005 \003(\0132$.hell" +
                        "obike.track.TrackModel.UtmEntry\0221\n\003ptm\030\006" +
                        " \003(\0132$.cytavel.track.TrackModel.PtmEntr" +
                        "y\022C\n\014businessInfo\030\007 \003(\0132-.cytavel.track" +
                        ".TrackModel.BusinessInfoEntry\022I\n\017extraPro" +
                        "perties\030\010 \003(\01320.cytavel.track.TrackMod" +
                        "el.ExtraPropertiesEntry\0327\n\025DetailPropert" +
                        "iesEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001" +
                        "\032*\n\010UtmEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t" +
                        ":\0028\001\032*\n\010PtmEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002" +
                        " \001(\t:\0028\001\0323\n\021BusinessInfoEntry\022\013\n\003key\030\001 " +
                        "\001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0326\n\024ExtraProperti" +
                        "esEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001B" +
                        "\005\242\002\002JYb\006proto3"
        };
        // Builds the file descriptor from the serialized schema. The empty array means the schema
        // depends on no other file.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Message type 0 is taken as TrackModel; the accessor table and all nested lookups below
        // start from it.
        trackModelDescriptor =
                getDescriptor().getMessageTypes().get(0);
        // Reflection finds methods by these names, such as SessionId for getSessionId and
        // setSessionId. The list follows the descriptor's field order, 1 to 8.
        trackModelFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                trackModelDescriptor,
                new String[]{"SessionId", "SequenceId", "EventId", "DetailProperties", "Utm", "Ptm", "BusinessInfo", "ExtraProperties",});
        // Nested type 0 becomes the field 4 entry descriptor, which
        // DetailPropertiesDefaultEntryHolder reads when it initializes.
        detailPropertiesEntryDescriptor =
                trackModelDescriptor.getNestedTypes().get(0);
        // Each entry type has just a key and a value, so its table lists Key and Value.
        detailPropertiesEntryFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                detailPropertiesEntryDescriptor,
                new String[]{"Key", "Value",});
        // Nested type 1 becomes the field 5 entry descriptor used by UtmDefaultEntryHolder.
        utmEntryDescriptor =
                trackModelDescriptor.getNestedTypes().get(1);
        utmEntryFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                utmEntryDescriptor,
                new String[]{"Key", "Value",});
        // Nested type 2 becomes the field 6 entry descriptor used by PtmDefaultEntryHolder.
        ptmEntryDescriptor =
                trackModelDescriptor.getNestedTypes().get(2);
        ptmEntryFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                ptmEntryDescriptor,
                new String[]{"Key", "Value",});
        // Nested type 3 becomes the field 7 entry descriptor used by
        // BusinessInfoDefaultEntryHolder.
        businessInfoEntryDescriptor =
                trackModelDescriptor.getNestedTypes().get(3);
        businessInfoEntryFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                businessInfoEntryDescriptor,
                new String[]{"Key", "Value",});
        // Nested type 4 becomes the field 8 entry descriptor used by
        // ExtraPropertiesDefaultEntryHolder; it is the last assignment the holders depend on.
        extraPropertiesEntryDescriptor =
                trackModelDescriptor.getNestedTypes().get(4);
        extraPropertiesEntryFieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                extraPropertiesEntryDescriptor,
                new String[]{"Key", "Value",});
    }
}
