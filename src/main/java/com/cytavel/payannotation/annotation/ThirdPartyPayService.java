package com.cytavel.payannotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a third-party payment platform class (ALIPAY, ...); ThirdPartyPayApi looks the platform
 * up by this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThirdPartyPayService {
    String name();
}
