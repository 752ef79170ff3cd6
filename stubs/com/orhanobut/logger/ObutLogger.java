/* Stand-in for the orhanobut logger (not served under this name): prints JSON and XML texts indented to the
 * Android log under its tag, unless its level is NONE. */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public final class ObutLogger {
    private static final Settings SETTINGS = new Settings();
    private static String tag = "PRETTYLOGGER";

    private ObutLogger() {
    }

    public static Settings init() {
        return SETTINGS;
    }

    public static Settings init(String logTag) {
        tag = logTag;
        return SETTINGS;
    }

    public static void json(String json) {
        if (SETTINGS.level == LogLevel.NONE || json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            Log.e(tag, "Invalid Json");
        }
        Log.d(tag, text);
    }

    public static void xml(String xml) {
        if (SETTINGS.level == LogLevel.NONE || xml == null) {
            return;
        }
        String text = xml;
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            t.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            text = out.toString();
        } catch (Exception e) {
            Log.e(tag, "Invalid xml");
        }
        Log.d(tag, text);
    }

    public static final class Settings {
        private LogLevel level = LogLevel.FULL;

        public Settings logLevel(LogLevel logLevel) {
            level = logLevel;
            return this;
        }
    }
}
