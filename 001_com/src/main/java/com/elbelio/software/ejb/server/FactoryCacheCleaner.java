/*
 * Removes entries tied to one class loader from the JNDI ResourceManager's internal factory and
 * properties caches, so the loader can be garbage collected. The static initializer finds the
 * three cache Hashtables and the FactoryKey loader field by reflection once per JVM. clean() then
 * scans each table while holding that table's lock. Any reflection failure, at class load or
 * during a later clean, turns enableCleaning off, after which every clean call returns at once.
 */
package com.elbelio.software.ejb.server;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *JNDIによって内部的にキャッシュされるオブジェクトによる
 *classloaderのgcブロックの問題を解決する際に利用されるクラス
 *internalライブラリを直接利用するため非常に脆い
 *internalライブラリの変更により利用できなくなる可能性がある
 */
public class FactoryCacheCleaner {
    
    /**
     * Assigned only when factoryCache is a Hashtable. Otherwise they stay null and enableCleaning
     * being false keeps clean() from touching them.
     */
    private static Hashtable factoryCache;
    private static Hashtable urlFactoryCache;
    private static Hashtable propertiesCache;
    
    /**
     * Read on every key of both factoryCache and urlFactoryCache to find which loader an entry
     * belongs to.
     */
    private static Field loaderField; //ResourceManager$FactoryKeyのloaderField
    
    /**
     * Read once at class load; changing the system property afterwards has no effect.
     */
    private static boolean debug =
        System.getProperty("ejbserver.factorycachecleaner.debug", "false").equals("true"); //false by default
    
    /**
     * One-way switch: once false, nothing here sets it back to true.
     */
    private static boolean enableCleaning = true;
    
    static{
        try{
            
            //デバッグ用システムプロパティ"ejbserver.factorycachecleaner.debug"が"true"なら出力する
            
            Class resourceManagerClass =
                Class.forName("com.sun.naming.internal.ResourceManager");
            
            //factoryCacheフィールド取得
            Field fcField = resourceManagerClass.getDeclaredField("factoryCache");
            // The caches are private static fields, so access must be forced, and get(null) reads
            // the static value. Any lookup or access exception lands in the catch below.
            fcField.setAccessible(true);
            //JVMによってはfactoryCacheがHashtableでない場合があるので判定する
            if(fcField.get(null) instanceof Hashtable){
                factoryCache = (Hashtable)fcField.get(null);
                
                //urlFactoryCacheフィールド取得
                Field ufcField = resourceManagerClass.getDeclaredField("urlFactoryCache");
                ufcField.setAccessible(true);
                urlFactoryCache = (Hashtable)ufcField.get(null);
                
                //propertiesCacheフィールド取得
                Field pcField = resourceManagerClass.getDeclaredField("propertiesCache");
                pcField.setAccessible(true);
                propertiesCache = (Hashtable)pcField.get(null);
                
                //FactoryKeyクラスのloaderフィールド取得
                Class keyClass = Class.forName("com.sun.naming.internal.ResourceManager$FactoryKey");
                loaderField = keyClass.getDeclaredField("loader");
                loaderField.setAccessible(true);
            }else{
                //fcFieldがHashtableの変わりに例えばHashMapを返す実装の場合、
                //このクラスではクリーンを行わない(つまりclass unloadingは行われない)
                if(debug){
                    System.out.println(FactoryCacheCleaner.class.getSimpleName()+": Disable cleaning.");
                }
                enableCleaning = false;
            }
        }catch(Exception ex){
            if(debug){
                ex.printStackTrace();
                System.out.println(FactoryCacheCleaner.class.getSimpleName()+": Disable cleaning.");
            }
            //このクラスではクリーンを行わない(つまりclass unloadingは行われない)
            enableCleaning = false;
        }
    }
    
    /**
     * ResourceManagerから、引数で指定されたclassloaderから
     * ロードされたクラスを指し示すキャッシュエントリを削除する
     * @param cl 削除対象のclassloader
     */
    public static void clean(ClassLoader cl){
        try{
            // With cleaning disabled, the cache fields may be null, so returning here avoids
            // touching them.
            if(!enableCleaning) return;
            
            if(debug){
                System.out.println("FactoryCacheCleaner.clean() : Removing classloader from ResourceManager : cl = " + cl);
            }
            
            //factoryCache
            synchronized(factoryCache){
                Enumeration enumeration = factoryCache.keys();
                
                if(debug)
                    System.out.println("---factoryCache---");
                
                while(enumeration.hasMoreElements()){
                    Object key = enumeration.nextElement();
                    // Loaders are compared by identity. A key whose loader is null never matches a
                    // non-null cl.
                    ClassLoader loader = (ClassLoader)loaderField.get(key);
                    
                    if(debug)
                        if(loader!=null)
                            System.out.print(loader.toString());
                        else
                            System.out.print("null loader");
                    
                    if(cl == loader){
                        factoryCache.remove(key);
                        if(debug)
                            System.out.println("  removed");
                    }else{
                        if(debug)
                            System.out.println("");
                    }
                }
                
                if(debug)
                    System.out.println("------------------");
            }
            //urlFactoryCache
            synchronized(urlFactoryCache){
                Enumeration enumeration = urlFactoryCache.keys();
                
                if(debug)
                    System.out.println("---urlFactoryCache---");
                
                while(enumeration.hasMoreElements()){
                    Object key = enumeration.nextElement();
                    ClassLoader loader = (ClassLoader)loaderField.get(key);
                    
                    if(debug)
                        if(loader!=null)
                            System.out.print(loader.toString());
                        else
                            System.out.print("null loader");
                    
                    if(cl == loader){
                        urlFactoryCache.remove(key);
                        if(debug)
                            System.out.println("  removed");
                    }else{
                        if(debug)
                            System.out.println("");
                    }
                }
                if(debug)
                    System.out.println("---------------------");
            }
            //propertiesCache
            synchronized(propertiesCache){
                //キーはclassloaderそのもの
                Enumeration enumeration = propertiesCache.keys();
                
                if(debug)
                    System.out.println("---propertiesCache---");
                
                while(enumeration.hasMoreElements()){
                    Object key = enumeration.nextElement();
                    
                    if(debug)
                        if(key!=null)
                            System.out.print(key.toString());
                        else
                            System.out.print("null key");
                    
                    if(cl == key){
                        propertiesCache.remove(key);
                        if(debug)
                            System.out.println("  removed");
                    }else{
                        if(debug)
                            System.out.println("");
                    }
                }
                if(debug)
                    System.out.println("---------------------");
            }
        }catch(Exception ex){
            if(debug){
                ex.printStackTrace();
                System.out.println(FactoryCacheCleaner.class.getSimpleName()+": Disable cleaning.");
            }
            //このクラスではクリーンを行わない(つまりclass unloadingは行われない)
            enableCleaning = false;
        }
    }
}
