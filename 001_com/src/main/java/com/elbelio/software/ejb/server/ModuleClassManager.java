package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.ClassManager;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * リフレクションを使用するためのクラスを作成する。
 * <p>
 * 
 */
public final class ModuleClassManager implements ClassManager {

    private static final String THROWABLE_CLASS_NAME_IS_NULL =
            "Class name is null.";

    /**
     * ClassLoader(キー) と urls(ヴァリュー) とのマップ
     * <p>
     * ClassLoader のリファレンスは弱めにしておく
     * <p>
     */
    private final WeakHashMap classLoaders = new WeakHashMap();


    /**
     * constructor.
     * <p>
     */
    public ModuleClassManager() {
        super();
    }


    /**
     * クラスを読み込む。(implementation of ClassManager)
     * <p>
     * 
     * @param className
     *            the name of the class.
     * @param classpath
     *            a string Vector of new classpath elements which contain the
     *            class to be loaded.
     * @return the class, or null if it cannot be loaded.
     */
    public final Class loadClass(String className, Vector classpath) {

        // A null name is rejected at once instead of being logged and returned as null like other
        // load failures.
        if (null == className) throw new IllegalArgumentException(
                THROWABLE_CLASS_NAME_IS_NULL);

        Class clazz = null;

        ClassLoader classLoader = null;
        int length = classpath.size();
        try {
            URL[] urls = new URL[length];
            for (int i = 0; i < length; ++i) {
                // Each classpath element must be a full URL string; a malformed one ends the load,
                // gets logged, and null is returned.
                urls[i] = new URL((String) classpath.elementAt(i));
            }
            classLoader = getClassLoader(urls);
            // A missing class is also caught below, so callers see null rather than an exception.
            clazz = classLoader.loadClass(className);

        } catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
        }

        return clazz;
    }


    /**
     * URL[] に応じた ClassLoader を提供する。
     * <p>
     * 
     * @param urls
     *            the URLs.
     * @return the ClassLoader.
     */
    private final synchronized ClassLoader getClassLoader(URL[] urls) {

        ClassLoader classLoader = null;

        // Two iterators over the same WeakHashMap are walked in step, pairing each loader with its
        // URL array.
        final Iterator i1 = classLoaders.keySet().iterator();
        final Iterator i2 = classLoaders.values().iterator();
        try {
            ClassLoader cl = null;
            URL[] us = null;
            // 配列要素比較
            // ローダー間の順番が異なることには対応していない
            //（何か違いがあれば対応する方が好ましい）
            while (i1.hasNext() && i2.hasNext()) {
                cl = (ClassLoader) i1.next();
                us = (URL[]) i2.next();
                // URL arrays must match in length and, element by element, in external form and
                // order; the same URLs in another order get a new loader.
                if (urls.length != us.length) continue;
                boolean b = true;
                int end = urls.length;
                for (int i3 = 0; i3 < end; ++i3) {
                    final String s1 = urls[i3].toExternalForm();
                    final String s2 = us[i3].toExternalForm();
                    b = b && s1.equals(s2);
                    if (!b) break;
                }
                if (b) {
                    classLoader = cl;
                    break;
                }
            }
        } catch (Exception e) {
            //nop
        }

        // With no matching loader, a new one is created and remembered, keyed weakly so it can be
        // collected once unused.
        if (null == classLoader) {
            classLoader = new URLClassLoader(urls);
            classLoaders.put(classLoader, urls);
        }

        return classLoader;
    }

}
