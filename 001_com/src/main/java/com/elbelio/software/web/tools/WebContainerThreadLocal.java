/*
 * Keeps one lazily created information object per thread, stored in that thread's own HashMap
 * under a fixed key, so each thread gets back the same instance on later calls.
 */
package com.elbelio.software.web.tools;

import java.util.HashMap;

public final class WebContainerThreadLocal
    extends ThreadLocal<HashMap>
{
    private static final String KEY_APPLICATION_INFORMATION = "application.information";
    /**
     * The one shared instance. The private constructor keeps callers on the static accessor.
     */
    private static WebContainerThreadLocal threadLocal = new WebContainerThreadLocal();
    private WebContainerThreadLocal(){
    }

    /**
     * Each thread gets its own new map the first time it calls get().
     */
    protected HashMap initialValue(){
        return new HashMap();
    }

    public static ApplicationInformation getApplicationInformation(){
        HashMap map = threadLocal.get();
        ApplicationInformation appInfo = 
            (ApplicationInformation)map.get(KEY_APPLICATION_INFORMATION);
        // The object is created on the first call per thread and stored, so later calls on that
        // thread return it.
        if(appInfo==null){
            appInfo = new ApplicationInformation();
            map.put(KEY_APPLICATION_INFORMATION,appInfo);
        }
        return appInfo;
    }
}
