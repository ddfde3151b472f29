/*
 * Stand-in for the JPush push SDK (cn.jpush, a push service, not served): the answer to setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
