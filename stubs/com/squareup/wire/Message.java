// Stand-in for the Message base of mPaaS's fork of Wire 1.x (not served; the served wire-runtime
// 1.8 builds messages through Builders, which the tree's pb classes don't have). A message is a
// class of public fields marked with @ProtoField; it copies through its Message(Message)
// constructor, sets a decoded value through fillTagValue(tag, value), and caches its hash in the
// protected hashCode field. Encoding (toByteArray) and decoding (Wire.parseFrom) hand on to
// protobuf-java's CodedOutputStream/CodedInputStream, driven by the annotations: field number,
// type (INT32, INT64, UINT32, BOOL, DOUBLE, STRING, BYTES, ENUM through ProtoEnum.getValue, or a
// nested message when no type is given) and label (REPEATED fields are lists of that type).
// Fields the class doesn't know are kept as read and written back.
package com.squareup.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Message {

    public enum Datatype {
        INT32, INT64, UINT32, BOOL, DOUBLE, STRING, BYTES, ENUM, MESSAGE
    }

    public enum Label {
        REQUIRED, OPTIONAL, REPEATED
    }

    /** Cached hash of the subclass's hashCode(); 0 means not computed yet. */
    protected transient int hashCode = 0;

    /** Fields read by Wire.parseFrom whose number the class doesn't declare. */
    transient UnknownFieldSet unknownFields;

    protected Message() {
    }

    /** Copies what the base holds (the unknown fields); the subclass copies its own fields. */
    protected Message(Message message) {
        if (message != null) {
            unknownFields = message.unknownFields;
        }
    }

    /**
     * Sets the field numbered tag to value (a list for a repeated field, stored as an unmodifiable
     * copy) and returns this. The pb classes override it with their own switch; an unknown tag is
     * ignored.
     */
    public Message fillTagValue(int tag, Object value) {
        FieldInfo info = fieldsOf(getClass()).get(tag);
        if (info != null) {
            try {
                info.field.set(this, info.repeated() ? immutableCopyOf((List<?>) value) : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** A null list equals an empty one, as the pb classes hash both alike. */
    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) {
            a = null;
        }
        if (b != null && b.isEmpty()) {
            b = null;
        }
        return a == b || (a != null && a.equals(b));
    }

    /** A copy the two messages don't share; null stays null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** An unmodifiable copy; null gives an empty list. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    /** The message in protobuf wire format, fields in tag order, then the unknown fields. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            writeTo(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    void writeTo(CodedOutputStream out) throws IOException {
        for (FieldInfo info : sortedFieldsOf(getClass())) {
            Object value;
            try {
                value = info.field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            if (info.repeated()) {
                for (Object element : (List<?>) value) {
                    if (element != null) {
                        writeValue(out, info.tag, info.type, element);
                    }
                }
            } else {
                writeValue(out, info.tag, info.type, value);
            }
        }
        if (unknownFields != null) {
            unknownFields.writeTo(out);
        }
    }

    private static void writeValue(CodedOutputStream out, int tag, Datatype type, Object value)
            throws IOException {
        switch (type) {
            case INT32:
                out.writeInt32(tag, (Integer) value);
                break;
            case INT64:
                out.writeInt64(tag, (Long) value);
                break;
            case UINT32:
                out.writeUInt32(tag, (Integer) value);
                break;
            case BOOL:
                out.writeBool(tag, (Boolean) value);
                break;
            case DOUBLE:
                out.writeDouble(tag, (Double) value);
                break;
            case STRING:
                out.writeString(tag, (String) value);
                break;
            case BYTES:
                out.writeByteArray(tag, bytesOf(value));
                break;
            case ENUM:
                out.writeEnum(tag, ((ProtoEnum) value).getValue());
                break;
            default:
                out.writeByteArray(tag, ((Message) value).toByteArray());
                break;
        }
    }

    /** The bytes of an okio-style ByteString (okio's or mPaaS's relocated copy). */
    private static byte[] bytesOf(Object byteString) {
        try {
            return (byte[]) byteString.getClass().getMethod("toByteArray").invoke(byteString);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a ByteString: " + byteString.getClass(), e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        boolean first = true;
        for (FieldInfo info : sortedFieldsOf(getClass())) {
            Object value;
            try {
                value = info.field.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value != null) {
                sb.append(first ? "" : ", ").append(info.field.getName()).append('=').append(value);
                first = false;
            }
        }
        return sb.append('}').toString();
    }

    // --- the @ProtoField fields of a message class, read once per class ---

    static final class FieldInfo {
        final int tag;
        final Datatype type;
        final Label label;
        final Field field;
        /** The Java class of one value: the field's type, or a list's element type. */
        final Class<?> valueClass;

        FieldInfo(ProtoField annotation, Field field) {
            this.tag = annotation.tag();
            this.type = annotation.type();
            this.label = annotation.label();
            this.field = field;
            Class<?> valueClass = field.getType();
            if (List.class.isAssignableFrom(valueClass)) {
                Type generic = field.getGenericType();
                valueClass = Object.class;
                if (generic instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        valueClass = (Class<?>) arg;
                    }
                }
            }
            this.valueClass = valueClass;
        }

        boolean repeated() {
            return label == Label.REPEATED;
        }
    }

    private static final Map<Class<?>, Map<Integer, FieldInfo>> FIELDS = new ConcurrentHashMap<>();

    static Map<Integer, FieldInfo> fieldsOf(Class<?> type) {
        Map<Integer, FieldInfo> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ConcurrentHashMap<>();
            for (Class<?> c = type; c != null && c != Message.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ProtoField annotation = field.getAnnotation(ProtoField.class);
                    if (annotation != null && !Modifier.isStatic(field.getModifiers())
                            && !fields.containsKey(annotation.tag())) {
                        field.setAccessible(true);
                        fields.put(annotation.tag(), new FieldInfo(annotation, field));
                    }
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    private static List<FieldInfo> sortedFieldsOf(Class<?> type) {
        List<FieldInfo> sorted = new ArrayList<>(fieldsOf(type).values());
        Collections.sort(sorted, new Comparator<FieldInfo>() {
            @Override
            public int compare(FieldInfo a, FieldInfo b) {
                return Integer.compare(a.tag, b.tag);
            }
        });
        return sorted;
    }
}
