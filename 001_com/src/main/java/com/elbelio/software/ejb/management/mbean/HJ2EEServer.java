/*
 * Answers the server-level managed-object attributes by querying the MBeanServer from
 * MBeanServerUtil for MBeans with given j2eeType values in any domain. The list getters run one or
 * more fixed patterns through queryNames, merge the result sets in a HashSet and return them as an
 * array. The container getters take a single element from one query, or return null. Vendor and
 * version are fixed literals, and the object holds only the static patterns, the shared logger and
 * the server reference taken at construction.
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

public class HJ2EEServer extends J2EEManagedObjectMBeanAdapter {

    /**
     * J2EEApplication
     *  
     */
    private static String SEARCH_J2EE_APPLICATION =
        "*:j2eeType=J2EEApplication,*";

    /**
     * EJBModules
     *  
     */
    private static String SEARCH_EJB_MODULE = "*:j2eeType=EJBModule,*";

    /**
     * ResourceAdapterModule
     *  
     */
    private static String SEARCH_RESOURCE_ADAPTER_MODULE =
        "*:j2eeType=ResourceAdapterModule,*";

    /**
     * JVM
     *  
     */
    private static String SEARCH_JVM = "*:j2eeType=JVM,*";

    /**
     * JCAResource
     *  
     */
    private static String SEARCH_JCA_RESOURCE = "*:j2eeType=JCAResource,*";

    /**
     * JTAResource
     *  
     */
    private static String SEARCH_JTA_RESOURCE = "*:j2eeType=JTAResource,*";

    /**
     * EJBContainer
     *  
     */
    private static String SEARCH_EJB_CONTAINER = "*:j2eeType=EJBContainer,*";

    /**
     * WebContainer
     *  
     */
    private static String SEARCH_WEB_CONTAINER = "*:j2eeType=WebContainer,*";

    private static Logger logger = LogUtil.getLogger();

    /**
     * MBeanServer
     *  
     */   
    private MBeanServer mbs = MBeanServerUtil.getInstance();

    /**
     * HJ2EEServer constructor
     * 
     * @throws RuntimeOperationsException
     * @throws MBeanException
     *  
     */
    public HJ2EEServer() throws RuntimeOperationsException, MBeanException {
        super();
    }

    /**
     * get DeployedObjects ObjectName
     * 
     * @return DeployedObjects ObjectName
     *  
     */
    public ObjectName[] getDeployedObjects() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Applications, EJB modules and resource adapter modules are merged into one set. Their
        // j2eeType values differ, so each ObjectName appears once, and the array order follows the
        // set's iteration order.
        HashSet deployedObjects = new HashSet();
        deployedObjects.addAll(queryNames(SEARCH_J2EE_APPLICATION));
        deployedObjects.addAll(queryNames(SEARCH_EJB_MODULE));
        deployedObjects.addAll(queryNames(SEARCH_RESOURCE_ADAPTER_MODULE));

        // The array is created at the set's exact size, so toArray fills this same array in place.
        ObjectName[] objectNames = new ObjectName[deployedObjects.size()];
        deployedObjects.toArray(objectNames);

        if (logger.isMntDbg()) {
            logger.traceFE("objectNames = " + objectNames);
        }

        return objectNames;
    }

    /**
     * get Resources ObjectName
     * 
     * @return Resources ObjectName
     *  
     */
    public ObjectName[] getResources() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // JCA and JTA resources together form the resources attribute; with two JCA MBeans and one
        // JTA MBean registered, for example, the array has three entries.
        HashSet resources = new HashSet();
        resources.addAll(queryNames(SEARCH_JCA_RESOURCE));
        resources.addAll(queryNames(SEARCH_JTA_RESOURCE));

        ObjectName[] objectNames = new ObjectName[resources.size()];
        resources.toArray(objectNames);

        if (logger.isMntDbg()) {
            logger.traceFE("objectNames = " + objectNames);
        }

        return objectNames;
    }

    /**
     * get JavaVMs ObjectName
     * 
     * @return JavaVMs ObjectName
     *  
     */
    public ObjectName[] getJavaVMs() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Only one pattern is queried here, so the set serves only to turn the query result into
        // an array.
        HashSet objectNameSet = new HashSet();
        objectNameSet.addAll(queryNames(SEARCH_JVM));

        ObjectName[] objectNames = new ObjectName[objectNameSet.size()];
        objectNameSet.toArray(objectNames);

        if (logger.isMntDbg()) {
            // Unlike the other getters, the exit trace here does not print the result.
            logger.traceFE("");
        }

        return objectNames;
    }

    /**
     * get server vender
     * 
     * @return server vender
     *  
     */
    public String getServerVender() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Returned as a fixed literal; nothing is read from the server or its configuration.
        String serverVender = "Example Vendor Corp.";

        if (logger.isMntDbg()) {
            logger.traceFE("serverVender = " + serverVender);
        }

        return serverVender;
    }

    /**
     * get server version
     * 
     * @return server version
     *  
     */
    public String getServerVersion() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Also a fixed literal, independent of any runtime lookup.
        String serverVersion = "J2EE 1.4";

        if (logger.isMntDbg()) {
            logger.traceFE("serverVersion = " + serverVersion);
        }

        return serverVersion;
    }

    /**
     * get EJBContainer ObjectName
     * 
     * @return EJBContainer ObjectName
     *  
     */
    public ObjectName getEJBContainer() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        ObjectName objectName = null;

        // Only the EJBContainer pattern is queried; if several MBeans match, the one returned
        // depends on the set's iteration order.
        Set ejbContainers = queryNames(SEARCH_EJB_CONTAINER);
        // Returns EJBContainer information.
        // Since there is only one object, gets the first object or gets null.
        if (!ejbContainers.isEmpty()) {
            // The cast is needed because the set is declared raw here.
            objectName = (ObjectName) ejbContainers.iterator().next();
        }

        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }

        return objectName;
    }

    /**
     * get WebContainer ObjectName
     * 
     * @return WebContainer ObjectName
     *  
     */
    public ObjectName getWebContainer() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        ObjectName objectName = null;

        // Uses the same selection as getEJBContainer, applied to j2eeType=WebContainer; with no
        // match the method returns null.
        Set webContainers = queryNames(SEARCH_WEB_CONTAINER);
        // Returns WebContainer information.
        // Since there is only one object, gets the first object or gets null.
        if (!webContainers.isEmpty()) {
            objectName = (ObjectName) webContainers.iterator().next();
        }

        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }

        return objectName;
    }

    /**
     * Search application management information by using query
     * 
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
            // A null or empty string leaves the pattern null, which asks the MBeanServer for every
            // registered MBean; the fixed patterns in this class are never empty.
            if (name != null && name.length() > 0) {
                queryObjectName = new ObjectName(name);
            }
            // The second argument, a null QueryExp, applies no filter beyond the name pattern.
            names = mbs.queryNames(queryObjectName, null);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software."
                    + "ejb.management.mbean.HJ2EEServer.queryNames",
                    "com/elbelio/software/ejb/management/mbean/HJ2EEServer."
                    + "java", 230);
            logger.mntErr("KDJE53812-E",
                    e.toString() + ", name=" + name);
        }

        if (logger.isMntDbg()) {
            logger.traceFE("names = " + names);
        }

        return names;
    }

}
