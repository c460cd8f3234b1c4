package com.cytavel.thirdpartyauth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a third-party sign-in platform class (ALIPAY, CMCC, ...); ThirdPartyAuthApi looks the
 * platform up by this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThirdPartyAuthService {
    String name();
}
