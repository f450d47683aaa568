/*
 * Reports which application the current thread is working for: get() takes the application name
 * from the top of the server's invocation stack and falls back to a web URI stored for the thread
 * through setURI. The URI sits in one static thread-local store under a single key, so setURI and
 * clearURI must run on the same thread that later reads it.
 */
package com.elbelio.software.ejb.admin;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ext.admin.J2EEApplicationInfo;
import com.elbelio.software.ejb.util.ThreadLocalStorage;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

/**
 * EEベンダごとの実装クラスです。
 */
public class J2EEApplicationInfoImpl implements J2EEApplicationInfo {

    private static final String WEB_URI = "webURI";

    private static ThreadLocalStorage tls = new ThreadLocalStorage();

    /**
     * Fetched on the first getAppNameInternal call and reused by every instance after that.
     */
    private static InvocationManager invocationManager = null;

    public String get() {
        String value = getAppNameInternal();

        if (value == null) {
            return getURIInternal();
        }

        return value;
    }

    public String getAppName() {
        return getAppNameInternal();
    }

    public String getURI() {
        return getURIInternal();
    }

    public void setURI(String uri) {
        tls.set(WEB_URI, uri);
    }

    public void clearURI() {
        tls.remove(WEB_URI);
    }

    /**
     * アプリケーション名を返します。
     *
     * @return アプリケーション名
     */
    private String getAppNameInternal() {
        if (null == invocationManager) {
            invocationManager = Switch.getSwitch().getInvocationManager();
        }
        // When the stack top is null the method returns null, which makes get() fall back to the
        // thread's URI.
        J2EEContext current = (J2EEContext) invocationManager.peek();

        if (null == current) {
            return null;
        }

        return current.nameContext.applicationName;
    }

    /**
     * スレッドに設定されたWebアプリケーションのURIを返します。
     *
     * @return URI
     */
    private String getURIInternal() {
        return (String) tls.get(WEB_URI);
    }
}
