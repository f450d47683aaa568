/*
 * Keeps one LogKeyData per thread in a shared static ThreadLocal. setKey stores a key for the
 * calling thread and getKey returns that thread's key, or null if the thread never set one.
 */
package com.prirelia.c4web.trace;

/**
 * ログ機能用オブジェクト.
 *  各スレッド毎にロガーを生成するためのオブジェクト。
 *      ロガーインスタンス生成時に格納されるキーを、スレッドローカル変数内に
 *      格納する事を目的としている。
 */
public class LogKey {

    
    /** ロガーkeyオブジェクト */
    private static ThreadLocal cs_logInstancesID;
    
    /** 初期化処理　シングルトン生成 */
    static {
        cs_logInstancesID = new ThreadLocal();
    }
    /**
    *  Logオブジェクト内での、スレッド内でのロガーを一意に識別するためのキーを設定する。<br>
    *       Thread内のスレッドローカルへ、キーを設定する。
    *      
    * @param lgi
    *           Log.java 内で生成したインスタンスＩＤ.
    */
    public void setKey(LogKeyData lgi) {
        
        //ThreadLocalの初期化＆生成
        if (cs_logInstancesID == null) {
            // The static initializer already creates the ThreadLocal, so this block only recreates
            // it if the field is null, holding the lock of the LogKey Class object; the second
            // null test inside the lock keeps two threads from both creating one.
            synchronized (logKeyClass != null ? logKeyClass
                : (logKeyClass = loadClass("com.prirelia.c4web.trace.LogKey")))
            {
                if (cs_logInstancesID == null) {
                    cs_logInstancesID = new ThreadLocal();
                }
            }
        }
        
        // The field is static, so calling this through any LogKey instance replaces the key for
        // the current thread only.
        cs_logInstancesID.set(lgi);
    }
    
    /**
     * 現在スレッドに設定されたログKeyデータを取得する。
     * @return  現在スレッド内のログKeyデータ
     */
    public static LogKeyData getKey() {
        
        //ThreadLocalの初期化＆生成
        if (cs_logInstancesID == null) {
            synchronized (logKeyClass != null ? logKeyClass
                : (logKeyClass = loadClass("com.prirelia.c4web.trace.LogKey")))
            {
                if (cs_logInstancesID == null) {
                    cs_logInstancesID = new ThreadLocal();
                }
            }
        }
        
        // Only keys set by the same thread are visible here, and keys set by other threads are
        // never returned.
        LogKeyData Key = (LogKeyData) cs_logInstancesID.get();
        if (Key != null ) {
            return Key;
        } else {
            return null;
        }
    }
    
    /**
     * クラスをロードする
     */
    static Class loadClass(String className) {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static Class logKeyClass;
}
