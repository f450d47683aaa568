/*
 * Static registry and helper layer for container-managed persistence. It keeps one
 * PersistenceManager per ejb jar descriptor, created lazily in getPersistenceManager, and one
 * EntityEJBean per bean, identified by ejb, jar and application name and registered through
 * addEJBean, which is looked up to produce remote stubs or local objects for a primary key.
 * Removing beans goes through those local objects, and deepCopyValue copies values by a serialize
 * and deserialize round trip through EJBUtils.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.PMTransactionManagerImpl;
import com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PersistenceManagerImpl;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.EntityEJBean;
import com.sun.enterprise.deployment.PMDeployerTable;

import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityContext;
import javax.transaction.TransactionManager;

public final class PersistenceUtils
{	
    /**
     * Created on the first call to getPMTransactionManager; that method is synchronized on the
     * class, so only one instance is made.
     */
    private static TransactionManager ptmgr = null;

    public synchronized static TransactionManager getPMTransactionManager()
    {
        if (ptmgr == null)
            ptmgr = new PMTransactionManagerImpl();
        return ptmgr;
    }

    /**
     * Maps EjbBundleDescriptor to its PersistenceManager; the get-or-create step locks this table.
     */
    private static Hashtable pms = new Hashtable();

	/**
	 * Maps EntityEJBeanKey to the registered EntityEJBean; every method that reads or writes it is
	 * synchronized on the class.
	 */
	private static Hashtable ejbeanTable = new Hashtable();

    /**
     * Identifies a bean by ejb, jar and application name; both constructors reject a null name, so
     * equals and hashCode need no null checks.
     */
    public static class EntityEJBeanKey
    {
    	private final String ejbName;
    	private final String jarName;
    	private final String appName;

    	public EntityEJBeanKey(String ejbName, String jarName, String appName)
    	{
    		this.ejbName = ejbName;
    		this.jarName = jarName;
    		this.appName = appName;
    		if (this.ejbName == null || this.jarName == null || this.appName == null)
    			throw new IllegalStateException("Invalid EntityEJBean Key");
    	}

    	/**
    	 * A null bundle or application fails with NullPointerException before the null check is
    	 * reached.
    	 */
    	public EntityEJBeanKey(EjbCMPEntityDescriptor desc)
    	{
    		this.ejbName = desc.getEjbName();
    		this.jarName = desc.getEjbBundleDescriptor().getName();
    		this.appName = desc.getEjbBundleDescriptor().getApplication().getName();
    		if (this.ejbName == null || this.jarName == null || this.appName == null)
    			throw new IllegalStateException("Invalid EntityEJBean Key");
    	}

        /**
         * Two keys are equal only when all three names match.
         */
        public boolean equals(Object ekey)
    	{
    		EntityEJBeanKey key = (EntityEJBeanKey)ekey;
    		if (ejbName.equals(key.ejbName) &&
    			jarName.equals(key.jarName) &&
    			appName.equals(key.appName))
    			return true;
    		else
    			return false;
    	}

    	public int hashCode()
    	{
    		// Summing means swapped names hash alike, e.g. ejb A in jar B and ejb B in jar A;
    		// equals still tells them apart.
    		return ejbName.hashCode() +  jarName.hashCode() + appName.hashCode();
    	}
    }

    /**
     * Goes through the jar's PersistenceManager, which is created on first use.
     */
    public static Partition getPartition(PersistentInstance instance)
    {
        PersistenceManager pm = getPersistenceManager(instance);
        return pm.getPartition(instance);
    }
	
	public static PersistenceManager getPersistenceManager(PersistentInstance instance)
	{
		if (instance == null)
		{
			throw new EJBException("Internal Error: instance is null");
		}
		PersistenceDescriptor pdesc = instance.__getPersistenceDescriptor();
		// The descriptor is cached on the instance: on the first call it is read from the bean
		// behind the entity context and stored, so later calls skip these casts.
		if (pdesc == null)
		{
			pdesc = ((EjbCMPEntityDescriptor)((EJBContextImpl)instance.__getEntityContext()).getBean().getEjbDescriptor()).getPersistenceDescriptor();
			instance.__setPersistenceDescriptor(pdesc);
		}
		// The key is the bundle of the bean that owns the descriptor, so all beans in one jar
		// share one PersistenceManager.
		EjbBundleDescriptor jar = ((EjbCMPEntityDescriptor)pdesc.getParentDescriptor()).getEjbBundleDescriptor();
		PersistenceManager pm = null;
		// Holding the lock across get and put stops two threads from creating two managers for the
		// same jar.
		synchronized (pms)
		{
			pm = (PersistenceManager)pms.get(jar);
			if (pm == null)
			{
				pm = new PersistenceManagerImpl(jar);
				pms.put(jar, pm);
			}
		}
		return pm;
	}

	/**
	 * The next getPersistenceManager for this jar creates a fresh manager.
	 */
	public static void removePersistenceManager(EjbBundleDescriptor jar)
	{
		pms.remove(jar);
	}
	/**
	 * Delegates to PMDeployerTable; this class keeps no deployer state.
	 */
	public static PMDeployer getPMDeployer(EjbBundleDescriptor jarDescriptor)
	{
		return PMDeployerTable.getPMDeployer(jarDescriptor);
	}

	public static void removePMDeployer(EjbBundleDescriptor jarDescriptor)
	{
		PMDeployerTable.removePMDeployer(jarDescriptor);
	}	
	
    /**
     * Registering again for the same ejb, jar and application replaces the earlier bean.
     */
    public static synchronized void addEJBean(EjbCMPEntityDescriptor desc, EntityEJBean ejbean)
	{
		EntityEJBeanKey key = new EntityEJBeanKey(desc);
		ejbeanTable.put(key, ejbean);
	}

    public static synchronized void removeEJBean(EjbCMPEntityDescriptor desc)
	{
		EntityEJBeanKey key = new EntityEJBeanKey(desc);
		ejbeanTable.remove(key);
	}

    public static synchronized EntityEJBean getEJBean(EjbCMPEntityDescriptor desc)
	{
		EntityEJBeanKey key = new EntityEJBeanKey(desc);
		EntityEJBean ejbean = (EntityEJBean)ejbeanTable.get(key);
		return ejbean;
	}

    /**
     * Without an instance, the stub comes from the registered bean for the primary key, and null
     * is returned when no bean is registered; with an instance, the primary key is not used and
     * the stub comes from its entity context.
     */
    public static synchronized EJBObject getEJBObject(EjbCMPEntityDescriptor desc, Object primaryKey, PersistentInstance instance)
	{
        EJBObject ejbObject = null;
        try {
            if (instance == null)
            {
				EntityEJBean ejbean = getEJBean(desc);
				if (ejbean != null)
				    ejbObject = ejbean.getEJBObjectStub(primaryKey);
            }
            else
            {
                EntityContext ctx = instance.__getEntityContext();
                ejbObject = ((EJBContextImpl)ctx).obtainEJBObjectStub();
            }
        }
        catch (Exception e)
	    {
            // Failures are logged and rethrown through throwEJBException, so callers see an
            // EJBException or the original argument or state exception.
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.getEJBObject", "com/elbelio/software/ejb/porting1_3_1/ejb/PersistenceUtils.java", 141);
            EJBUtils.throwEJBException(e);
	    }			
		return ejbObject;
	}

    public static synchronized EJBLocalObject getEJBLocalObject(EjbCMPEntityDescriptor desc, Object primaryKey, PersistentInstance instance)
	{
	    EJBLocalObject localObject = null;		
        try{
            if (instance == null)
            {
			    EntityEJBean ejbean = getEJBean(desc);
    			if (ejbean != null)
                    localObject = ejbean.getEJBLocalObjectImpl(primaryKey,true);        
            }
            else
            {
                EntityContext ctx = instance.__getEntityContext();            
                localObject = ((EJBContextImpl)ctx).obtainEJBLocalObject();
            }
        }
        catch(IllegalStateException e){
        	// IllegalStateException is caught before the general handler, so it yields a null
        	// result instead of propagating.
        	localObject = null;
   	    }
        catch (Exception e)
	    {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.getEJBLocalObject", "com/elbelio/software/ejb/porting1_3_1/ejb/PersistenceUtils.java", 178);
            EJBUtils.throwEJBException(e);
	    }			
		return localObject;
	}	

	public static synchronized void removeBean(EjbCMPEntityDescriptor desc, EJBLocalObject bean)
	{
		try
		{
			// Removal goes through the local object; desc is not used here.
			bean.remove();
		}
		catch (Exception e)
	    {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.removeBean", "com/elbelio/software/ejb/porting1_3_1/ejb/PersistenceUtils.java", 198);
            EJBUtils.throwEJBException(e);
	    }
	}

	public static synchronized void removeBean(EjbCMPEntityDescriptor desc, Object pkey)
	{
		try
		{			
			// A null result, when no bean is registered or the local object is unavailable,
			// removes nothing and raises no error.
			EJBLocalObject bean = getEJBLocalObject(desc, pkey, null);		
			if (bean != null)
				removeBean(desc, bean);
		}
		catch (Exception e)
	    {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.removeBean", "com/elbelio/software/ejb/porting1_3_1/ejb/PersistenceUtils.java", 219);
            EJBUtils.throwEJBException(e);
	    }
	}

	/**
	 * Copies by serializing and then deserializing with the thread's context class loader, so
	 * local EJB references come back as live references rather than copies; if that loader is
	 * null, the plain stream leaves them in serialized form. Null returns null, and a value that
	 * cannot be serialized fails with an EJBException wrapping the IOException.
	 */
	public static Object deepCopyValue(Object value)
	{
	    Object copiedValue = null;
	    if (value != null)
		{
            try
	        {
                byte[] buf = EJBUtils.serializeObject(value);
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
    	        copiedValue = EJBUtils.deserializeObject(buf, cl); 
   	        }
   	    	catch (Exception e)
	    	{
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils.deepCopyValue", "com/elbelio/software/ejb/porting1_3_1/ejb/PersistenceUtils.java", 238);
                EJBUtils.throwEJBException(e);
			}   
		}    
        return copiedValue;
	}
}
