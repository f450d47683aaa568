/*
 * Holds monitoring settings for one web context: a timeout and a cancellation flag for each named
 * servlet, filter and JSP, in three maps keyed by name. The add methods parse raw string settings
 * into a WebComponentContext. The query methods take a SERVLET, FILTER or JSP code plus a name.
 * They return false or 0 when the code is unknown, its map is absent or the name is missing.
 * Nothing here is synchronized.
 */
package com.elbelio.software.ejb.server.web;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.HashMap;

public class WebContextManager {

    public static final int SERVLET  = 0;
    public static final int FILTER   = 1;
    public static final int JSP      = 2;

    private HashMap servletMap = null;
    private HashMap filterMap  = null;
    private HashMap jspMap     = null;

    /**
     * constructor.
     */
    public WebContextManager () {
        // This form creates all three maps, so every add and query works.
        this.servletMap = new HashMap();
        this.filterMap  = new HashMap();
        this.jspMap     = new HashMap();
    }

    /**
     * constructor.
     * @param fitCount initial capacity of the map for filter
     * @param sitCount initial capacity of the map for servlet
     * @param jitCount initial capacity of the map for jsp
     */
    public WebContextManager (int fitCount, int sitCount, int jitCount) {
        // A load factor of 1 delays resizing until entries exceed the capacity, so a count equal
        // to the number of components fits without rehashing.
        float loadFactor = 1;

        // A map is created only for a count above zero (SERVLET is 0). Otherwise it stays null:
        // the matching add throws NullPointerException, its remove does nothing and its queries
        // return false or 0. Parameters run filter, servlet, jsp.
        if(SERVLET < fitCount) {
            this.filterMap  = new HashMap(fitCount, loadFactor);
        }
        else {
            this.filterMap  = null;
        }
        if(SERVLET < sitCount) {
            this.servletMap  = new HashMap(sitCount, loadFactor);
        }
        else {
            this.servletMap  = null;
        }
        if(SERVLET < jitCount) {
            this.jspMap  = new HashMap(jitCount, loadFactor);
        }
        else {
            this.jspMap  = null;
        }
    }
    
    /**
     * Adding a name already present replaces its settings.
     */
    public void addServletContext(String name, String time, String cancel) {
        WebComponentContext tmp = new WebComponentContext(name, time, cancel);
        servletMap.put(name, tmp);
    }
    
    public void addJspContext(String name, String time, String cancel) {
        WebComponentContext tmp = new WebComponentContext(name, time, cancel);
        jspMap.put(name, tmp);
    }
    
    public void addFilterContext(String name, String time, String cancel) {
        WebComponentContext tmp = new WebComponentContext(name, time, cancel);
        filterMap.put(name, tmp);
    }
    
    public void removeServletContext(String name) {
        if(servletMap != null) servletMap.remove(name);
    }
    
    public void removeFilterContext(String name) {
        if(filterMap != null) filterMap.remove(name);
    }
    
    public void removeJspContext(String name) {
        if(jspMap != null)    jspMap.remove(name);
    }
    
    /**
     * Only the servlet and filter maps are emptied and set to null; the JSP map keeps its entries.
     * Afterwards servlet and filter queries return false or 0.
     */
    public void clear() {
        servletMap.clear();
        filterMap.clear();
        servletMap =  null;
        filterMap  =  null;
    }
    
    public boolean isExistMonitorInfo(int type, String name) {
        
        WebComponentContext tmp = null;

        // Checks presence only, whatever timeout or flag was parsed.
        if((type == SERVLET) && (servletMap != null))  return servletMap.containsKey(name);
        else if((type == FILTER) && (filterMap != null))  return filterMap.containsKey(name);
        else if((type == JSP) && (jspMap != null))     return jspMap.containsKey(name);
        
        return false;
    }

    public long getTimeout(int type, String name) {
        
        WebComponentContext tmp = null;

        if((type == SERVLET) && (servletMap != null))     tmp = (WebComponentContext)servletMap.get(name);
        else if((type == FILTER) && (filterMap != null))  tmp = (WebComponentContext)filterMap.get(name);
        else if((type == JSP) && (jspMap != null))        tmp = (WebComponentContext)jspMap.get(name);
        
        // The timeout is in milliseconds. A result of 0 means no entry, no time given or an
        // unparsable time.
        return (tmp != null)?tmp.getTimeout(): 0;
    }

    public boolean isCancel(int type, String name) {
        
        WebComponentContext tmp = null;

        if((type == SERVLET) && (servletMap != null))     tmp = (WebComponentContext)servletMap.get(name);
        else if((type == FILTER) && (filterMap != null))  tmp = (WebComponentContext)filterMap.get(name);
        else if((type == JSP) && (jspMap != null))        tmp = (WebComponentContext)jspMap.get(name);
        
        return (tmp != null)? tmp.isCancel(): false;
    }
    
    public void showInformation() {
        System.out.println("##### filter information #####");
        // HashMap.toString prints each value through WebComponentContext.toString, e.g.
        // {MyServlet=MyServlet(timeout:30000):true}. A null map prints as null.
        System.out.println(filterMap);
        System.out.println("##### servlet information #####");
        System.out.println(servletMap);
        System.out.println("##### jsp information #####");
        System.out.println(jspMap);
    }

    // inner class
    private class WebComponentContext {
        String name    = null;         // web component name
        boolean cancel = false;        // cancellation method
        long timeout   = 0;            // timeout
        
        WebComponentContext(String name, String time, String cancel) {
            this.name = name;
            // Only the exact, case-sensitive value "thread" sets the flag; null or any other value
            // leaves it false.
            if("thread".equals(cancel)) {
                this.cancel = true;
            }
            // A null time leaves timeout at 0, as an unparsable one does below.
            if(time == null) return;
            
            try {
                this.timeout = Long.parseLong(time);
                // Seconds become milliseconds: "30" parses to 30 and is stored as 30000.
                this.timeout = 1000l * this.timeout;    // second -> milliSecond
            }
            catch(NumberFormatException nfe) {
                // A non-numeric time such as "abc" is reported through ExceptionLog and leaves
                // timeout at 0. The component is still stored by the calling add method.
                ExceptionLog.putCatchTrace("NumberFormatException", nfe,
                                 "com.elbelio.software.ejb.server.web.WebContextManager.WebComponentContext.WebComponentContext",
                                 "com/elbelio/software/ejb/server/web/WebContextManager.java", 263);
            }
        }
        
        String getName() {
            return name;
        }
        
        long getTimeout() {
            return timeout;
        }
        
        boolean isCancel() {
            return cancel;
        }
        
        public String toString() {
            return name+"(timeout:" + timeout + "):" + cancel;
        }
    }
}
