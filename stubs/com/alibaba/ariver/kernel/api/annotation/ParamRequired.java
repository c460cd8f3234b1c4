// Stand-in for the Ariver "parameters required" JS API annotation (not served): a call of the
// marked action that carries no parameters (or an empty set) is answered with the invalid-parameter error.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParamRequired {
}
