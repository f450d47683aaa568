/*
 * Routes ServletDeployer remote calls to an InvocationTarget by reflection instead of calling a
 * delegate directly. A static initializer resolves ten ServletDeployer methods into the
 * _MethodPtrs table once, when the class loads. Each operation has a static form that packs its
 * arguments into an Object array, invokes one table entry at a fixed index on the given target,
 * and unwraps the InvocationTargetException that reflection puts around the deployer's own
 * exception. The instance forms pass the current _target, which the constructor sets and
 * target(InvocationTarget) can replace between calls.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class ServletDeployerPOAInvokeHandler extends ServletDeployerPOA
{
    /**
     * Receiver for every instance-method call, read afresh on each call, so replacing it affects
     * only later calls; a null target makes invoke throw NullPointerException.
     */
    private InvocationTarget _target;
    /**
     * The static method for each operation hard-codes its index into this table: 0
     * unloadWebComponents, 1 stopWebComponents, 2 loadWebComponents, 3 deployWebComponents, 4
     * undeployWebContexts, 5 startWebComponents, 6 undeployWebComponents, 7 updateWebComponents, 8
     * exportWebComponent, 9 blockadeWebComponents. Reordering the array means changing those
     * indexes too.
     */
    private static Method[] _MethodPtrs;
    /**
     * Cached by initMethodPointers and null until the first lookup that needs it; the next three
     * fields are cached the same way.
     */
    static Class servletDeployerClass; // com.sun.web.server.ServletDeployer
    static Class deployInfoClass; // com.elbelio.software.ejb.http.DeployInfo
    static Class stringClass;
    static Class deploymentSessionClass; // com.sun.enterprise.tools.deployment.backend.DeploymentSession
    static {
        // Runs before any method here can be used, so a method missing from ServletDeployer makes
        // class initialization fail instead of the first remote call.
        initMethodPointers();
    }

    public
    ServletDeployerPOAInvokeHandler(InvocationTarget target) {
        super();
        _target = target;
    }

    public void blockadeWebComponents(DeployInfo info) throws RemoteException, Exception {
        blockadeWebComponents(_target, info);
    }

    /**
     * Uses entry 9 with info as the single argument. This operation declares Exception, so any
     * exception the deployer throws, checked or runtime, reaches the caller unchanged.
     */
    public static void blockadeWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo info)
    throws RemoteException, Exception {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {info};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[9], args);

        }
        catch (InvocationTargetException e) {
            // getTargetException gives the throwable raised inside the invoked deployer method
            // rather than the reflection wrapper, so callers see the deployer's own exception
            // type.
            java.lang.Throwable t = e.getTargetException();

            // Only throwables that are not Exceptions, such as Errors, fall through to CORBA
            // UNKNOWN, which carries just the message without the original cause.
            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the catch of Exception
     * in initMethodPointers does not intercept, so a missing class aborts initialization with this
     * error.
     */
    static Class
    classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public void deployWebComponents(DeployInfo info) throws RemoteException, Exception {
        deployWebComponents(_target, info);
    }

    /**
     * Uses entry 3 and rethrows any deployer Exception unchanged, as blockadeWebComponents does.
     */
    public static void deployWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo info)
    throws RemoteException, Exception {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {info};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[3], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    public File exportWebComponent(DeployInfo info) throws RemoteException {
        return exportWebComponent(_target, info);
    }

    /**
     * Uses entry 8. The signature allows only RemoteException, so any other exception from the
     * deployer, checked or not, reaches the caller as CORBA UNKNOWN with only its message.
     */
    public static java.io.File exportWebComponent(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo info)
    throws RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {info};

        // The reflective result is cast to File: a null result passes through as null, and any
        // other type throws ClassCastException.
        try {

            // Invoke the deligate method.
            return (java.io.File) target.invoke(_MethodPtrs[8], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Finds each method with getDeclaredMethod and its exact parameter types, so renaming a
     * ServletDeployer method or changing its parameter list stops this class from loading.
     */
    private static void
    initMethodPointers() {
        try {
            // Each ternary reuses the cached Class if it is set and otherwise loads and stores it,
            // so ServletDeployer is loaded by name once and shared by all ten lookups. Array
            // position must match the indexes used below.
            _MethodPtrs = new Method[]{(servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("unloadWebComponents", new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("stopWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("loadWebComponents", new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("deployWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("undeployWebContexts", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("startWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("undeployWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("updateWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("exportWebComponent", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))}), (servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = classForName("com.sun.web.server.ServletDeployer"))).getDeclaredMethod("blockadeWebComponents", new Class[] {(deployInfoClass != null ? deployInfoClass : (deployInfoClass = classForName("com.elbelio.software.ejb.http.DeployInfo")))})
};
        }
        catch (java.lang.Exception exc) {
            // A NoSuchMethodException or SecurityException from the lookups becomes an Error
            // holding only the message, which aborts static initialization; any later use of the
            // class then fails with NoClassDefFoundError.
            throw new java.lang.Error(exc.getMessage());
        }

    }

    /**
     * Uses entry 2. name and deploymentsession go into the array in the same order as the String
     * and DeploymentSession parameter types used to resolve the method, which invoke requires.
     * Other deployer exceptions become CORBA UNKNOWN.
     */
    public static void
    loadWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, String name, com.sun.enterprise.tools.deployment.backend.DeploymentSession deploymentsession)
    throws java.rmi.RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {name, deploymentsession};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[2], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Instance form, bound to the current _target.
     */
    public void loadWebComponents(String name, DeploymentSession session) throws RemoteException {
        loadWebComponents(_target, name, session);
    }

    public void startWebComponents(DeployInfo info) throws RemoteException, Exception {
        startWebComponents(_target, info);
    }

    /**
     * Uses entry 5 and rethrows any deployer Exception unchanged.
     */
    public static void
    startWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo deployinfo)
    throws java.rmi.RemoteException, java.lang.Exception {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {deployinfo};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[5], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    public void stopWebComponents(DeployInfo info) throws RemoteException {
        stopWebComponents(_target, info);
    }

    /**
     * Uses entry 1; only RemoteException passes through, and anything else becomes CORBA UNKNOWN.
     */
    public static void
    stopWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo deployinfo)
    throws java.rmi.RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {deployinfo};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[1], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Get the InvocationTarget.
     */
    public InvocationTarget target() {
        return _target;
    }

    /**
     * Set the target
     */
    public void target(InvocationTarget target) {
        // Replaces the receiver for all later instance calls; the static forms are unaffected
        // because they take the target as a parameter.
        _target = target;
    }

    public void undeployWebComponents(DeployInfo info) throws RemoteException {
        undeployWebComponents(_target, info);
    }

    /**
     * Uses entry 6; failures other than RemoteException become CORBA UNKNOWN.
     */
    public static void
    undeployWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo deployinfo)
    throws java.rmi.RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {deployinfo};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[6], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    public void undeployWebContexts(DeployInfo info) throws RemoteException {
        undeployWebContexts(_target, info);
    }

    /**
     * Uses entry 4, which resolves to undeployWebContexts and not to undeployWebComponents at
     * entry 6; failures other than RemoteException become CORBA UNKNOWN.
     */
    public static void
    undeployWebContexts(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo deployinfo)
    throws java.rmi.RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {deployinfo};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[4], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Uses entry 0, resolved with a single String parameter; failures other than RemoteException
     * become CORBA UNKNOWN.
     */
    public static void
    unloadWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, String name)
    throws java.rmi.RemoteException {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {name};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[0], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

    /**
     * Instance form of unload, bound to the current _target.
     */
    public void unloadWebComponents(String name) throws RemoteException {
        unloadWebComponents(_target, name);
    }

    public void updateWebComponents(DeployInfo info) throws RemoteException, Exception {
        updateWebComponents(_target, info);
    }

    /**
     * Uses entry 7 and rethrows any deployer Exception unchanged.
     */
    public static void
    updateWebComponents(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, com.elbelio.software.ejb.http.DeployInfo deployinfo)
    throws java.rmi.RemoteException, java.lang.Exception {

        // Create an array for the arguments.
        java.lang.Object[] args = new java.lang.Object[] {deployinfo};

        try {

            // Invoke the deligate method.
            target.invoke(_MethodPtrs[7], args);

        }
        catch (InvocationTargetException e) {
            java.lang.Throwable t = e.getTargetException();

            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof RemoteException)
                throw (RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }

    }

}
