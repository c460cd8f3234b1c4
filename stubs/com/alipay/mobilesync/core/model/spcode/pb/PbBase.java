// Stand-in for the sync SDK's PbBase (mPaaS sync, not served): the base of the sync pb messages
// that declare only their @ProtoField fields. Its copy constructor copies every such field of the
// source (lists as copies the two messages don't share); decoding sets them through Message's
// fillTagValue.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public abstract class PbBase extends Message {

    protected PbBase() {
    }

    protected PbBase(PbBase source) {
        super(source);
        if (source == null || source.getClass() != getClass()) {
            return;
        }
        for (Class<?> c = getClass(); c != PbBase.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(ProtoField.class) == null
                        || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    field.set(this, value instanceof List ? copyOf((List<?>) value) : value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
