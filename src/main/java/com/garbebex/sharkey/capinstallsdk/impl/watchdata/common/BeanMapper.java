/*
 * Copies data between untyped maps and plain objects by reflection over declared fields. mapToBean
 * fills a bean field by field: it narrows Double numbers, builds typed lists through listToBeans
 * and recurses into nested maps for field types in the com.garbebex packages, while listToBeans
 * calls mapToBean once per element. beanToMap goes the other way, one level deep, and
 * refreshStaticStrings rewrites a class's static String fields in place.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BeanMapper {

	private static final String logTag = AppConfig.appName + "-injectUtil-->";

	/**
	 * Returns a new LinkedList, empty when list or clazz is null. Each Map element becomes an
	 * instance from clazz's no-argument constructor, filled by mapToBean; other elements and
	 * failed instantiations are dropped, so the result can be shorter than the input.
	 */
	public static <T> List<T> listToBeans(Class<T> clazz, List<?> list) {
		List<T> beanList = new LinkedList<T>();

		if (list == null || clazz == null)
			return beanList;

		for (Object map : list) {
			if (map instanceof Map<?, ?>) {
				try {
					T bean = clazz.newInstance();
					mapToBean((Map<String, Object>) map, bean);
					beanList.add(bean);
				} catch (InstantiationException ex) {
					LogManager.getLogUtil().e(logTag,"listToBean-->" + ex.toString());
					ex.printStackTrace();

				} catch (IllegalAccessException ax) {
					LogManager.getLogUtil().e(logTag,"listToBean-->" + ax.toString());
					ax.printStackTrace();
				}
			}
		}
		return beanList;
	}

	/**
	 * bean must not be null. Each declared field of its own class, static ones included, is copied
	 * under the field name; superclass fields and null values are left out, and nested beans are
	 * stored unconverted.
	 */
	public static Map<String, Object> beanToMap(Object bean) {

		Class<?> beanClass = bean.getClass();
		Map<String, Object> map = new HashMap<String, Object>();

		for (Field field : beanClass.getDeclaredFields()) {
			Object obj = null;
			String key = null;
			try {
				field.setAccessible(true);

				key = field.getName();
				obj = field.get(bean);

				if (key != null && obj != null) {
					map.put(key, obj);
				}
			} catch (IllegalAccessException e) {
				LogManager.getLogUtil().e(logTag,"injectToMap-->" + e.toString());
				e.printStackTrace();
			}
		}
		return map;
	}

    /**
     * 刷新所有静态的String类型属性, 将属性中的oldStr(正则)替换为newStr, 值为null的属性直接设为newStr
     */
    public static void refreshStaticStrings(Class classObj, String oldStr, String newStr) {

        if (oldStr == null || newStr == null) {
            throw new NullPointerException("oldString or newString isnull");
        }

        for (Field field : classObj.getDeclaredFields()) {
            field.setAccessible(true);

            // getType().toString() yields "class java.lang.String" for a String field, so the
            // suffix test picks String-typed fields; because the field is static, field.get and
            // set ignore the object argument.
            if (field.getType().toString().endsWith("java.lang.String") &&
                    Modifier.isStatic(field.getModifiers())) {
                try {
                    String value = (String) field.get(classObj);
                    if (value == null) {
                        field.set(classObj, newStr);
                    } else {
                        // oldStr is a regular expression applied to every match, so a value
                        // "v1.v1" with oldStr "v1" and newStr "v2" becomes "v2.v2"; $ and
                        // backslash in newStr are special too.
                        field.set(classObj, value.replaceAll(oldStr, newStr));
                    }
                } catch (IllegalAccessException e) {
                    LogManager.getLogUtil().e(logTag, "refreshStaticAttribute-->" + e.toString());
                    e.printStackTrace();
                }
            }
        }

    }

	/**
	 * Does nothing for a null or empty map or a null bean. Only declared fields whose name is a
	 * key with a non-null value are written; the others keep their values.
	 */
	public static void mapToBean(Map<?, ?> map, Object bean) {

        if (map == null || map.size() <= 0 || bean == null) {
            return;
        }

        for (Field field : bean.getClass().getDeclaredFields()) {

            Object obj = null;
            String key = null;
            try {
                field.setAccessible(true);

                key = field.getName();

                if (key == null || map.get(key) == null) {
                    continue;
                }

                // Double values are narrowed by a cast that truncates toward zero, so 3.9 gives 3
                // for an int or long field; other primitive fields take the value as it is, so its
                // boxed type must fit the field.
                if (field.getType().isPrimitive()) {
                    if (field.getType().getName().contains("int") && map.get(key) instanceof Double) {//类型转换....
                        obj = (int) ((Double) map.get(key)).doubleValue();
                    } else if (field.getType().getName().contains("float") && map.get(key) instanceof Double) {
                        obj = (float) ((Double) map.get(key)).doubleValue();
                    } else if (field.getType() == long.class && map.get(key) instanceof Double) {
                        obj = (long) ((Double) map.get(key)).doubleValue();
                    } else {
                        obj = map.get(key);
                    }
                } else {
                    if (field.getType().isAssignableFrom(String.class)) {
                        obj = map.get(key).toString();
                    } else if (field.getType() == Integer.class && map.get(key) instanceof Double) {
                        obj = (int) ((Double) map.get(key)).doubleValue();
                    } else if (field.getType() == Long.class && map.get(key) instanceof Double) {
                        obj = (long) ((Double) map.get(key)).doubleValue();
                    } else if (field.getType().isAssignableFrom(List.class) &&
                            field.getGenericType() instanceof ParameterizedType &&
                            map.get(key) != null &&//json对象，不一定是List类型的，要判断一下
                            map.get(key) instanceof List) {

                        // Only the first type argument is used, so List<Item> yields Item beans;
                        // elements that are not maps are dropped by listToBeans.
                        ParameterizedType type = (ParameterizedType) field.getGenericType();
                        Class<?> classObj = (Class<?>) type.getActualTypeArguments()[0];
                        obj = listToBeans(classObj, (List) map.get(key));
                    } else if (field.getType().getName().startsWith("com.garbebex") &&
                            map.get(key) instanceof Map) {
                        try {
                            Object objInner = ((Class) field.getGenericType()).newInstance();
                            mapToBean((Map<String, Object>) map.get(key), objInner);
                            field.set(bean, objInner);
                        } catch (Exception e) {
                            LogManager.getLogUtil().e(logTag, "injectToBean-->" + e.toString());
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        obj = map.get(key);
                    }
                }
                field.set(bean, obj);

            } catch (IllegalAccessException e) {
                LogManager.getLogUtil().e(logTag,"injectToBean-->" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
