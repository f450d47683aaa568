package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.ejb.ClassicContainer;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.SFSessionContainer;
import com.elbelio.software.ejb.ejb.SLSessionContainer;
import com.elbelio.software.ejb.ejb.generator.EJBSourceBuilder;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.sun.enterprise.util.JarClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The deployment work on the files of one J2EE application in the server's directory.
 * <p>
 * This also holds what the reload of the web components uses: remaking the stubs the web
 * components are handed (the webapps directory of the application, packed into
 * stubs_webapps.jar under its containers directory). The deployment and start modes given are
 * those of the container and are not read here.
 */
public final class J2EEApplicationDeployer extends J2EEApplicationHandler {

    private final J2EEApplicationContainer container;

    public J2EEApplicationDeployer(J2EEApplicationContainer container, int deploymentMode, int startMode) {
        super(container);
        this.container = container;
    }

    /**
     * Remakes stubs_webapps.jar from the classes of the webapps directory, making the directory
     * when it is missing; the web components of the application load their stubs from it.
     */
    public void makeStubForWebComponents() throws LocalDeploymentException {
        try {
            // The webapps directory is made only when it is not already a directory. The stubs jar
            // is rebuilt either way.
            if (!container.getWebappsDirectory().isDirectory()) {
                makeWebappsDirectory();
            }
            buildStubsWebappJarFile();
        } catch (IOException e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }

    /**
     * Makes the application's working directories (the undeploy stores its classes under them)
     * and deploys its web components; reloaded (cjreloadapp), it keeps them, and its start
     * reloads them.
     */
    public void deploy() throws LocalDeploymentException {
        try {
            makeWorkingDirectories();
        } catch (IOException e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
        // Working directories are made even when reloading. Only the web component deploy is
        // skipped then.
        if (!container.isReloading()) {
            deployWebComponents();
        }
    }

    /**
     * Deploys the application's web components with the servlet deployer: their wars are unpacked
     * into their root directories and their contexts registered, for the start to start them.
     * Their class loaders delegate to the application's (through its archivist), which loads the
     * beans' interfaces and container classes.
     */
    public void deployWebComponents() throws LocalDeploymentException {
        // With no web bundles, nothing is deployed and the archivist's class loader is left as it
        // was.
        if (container.getDeploymentDescriptor().getWebBundleDescriptors().isEmpty()) {
            return;
        }
        // The archivist's class loader is set before the servlet deployer runs, so the web
        // components' loaders can delegate to the application's.
        container.getDeploymentDescriptor().getApplicationArchivist().setClassLoader(container.getApplicationClassLoader());
        DeployInfo info = new DeployInfo();
        info.put("key_deployment_descriptor", container.getDeploymentDescriptor());
        info.put("key_test_mode", (container.getMode() == EJBApplication.TEST) ? DeployInfo.TestMode.TEST : DeployInfo.TestMode.NORMAL);
        info.put("key_application_type",
            (container.getApplicationType() == EJBApplication.APP_TYPE_EXTRACT) ? DeployInfo.AppType.EXTRACT : DeployInfo.AppType.ARCHIVE);
        info.put("key_application_control_type", container.getApplicationControlType());
        if (container.getWebExtractPathMap() != null) {
            info.put("key_application_extract_path_map", container.getWebExtractPathMap());
        }
        info.put("key_update_list_file", container.getUpdateList());
        try {
            // With an update list, the servlet deployer updates the deployed web components
            // instead of deploying them, and the full deploy is skipped.
            if (container.getUpdateList() != null) {
                // the stop for the update kept the deployed files, over which the list's are written
                container.getHTTPService().getServletDeployer().updateWebComponents(info);
                return;
            }
            container.getHTTPService().getServletDeployer().deployWebComponents(info);
        } catch (LocalDeploymentException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }

    /**
     * Deploys the application's beans: writes their container classes from the templates into
     * the source directory (the session beans') or the containers directory (the entity beans',
     * with the classic EJB compiler ebc, which names their home and EJB object classes on their
     * descriptors), compiles them into the containers directory (on the application's class
     * loader) with the IIOP stubs and ties of their remote interfaces, and deploys one container
     * a bean, in descriptor order, into the application's bean containers.
     */
    public void deployEnterpriseBeans() throws LocalDeploymentException {
        try {
            File src = new File(container.getAppsDirectory(), "src");
            Vector beans = container.getEJBDescriptors();
            // The compile class path is the server's own class path, then the separator, then the
            // application's class path.
            EJBSourceBuilder builder = new EJBSourceBuilder("", src.getPath(), container.getContainersDirectoryName(),
                System.getProperty("java.class.path") + TERM_FILEPATHSEPARATOR + container.getApplicationClassPath(),
                container.getApplicationClassLoader(), container);
            Collection<String> generated = builder.generateSources(new Vector<Descriptor>(beans));
            for (String name : generated) {
                // Each generated class is compiled on its own from its path under src. For
                // example, the class a.b.C is compiled from src/a/b/C.java.
                builder.compileSources(new File(src, name.replace('.', File.separatorChar) + ".java"));
            }
            // The LinkedHashSet keeps the descriptor order for writing and drops a descriptor
            // listed twice.
            Set<Descriptor> entities = new LinkedHashSet<Descriptor>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.elementAt(i) instanceof EjbEntityDescriptor) {
                    entities.add((Descriptor) beans.elementAt(i));
                }
            }
            // the join objects of the relationships (named with their tables and SQL by the runtime
            // descriptor), written after the beans whose keys they join
            Set<Descriptor> joins = new LinkedHashSet<Descriptor>();
            // Holds only the bundles with at least one join object, each once, in bundle order.
            // Only these bundles are handed to the persistence manager below.
            Set<EjbBundleDescriptor> related = new LinkedHashSet<EjbBundleDescriptor>();
            for (Iterator i = container.getDeploymentDescriptor().getEjbBundleDescriptors().iterator(); i.hasNext();) {
                EjbBundleDescriptor bundle = (EjbBundleDescriptor) i.next();
                for (Iterator r = bundle.getRelationships().iterator(); r.hasNext();) {
                    JoinObjectDescriptor join = ((RelationshipDescriptor) r.next()).getJoinDescriptor();
                    if (join != null) {
                        joins.add(join);
                        related.add(bundle);
                    }
                }
            }
            if (!entities.isEmpty()) {
                String containers = container.getContainersDirectoryName();
                ebc compiler = new ebc(container, container.getApplicationClassPath(), containers);
                compiler.generateEJBWrappers(container, entities);
                // Join objects are written only inside this branch. An application with
                // relationships but no entity beans gets no join object classes.
                compiler.generateEJBWrappers(container, joins);
                List<File> joinSources = new ArrayList<File>();
                for (Descriptor d : joins) {
                    joinSources.add(new File(containers, ((JoinObjectDescriptor) d).getJoinObjectClass().replace('.', File.separatorChar) + ".java"));
                }
                if (!joinSources.isEmpty()) {
                    // The join objects are compiled together, before the entity beans' classes
                    // that may refer to them.
                    builder.compileSources(joinSources.toArray(new File[joinSources.size()]));
                }
                String app = container.getApplicationName();
                for (Descriptor d : entities) {
                    EjbEntityDescriptor bean = (EjbEntityDescriptor) d;
                    List<File> sources = new ArrayList<File>();
                    // the CMP implementation ebc writes under TXOTS (an EJB 2.0 bean's with its
                    // state class), which the home and EJB object classes name: one compile
                    if (bean instanceof EjbCMPEntityDescriptor && EJBean.TXOTS) {
                        if (((EjbCMPEntityDescriptor) bean).isEJB20()) {
                            sources.add(new File(containers, ebc.getCMPStateImplName(bean.getEjbClassName(), app).replace('.', File.separatorChar) + ".java"));
                        }
                        sources.add(new File(containers, ebc.getCMPEntityBeanImplName(bean.getEjbClassName(), app).replace('.', File.separatorChar) + ".java"));
                    }
                    if (bean.isRemoteInterfacesSupported()) {
                        bean.setRemoteHomeImplClassName(ebc.getEJBHomeImplName(bean.getEjbClassName(), app));
                        bean.setEJBObjectImplClassName(ebc.getEJBObjectImplName(bean.getEjbClassName(), app));
                        // The home and EJB object class names join the generated list so that
                        // generateStubs below also makes their IIOP stubs and ties. This must
                        // happen before that call. Local implementation classes are not added, so
                        // they get no stubs.
                        generated.add(bean.getRemoteHomeImplClassName());
                        generated.add(bean.getEJBObjectImplClassName());
                        sources.add(new File(containers, bean.getRemoteHomeImplClassName().replace('.', File.separatorChar) + ".java"));
                        sources.add(new File(containers, bean.getEJBObjectImplClassName().replace('.', File.separatorChar) + ".java"));
                    }
                    if (bean.isLocalInterfacesSupported()) {
                        bean.setLocalHomeImplClassName(ebc.getEJBLocalHomeImplName(bean.getEjbClassName(), app));
                        bean.setEJBLocalObjectImplClassName(ebc.getEJBLocalObjectImplName(bean.getEjbClassName(), app));
                        sources.add(new File(containers, bean.getLocalHomeImplClassName().replace('.', File.separatorChar) + ".java"));
                        sources.add(new File(containers, bean.getEJBLocalObjectImplClassName().replace('.', File.separatorChar) + ".java"));
                    }
                    if (!sources.isEmpty()) {
                        builder.compileSources(sources.toArray(new File[sources.size()]));
                    }
                }
            }
            builder.generateStubs(generated);
            // the relationships' tables, and their join objects' classes for the persistence manager,
            // which loads them with the EJB-JAR's loader (over its archive): the containers directory joins it.
            // Made before the bean containers join the application's list: a start that fails at a table leaves
            // the list empty, and the next start deploys the beans again
            for (EjbBundleDescriptor bundle : related) {
                ((JarClassLoader) ((EjbBundleArchivist) bundle.getArchivist()).getClassLoader()).addJar(container.getContainersDirectoryName());
                // The persistence manager is told the EJB-JAR was deployed before it is told it
                // started.
                PersistenceUtils.getPMDeployer(bundle).ejbJarDeployed(false);
                PersistenceUtils.getPMDeployer(bundle).ejbJarStarted();
            }
            for (int i = 0; i < beans.size(); i++) {
                EjbDescriptor bean = (EjbDescriptor) beans.elementAt(i);
                EJBContainer beanContainer;
                if (bean instanceof EjbSessionDescriptor) {
                    // Stateless session beans get a stateless container and all other session
                    // beans a stateful one. Beans that are not session beans get the classic
                    // container, labelled as entity or message-driven.
                    beanContainer = ((EjbSessionDescriptor) bean).isStateless()
                        ? (EJBContainer) new SLSessionContainer() : new SFSessionContainer();
                } else {
                    beanContainer = new ClassicContainer(
                        (bean instanceof EjbEntityDescriptor) ? "Entity Bean" : "Message Driven Bean");
                }
                beanContainer.deploy(container, bean);
                // A bean's container joins the application's list only after its deploy returns. A
                // bean whose deploy throws is left out, and so are the beans after it.
                container.getEnterpriseBeanContainers().addElement(beanContainer);
            }
            // the classes a remote client needs: the stubs jar cjgetstubsjar hands out
            if (beans.size() > container.getMDBDescriptors().size() + container.getOnlyLocalDescriptors().size()) {
                buildStubsJarFile();
            }
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
}
