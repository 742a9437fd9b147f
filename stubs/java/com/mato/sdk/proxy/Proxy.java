// Stand-in for the mato network acceleration SDK (com.mato.sdk, not served): its network
// diagnosis reports that there is nothing to diagnose here.
package com.mato.sdk.proxy;

import android.content.Context;
import android.widget.Toast;

public class Proxy {

    public static void networkDiagnosis(Context context) {
        Toast.makeText(context, "网络检测不可用", Toast.LENGTH_SHORT).show();
    }
}
