package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.porting1_3_1.ejb.PMDeployer;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Gets an instance of PMDeployerImpl by EjbBundleDescriptor instance.
 * EjbBundleDescriptor as a key should be implemented in hashCode() and equals() as well as 
 * com.sun.enterprise.deployment.Descriptor does. Then this can find a right PMDeployerImpl instance.
 * If there is a PMDeployerImpl instance for a certain EjbBundleDescriptor instance it will be returned by 
 * getPMDeployer(). If there isn't any PMDeployerImpl instance then a new PMDeployerImpl instance will be 
 * returned.
 */

public class PMDeployerTable {

    /**
     * Shared by all callers and keyed on the descriptor's equals and hashCode, so equal bundles
     * share one deployer.
     */
    private static Hashtable pmDeployers = new Hashtable();
    private static Constructor con = null;
    private static final String PMDeployerImpl = "com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PMDeployerImpl";

    public static PMDeployer getPMDeployer(com.elbelio.software.ejb.deployment.EjbBundleDescriptor key) {
	PMDeployer pmDep = (PMDeployer) pmDeployers.get(key);
	if ( pmDep == null ) {
	    try {
		Class theClass = null;
		
		pmDep = (PMDeployer) null;
		Object parameter[] = new Object[1];
		Class parmType[] = new Class[1];
		
		// The constructor is looked up once and cached; this check is not synchronized, so
		// concurrent first calls may each look it up.
		if ( con == null ) {
		    Class aClass = Class.forName(PMDeployerImpl);
		    parmType[0] = com.elbelio.software.ejb.deployment.EjbBundleDescriptor.class;
		    con = (Constructor) aClass.getConstructor(parmType);
		}
		
		parameter[0] = key;
		pmDep = (PMDeployer) con.newInstance(parameter);
	    }catch (Exception e) {
		// no deployer available, null is returned
	    }
	    if (pmDep != null) {
		pmDeployers.put(key,pmDep);
	    }
	}
	return pmDep;
    }
    public static void removePMDeployer(com.elbelio.software.ejb.deployment.EjbBundleDescriptor key) {
	pmDeployers.remove(key);
    }
}
