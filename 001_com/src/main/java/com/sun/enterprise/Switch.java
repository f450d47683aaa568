package com.sun.enterprise;

import com.sun.enterprise.resource.ResourceInstaller;

import java.util.Hashtable;
import java.util.Timer;

/**
 * The one place where the parts of a server (or of an application client) find each other: the
 * server sets the managers it starts, and the containers, resources and transactions get them
 * from here.
 */
public final class Switch {

    /**
     * Container types: the J2EE server, or an application client container.
     */
    public static final int EJBWEB_CONTAINER = 0;
    /**
     * Compared against by ComponentInvocation.getInvocationType for invocations that have no
     * container.
     */
    public static final int APPCLIENT_CONTAINER = 1;

    /**
     * Created eagerly; every part of the process shares this one instance.
     */
    private static final Switch theSwitch = new Switch();

    /**
     * Each manager is null until the server sets it, and the getters return null until then.
     */
    private InvocationManager invocationManager;
    private J2EETransactionManager transactionManager;
    private PoolManager poolManager;
    private ResourceInstaller resourceInstaller;
    private ThreadManager threadManager;
    private NamingManager namingManager;
    private ContainerFactory containerFactory;
    private SynchronizerManager synchronizerManager;
    private ClassManager classManager;
    /**
     * Defaults to the server. An application client process must set APPCLIENT_CONTAINER, or its
     * container-less invocations report -1.
     */
    private int containerType = EJBWEB_CONTAINER;
    private Timer timer;
    /**
     * Component (servlet context, bean, client) to its deployment descriptor.
     */
    private final Hashtable descriptors = new Hashtable();

    private Switch() {
    }

    public static Switch getSwitch() {
        return theSwitch;
    }

    public InvocationManager getInvocationManager() {
        return invocationManager;
    }

    public void setInvocationManager(InvocationManager invocationManager) {
        this.invocationManager = invocationManager;
    }

    public J2EETransactionManager getTransactionManager() {
        return transactionManager;
    }

    public void setTransactionManager(J2EETransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public PoolManager getPoolManager() {
        return poolManager;
    }

    public void setPoolManager(PoolManager poolManager) {
        this.poolManager = poolManager;
    }

    public ResourceInstaller getResourceInstaller() {
        return resourceInstaller;
    }

    public void setResourceInstaller(ResourceInstaller resourceInstaller) {
        this.resourceInstaller = resourceInstaller;
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public void setThreadManager(ThreadManager threadManager) {
        this.threadManager = threadManager;
    }

    public NamingManager getNamingManager() {
        return namingManager;
    }

    public void setNamingManager(NamingManager namingManager) {
        this.namingManager = namingManager;
    }

    public ContainerFactory getContainerFactory() {
        return containerFactory;
    }

    public void setContainerFactory(ContainerFactory containerFactory) {
        this.containerFactory = containerFactory;
    }

    public SynchronizerManager getSynchronizerManager() {
        return synchronizerManager;
    }

    public void setSynchronizerManager(SynchronizerManager synchronizerManager) {
        this.synchronizerManager = synchronizerManager;
    }

    public ClassManager getClassManager() {
        return classManager;
    }

    public void setClassManager(ClassManager classManager) {
        this.classManager = classManager;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    /**
     * The shared timer of the process, made on first use; its thread is a daemon so it does not
     * keep the process alive.
     */
    public synchronized Timer getTimer() {
        // Synchronized so that two threads asking at once still get one shared timer.
        if (timer == null) {
            timer = new Timer(true);
        }
        return timer;
    }

    public void setDescriptorFor(Object component, Object descriptor) {
        descriptors.put(component, descriptor);
    }

    public Object getDescriptorFor(Object component) {
        return descriptors.get(component);
    }

    public void removeDescriptorFor(Object component) {
        descriptors.remove(component);
    }
}
