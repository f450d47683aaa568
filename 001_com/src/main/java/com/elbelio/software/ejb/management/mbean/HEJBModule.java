/*
 * Lists the stateful session, stateless session and message-driven bean MBeans that belong to one
 * EJB module of one application. setNameInfo stores the module and application names. getEjbs
 * later fills those names into three ObjectName patterns, one per j2eeType, runs each pattern
 * through queryNames against the MBeanServer from MBeanServerUtil, and merges the results into one
 * array. setNameInfo must therefore be called before getEjbs, because the names live in plain
 * fields that both calls share.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.util.J2EEModuleMBeanAdapter;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;

import java.util.HashSet;
import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;

/**
 * HEJBModule performs following functions
 * 1. Gets EJBs.
 */
public class HEJBModule extends J2EEModuleMBeanAdapter {
    
    /**
     * StatefulSessionBean search pattern
     *  
     */
    private static String SEARCH_STATEFUL_SESSION_BEAN = 
        "*:j2eeType=StatefulSessionBean,EJBModule=%s,J2EEApplication=%s,*";  
    /**
     * StatelessSessionBean search pattern
     *  
     */
    private static String SEARCH_STATELESS_SESSION_BEAN = 
        "*:j2eeType=StatelessSessionBean,EJBModule=%s,J2EEApplication=%s,*";
    /**
     * MessageDrivenBean search pattern
     *  
     */
    private static String SEARCH_MESSAGE_DRIVEN_BEAN = 
        "*:j2eeType=MessageDrivenBean,EJBModule=%s,J2EEApplication=%s,*";
    
    private static Logger logger = LogUtil.getLogger();
    
    /**
     * MBeanServer
     *  
     */
    private MBeanServer mbs = MBeanServerUtil.getInstance();
    
    /**
     * ejbName
     *  
     */
    private String ejbName;
    
    /**
     * appName
     *  
     */
    private String appName;
    
    /**
     * HEJBModule constructor
     * @throws RuntimeOperationsException
     * @throws MBeanException
     *  
     */
    public HEJBModule() throws RuntimeOperationsException, MBeanException {
        super();
    }
    
    /**
     * set ejbName and appName
     * @param ejbName ejbName
     * @param appName appName
     *  
     */ 
    public void setNameInfo(String ejbName, String appName) {
        // Both names are stored as given, with no check; a null name later appears in the pattern
        // as the text null, since String.format prints null that way.
        this.ejbName = ejbName;
        this.appName = appName;
    }
    
    /**
     * get EJB ObjectNames
     * @return EJB ObjectNames
     *  
     */ 
    public ObjectName[] getEjbs() {
        
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        
        HashSet ejbs = new  HashSet();
        // Each pattern gets ejbName for EJBModule and appName for J2EEApplication. For example,
        // ejbName m1 and appName app make the first query
        // *:j2eeType=StatefulSessionBean,EJBModule=m1,J2EEApplication=app,*. The trailing ,* lets
        // matching beans carry other key properties too.
        ejbs.addAll(queryNames
            (String.format(SEARCH_STATEFUL_SESSION_BEAN, ejbName, appName)));
        ejbs.addAll(queryNames
            (String.format(SEARCH_STATELESS_SESSION_BEAN, ejbName, appName)));
        ejbs.addAll(queryNames
            (String.format(SEARCH_MESSAGE_DRIVEN_BEAN, ejbName, appName)));
                  
        // The array is sized from the merged set, so it holds each distinct ObjectName once, in
        // the set's iteration order.
        ObjectName[] objectNames = new ObjectName[ejbs.size()];
        ejbs.toArray(objectNames);
                    
        if (logger.isMntDbg()){
            logger.traceFE("objectNames = " + objectNames);
        }
        
        return objectNames;
    }
    
    /**
     * Search application management information by using query
     * @param name query string
     * @return set of application management ObjectNames
     *  
     */
    private Set<ObjectName> queryNames(String name) {
        
        if (logger.isMntDbg()) {
            logger.traceFB("name=" + name);
        }
        
        Set<ObjectName> names = null;
        try {
            ObjectName queryObjectName = null;
            // A null or empty string gives a null pattern, which matches all MBeans; getEjbs never
            // causes this, because its formatted patterns are never empty.
            if (name != null && name.length() > 0) {
                queryObjectName = new ObjectName(name);
            }
            names = mbs.queryNames(queryObjectName, null);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio."
                    + "software.ejb.management.mbean.HEJBModule.queryNames",
                    "com/elbelio/software/ejb/management/mbean/HEJBModule."
                    + "java", 120);
            logger.mntErr("KDJE53812-E", e.toString()
                    + ", name=" + name);
        }
        
        if (logger.isMntDbg()) {
            logger.traceFE("names = " + names);
        }
        
        return names;
    }
}
