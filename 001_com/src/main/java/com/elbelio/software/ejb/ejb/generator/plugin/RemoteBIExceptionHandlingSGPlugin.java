package com.elbelio.software.ejb.ejb.generator.plugin;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * RemoteBIExceptionHandlingSGPlugin
 */
public class RemoteBIExceptionHandlingSGPlugin extends AbstractSGPlugin {

    private final AbstractMethodWrapperSGTask methodWrapperSGTask;

    private final boolean hasRemoteBIExtendsRmiRemote;

    /**
     * Constructor.
     *
     * @param ejbDescriptor the ejbDescriptor
     * @param methodWrapperSGTask the methodWrapperSGTask
     */
    public RemoteBIExceptionHandlingSGPlugin(EjbDescriptorBridge ejbDescriptor, AbstractMethodWrapperSGTask methodWrapperSGTask) {
        this.methodWrapperSGTask = methodWrapperSGTask;
        // Read once at construction, since it depends only on the bean descriptor and not on the
        // method being generated.
        hasRemoteBIExtendsRmiRemote = ejbDescriptor.hasRemoteBIExtendsRemote();
    }

    /**
     * Generate the EJBException block unless the remote business interface
     * extends RMI-Remote and the method throws RemoteException.
     *
     * @param comment the template
     */
    public final void __shouldThrowEJBException(String comment) {
        boolean isRemoteExceptionOnRemoteBI = throwsRemoteException(methodWrapperSGTask.methodObject);
        // This is the exact complement of __shouldThrowRemoteException, so for any method exactly
        // one of the two blocks is generated.
        if (!hasRemoteBIExtendsRmiRemote || !isRemoteExceptionOnRemoteBI) {
            templateParser.parse(comment);
        }
    }

    /**
     * Generate the RemoteException block if the remote business interface
     * extends RMI-Remote and the method throws RemoteException.
     *
     * @param comment the template
     */
    public final void __shouldThrowRemoteException(String comment) {
        boolean isRemoteExceptionOnRemoteBI = throwsRemoteException(methodWrapperSGTask.methodObject);
        if (hasRemoteBIExtendsRmiRemote && isRemoteExceptionOnRemoteBI) {
            templateParser.parse(comment);
        }
    }

    /**
     * Check if method throws remote-exception or NOT.
     * @param methodObject method object.
     * @return true if method throws remote-exception or false if not.
     */
    private boolean throwsRemoteException(Method methodObject){
        for (Class<?> exceptionType: methodObject.getExceptionTypes()) {
            // Only an exact RemoteException declaration matches; a declared subclass of it does
            // not.
            if (RemoteException.class.equals(exceptionType)) {
                return true;
            }
        }
        return false;
    }
}
