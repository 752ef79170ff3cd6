/*
 * Stores one setting in Android SharedPreferences. It picks the put or get call from the runtime
 * type of the value or the default: String, String set, Integer, Boolean, Float or Long.
 * Preference objects are cached per file name in a static map shared by all instances. Each save,
 * get and remove first runs checkKey, which lets an ICombinedKey set the key. With an
 * ICombinedValue and a String default, save writes the string from genVal and get hands the string
 * it reads to parseVal.
 */
package com.garbebex.sharkey.confmanager.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** SharePreference实现类
 */
public abstract class SharePreferenceConfImpl<V> extends AbsConfManager<V> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SharePreferenceConfImpl.class.getSimpleName());

	
	public static final String SP_FILE_DEFAULT = "default_file";

	private SharedPreferences preferences;

	/**
	 * Static cache from file name to preferences, shared across instances; close empties it.
	 */
	private static ConcurrentHashMap<String/*confFileName*/, SharedPreferences> spMap = new ConcurrentHashMap<String, SharedPreferences>();

	/**存储配置文件名*/
	private String confFileName;
	
	public SharePreferenceConfImpl(Context ctx) {
		this(SP_FILE_DEFAULT,ctx);
	}
	
	/**
	 * @param confFileName 存储配置文件名
	 */
	public SharePreferenceConfImpl(String confFileName,Context ctx) {
		this.confFileName = confFileName;
        preferences = spMap.get(this.confFileName);
        if(preferences == null){
            preferences = ctx.getSharedPreferences( this.confFileName , Context.MODE_PRIVATE);
            // If two threads both miss, putIfAbsent keeps the first entry, while this instance
            // keeps the object it fetched itself.
            spMap.putIfAbsent(this.confFileName,preferences);
        }
    }

	/**
	 * 保存键值对
	 */
	@Override
	public void save() {
        checkKey();

        //复杂对象组装
        if(combinedValue != null && getDefValue() instanceof String ){
            valueForConf = (V) combinedValue.genVal();
        }

		SharedPreferences.Editor editor = preferences.edit();
		V val = getValue();
		// A null value throws instead of removing the key.
		if(val == null) {
			throw new RuntimeException("value cannot be null!");
		}
		if(val instanceof String ){
			editor.putString(getKey(), (String)val);
		}else if(val instanceof Set){
			Set set = (Set)val;
			// An empty set writes nothing and leaves any earlier stored set in place.
			if(set.isEmpty()){
				LOGGER.warn("value size is 0!");
				return;
			}
			// Only the first element's type is checked.
			if(set.iterator().next() instanceof String) {
				editor.putStringSet(getKey(), set);
			}else {
				throw new RuntimeException("StringSet inner type should be String!");
			}
		}else if(val instanceof Integer ){
			editor.putInt(getKey(), (Integer)val);
		}else if(val instanceof Boolean ){
			editor.putBoolean(getKey(), (Boolean)val);
		}else if(val instanceof Float ){
			editor.putFloat(getKey(), (Float)val);
		}else if(val instanceof Long ){
			editor.putLong(getKey(), (Long)val);
		}else {
            // Other types throw before commit, so nothing is written.
            unSupportTypeExp(getValue().getClass());
        }
		
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

    private V getDefValue(){
        V defVal = defaultValue();
        if(defVal == null) {
            throw new RuntimeException("defaultValue() cannot return null!");
        }
        return defVal;
    }

	/**
	 * 读取配置
	 */
    @SuppressLint("UseValueOf")
    @Override
	public void get() {
        checkKey();

        // The default decides which getter runs: a default of 0 (Integer) reads with getInt and
        // yields 0 when the key is absent, while a stored value of another type makes
        // SharedPreferences throw ClassCastException.
        V defVal = getDefValue();
        if(defVal == null) {
            throw new RuntimeException("defaultValue cannot be null!");
        }

        boolean isStr = defVal instanceof String;
        if(isStr){
            valueForConf = (V) preferences.getString( getKey() , (String)defVal );
        }else if(defVal instanceof Set){
            valueForConf = (V) preferences.getStringSet( getKey() , (Set)defVal );
        }else if(defVal instanceof Integer){
            valueForConf = (V) new Integer( preferences.getInt( getKey() , (Integer)defVal ) );
        }else if(defVal instanceof Boolean){
            valueForConf = (V) new Boolean( preferences.getBoolean( getKey() , (Boolean)defVal ) );
        }else if(defVal instanceof Float){
            valueForConf = (V) new Float( preferences.getFloat( getKey() , (Float)defVal ) );
        }else if(defVal instanceof Long){
            valueForConf = (V) new Long( preferences.getLong( getKey() , (Long)defVal ) );
        }else {
            unSupportTypeExp(defVal.getClass());
        }

        //复杂对象解析
        if(combinedValue != null && isStr){
            combinedValue.parseVal((String)valueForConf);
        }
	}

	/**
	 * 删除配置
	 */
	@Override
	public void remove() {
        checkKey();

		SharedPreferences.Editor editor = preferences.edit();
		// checkKey has just ensured keyForConf is non-blank.
		editor.remove(keyForConf);
		editor.commit();
	}

    /**
     * 检查key是否有效.
     */
    private void checkKey(){
        if(combinedKey != null) {
            // genKey runs on every call, so the key is rebuilt from current state each time.
            combinedKey.genKey();
        }
        if (StringUtils.isBlank(keyForConf)) {
            throw new RuntimeException("key cannot be blank! Please genKey first!" );
        }
    }

	/**
	 * 判断key值是否存在
	 */
	public boolean contains(){
		// Skips checkKey, so it uses whatever key the last save, get, remove or combineToKey left.
		return preferences.contains(keyForConf);
	}
	
	/**
	 * 清空Map对象
	 */
	public static void close(){
		// Clears only the cache; existing instances keep their own preferences reference.
		if(spMap != null) {
			spMap.clear();
		}
	}

    private void unSupportTypeExp(Class<?> cls){
        throw new RuntimeException("conf value unSupportType: " + cls.getName() );
    }

}
