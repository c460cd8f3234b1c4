// Stand-in for the Ariver native-permission JS API annotation (not served): the marked action runs
// only when the app holds every Android permission listed; otherwise the call is refused.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NativePermissionRequire {
    String[] value();
}
