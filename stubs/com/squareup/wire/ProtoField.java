// Stand-in for the @ProtoField annotation of mPaaS's fork of Wire 1.x (not served): marks a public
// field of a Message with its field number, its protobuf type (a message when not given) and its
// label. Message.toByteArray and Wire.parseFrom read these to encode and decode.
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    Message.Datatype type() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;
}
