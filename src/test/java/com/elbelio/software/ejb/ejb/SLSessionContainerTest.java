package com.elbelio.software.ejb.ejb;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.ejb.generator.SourceGenerator;
import com.elbelio.software.ejb.ejb.testbean.Greeter;
import com.elbelio.software.ejb.ejb.testbean.GreeterBean;
import com.elbelio.software.ejb.ejb.testbean.Pairs;
import com.elbelio.software.ejb.ejb.testbean.PairsBean;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.namespace.InitialNamespace;
import com.elbelio.software.ejb.namespace.InitialNamespaceFactory;
import com.elbelio.software.ejb.server.ClassicBuilder;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.sun.enterprise.Switch;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ContainerTransaction;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJBException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A stateless session bean with a local business interface, deployed through the containers'
 * own code as the server runs it: the generator writes the bean's container classes from the
 * templates, the builder compiles them, and the stateless container deploys, starts, pools and
 * calls the bean, and refuses calls once stopped. It runs in a process of its own, set as
 * EJBServer sets the server's (the mode without the ORB, whose naming uses the JDK's naming
 * internals, exported to it).
 */
public class SLSessionContainerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The server process: deploys the bean in the folder args[0], calls it, writes what it saw. */
    public static void main(String[] args) throws Exception {
        File work = new File(args[0]);
        System.setProperty("ejbserver.serverName", "ContainerTest");
        System.setProperty("java.naming.factory.url.pkgs", "com.elbelio.software.ejb.jndi.prefixes");
        // the bean names no method permissions: every role may call it
        System.setProperty(J2EEApplicationContainer.TERM_DEFAULTSECURITYMODE, "all");
        // the managers and namespaces EJBServer.start gives the containers (the transaction
        // manager with its tables: the constructor taking the ORB)
        CORBAUtil.initNoORBMode(true);
        Switch.getSwitch().setTransactionManager(new J2EETransactionManagerOpt((org.omg.CORBA.ORB) null));
        Switch.getSwitch().setInvocationManager(new InvocationManagerImpl());
        InitialNamespace names = InitialNamespaceFactory.createInitialNamespace();
        names.initializeNamespace();

        File src = new File(work, "src");
        File classes = new File(work, "classes");
        classes.mkdirs();
        ClassLoader server = new URLClassLoader(new URL[] {classes.toURI().toURL()},
                                                SLSessionContainerTest.class.getClassLoader());
        J2EEApplicationContainer application = new J2EEApplicationContainer("greeter", "greeter", "greeter", 0, 0,
            work.getPath(), null, names.createContainerNamespace(), server, server);
        boolean nested = args.length > 1 && args[1].equals("nested");
        EjbSessionDescriptor bean = nested ? descriptor(application, PairsBean.class, Pairs.class)
                                           : descriptor(application, GreeterBean.class, Greeter.class);
        if (args.length > 1 && !nested) {
            startApplication(application, work, args.length > 2);
        }

        ClassicBuilder builder = new ClassicBuilder(application, System.getProperty("java.class.path")
            + File.pathSeparator + src.getPath(), classes.getPath());
        Collection<String> generated = new SourceGenerator(application, "", src.getPath(),
            application.getApplicationClassLoader(), builder).generate(Collections.<Descriptor>singleton(bean));
        for (String name : generated) {
            builder.doCompile(new File(src, name.replace('.', File.separatorChar) + ".java"));
        }

        SLSessionContainer container = new SLSessionContainer();
        container.deploy(application, bean);
        container.start();
        if (nested) {
            java.util.Map.Entry<String, String> pair = ((Pairs) container.ejbLocalBIProxyImpl).pair("a", "b");
            Files.write(new File(work, "result").toPath(), (pair.getKey() + "=" + pair.getValue()).getBytes(StandardCharsets.UTF_8));
            System.exit(0);
        }
        Greeter greeter = (Greeter) container.ejbLocalBIProxyImpl;
        StringBuilder seen = new StringBuilder();
        seen.append(greeter.greet("Ann")).append(" / ").append(greeter.greet("Bob"));
        // the second call takes the pooled instance of the first
        seen.append(" / instances ").append(GreeterBean.instances);
        // a remote call its method permission refuses never entered the gate: its undo leaves none
        try {
            new SLSessionObjectBase(container) {}.__undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION,
                                                         null, null, new java.rmi.RemoteException("refused"));
        } catch (Throwable refused) {
            seen.append(" / refused, passengers ").append(container.invocationManager.passengers);
        }
        container.stop(0, 1000L);
        try {
            greeter.greet("Cid");
            seen.append(" / called after stop");
        } catch (EJBException refused) {
            seen.append(" / refused after stop");
        }
        container.undeploy();
        Files.write(new File(work, "result").toPath(), seen.toString().getBytes(StandardCharsets.UTF_8));
        System.exit(0);
    }

    @Test
    public void deploysPoolsCallsAndStops() throws Exception {
        assertEquals("Hello, Ann / Hello, Bob / instances 1 / refused, passengers 0 / refused after stop", run());
    }

    /** A caller interrupted while it waits at a full gate was never counted: the gate stays full. */
    @Test
    public void anInterruptedWaiterLeavesTheGateFull() throws Exception {
        final com.elbelio.software.ejb.core.Gate gate = new com.elbelio.software.ejb.core.Gate();
        gate.upperLimit = 1;
        gate.open();
        gate.in();
        Thread waiter = new Thread() {
            public void run() {
                try {
                    gate.in();
                } catch (Exception interrupted) {
                }
            }
        };
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        waiter.interrupt();
        waiter.join();
        assertEquals(false, gate.pass());
    }

    /** A caller waiting at a full gate that is cleared (a pool's close) or razed is woken and refused. */
    @Test
    public void aClearedOrRazedGateRefusesItsWaiter() throws Exception {
        for (final boolean raze : new boolean[] { false, true }) {
            final com.elbelio.software.ejb.core.Gate gate = new com.elbelio.software.ejb.core.Gate();
            gate.upperLimit = 1;
            gate.open();
            gate.in();
            final Exception[] refused = new Exception[1];
            Thread waiter = new Thread() {
                public void run() {
                    try {
                        gate.in();
                    } catch (Exception e) {
                        refused[0] = e;
                    }
                }
            };
            waiter.setDaemon(true);
            waiter.start();
            while (waiter.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
            if (raze) {
                gate.raze();
            } else {
                gate.clear();
            }
            waiter.join(5000L);
            assertEquals(false, waiter.isAlive());
            assertEquals(IllegalStateException.class, refused[0].getClass());
        }
    }

    /** Runs main in a process of its own with the given further arguments; gives what it wrote. */
    private String run(String... more) throws Exception {
        File work = tmp.newFolder("server");
        File out = tmp.newFile("server.out");
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-Dejbserver.logger.channels.define.DefaultLogFile.filename=" + new File(work, "ejbserver").getPath(),
            "-cp", System.getProperty("java.class.path"), SLSessionContainerTest.class.getName(), work.getPath()));
        cmd.addAll(java.util.Arrays.asList(more));
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).redirectOutput(out).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertEquals(output, 0, p.exitValue());
        return new String(Files.readAllBytes(new File(work, "result").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The application container's own start (as cjstartapp reaches it) deploys the bean from the
     * application's descriptor: generates, compiles and deploys its container, starts and calls it.
     */
    private static void startApplication(J2EEApplicationContainer application, File work, boolean deployAgain) throws Exception {
        // the running server, as EJBServer.start sets it: the bean container reads its stub code base
        java.lang.reflect.Constructor<EJBServer> constructor = EJBServer.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        java.lang.reflect.Field instance = EJBServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance("ContainerTest"));
        application.getAppsDirectory().mkdirs(); // as the import makes it
        application.deploy(null, 0);
        application.getApplicationController().start(null);
        if (deployAgain) {
            application.deploy(null, 0); // a deploy of the running application, as cjstartapp's
        }
        Greeter greeter = (Greeter) ((SLSessionContainer) application.getEnterpriseBeanContainers().elementAt(0)).ejbLocalBIProxyImpl;
        String seen = greeter.greet("Dee") + " / " + application.isRunning();
        application.getApplicationController().stop(Integer.MAX_VALUE, false); // kept deployed
        Files.write(new File(work, "result").toPath(), (seen + " / " + application.isRunning()).getBytes(StandardCharsets.UTF_8));
        System.exit(0);
    }

    @Test
    public void applicationStartDeploysAndCallsItsBean() throws Exception {
        assertEquals("Hello, Dee / true / false", run("app"));
    }

    /** A business method that returns a nested type: its generated container classes compile. */
    @Test
    public void deploysABeanWhoseMethodReturnsANestedType() throws Exception {
        assertEquals("a=b", run("nested"));
    }

    @Test
    public void deployOfTheRunningApplicationKeepsItRunning() throws Exception {
        assertEquals("Hello, Dee / true / false", run("app", "deploy"));
    }

    /**
     * The bean as the deployment descriptors give it: stateless, its business interface, its
     * container-managed transaction, in an EJB 3.0 jar of the application.
     */
    private static EjbSessionDescriptor descriptor(J2EEApplicationContainer application, Class<?> ejb,
                                                   Class<?> local) throws Exception {
        Application app = new Application();
        app.setName("greeter");
        EjbBundleDescriptor jar = new EjbBundleDescriptor();
        jar.setName("greeter-ejb.jar");
        jar.getArchivist().getArchivist().setArchiveUri("greeter-ejb.jar"); // the module's URI, as the import gives it
        jar.setEJBVersion("3.0");
        app.addEjbBundleDescriptor(jar);
        EjbSessionDescriptor bean = new EjbSessionDescriptor();
        bean.setEjbName("Greeter");
        bean.setEjbClassName(ejb.getName());
        bean.setStateless(true);
        bean.addBusinessLocal(local.getName());
        bean.setJndiName("Greeter");
        bean.setTransactionType("Container");
        bean.setContainerTransactionFor(new MethodDescriptor("*", null, null, null),
                                        new ContainerTransaction("Required", null));
        jar.addEjb(bean);
        application.setDeploymentDescriptor(app);
        return bean;
    }
}
