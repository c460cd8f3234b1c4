// Stand-in for the Ariver bridge parameter annotation (not served): binds a field of the call's
// params (the first of the names present), or the default when none is.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value() default {};

    String[] name() default {};

    boolean required() default false;

    boolean booleanDefault() default false;

    int intDefault() default 0;

    long longDefault() default 0;

    float floatDefault() default 0;

    double doubleDefault() default 0;

    String stringDefault() default "";
}
