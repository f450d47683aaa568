/*
 * Keeps a per-thread HashMap of named values that child threads inherit as a shallow copy.
 * initialValue creates the map on a thread's first access, and childValue clones the parent's map
 * when a thread is created. Later puts or removes in either thread do not show in the other, but
 * the stored objects themselves are shared.
 */
package com.elbelio.software.ejb.util;

import java.util.HashMap;

public class ThreadLocalStorage extends InheritableThreadLocal {

    /**
     * ThreadLocalStorageに格納された情報のうち、
     * ルートAPのパフォーマンスログ情報（サービスレベル）を取り出すためのキー。
     */
    public static final String KEY_PRF_ROOT_AP_INF    = "RootAPInformation";
    /**
     * ThreadLocalStorageに格納された情報のうち、
     * サービス要求を発行したクライアント側のパフォーマンスログ情報（サービスレベル）を取り出すためのキー。
     */
    public static final String KEY_PRF_CLIENT_AP_INF  = "ClientAPInformation";

    /**
     * 指定したキーでオブジェクトを格納します。
     * @param key キー
     * @param obj 格納するオブジェクト
     */
    public void set(String key, Object obj) {
        ((HashMap) super.get()).put(key, obj);
    }
    
    /**
     * Returns null both when the key is absent and when it maps to null.
     */
    public Object get(String key) {
        return((HashMap) super.get()).get(key);
    }

    protected Object initialValue() {
        return new HashMap();
    }
    
    /**
     * ThreadLocalStorageに格納された情報のみを削除します。
     */
    public void clear() {
        ((HashMap) super.get()).clear();
    }

    /**
     * 指定したThreadLocalStorageのオブジェクトの要素を削除する。
     * @param key
     */
    public void remove(String key) {
        ((HashMap) super.get()).remove(key);
    }

    protected Object childValue(Object parentValue) {
        return ((HashMap) parentValue).clone();
    }
}
