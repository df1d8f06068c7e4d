/*
 * Wraps the private SharedPreferences file named by DEFAULT_NAME with typed getters and setters,
 * and each write commits at once. The Context constructor opens the file and one Editor that every
 * write method reuses. The no-arg constructor sets neither field, so an instance made with it
 * throws NullPointerException on any call.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 *轻量级的数据存储类，用来存储key,value。不支持复杂的数据存储。如果需要存储太占内存的资源，请使用文件或数据库
 *
 */
public class PreferencesHelper {
    public static final String DEFAULT_NAME="pay_default";
    public static final String TEMPKEY_FILE="pay_tmpkeyfile";
    public static final String FEE_FILE="pay_feefile";
    
    public static final String WARES_INFO="waresinfo";
    public static final String ENCODE_WARES_INFO="encode_waresinfo";
    public static final String ACTIVITY_LIST = "activitylist";
    
    public static final int INT_DEFAULT=0;
    public static final boolean BOOLEAN_DEFAULT=false;
    public static final float FLOAT_DEFAULT=0.f;
    
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    
    public PreferencesHelper(){}
    
    public PreferencesHelper(Context context){
        initialData(context);
    }
    
    /**
     * 获取存储的数据内容
     * @param context
     */
    private void initialData(Context context) {
        mSharedPreferences = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        // A single Editor is kept for the object's life; commit() writes synchronously after every
        // change, so edits never pile up in it, and its boolean result is ignored.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 存储boolean数据
     * @param key
     * @param b
     */
    public void put(String key,boolean b){
        mEditor.putBoolean(key, b);
        mEditor.commit();
    }
    
    /**
     * 获取boolean数据
     * @param key
     * @param defaultValues
     */
    public boolean getBoolean(String key,boolean defaultValues){
        return mSharedPreferences.getBoolean(key, defaultValues);
    }
    
    /**
     * 存储int数据
     * @param key
     * @param b int数据
     */
    public void put(String key, int b) {
        mEditor.putInt(key, b);
        mEditor.commit();
    }
    public int getInt(String key,int defaultValues){
        return mSharedPreferences.getInt(key, defaultValues);
    }
    
    /**
     * 缓存string类型数据
     * @param key
     * @param b
     */
    public void put(String key, String b) {
        mEditor.putString(key, b);
        mEditor.commit();
    }
    public String getString(String key,String defaultValue){
        return mSharedPreferences.getString(key, defaultValue);
    }
    
    /**
     * 缓存map类数据
     * @param map
     */
    public void putMap(Map map) {
    	// The raw map's entries are treated as String pairs: a non-String key or value throws
    	// ClassCastException when passed to putString. All entries go out in one commit, and an
    	// empty map commits no change.
    	Set<Map.Entry<String,String>> entrySet = map.entrySet();
    	for(Map.Entry<String,String> e : entrySet) {
    		mEditor.putString(e.getKey(), e.getValue());
        }
        mEditor.commit();
    }

    /**
     * 清除缓存的数据内容
     */
    public void clear(){
        // Removes every key in the file, including keys written through other instances, because
        // Editor.clear() applies to the whole file on commit.
        mEditor.clear();
        mEditor.commit();
    }
    
    /**
     * 删除指定的缓存数据
     * @param key
     * @param commit
     */
    public void remove(String key,boolean commit){
        mEditor.remove(key);
        // Commits at once; a key that is not present leaves the file unchanged.
        mEditor.commit();
    }
    public Map getAll(){
        // Changes made to the map that SharedPreferences.getAll() returns do not reach storage, so
        // it is for reading only.
        return mSharedPreferences.getAll();
    }
}
