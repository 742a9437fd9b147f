/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the field annotation that
 * ViewUtils.inject reads. Written from this app's callers.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a View field to be filled with the view of id {@link #value()}. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
