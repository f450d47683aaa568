/*
 * Holds string properties in a Hashtable keyed by name: setData stores, getData reads, and copy
 * builds a second object with the same entries in its own table. LogKeyData relies on copy to take
 * a snapshot of client and server properties.
 */
package com.prirelia.c4web.property;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * プロパティーデータ管理用クラス
 *
 */
public class C4PropData {
    
    /**
     * プロパティーデータ用ハッシュテーブル.
     */
    private Hashtable propData = null;
    
    /**
     * C4PropDataコンストラクタ.
     */
    public C4PropData() {
        propData = new Hashtable();
    }
    
    /**
     * プロパティーデータを登録する.
     * @param key  登録するKey
     * @param strData データ文字列
     */
    public synchronized void setData(String key, String strData) {
        // A null key or value is dropped without error, because Hashtable throws on nulls; as a
        // result the table never holds a null entry, and copy never meets one.
        if (key != null && strData != null)
            propData.put(key,strData);
    }
    
    /**
     * プロパティーデータを取得する.
     * @param key  　　取得対象のKey
     * @return         プロパティデータ
     */
    public String getData(String key) {
        
        String propstr = null;
        // A null key returns null here instead of reaching Hashtable.get, which would throw.
        if (key != null)
            propstr = (String)propData.get(key);
        return propstr;
    }
    
    /**
     * プロパティデータを含むオブジェクトのインスタンスを複製する
     *
     * @return 複製インスタンスを返す
     */
    public synchronized C4PropData copy() {
        C4PropData     prop      = new C4PropData();
        Enumeration enumKeys = propData.keys();
        String      strKey   = null;
        String      strValue = null;
        
        // The snapshot is taken while holding this object's lock, so any setData on it waits until
        // the copy is complete; afterwards the two objects have separate tables, and later puts on
        // either one are not seen by the other.
        while (enumKeys.hasMoreElements()) {
            strKey = (String) enumKeys.nextElement();
            strValue = (String) propData.get(strKey);
            prop.setData(strKey, strValue);
        }
        
        return prop;
    }

}
