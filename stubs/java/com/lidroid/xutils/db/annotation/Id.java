/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: marks the primary key field
 * of a DbUtils entity (an int or long key is filled in on insert). Without it, a field named "id"
 * or "_id" is the key.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /** Column name; empty means the field name. */
    String column() default "";
}
