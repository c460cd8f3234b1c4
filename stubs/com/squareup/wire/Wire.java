// Stand-in for the Wire entry point of mPaaS's fork of Wire 1.x (not served): parseFrom reads a
// message class from protobuf bytes with protobuf-java's CodedInputStream, setting each value
// through the message's fillTagValue as its @ProtoField annotation types it. Repeated values
// (also packed ones) are gathered and set once as a list; a field number or enum value the class
// doesn't know is kept in the message's unknown fields.
package com.squareup.wire;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Wire {

    public Wire() {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        return read(CodedInputStream.newInstance(bytes), messageClass);
    }

    private <M extends Message> M read(CodedInputStream in, Class<M> messageClass) throws IOException {
        M message;
        try {
            message = messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("can't create " + messageClass.getName(), e);
        }
        Map<Integer, Message.FieldInfo> fields = Message.fieldsOf(messageClass);
        Map<Integer, List<Object>> lists = new LinkedHashMap<>();
        UnknownFieldSet.Builder unknown = null;
        int tag;
        while ((tag = in.readTag()) != 0) {
            int number = WireFormat.getTagFieldNumber(tag);
            Message.FieldInfo info = fields.get(number);
            if (info == null) {
                if (unknown == null) {
                    unknown = UnknownFieldSet.newBuilder();
                }
                unknown.mergeFieldFrom(tag, in);
                continue;
            }
            List<Object> values = new ArrayList<>();
            if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED
                    && info.repeated() && isPackable(info.type)) {
                int limit = in.pushLimit(in.readRawVarint32());
                while (in.getBytesUntilLimit() > 0) {
                    values.add(readValue(in, info));
                }
                in.popLimit(limit);
            } else {
                values.add(readValue(in, info));
            }
            for (Object value : values) {
                if (value instanceof UnknownEnum) {
                    if (unknown == null) {
                        unknown = UnknownFieldSet.newBuilder();
                    }
                    unknown.mergeVarintField(number, ((UnknownEnum) value).number);
                } else if (info.repeated()) {
                    List<Object> list = lists.get(number);
                    if (list == null) {
                        list = new ArrayList<>();
                        lists.put(number, list);
                    }
                    list.add(value);
                } else {
                    message.fillTagValue(number, value);
                }
            }
        }
        for (Map.Entry<Integer, List<Object>> entry : lists.entrySet()) {
            message.fillTagValue(entry.getKey(), entry.getValue());
        }
        if (unknown != null) {
            message.unknownFields = unknown.build();
        }
        return message;
    }

    private static boolean isPackable(Message.Datatype type) {
        return type != Message.Datatype.STRING && type != Message.Datatype.BYTES
                && type != Message.Datatype.MESSAGE;
    }

    @SuppressWarnings("unchecked")
    private Object readValue(CodedInputStream in, Message.FieldInfo info) throws IOException {
        switch (info.type) {
            case INT32:
                return in.readInt32();
            case INT64:
                return in.readInt64();
            case UINT32:
                return in.readUInt32();
            case BOOL:
                return in.readBool();
            case DOUBLE:
                return in.readDouble();
            case STRING:
                return in.readString();
            case BYTES:
                return byteStringOf(info.valueClass, in.readByteArray());
            case ENUM: {
                int number = in.readEnum();
                for (Object constant : info.valueClass.getEnumConstants()) {
                    if (((ProtoEnum) constant).getValue() == number) {
                        return constant;
                    }
                }
                return new UnknownEnum(number);
            }
            default: {
                int limit = in.pushLimit(in.readRawVarint32());
                Message nested = read(in, (Class<? extends Message>) info.valueClass);
                in.checkLastTagWas(0);
                in.popLimit(limit);
                return nested;
            }
        }
    }

    /** An okio-style ByteString (okio's or mPaaS's relocated copy) of the bytes read. */
    private static Object byteStringOf(Class<?> type, byte[] bytes) throws IOException {
        try {
            return type.getMethod("of", byte[].class).invoke(null, (Object) bytes);
        } catch (ReflectiveOperationException e) {
            throw new IOException("can't make a " + type.getName(), e);
        }
    }

    private static final class UnknownEnum {
        final int number;

        UnknownEnum(int number) {
            this.number = number;
        }
    }
}
