/*
 * Stand-in for MPermissions (com.zhy.m.permission), which no registry serves: the interface of the
 * generated <Class>$$PermissionProxy classes that route a request code to the annotated methods.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
