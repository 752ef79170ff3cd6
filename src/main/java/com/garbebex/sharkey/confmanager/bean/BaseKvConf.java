package com.garbebex.sharkey.confmanager.bean;

/**
 * A setting with one fixed key and a plain value, kept in the app's settings file. Callers read
 * it with get() then getValue(), and write it with setValue() then save().
 */
public abstract class BaseKvConf<V> extends BaseConf<V> {

    @Override
    public V getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(V value) {
        super.setValue(value);
    }
}
