package com.evvonix.rechargelibrary.http;

import org.json.JSONObject;

/**
 * Answer of a web service call: the reply as JSON, or that there was none.
 */
public interface OnParserJsonListener {
    void getJsonString(JSONObject jsonObject);

    void getJsonStringFail();
}
