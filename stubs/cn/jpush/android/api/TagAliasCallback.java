package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK (cn.jpush, not served): the answer to setting alias and tags (0 = set). */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
