// Stand-in for JPush cn.jpush.android.api.TagAliasCallback (no registry serves the SDK version the app calls).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told how setting the alias and tags went; responseCode 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
