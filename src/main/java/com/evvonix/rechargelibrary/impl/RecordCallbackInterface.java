package com.evvonix.rechargelibrary.impl;

import java.util.List;
import java.util.Map;

/**
 * Result of a trade record read: one map a record.
 */
public interface RecordCallbackInterface {
    void onSuccess(String result, List<Map<String, Object>> records);

    void onFail(String failReason);
}
