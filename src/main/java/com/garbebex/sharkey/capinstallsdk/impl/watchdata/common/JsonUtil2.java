/*
 * Converts between JSON text and plain objects, maps and lists, using org.json and reflection over
 * declared fields. toJson dispatches on the value's kind to mapToJsonObject, listToJsonArray or
 * beanToJsonObject, which call each other recursively for nested containers and beans. fromJson
 * parses text into a JSONObject, and fromJsonToObject fills a new bean field by field, using
 * jsonArrayToTypedList for typed List fields and jsonObjectToMap with jsonArrayToList for Map
 * fields. Errors inside the loops are logged and the offending entry skipped, so results can be
 * partial.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil2 {

	private static final String logTag = AppConfig.appName + "-JsonUtil-->";

	public static <T> T fromJson(String json, Class<T> clazz) {

        if (json == null) {
            return null;
        }

        // isAssignableFrom is true for List, Map and their supertypes, Object included, so all
        // those target classes yield null.
        if (clazz.isAssignableFrom(List.class) ||
                clazz.isAssignableFrom(Map.class)) {
            // list and map target types are not supported
            return null;
        } else {
            try {
                // Text that is not a JSON object fails to parse and yields null after logging.
                return fromJsonToObject(new JSONObject(json), clazz);
            } catch (JSONException e) {
                LogManager.getLogUtil().e(logTag,"fromJson-->" + e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Dispatches on the runtime kind: a Map becomes an object, a List an array, and anything else
     * is treated as a bean, e.g. a bean with name "a" and age 3 becomes an object with keys name
     * and age.
     */
    public static String toJson(Object obj) {

        if (obj == null) {
            return null;
        }

        if (obj instanceof Map) {
            return mapToJsonObject((Map) obj).toString();
        } else if (obj instanceof List) {
            return listToJsonArray((List) obj).toString();
        } else {
            return beanToJsonObject(obj).toString();
        }
    }

    /**
     * Keeps only nested containers: objects become Maps and arrays become Lists, while scalar
     * elements are skipped, so [1,{"a":2}] becomes the one-element list [{a=2}].
     */
    private static List jsonArrayToList(JSONArray jsonArray) {
        List objArr = new LinkedList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object obj = jsonArray.get(i);
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        objArr.add(jsonObjectToMap((JSONObject) obj));
                    } else if (obj instanceof JSONArray) {
                        objArr.add(jsonArrayToList((JSONArray) obj));
                    } else {
                        continue;
                    }
                }
            } catch (JSONException e) {
                LogManager.getLogUtil().e(logTag, "fromJsonToList-->" + e.toString());
                e.printStackTrace();
            }
        }
        return objArr;
    }

    /**
     * Primitive and String-assignable element classes take each raw element as org.json returns
     * it. A List or Map element class skips every element and returns an empty list. Any other
     * class maps each element, which must be a JSON object, through fromJsonToObject.
     */
    private static <T> List jsonArrayToTypedList(JSONArray jsonArray, Class<T> clazz) {
        List objArr = new LinkedList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object obj = null;
                if (clazz.isPrimitive() ||
                        clazz.isAssignableFrom(String.class)) {
                    obj = jsonArray.get(i);
                } else if (clazz.isAssignableFrom(List.class) || clazz.isAssignableFrom(Map.class)) {
                    continue;
                } else {
                    obj = fromJsonToObject((JSONObject) jsonArray.get(i), clazz);
                }
                objArr.add(obj);
            } catch (JSONException e) {
                LogManager.getLogUtil().e(logTag, "fromJsonToList-->" + e.toString());
                e.printStackTrace();
            }
        }
        return objArr;
    }

    /**
     * Scalar values are kept as org.json returns them, arrays go through jsonArrayToList and
     * objects recurse, so {"a":[1,{"b":2}],"c":"x"} becomes {a=[{b=2}], c=x}.
     */
    private static <T> Map jsonObjectToMap(JSONObject jsonObject) {

        Map dataMap = new HashMap();
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                Object value = jsonObject.get(key);
                if (value == null) {
                    continue;
                }

                if (value.getClass().isPrimitive() ||
                        value.getClass().isAssignableFrom(String.class)) {

                } else if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                }
                dataMap.put(key, value);
            } catch (JSONException e) {
                LogManager.getLogUtil().e(logTag,"fromJsonToMap-->" + e.toString());
                e.printStackTrace();
            }
        }
        return dataMap;
    }

    /**
     * A null list yields an empty array and null items are dropped; lists, maps and objects of
     * classes outside java.lang are converted recursively, while strings, boxed numbers and other
     * java.lang values are stored as they are.
     */
    private static JSONArray listToJsonArray(List<Object> objList) {

        JSONArray jArr = new JSONArray();

        if (objList == null) {
            return jArr;
        }

        for (Object objItem : objList) {
            if (objItem != null) {
                if (objItem instanceof List) {
                    objItem = listToJsonArray((List) objItem);
                } else if (objItem instanceof Map) {
                    objItem = mapToJsonObject((Map) objItem);
                } else if (!objItem.getClass().getName().startsWith("java.lang") && !objItem.getClass().isPrimitive()) {
                    objItem = beanToJsonObject(objItem);
                }
                jArr.put(objItem);
            }
        }
        return jArr;

    }

    /**
     * Entries with a null key or value are left out; values follow the same rules as list items,
     * and a failed put is logged and skipped.
     */
    private static JSONObject mapToJsonObject(Map<String, Object> dataMap) {

        JSONObject jObj = new JSONObject();
        if (dataMap == null) {
            return jObj;
        }
        Set<String> keySet = dataMap.keySet();
        for (String key : keySet) {
            Object obj = dataMap.get(key);
            if (key != null && obj != null) {
                try {
                    if (obj.getClass().getName().startsWith("java.lang") ||
                            obj.getClass().isPrimitive()) {
                    } else if (obj instanceof List) {
                        obj = listToJsonArray((List) obj);
                    } else if (obj instanceof Map) {
                        obj = mapToJsonObject((Map) obj);
                    } else {
                        obj = beanToJsonObject(obj);
                    }
                    jObj.put(key, obj);
                } catch (JSONException e) {
                    LogManager.getLogUtil().e(logTag,"mapToJSONObject-->" + e);
                    e.printStackTrace();
                }

            }
        }
        return jObj;
    }

    /**
     * Reads every declared field of the bean's own class, static ones included, and skips those
     * holding null. A field counts as a list or map only when its declared type is List or Map or
     * a supertype; a field declared as, say, ArrayList takes the bean branch and is walked field
     * by field.
     */
    private static JSONObject beanToJsonObject(Object bean) {

        JSONObject jObj = new JSONObject();
        if (bean == null) {
            return jObj;
        }

        for (Field beanField : bean.getClass().getDeclaredFields()) {
            try {
                beanField.setAccessible(true);
                String key = beanField.getName();
                Object obj = beanField.get(bean);

                if (key == null || obj == null) {
                    continue;
                }

                if (beanField.getType().isPrimitive() ||
                        beanField.getType().getName().startsWith("java.lang")) {
                    jObj.put(key, obj);
                } else {
                    if (beanField.getType().isAssignableFrom(List.class)) {
                        obj = listToJsonArray((List) obj);
                    } else if (beanField.getType().isAssignableFrom(Map.class)) {
                        obj = mapToJsonObject((Map<String, Object>) obj);
                    } else {
                        obj = beanToJsonObject(obj);
                    }
                    jObj.put(key, obj);
                }
            } catch (IllegalAccessException e) {
                LogManager.getLogUtil().e(logTag,"beanToJSONObject-->" + e);
                e.printStackTrace();
            } catch (JSONException e) {
                LogManager.getLogUtil().e(logTag,"beanToJSONObject-->" + e);
                e.printStackTrace();
            }
        }
        return jObj;
    }

    /**
     * Returns null when clazz cannot be instantiated through its no-argument constructor;
     * otherwise returns the instance with whichever fields could be filled. Only fields whose name
     * is a key of jsonObject are touched.
     */
    private static <T> T fromJsonToObject(JSONObject jsonObject, Class<T> clazz) {

        T t = null;
        try {

            t = clazz.newInstance();
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields == null) {
                return t;
            }
            for (final Field beanField : declaredFields) {
                try {
                    beanField.setAccessible(true);

                    String key = beanField.getName();
                    if (!jsonObject.has(key)) {
                        continue;
                    }

                    Object value = jsonObject.get(key);
                    if (key == null || value == null) {
                        continue;
                    }

                    if (beanField.getType().isPrimitive()
                            || beanField.getType().isAssignableFrom(String.class)
                            || beanField.getType().getName().startsWith("java.lang")) {
                        // Simple fields take the org.json value directly, so its runtime type must
                        // fit the field; otherwise set throws, and the per-field catch below logs
                        // it and leaves the default.
                        beanField.set(t, value);
                    } else {
                        Object obj = null;
                        if (beanField.getType().isAssignableFrom(List.class)) {
                            if (beanField.getGenericType() instanceof ParameterizedType) {
                                ParameterizedType ptInner = (ParameterizedType) beanField.getGenericType();
                                if (ptInner != null && ptInner.getActualTypeArguments() != null
                                        && ptInner.getActualTypeArguments().length > 0) {
                                    // The first type argument must be a plain class; e.g.
                                    // List<Item> converts each array element into an Item.
                                    Class<?> classInner = (Class<?>) ptInner.getActualTypeArguments()[0];
                                    obj = jsonArrayToTypedList((JSONArray) value, classInner);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else if (beanField.getType().isAssignableFrom(Map.class)) {
                            if (beanField.getGenericType() instanceof ParameterizedType) {
                                ParameterizedType ptInner = (ParameterizedType) beanField.getGenericType();
                                if (ptInner != null && ptInner.getActualTypeArguments() != null
                                        && ptInner.getActualTypeArguments().length >= 2) {
                                    // The declared key and value types are only checked for
                                    // presence; the map is filled with untyped values and nested
                                    // Maps and Lists as jsonObjectToMap builds them.
                                    obj = jsonObjectToMap((JSONObject) value);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            // Any other field type is treated as a nested bean, so the value must
                            // be a JSON object.
                            obj = fromJsonToObject((JSONObject) value, beanField.getType());
                        }
                        beanField.set(t, obj);
                    }
                } catch (Exception e) {
                    // Catching Exception confines a wrong JSON kind or a type mismatch to this one
                    // field; the loop goes on with the next field.
                    LogManager.getLogUtil().e(logTag, "fromJsonToObject-->" + e.toString());
                }
            }
        } catch (InstantiationException e1) {
            LogManager.getLogUtil().e(logTag, "fromJsonToObject-->" + e1.toString());
        } catch (IllegalAccessException e1) {
            LogManager.getLogUtil().e(logTag, "fromJsonToObject-->" + e1.toString());
        }

        return t;

    }
}
