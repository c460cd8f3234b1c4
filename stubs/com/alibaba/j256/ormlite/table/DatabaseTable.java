// Stand-in for the repackaged ORMLite table annotation (not served): names a persisted class's table.
package com.alibaba.j256.ormlite.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DatabaseTable {
    /** The table name; the lower-case class name when empty. */
    String tableName() default "";
}
