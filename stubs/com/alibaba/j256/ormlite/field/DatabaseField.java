// Stand-in for the repackaged ORMLite column annotation (not served): marks a persisted field.
package com.alibaba.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    /** The column name; the field name when empty. */
    String columnName() default "";

    /** The row id given by the object. */
    boolean id() default false;

    /** The row id given by the database on insert. */
    boolean generatedId() default false;

    boolean index() default false;

    boolean unique() default false;

    /** The fields marked so are unique together. */
    boolean uniqueCombo() default false;

    boolean canBeNull() default true;
}
