/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (only the newer
 * com.tencent.mm.opensdk is): a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    /** The request's fields, as they are handed to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
