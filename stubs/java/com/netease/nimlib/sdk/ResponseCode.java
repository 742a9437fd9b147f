/* Stand-in for the NetEase NIM SDK (not served): result codes the stand-in answers with. */
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** wrong account or token */
    int RES_EUIDPASS = 302;
    int RES_ENONEXIST = 404;
    int RES_ETIMEOUT = 408;
    /** not allowed, e.g. sending into a team one is not a member of */
    int RES_ETEAM_ENACCESS = 802;
    int RES_EXCEPTION = 1000;
}
