/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: names the SQLite table of
 * an entity stored through DbUtils. Written from this app's callers.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** Table name; empty means the class name with dots replaced by underscores. */
    String name() default "";
}
