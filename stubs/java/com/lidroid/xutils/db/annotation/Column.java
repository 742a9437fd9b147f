/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: maps an entity field to a
 * table column for DbUtils. Written from this app's callers.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column name; empty means the field name. */
    String column() default "";
}
