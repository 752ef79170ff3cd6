/*
 * String setting under the key grouplist_version whose default is a fixed fourteen-digit string,
 * not empty.
 */
package com.garbebex.sharkey.confmanager.bean;

public class GroupListVersion extends BaseKvConf<String> {
    public GroupListVersion() {
        keyForConf = "grouplist_version";
    }

    @Override
    protected String defaultValue() {
        return "20161111000000";
    }
}
