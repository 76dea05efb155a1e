/*
 * Wraps one private SharedPreferences file, named by the static constant, as a string key-value
 * cache: the constructor opens it once and every read and write goes through that instance.
 */
package com.welmedor.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * <br><br><b>说明</b>:SharedPreferences缓存数据的读取/保存管理类
 *
 */
public class SharedPreferencesCacheData {

    /**用于存放所有shared_preferences数据**/
    private static String _SHARED_PREFERENCES_NAME="ANDROID.SHARED.PREFERENCES.EASTPIE";

    /**数据读取缓存对象**/
    private SharedPreferences spf=null;

    /**
     * <br><br><b>说明</b>:构造函数
     *  初始化数据缓存对象实例    
     * @param context  
     */
    public SharedPreferencesCacheData(Context context){
        spf = context.getSharedPreferences(_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     *<b>说明</b>:获取所有缓存数据,这个可能会影响性能。要删除特殊key用
     * @return  HashMap  
     */
    public HashMap getAll(){
        return (HashMap)spf.getAll();
    }

    /**
     *<b>说明</b>：删除所有数据
     */
    public void clear(){
       // Clears only this preferences file; commit writes synchronously before returning.
       SharedPreferences.Editor editor = spf.edit();
       editor.clear();
       editor.commit();
    }

    /**
     * <br><br><b>说明</b>:获取指定缓存数据
     * @param key
     * @return
     *  String 
     */
    public String get(String key){
        // Gives null when the key was never set; storing null through set removes the key, which
        // reads back the same way.
        return spf.getString(key, null);
    }

    /**
     * <br><br><b>说明</b>:添加缓存数据
     * @param key
     * @param value
     */
    public void set(String key,String value){    
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        // commit blocks until the value is written, so a get right after it sees the new value.
        editor.commit();
    }

}
