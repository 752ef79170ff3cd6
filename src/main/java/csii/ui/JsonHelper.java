/*
 * Reads a string field from a JSON object, giving an empty string when the object is null or
 * getString throws.
 */
package csii.ui;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static String getStringOrEmpty(JSONObject jObj, String name) {
        String result = "";
        if (jObj != null) {
            try {
                result = jObj.getString(name);
            } catch (JSONException e) {
                // missing key: keep the empty string
            }
        }
        return result;
    }

}
