/*
 * Wraps org.json access so that lookups report a null input, missing key or wrong type by
 * returning a default rather than throwing JSONException. The defaults are an empty object or
 * array, an empty string, zero, or null for Boolean. Setters swallow put failures. Two converters
 * flatten arrays of objects into Java lists of strings or string maps.
 */
package util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可能会用到的json解析类
 * 
 */
public class JSONUtil {

	/**
	 * 新建一个JSONObject
	 */

	public static JSONObject createFromString(String string) {
		JSONObject jObject;
		// Catches every exception, not only JSONException, so null and malformed text both yield
		// an empty object.
		try {
			jObject = new JSONObject(string);
		} catch (Exception e) {
			jObject = new JSONObject();// 产生一个空对象
		}
		return jObject;
	}

	/**
	 * 根据文件名得到数据
	 * 
	 * @param context
	 * @param name
	 *            ：文件名
	 */
	public static String getAssetsString(Context context, String name) {
		String val = "";
		try {
			InputStream is = context.getResources().getAssets().open(name);
			// Reads the asset in one call sized by available() and decodes it as UTF-8; an
			// IOException leaves the result as the empty string.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			val = EncodingUtils.getString(buffer, "UTF-8");
			is.close();
		} catch (IOException e) {
		}
		return val;
	}

	/**
	 * 根据key得到Boolean，取不到则返回null
	 * 
	 * @param json
	 * @param key
	 */
	public static Boolean getBoolean(JSONObject json, String key) {
		// Uses the boxed type so that null can stand for a null json, a missing key or a
		// non-boolean value, distinct from a stored false.
		Boolean contained = null;
		if (json != null) {
			try {
				contained = json.getBoolean(key);
			} catch (JSONException e) {
			}
		}
		return contained;
	}

	/**
	 * 从jsonArray中得到一个JSONObject
	 * 
	 * @param json
	 */
	public static JSONObject getJSONObject(JSONArray json, int index) {
		JSONObject jsonO = new JSONObject();
		if (json != null) {
			try {
				jsonO = json.getJSONObject(index);
			} catch (JSONException e) {
				// An out-of-range index or a non-object element leaves the empty object in place
				// and prints the stack trace, unlike the other getters, which fail silently.
				e.printStackTrace();
			}
		}
		return jsonO;
	}

	/**
	 * 从jsonObject中取得jsonObject
	 * 
	 * @param jsonObject
	 * @param key
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
		// Callers get an empty object for a missing key or null input, so a chained lookup such as
		// getString(getJSONObject(obj, "a"), "b") yields "" instead of throwing.
		JSONObject json = new JSONObject();
		if (jsonObject != null) {
			try {
				json = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
			}
		}
		return json;
	}

	/**
	 * 从String 得到JSONObject
	 * 
	 * @param json
	 */
	public static JSONObject getJSONObject(String json) {
		JSONObject j = new JSONObject();
		if (json != null && json != "") {
			try {
				// Malformed text leaves the empty object as the result instead of raising an
				// exception.
				j = new JSONObject(json);
			} catch (JSONException e) {
			}
		}
		return j;
	}

	/**
	 * 从String中得到JSONArray
	 * 
	 * @param json
	 */
	public static JSONArray getJSONArray(String json) {
		JSONArray j = new JSONArray();
		if (json != null && json != "") {
			try {
				// Text that is not a JSON array, such as an object, falls back to an empty array.
				j = new JSONArray(json);
			} catch (JSONException e) {
			}
		}
		return j;
	}

	/**
	 * 得到jSONObject 根据获取对应key的JSONArray
	 * 
	 * @param jsonObject
	 * @param key
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
		JSONArray json = new JSONArray();
		if (jsonObject != null) {
			try {
				json = jsonObject.getJSONArray(key);
			} catch (JSONException e) {
			}
		}
		return json;
	}

	/**
	 * 根据key得到int
	 * 
	 * @param json
	 * @param key
	 */
	public static int getInt(JSONObject json, String key) {
		// Zero is also what a missing key or null json returns, so a stored 0 and an absent key
		// can't be told apart.
		int contained = 0;
		if (json != null) {
			try {
				contained = json.getInt(key);
			} catch (JSONException e) {
			}
		}
		return contained;
	}

	/**
	 * 根据key得到long
	 * 
	 * @param json
	 * @param key
	 */
	public static long getLong(JSONObject json, String key) {
		long contained = 0;
		if (json != null) {
			try {
				contained = json.getLong(key);
			} catch (JSONException e) {
			}
		}
		return contained;
	}

	/**
	 * 根据key得到string
	 * 
	 * @param json
	 * @param key
	 */
	public static String getString(JSONObject json, String key) {
		// Returns "" for a missing key or null json, the same as for a stored empty string.
		String contained = "";
		if (json != null) {
			try {
				contained = json.getString(key);
			} catch (JSONException e) {
			}
		}
		return contained;
	}

	/**
	 * 根据key得到Double，若json没有，则赋值0.0
	 * 
	 * @param json
	 * @param key
	 */
	public static Double getDouble(JSONObject json, String key) {
		// Starts at 0.0 and resets to 0.0 on failure, so a missing key, a null json and a stored
		// zero all return 0.0.
		Double contained = 0.0;
		if (json != null) {
			try {
				contained = json.getDouble(key);
			} catch (JSONException e) {
				contained = 0.0;
			}
		}
		return contained;
	}

	/**
	 * 把key和对应的string放到json中
	 * 
	 * @param json
	 * @param key
	 * @param value
	 */
	public static void setString(JSONObject json, String key, String value) {
		// json must be non-null; only JSONException is caught here.
		try {
			json.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 把key和对应的Double放到json中
	 * 
	 * @param json
	 * @param key
	 * @param value
	 */
	public static void setDouble(JSONObject json, String key, Double value) {
		try {
			// A JSONException from put, for example for a NaN value, is swallowed and json is left
			// unchanged.
			json.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 将json array转成arraylist
	 * 
	 * @param jsonArray
	 */
	public static ArrayList<String> jsonArray2ArrayList(JSONArray jsonArray) {
		ArrayList<String> array = new ArrayList<String>();
		if (jsonArray != null) {
			for (int i = 0, j = jsonArray.length(); i < j; i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				// Keeps only each element's ActionId, defaulting to ""; e.g.
				// [{"ActionId":"A1"},{}] becomes ["A1", ""].
				array.add(json.optString("ActionId", ""));
			}
		}
		return array;
	}

	/**
	 * 将json array转成ArrayList<Map<String, String>>
	 * 
	 * @param jsonArray
	 */
	public static ArrayList<Map<String, String>> jsonArray2ArrayMapList(
			JSONArray jsonArray) {
		ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();
		if (jsonArray != null) {
			for (int i = 0, j = jsonArray.length(); i < j; i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// Example: [{"key":"k1","value":"v1"}] becomes a list with one map {key=k1,
				// value=v1}; a missing field maps to "".
				map.put("key", json.optString("key", ""));
				map.put("value", json.optString("value", ""));

				arrayList.add(map);
			}
		}
		return arrayList;
	}

}
