/*
 * Concrete EJBAppClientService servant that forwards each remote call to an InvocationTarget. The
 * inherited Service, RemoteService and RemoteProperties operations are passed to the static
 * helpers of the matching invoke-handler classes, and getSecurityService is invoked reflectively
 * through a Method looked up once when the class is initialized. The target can be replaced at run
 * time, after which later calls go to the new one.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler;
import com.elbelio.software.ejb.service.RemotePropertyChangeListener;
import com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler;
import com.elbelio.software.ejb.service.ServicePOAInvokeHandler;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.omg.CORBA.UNKNOWN;

public class EJBAppClientServicePOAInvokeHandler extends EJBAppClientServicePOA
{
    private InvocationTarget _target;

    /**
     * Runs at class initialization, before any instance exists; it assigns _MethodPtrs and
     * ejbAppClientServiceClass, which are declared further down without initializers, so adding an
     * initializer to either declaration would run after this block and overwrite its result.
     */
    static
    {
        initMethodPointers();
    }

    public EJBAppClientServicePOAInvokeHandler(InvocationTarget _target)
    {
        this._target = _target;
    }

    public void addPropertyChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(_target, propName, listener);
    }

    public void addServiceChangeListener(RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, listener);
    }

    public void addServiceChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, propName, listener);
    }

    static Class loadClass(String _className)
    {
        try
        {
            return Class.forName(_className);
        }
        catch (ClassNotFoundException _exc)
        {
            throw new NoClassDefFoundError(_exc.getMessage());
        }
    }

    public HashMap getProperties() throws java.rmi.RemoteException
    {
        return RemotePropertiesPOAInvokeHandler.getProperties(_target);
    }

    public Object getProperty(String name) throws java.rmi.RemoteException
    {
        return RemotePropertiesPOAInvokeHandler.getProperty(_target, name);
    }

    public SecurityService getSecurityService() throws java.rmi.RemoteException
    {
        // The instance method only supplies the current _target to the public static version,
        // which can be called with any target.
        return EJBAppClientServicePOAInvokeHandler.getSecurityService(_target);
    }

    public static SecurityService getSecurityService(InvocationTarget _target) throws java.rmi.RemoteException
    {
        // getSecurityService takes no parameters, so an empty argument array is passed to invoke.
        Object[] _args = new Object[0];
        SecurityService _result = null;

        try
        {
            _result = (SecurityService)_target.invoke(_MethodPtrs[0], _args);
        }
        catch (InvocationTargetException _exc)
        {
            // Unwraps the target's own exception: a RemoteException is rethrown as declared, and
            // anything else is turned into a CORBA UNKNOWN carrying only its message.
            Throwable t = _exc.getTargetException();
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)t;
            else
                throw new UNKNOWN(t.getMessage());
        }

        return _result;
    }

    private static Method[] _MethodPtrs;

    private static void initMethodPointers()
    {
        try
        {
            _MethodPtrs = new Method[]{(ejbAppClientServiceClass != null ? ejbAppClientServiceClass : (ejbAppClientServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppClientService"))).getDeclaredMethod("getSecurityService", new Class[0])};
        }
        catch(Exception _exc)
        {
            // A missing class or method becomes an Error during class initialization, so the class
            // cannot be used at all.
            throw new Error(_exc.getMessage());
        }
    }

    public long ping() throws java.rmi.RemoteException
    {
        return ServicePOAInvokeHandler.ping(_target);
    }

    public void removePropertyChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(_target, propName, listener);
    }

    public void removeServiceChangeListener(RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, listener);
    }

    public void removeServiceChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException
    {
        RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, propName, listener);
    }

    public void setProperties(HashMap props) throws java.rmi.RemoteException
    {
        RemotePropertiesPOAInvokeHandler.setProperties(_target, props);
    }

    public void setProperty(String name, Object value) throws java.rmi.RemoteException
    {
        RemotePropertiesPOAInvokeHandler.setProperty(_target, name, value);
    }

    static Class ejbAppClientServiceClass;

    public InvocationTarget target()
    {
        return _target;
    }

    public void target(InvocationTarget newTarget)
    {
        // Calls made after this use newTarget; getSecurityService dereferences the target
        // directly, so with null it fails with NullPointerException.
        _target = newTarget;
    }

    public double uptime() throws java.rmi.RemoteException
    {
        return ServicePOAInvokeHandler.uptime(_target);
    }

}
