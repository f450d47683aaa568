/*
 * Serves the EJB container's managed object, whose getEjbModules attribute lists the ObjectNames
 * of all MBeans registered with j2eeType=EJBModule in any domain. getEjbModules passes a fixed
 * pattern to queryNames, which turns the string into an ObjectName pattern and queries the
 * MBeanServer obtained from MBeanServerUtil. The result set is copied into a HashSet and returned
 * as an array. The only state is the static pattern, the shared logger and the server reference
 * taken when the object is built.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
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
 * EJBContainer performs following functions
 * 1. Gets EJBModules
 */
public class HEJBContainer extends J2EEManagedObjectMBeanAdapter {
    
    /**
     * EJBModule search pattern
     *  
     */
    private static String SEARCH_EJB_MODULE = "*:j2eeType=EJBModule,*";
    
    private static Logger logger = LogUtil.getLogger();
    
    /**
     * MBeanServer
     *  
     */
    private MBeanServer mbs = MBeanServerUtil.getInstance();
    
    /**
     * EJBContainer constructor
     * @throws RuntimeOperationsException
     * @throws MBeanException
     *  
     */
    public HEJBContainer() throws RuntimeOperationsException, MBeanException {
        super();
    }
    
    /**
     * get EJBModule ObjectName
     * @return EJBModule ObjectName
     *  
     */ 
    public ObjectName[] getEjbModules() {
        
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        
        // The HashSet keeps each ObjectName once, and the array's order follows the set's
        // iteration order, so callers cannot rely on any ordering.
        HashSet ejbModules = new  HashSet();
        
        
        ejbModules.addAll(queryNames(SEARCH_EJB_MODULE));
                
        ObjectName[] objectNames = new ObjectName[ejbModules.size()];
        ejbModules.toArray(objectNames);         
            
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
            // A null or empty string leaves the pattern null, which the JMX MBeanServer treats as
            // matching every registered MBean.
            if (name != null && name.length() > 0) {
                queryObjectName = new ObjectName(name);
            }
            names = mbs.queryNames(queryObjectName, null);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software."
                    + "ejb.management.mbean.HEJBContainer.queryNames",
                    "com/elbelio/software/ejb/management/mbean/HEJBContainer."
                    + "java", 92);
            logger.mntErr("KDJE53812-E", e.toString()
                    + ", name=" + name);
        }
        
        if (logger.isMntDbg()) {
            logger.traceFE("names = " + names);
        }
        
        return names;
    }  
}
