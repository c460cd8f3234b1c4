// Stand-in for a mark of the ByteDance JS bridge SDK, which is not served: names the JS method a
// module method answers, and whether it answers at once (SYNC) or through its callback (ASYNC).
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String name();

    String type() default "ASYNC";
}
