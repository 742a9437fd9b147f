/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: links an entity field to
 * another entity by a column of this table holding the value of the other table's column.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    /** Column of this table that holds the link value. */
    String column();

    /** Column of the linked entity's table that the value matches. */
    String foreign();
}
