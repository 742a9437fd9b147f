/*
 * Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the result
 * callback of JPushInterface.setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means success. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
