package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.ejb.generator.bi.local.SFSBLocalBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.local.SFSBLocalBIProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.local.SLSBLocalBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.local.SLSBLocalBIProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.remote.RemoteBIProxyInterfaceSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.remote.SFSBRemoteBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.remote.SFSBRemoteBIProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.remote.SLSBRemoteBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.bi.remote.SLSBRemoteBIProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.callback.CallbackWrapperImplSGTask;
import com.elbelio.software.ejb.ejb.generator.component.SFSBLocalComponentImplSGTask;
import com.elbelio.software.ejb.ejb.generator.component.SFSBRemoteComponentImplSGTask;
import com.elbelio.software.ejb.ejb.generator.component.SLSBLocalComponentImplSGTask;
import com.elbelio.software.ejb.ejb.generator.component.SLSBRemoteComponentImplSGTask;
import com.elbelio.software.ejb.ejb.generator.home.SFSBLocalHomeImplSGTask;
import com.elbelio.software.ejb.ejb.generator.home.SFSBRemoteHomeImplSGTask;
import com.elbelio.software.ejb.ejb.generator.home.SLSBLocalHomeImplSGTask;
import com.elbelio.software.ejb.ejb.generator.home.SLSBRemoteHomeImplSGTask;
import com.elbelio.software.ejb.ejb.generator.interceptor.InvocationContextImplSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;
import com.elbelio.software.ejb.server.ClassicBuilder;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes the sources of the classes the session bean containers load for each bean (the
 * "Wrappers." classes that GeneratedClassNames names): the homes and components of the views the
 * bean has, the proxies of its business interfaces, and, from EJB 2.1 on, its callback wrapper
 * and invocation context. Each class comes from its task's template.
 */
public final class SourceGenerator
{
    /** The directory the sources are written to */
    private final String srcOutputPath;

    /** The class loader of the application, which loads the beans' classes */
    private final ClassLoader classLoader;

    /**
     * Constructor
     * @param container the application the beans belong to
     * @param templatePath template path (on the compile class path of the ClassicBuilder)
     * @param srcOutputPath source output path
     * @param classLoader class loader of the application
     * @param classicBuilder the builder that compiles what is written here
     */
    public SourceGenerator(final J2EEApplicationContainer container,
                           final String templatePath,
                           final String srcOutputPath,
                           final ClassLoader classLoader,
                           final ClassicBuilder classicBuilder)
    {
        this.srcOutputPath = srcOutputPath;
        this.classLoader = classLoader;
    }

    /**
     * Writes the sources for the session beans among the descriptors; the other beans run in
     * the classic containers, whose classes the classic EJB compiler ebc writes.
     * @param descriptors the descriptors of the application's beans
     * @return the names of the classes written
     * @throws Exception
     */
    public final Collection<String> generate(final Collection<Descriptor> descriptors)
        throws Exception
    {
        // Names are added in generation order. An exception from any task ends the whole run, and
        // the sources written before it stay on disk.
        List<String> generated = new ArrayList<String>();
        for (Descriptor descriptor : descriptors) {
            // Entity and message-driven beans are left to ebc.
            if (!(descriptor instanceof EjbSessionDescriptor)) {
                continue;
            }
            boolean stateless = ((EjbSessionDescriptor) descriptor).isStateless();
            // the generated classes do not exist yet: the bridge only names them
            EjbDescriptorBridge bridge =
                new EjbDescriptorBridge((EjbSessionDescriptor) descriptor, classLoader, false);
            // Each task writes its class as soon as it is reached, in the order tasksFor lists
            // them.
            for (AbstractSGTask task : tasksFor(bridge, stateless)) {
                task.generate();
                // A name is recorded only after its task returns, so the list names only classes
                // whose source was written.
                generated.add(task.FULL_CLASS_NAME);
            }
        }
        return generated;
    }

    /**
     * The tasks of one bean: one for each class its container loads.
     */
    private List<AbstractSGTask> tasksFor(final EjbDescriptorBridge bridge, final boolean stateless)
        throws Exception
    {
        String out = srcOutputPath;
        ClassLoader cl = classLoader;
        List<AbstractSGTask> tasks = new ArrayList<AbstractSGTask>();
        // The local and remote component views are independent. A bean with both gets four
        // classes: a home and a component for each view.
        if (bridge.isLocalInterfaceSupported()) {
            // The cast gives both branches of the conditional the type AbstractSGTask.
            tasks.add(stateless ? (AbstractSGTask) new SLSBLocalHomeImplSGTask(out, cl, bridge)
                                : new SFSBLocalHomeImplSGTask(out, cl, bridge));
            tasks.add(stateless ? (AbstractSGTask) new SLSBLocalComponentImplSGTask(out, cl, bridge)
                                : new SFSBLocalComponentImplSGTask(out, cl, bridge));
        }
        if (bridge.isRemoteInterfaceSupported()) {
            tasks.add(stateless ? (AbstractSGTask) new SLSBRemoteHomeImplSGTask(out, cl, bridge)
                                : new SFSBRemoteHomeImplSGTask(out, cl, bridge));
            tasks.add(stateless ? (AbstractSGTask) new SLSBRemoteComponentImplSGTask(out, cl, bridge)
                                : new SFSBRemoteComponentImplSGTask(out, cl, bridge));
        }
        // A local business view gets a server-side proxy and a client-side proxy.
        if (bridge.isLocalBISupported()) {
            tasks.add(stateless ? (AbstractSGTask) new SLSBLocalBIProxyImplSGTask(out, cl, bridge)
                                : new SFSBLocalBIProxyImplSGTask(out, cl, bridge));
            tasks.add(stateless ? (AbstractSGTask) new SLSBLocalBIClientSideProxyImplSGTask(out, cl, bridge)
                                : new SFSBLocalBIClientSideProxyImplSGTask(out, cl, bridge));
        }
        // Example: a stateful EJB 3 bean with a local view and a remote business interface gets 2
        // + 3 + 2 = 7 classes.
        if (bridge.isRemoteBISupported()) {
            // The remote business view alone has a generated interface, and it is the same for
            // stateless and stateful beans.
            tasks.add(new RemoteBIProxyInterfaceSGTask(out, cl, bridge));
            tasks.add(stateless ? (AbstractSGTask) new SLSBRemoteBIProxyImplSGTask(out, cl, bridge)
                                : new SFSBRemoteBIProxyImplSGTask(out, cl, bridge));
            tasks.add(stateless ? (AbstractSGTask) new SLSBRemoteBIClientSideProxyImplSGTask(out, cl, bridge)
                                : new SFSBRemoteBIClientSideProxyImplSGTask(out, cl, bridge));
        }
        // the container loads these two only for beans of EJB 2.1 and later
        if (!bridge.beforeEjb20()) {
            tasks.add(new CallbackWrapperImplSGTask(out, cl, bridge));
            tasks.add(new InvocationContextImplSGTask(out, cl, bridge));
        }
        return tasks;
    }
}
