// Stand-in for a mark of the ByteDance JS bridge SDK, which is not served: the JS parameter a
// module method's argument takes, and whether the call must carry it.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String name();

    boolean required() default false;
}
