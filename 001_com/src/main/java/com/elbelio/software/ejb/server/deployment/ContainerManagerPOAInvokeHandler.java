/*
 * Concrete ContainerManager servant that forwards every operation to an invocation target held in
 * _target. Operations inherited from the service interfaces go to static helpers of the matching
 * ...POAInvokeHandler classes, passing the same target. The three ContainerManager operations are
 * called reflectively: their Method objects are resolved once in the static initializer, and the
 * static methods box the arguments into an Object array. A RemoteException raised by the target is
 * rethrown as is; any other cause becomes a CORBA UNKNOWN that keeps only the message. Because
 * each call reads _target afresh, replacing it with target(...) affects only later calls.
 */
package com.elbelio.software.ejb.server.deployment;

import java.lang.reflect.Method;

/**
 * Servant that forwards ContainerManager calls to an invocation target.
 */
public class ContainerManagerPOAInvokeHandler extends ContainerManagerPOA
{
    /**
     * The invocation target that receives every forwarded call; it can be replaced after
     * construction.
     */
    private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target;
    
    public ContainerManagerPOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
    {
        _target = target;
    }

    /**
     * Each inherited service or property operation is delegated to the static helper of the
     * handler class that owns it, together with the current target.
     */
    public void addPropertyChangeListener( String propertyName,  com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(_target, propertyName, progress);
    }

    public void addServiceChangeListener( com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, progress);
    }

    public void addServiceChangeListener( String propertyName,  com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, propertyName, progress);
    }

    /**
     * Class objects filled lazily by classForName the first time a ternary below finds them null,
     * and reused afterwards.
     */
    static Class class_com_elbelio_software_ejb_server_deployment_ContainerManager;
    static Class class_java_lang_String;
    /**
     * Fixed slots: 0 is shutdown, 1 is createApplication and 2 is deleteApplication. The static
     * forwarding methods use these exact indices.
     */
    private static Method[] _MethodPtrs;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside expressions in the static initializer.
     */
    static Class classForName(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch(ClassNotFoundException cnfe)
	    {
		throw new NoClassDefFoundError(cnfe.getMessage());
	    }
    }
    // Resolves the ContainerManager methods that are invoked on the target.
    static
    {
        // getDeclaredMethod needs the exact parameter types of each ContainerManager method. A
        // NoSuchMethodException becomes an Error carrying its message, so the class cannot be
        // initialized with a partly filled table.
        try
        {
            _MethodPtrs = new Method[3];
            Class[] args;
            
            
            _MethodPtrs[0] = (class_com_elbelio_software_ejb_server_deployment_ContainerManager != null ? 
                                        class_com_elbelio_software_ejb_server_deployment_ContainerManager :
                                        (class_com_elbelio_software_ejb_server_deployment_ContainerManager = classForName("com.elbelio.software.ejb.server.deployment.ContainerManager")))
						.getDeclaredMethod("shutdown",
							new Class[]{});
			// Parameter types of createApplication: three Strings, two ints, then a String. Only
			// the first ternary loads String; the others reuse the cached class.
			args = new Class[] {  class_java_lang_String != null ? class_java_lang_String : (class_java_lang_String = classForName("java.lang.String")),class_java_lang_String != null ? class_java_lang_String : (class_java_lang_String = classForName("java.lang.String")),class_java_lang_String != null ? class_java_lang_String : (class_java_lang_String = classForName("java.lang.String")), int.class,int.class,class_java_lang_String != null ? class_java_lang_String : (class_java_lang_String = classForName("java.lang.String"))} ;
            _MethodPtrs[1] = (class_com_elbelio_software_ejb_server_deployment_ContainerManager != null ? 
                                        class_com_elbelio_software_ejb_server_deployment_ContainerManager :
                                        (class_com_elbelio_software_ejb_server_deployment_ContainerManager = classForName("com.elbelio.software.ejb.server.deployment.ContainerManager")))
						.getDeclaredMethod("createApplication",
							args);
			// Parameter types of deleteApplication: a String and an int.
			args = new Class[] {  class_java_lang_String != null ? class_java_lang_String : (class_java_lang_String = classForName("java.lang.String")), int.class} ;
            _MethodPtrs[2] = (class_com_elbelio_software_ejb_server_deployment_ContainerManager != null ? 
                                        class_com_elbelio_software_ejb_server_deployment_ContainerManager :
                                        (class_com_elbelio_software_ejb_server_deployment_ContainerManager = classForName("com.elbelio.software.ejb.server.deployment.ContainerManager")))
						.getDeclaredMethod("deleteApplication",
							args);
            
        }
        catch(Exception ex)
        {
	    throw new Error(ex.getMessage());
        }
    }

    /**
     * Creates an instance of <code>EJBApplication</code> through the given target.
     *
     * @param  applicationName name of the new application.
     * @param  minPoolSize minimum pool size.
     * @param  maxPoolSize maximum pool size.
     *
     */
    public static EJBApplication createApplication( com.mivotro.vbroker.rmi.CORBA.InvocationTarget target,String applicationName, String filePath, String remark, int minPoolSize, int maxPoolSize, String userName)throws java.rmi.RemoteException
    {
        Object[] args;
        

        // The ints are boxed because invoke takes an Object array. The slot order must match the
        // Class list built for _MethodPtrs[1].
        args = new Object[6];
        args[0] = applicationName;
        args[1] = filePath;
        args[2] = remark;
        args[3] = new Integer( minPoolSize );
        args[4] = new Integer( maxPoolSize );
        args[5] = userName;
        
        try
        {
            // The target's result comes back as Object and is cast to the interface return type.
            return (EJBApplication) target.invoke(_MethodPtrs[1], args);
        }
        catch(java.lang.reflect.InvocationTargetException itex)
        {
            // The reflective wrapper is removed so that callers see the target's own exception, or
            // an UNKNOWN holding its message.
            java.lang.Throwable cause = itex.getTargetException();
            if (cause instanceof java.rmi.RemoteException)
               throw (java.rmi.RemoteException) cause;
            else
               throw new org.omg.CORBA.UNKNOWN(cause.getMessage());
            
        }
        
    }
    
    public EJBApplication createApplication( String applicationName,  String filePath, String remark, int minPoolSize, int maxPoolSize, String userName) throws java.rmi.RemoteException
    {
	// The instance form forwards to the static form with whatever _target holds at call time.
	return createApplication( _target,applicationName, filePath, remark, minPoolSize, maxPoolSize, userName);
    }
    /**
     * Deletes an application through the given target.
     *
     * @param  appName name of the application to remove.
     * @param  id id of the application to remove.
     * @return boolean true - if deletion was successful.
     *
     */
    public static boolean deleteApplication( com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, String appName,  int id)throws java.rmi.RemoteException
    {
        Object[] args;
        

        args = new Object[2];
        args[0] = appName;
        args[1] = new Integer( id );
        
        try
        {
            // The target returns a boxed Boolean, which is unboxed for the primitive return type.
            return ((Boolean)target.invoke(_MethodPtrs[2], args)).booleanValue();
        }
        catch(java.lang.reflect.InvocationTargetException itex)
        {
            java.lang.Throwable cause = itex.getTargetException();
            if (cause instanceof java.rmi.RemoteException)
               throw (java.rmi.RemoteException) cause;
            else
               throw new org.omg.CORBA.UNKNOWN(cause.getMessage());
            
        }
        
    }
    
    public boolean deleteApplication(String appName, int id) throws java.rmi.RemoteException
    {
	return ContainerManagerPOAInvokeHandler.deleteApplication( _target,appName, id);
    }

    public java.util.HashMap getProperties()throws java.rmi.RemoteException
    {
	return com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.getProperties(_target);
    }

    public java.lang.Object getProperty( String key)throws java.rmi.RemoteException
    {
	return com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.getProperty(_target, key);
    }

    public long ping()throws java.rmi.RemoteException
    {
	return com.elbelio.software.ejb.service.ServicePOAInvokeHandler.ping(_target);
    }

    public void removePropertyChangeListener( String propertyName,  com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(_target, propertyName, progress);
    }

    /**
     * Removes specific remote listener.
     */
    public void removeServiceChangeListener( com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, progress);
    }

    public void removeServiceChangeListener( String propertyName,  com.elbelio.software.ejb.service.RemotePropertyChangeListener progress)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, propertyName, progress);
    }

    public void setProperties( java.util.HashMap properties)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.setProperties(_target, properties);
    }

    public void setProperty( String key,  java.lang.Object value)throws java.rmi.RemoteException
    {
	com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler.setProperty(_target, key, value);
    }

    public static void shutdown( com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)throws java.rmi.RemoteException
    {
        Object[] args;
        

        // shutdown has no parameters, but invoke still receives an empty argument array.
        args = new Object[0];
        
        try
        {
            // Any value returned by the target is discarded, because shutdown is void.
            target.invoke(_MethodPtrs[0], args);
            return;
        }
        catch(java.lang.reflect.InvocationTargetException itex)
        {
            java.lang.Throwable cause = itex.getTargetException();
            if (cause instanceof java.rmi.RemoteException)
               throw (java.rmi.RemoteException) cause;
            else
               throw new org.omg.CORBA.UNKNOWN(cause.getMessage());
            
        }
        
    }
    
    public void shutdown() throws java.rmi.RemoteException
    {
	shutdown( _target);
    }
    /**
     * Returns the target that calls are currently forwarded to.
     */
    public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target()
    {
        return _target;
    }
    
    /**
     * Swaps the forwarding target; calls already in progress keep the target they read.
     */
    public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
    {
        _target = target;
    }
    
    public double uptime()throws java.rmi.RemoteException
    {
	return com.elbelio.software.ejb.service.ServicePOAInvokeHandler.uptime(_target);
    }
}
