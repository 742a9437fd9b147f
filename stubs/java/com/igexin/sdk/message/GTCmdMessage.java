/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: a command result
 * handed to GTIntentService.onReceiveCommandResult.
 */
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
