/*
 * Stand-in for MPermissions (com.zhy.m.permission), which no registry serves: marks the method
 * that MPermissions calls when a permission of the request code is refused.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionDenied {
    int value();
}
