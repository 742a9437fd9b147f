/*
 * Stand-in for MPermissions (com.zhy.m.permission), which no registry serves: marks the method
 * that MPermissions calls when the permissions of the request code are granted.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionGrant {
    int value();
}
