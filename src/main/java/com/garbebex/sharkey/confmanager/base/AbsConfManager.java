/*
 * Holds the key, the current value and the optional key and value composers used by the preference
 * managers. combineToKey builds the key once and then caches it. Subclasses supply the default
 * value, which also fixes the stored type.
 */
package com.garbebex.sharkey.confmanager.base;

import org.apache.commons.lang3.StringUtils;

/** 存储配置管理-基类
 */
public abstract class AbsConfManager<V> implements IConfManager<V> {

    /**
     * Once non-blank, combineToKey returns it and ignores any new parts.
     */
    protected String keyForConf;

    protected V valueForConf;

    protected ICombinedKey combinedKey;

    protected ICombinedValue combinedValue;

    protected String combineToKey(String ... keyParts){
        if(StringUtils.isNotBlank(keyForConf)){
            return keyForConf;
        }else {
            // Null or empty parts throw only when no key is cached yet.
            if(keyParts == null || keyParts.length == 0 ){
                throw new IllegalArgumentException("keyParts cannot be empty!");
            }
            // Parts are joined with no separator, e.g. "BAT_STATUS_QUERY" and "42" give
            // "BAT_STATUS_QUERY42".
            keyForConf = StringUtils.join(keyParts);
            return keyForConf;
        }
    }

    protected String getKey(){
        return this.keyForConf;
    }

    protected V getValue(){
        return this.valueForConf;
    }

    protected void setValue(V value){
        this.valueForConf = value;
    }

    protected ICombinedKey getCombinedKey() {
        return combinedKey;
    }

    protected void setCombinedKey(ICombinedKey keyComposer) {
        this.combinedKey = keyComposer;
    }

    protected ICombinedValue getCombinedValue() {
        return combinedValue;
    }

    protected void setCombinedValue(ICombinedValue valueComposer) {
        this.combinedValue = valueComposer;
    }

    /** 返回默认值
     * @return 默认值
     */
    protected abstract V defaultValue();
}
