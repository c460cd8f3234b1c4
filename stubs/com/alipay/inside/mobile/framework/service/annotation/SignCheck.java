// Stand-in for the Inside RPC signing annotation (not served): the gateway checks the request's
// signature. No security guard is packaged here, so requests go unsigned; the mark is kept.
package com.alipay.inside.mobile.framework.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SignCheck {
}
