/*
 * Base for generating the implementation of a bean's remote business-interface proxy from a
 * template file. The constructor registers three plugins and fills the placeholder values for the
 * proxy interface, the bean class and the interface type. It also fetches the bean's remote
 * business methods, and the remove methods among them, from the descriptor bridge. Two fragment
 * handlers then divide the wrappers between them: __removeObject covers the remove methods and
 * __userMethod covers the rest. Each wrapper gets RemoteException as an extra declared exception
 * unless the method already declares it or a supertype of it.
 */
package com.elbelio.software.ejb.ejb.generator.bi.remote;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.InterceptorCallerSGPlugin;
import com.elbelio.software.ejb.ejb.generator.plugin.NoORBModeSGPlugin;
import com.elbelio.software.ejb.ejb.generator.plugin.RemoteBIExceptionHandlingSGPlugin;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.List;

public abstract class AbstractRemoteBIProxyImplSGTask
        extends AbstractMethodWrapperSGTask {

    /**
     * All remote business methods in the bridge's order; a method's index in this list is the
     * number handed to its wrapper.
     */
    protected List<Method> sortedMethods;
    /**
     * The methods wrapped by __removeObject; __userMethod skips any method found here, with
     * matching done by Method.equals.
     */
    protected List<Method> removeMethods;

    public String __remoteBIProxyInterface;
    public String __enterpriseBean;
    public String __interfaceType;

    protected AbstractRemoteBIProxyImplSGTask(String templateFilePath,
                                              String destinationDirectory,
                                              ClassLoader loader,
                                              EjbDescriptorBridge ejbDescriptorBridge)
            throws IOException, ClassNotFoundException, NoSuchMethodException {

        // The generated class takes the bridge's remote proxy implementation class name.
        super(templateFilePath,
              destinationDirectory,
              ejbDescriptorBridge.getRemoteBIProxyImplClassName(),
              loader);

        // set plugins
        includePlugin(new NoORBModeSGPlugin());
        includePlugin(new InterceptorCallerSGPlugin(ejbDescriptorBridge, this));
        includePlugin(new RemoteBIExceptionHandlingSGPlugin(ejbDescriptorBridge, this));

        // set common placeholder values
        this.__remoteBIProxyInterface =
                ejbDescriptorBridge.getRemoteBIProxyInterfaceClassName();
        this.__enterpriseBean =
                ejbDescriptorBridge.getEjbClassName();
        this.__interfaceType =
                StringUtil.interfaceTypeToString(MethodContext.InterfaceType.EJB_REMOTE_BI);

        // get other parameters
        this.sortedMethods = ejbDescriptorBridge.getRemoteBIMethods();
        this.removeMethods = ejbDescriptorBridge.getRemoveMethodsOnRemoteBI();

    }

    public final void __removeObject(String templateFragment) {
        for (Method removeObjectMethod : this.removeMethods) {
            Class<?> additionalException =
                    getAdditionalException(removeObjectMethod);
            // The index comes from sortedMethods rather than from this loop, so a remove method
            // keeps the number it has among all business methods.
            generateMethodWrapper(removeObjectMethod,
                                  this.sortedMethods.indexOf(removeObjectMethod),
                                  templateFragment,
                                  additionalException);
        }
    }

    public final void __userMethod(String templateFragment) {
        for (Method userMethod : this.sortedMethods) {
            if (!this.removeMethods.contains(userMethod)) {
                Class<?> additionalException = getAdditionalException(userMethod);
                generateMethodWrapper(userMethod,
                                      this.sortedMethods.indexOf(userMethod),
                                      templateFragment,
                                      additionalException);
            }
        }
    }

    /**
     * A method with no throws clause gets RemoteException.class. One declaring IOException gets
     * null, because IOException is a supertype of RemoteException. One declaring only
     * IllegalArgumentException gets RemoteException.class.
     */
    private Class<?> getAdditionalException(Method method) {
        for (Class<?> exception : method.getExceptionTypes()) {
            if (exception.isAssignableFrom(RemoteException.class)) {
                // java.rmi.RemoteException or one of its ancestors is
                // already declared, so nothing has to be added.
                return null;
            }
        }
        return RemoteException.class;
    }
}
