package com.cytavel.startup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个启动模块：按 group 分组、以 name 区分；mainThreadWait 表示主线程需要等待它初始化完成。
 * 生成的 HLPlatformStartupInit 以本注解类为键登记被标记的类。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StartUp {

    String group() default "";

    String name() default "";

    boolean mainThreadWait() default false;
}
