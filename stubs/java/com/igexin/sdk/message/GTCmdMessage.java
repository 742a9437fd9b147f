// Stand-in for the Getui push SDK (a push service that can't be had here).
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final String pkgName;

    public GTCmdMessage(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
