/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the item-click annotation
 * that ViewUtils.inject binds. Written from this app's callers.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (AdapterView, View, int, long) as the item click listener of the AdapterViews
 * with the given ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
