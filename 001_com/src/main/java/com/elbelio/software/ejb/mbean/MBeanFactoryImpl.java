/*
 * Registers and unregisters management MBeans for an EJB server when the system property
 * "ejbserver.instrumentation.enabled" is "true". The public create and remove methods read a type
 * string and pass the untyped target to a private method, which casts it to the class that type
 * expects. Container, EJB container, transaction and J2EEContainer MBeans are kept in static
 * fields, so later calls can reach their parents. Calls must follow the hierarchy: J2EEContainer,
 * then EJBContainer, then applications, then beans, then components and methods. Services and
 * resources need the J2EEContainer MBean. Almost every failure is caught and logged, and the call
 * returns normally.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanManager;
import com.prirelia.mngsvr.hmx.mgmt.MBeanManagerFactory;
import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.resource.ConnectionPool;
import com.elbelio.software.ejb.server.EJBMethod;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.J2EEApplicationController;
import com.elbelio.software.ejb.server.MessageDrivenEJBean;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ConnectorTargetMBean;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.JdbcTargetMBean;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * <code>MBeanFactory</code> interfaceを実装して，mbeanの登録，解除
 * を行います．
 */
public class MBeanFactoryImpl implements MBeanFactory
{
    /**
     * Fixed name suffixes for the MBean names. The container names end in a fixed instance "0", so
     * only one container and one EJB container name can exist at a time. The other suffixes end in
     * "name=" and get an instance id or pool name appended, for example dataSourceNameStr plus
     * "pool1" gives ":type=DataSource,name=pool1".
     */
    private static final String j2ContNameStr  = ":type=J2EEContainer,name=0";
    private static final String eContNameStr   = ":type=EJBContainer,name=0";
    private static final String j2AppNameStr   = ":type=J2EEApplication,name=";
    private static final String ejbAppNameStr  = ":type=EJBApplication,name=";

    private static final String transactionNameStr
        = ":type=Transaction,name=";

    private static final String dataSourceNameStr
        = ":type=DataSource,name=";

    private static final String dsFullJTANameStr
        = ":type=DataSourceFullJTA,name=";

    private static final String resAdapterNameStr
        = ":type=ResourceAdapter,name=";

    /**
     * Shared static state that links child MBeans to their parents. collJ2eeContainer is set by
     * createJ2EEContainerMBean and read by the EJB container, application, transaction, data
     * source and resource adapter paths. collEjbContainer is set by createEJBContainerMBean and
     * read when EJB applications are built or removed. While either is null, the calls that need
     * it throw inside their try blocks and only log.
     */
    private static CollJ2EEContainer     collJ2eeContainer = null;
    private static CollEJBContainer      collEjbContainer  = null;
    private static Vector                collEjbApplications = null;

    // トランザクションMBean
    private static CollTransaction       collTransaction = null;

    // FullJTA用のトランザクションMBean
    private static CollTransactionFullJTA collTransactionFullJTA = null;

    /**
     * Read once when the class loads, so changing the system property later has no effect. Any
     * value other than the exact string "true" turns management off, and create and remove then
     * return at once.
     */
    private static final boolean doManage =
        System.getProperty("ejbserver.instrumentation.enabled", "false").equals("true");
    /**
     * Also read once at class load. When "true", registrations print their MBean names or call
     * printAll through SysMsgLog. It is not final, but nothing here assigns it.
     */
    private static boolean debug = System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    /**
     * 管理機能が有効な場合に，種別に応じてmbeanを登録します．
     *
     * @param target mbeanの登録が必要なtarget情報
     * @param type   mbeanの種別
     */
    @Override
    public void create(Object target, String type)
    {
        // With management off, no cast or lookup is done, so a target of any type is accepted and
        // ignored.
        if (!doManage) {
            return;
        }

        // Exact, case-sensitive matching of the type string; a type matching no branch is silently
        // ignored. A null type throws NullPointerException from equals, and nothing here catches
        // it. Each branch casts target to a different class, so the caller must pair each type
        // with the object its create method expects.
        if (type.equals("J2EEContainer"))
            createJ2EEContainerMBean(target);
        else if (type.equals("EJBContainer"))
            createEJBContainerMBean(target);
        else if (type.equals("Application"))
            createApplicationMBean(target);
        else if (type.equals("EnterpriseBean"))
            createBeanMBean(target);
        else if (type.equals("Component"))
            createComponentMBean(target);
        else if (type.equals("Transaction"))
            createTransactionMBean(target);
        else if (type.equals("TransactionFullJTA"))
            createTransactionFullJTAMBean(target);
        else if (type.equals("DataSource"))
            createDataSourceMBean(target);
        else if (type.equals("DataSourceFullJTA"))
            createDataSourceFullJTAMBean(target);
        else if (type.equals("ResourceAdapter"))
            createResourceAdapterMBean(target);
        else if (type.equals("Method"))
            createMethodMBean(target);
    }

    /**
     * Reverses create for the same type strings, with two exceptions. Component instances are
     * removed under "EnterpriseBeanComponent", not "Component". For "DataSource" the target is the
     * pool name String, not the ConnectionPool that create receives.
     */
    @Override
    public void remove(Object target, String type)
    {
        if (!doManage) {
            return;
        }

        // Unknown types are ignored here as well; a null type throws before any branch runs.
        if (type.equals("J2EEContainer"))
            removeJ2EEContainerMBean(target);
        else if (type.equals("EJBContainer"))
            removeEJBContainerMBean(target);
        else if (type.equals("Application"))
            removeApplicationMBean(target);
        else if (type.equals("EnterpriseBean"))
            removeBeanMBean(target);
        else if (type.equals("EnterpriseBeanComponent"))
            removeComponentMBean(target);
        else if (type.equals("Transaction"))
            removeTransactionMBean(target);
        else if (type.equals("TransactionFullJTA"))
            removeTransactionFullJTAMBean(target);
        else if (type.equals("DataSource"))
            removeDataSourceMBean(target);
        else if (type.equals("DataSourceFullJTA"))
            removeDataSourceFullJTAMBean(target);
        else if (type.equals("ResourceAdapter"))
            removeResourceAdapterMBean(target);
        else if (type.equals("Method"))
            removeMethodMBean(target);
    }

    /**
     * J2EEContainerMBeanを登録します．
     * @param target EJBサーバ自身
     */
    private void createJ2EEContainerMBean(Object target)
    {
        // The cast sits outside the try, so a target that is not an EJBServer throws
        // ClassCastException to the caller instead of being logged.
        EJBServer server = (EJBServer) target;
        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            CollJ2EEContainer mbean = new CollJ2EEContainer(server);
            manager.registerMBean(new MBeanName(j2ContNameStr), mbean);
            if (debug) {
                SysMsgLog.println("registerJ2EEContainerMBean:");
                SysMsgLog.println("  MBeanName=[" + j2ContNameStr + "]");
            }
            // The static is set only after registration succeeds, so a failed registration leaves
            // any earlier container MBean in place as the parent for later calls.
            collJ2eeContainer = mbean;
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in creating J2EEContainer MBean: obj="
                              + target + " exception=" + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * EJBContainerMBeanを登録します．
     * @param target EJBサーバ自身
     */
    private void createEJBContainerMBean(Object target)
    {
        EJBServer server = (EJBServer) target;
        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // The J2EEContainer MBean from the earlier create call is passed in as parent; if it
            // has not been created yet, null is passed.
            CollEJBContainer mbean = new CollEJBContainer(server, collJ2eeContainer);
            manager.registerMBean(new MBeanName(eContNameStr), mbean);
            if (debug) {
                SysMsgLog.println("registerEJBContainerMBean:");
                SysMsgLog.println("  MBeanName=[" + eContNameStr + "]");
            }
            // Stored for createApplicationMBean, which passes it to every EJBApplication MBean,
            // and for removeApplicationMBean, which detaches EJB applications from it.
            collEjbContainer = mbean;
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in creating EJBContainer MBean: obj="
                              + target + " exception=" + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * J2EEApplicationMBeanと，含まれるEJBApplicationMBeanを登録します．
     * @param target J2EEApplicationContainer自身
     */
    private void createApplicationMBean(Object target)
    {
        // Both the cast and getApplicationController run outside the try, so a wrong target type
        // or a failure there reaches the caller.
        J2EEApplicationContainer container = (J2EEApplicationContainer) target;
        J2EEApplicationController controller =
            container.getApplicationController();

        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            CollJ2EEApplication mbean = 
                new CollJ2EEApplication(container, collJ2eeContainer);

            // The application name is the prefix plus the instance id the new MBean reports, for
            // example id 2 gives ":type=J2EEApplication,name=2".
            String nameStr = j2AppNameStr + mbean.getInstanceId();

            // The name and MBean are stored on the controller before registration.
            // removeApplicationMBean later reads the name back from the controller instead of
            // rebuilding it.
            controller.setMBeanName(nameStr);
            controller.setMBean(mbean);
            manager.registerMBean(new MBeanName(nameStr), mbean);
            if (debug) {
                SysMsgLog.println("registerJ2EEApplicationMBean");
                SysMsgLog.println("  MBeanName=[" + nameStr + "]");
            }

            // One EJBApplication MBean is made for each EJB bundle descriptor. Each pass has its
            // own try, so a failing bundle is logged and the remaining bundles are still
            // registered.
            Iterator iter = container.getEJBBundleDescriptors().iterator();
            while (iter.hasNext()) {
                Object obj2 = null;
                try {
                    EjbBundleDescriptor desc = (EjbBundleDescriptor) iter.next();

                    String eBName = desc.getName();
                    String eBDesc = desc.getDescription();
                    // A missing description becomes an empty string before it is passed to the
                    // MBean.
                    if (null == eBDesc) eBDesc = "";
                    CollEJBApplication collEjbApp2
                        = new CollEJBApplication(collEjbContainer, mbean, eBName, eBDesc);

                    // The container's map is filled by EJB name with this bundle's application
                    // MBean. createBeanMBean later finds its parent application here by bean name.
                    // A bean name that also appears in an earlier bundle is overwritten by the
                    // later one.
                    Set ejbs = desc.getEjbs();
                    HashMap vec = container.getCollEJBApps();
                    Iterator j = ejbs.iterator();
                    while (j.hasNext()) {
                        EjbDescriptor bn = (EjbDescriptor) j.next();
                        String beanName = bn.getEjbName();
                        vec.put(beanName, collEjbApp2);
                    }

                    // As with the application, the name is the prefix plus the new MBean's own
                    // instance id.
                    String name2 = ejbAppNameStr + collEjbApp2.getInstanceId();
                    manager.registerMBean(new MBeanName(name2), collEjbApp2);
                    // The controller keeps the list of EJB application names so
                    // removeApplicationMBean can unregister every one of them.
                    controller.addEJBMBeanName(name2);
                    if (debug) {
                        SysMsgLog.println("registerEJBApplicationMBean");
                        SysMsgLog.println("  MBeanName=[" + name2 + "]");
                    }
                } catch (Throwable e2) {
                    SysMsgLog.println("Caught exception in creating EJBApplication MBean: obj="
                                      + obj2 + " exception=" + e2);
                    ExceptionLog.putStackTraceLog(e2);
                }
            }

        } catch (Throwable e) {
            // Reached when the application MBean itself fails. Bundles not yet processed get no
            // EJBApplication MBean.
            SysMsgLog.println("Caught exception in creating J2EEApplication MBean: obj="
                              + target + " exception=" + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * <code>createBeanMBean()</code>は，Enterprise JavaBeanの種別によって，mbean
     * の登録を行います．
     * すなわち，entity bean，session bean（Stateful/Stateless session bean）の場合には，
     * 対象enterprise javabeanの remote/local Home，remote/local
     * Componentに対して，message bean の場合には，対象enterprise javabeanに対し
     * てそれぞれMBeanを登録します．
     *
     * @param target 対象enterprise javabean
     */
    private void createBeanMBean(Object target)
    {
        try{
            // The work follows the same steps for entity, stateful and stateless beans. Each home
            // and component MBean is built and linked into the bean MBean and onto targetBean.
            // Then the bean MBean is registered first, followed by the homes and components.
            // Message-driven beans get only the bean MBean. Finally the bean's name is added to
            // its parent EJBApplication MBean.
            TargetEnterpriseBean targetBean = (TargetEnterpriseBean) target;
            MBeanName pMBeanName = null;
            MBeanManager mbeanManager =
                MBeanManagerFactory.getMBeanManager();

            TargetHome remoteHome = null;
            TargetHome localHome  = null;
            // Remote and local are independent flags. A bean can get both remote and local pairs,
            // one pair, or no home or component MBeans at all.
            boolean isRemote = targetBean.hasRemote();
            boolean isLocal  = targetBean.hasLocal();
            if (isRemote)
                remoteHome = targetBean.getTargetHome();
            if (isLocal)
                localHome  = targetBean.getTargetLocalHome();
            CollEnterpriseBean eEnterpriseBean = null;



            MBeanName eEnterpriseBeanHome = null;
             MBeanName eEnterpriseBeanLocalHome = null;
            MBeanName eEnterpriseBeanComponent = null;
             MBeanName eEnterpriseBeanLocalComponent = null;
            // The branch is picked by the concrete class of the bean. Each branch casts the home
            // to the matching home subtype, so an entity bean's home must be a TargetEntityHome,
            // and so on.
            if (targetBean instanceof TargetEntityBean) {

                CollEntityBean entityBeanMBean =
                    new CollEntityBean((TargetEntityBean) targetBean);
                // The bean's MBean name comes from the MBean object itself. It is kept in
                // pMBeanName for registration and for adding to the parent application at the end.
                pMBeanName = new MBeanName(entityBeanMBean.getMBeanName());

                CollEntityBeanHome remoteHomeMBean = null;
                CollEntityBeanHome localHomeMBean = null;
                CollEntityBeanComponent remoteComponentMBean = null;
                CollEntityBeanComponent localComponentMBean = null;

                // The boolean passed to the home and component constructors marks remote (true) or
                // local (false). createComponentMBean later picks the component instance by the
                // same flag.
                if(isRemote) {
                    remoteHomeMBean =
                        new CollEntityBeanHome((TargetEntityHome) remoteHome, true);
                    eEnterpriseBeanHome = new MBeanName(remoteHomeMBean.getMBeanName());

                    remoteComponentMBean =
                        new CollEntityBeanComponent(targetBean, true);
                    eEnterpriseBeanComponent = new MBeanName(remoteComponentMBean.getMBeanName());

                    // The links are made before any registration. remoteHome receives the home
                    // MBean as its recorder, and targetBean keeps the home and component MBeans so
                    // createMethodMBean and removeMethodMBean can find them.
                    entityBeanMBean.addEnterpriseBeanHomeMBean(remoteHomeMBean);
                    entityBeanMBean.addEnterpriseBeanComponentMBean(remoteComponentMBean);
                    remoteHome.__setHomeRecorder(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteHomeMBean(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteComponentMBean(remoteComponentMBean);
                }
                if(isLocal) {
                    localHomeMBean  =
                        new CollEntityBeanHome((TargetEntityHome) localHome, false);
                    eEnterpriseBeanLocalHome  = new MBeanName(localHomeMBean.getMBeanName());

                    localComponentMBean =
                        new CollEntityBeanComponent(targetBean, false);
                    eEnterpriseBeanLocalComponent = new MBeanName(localComponentMBean.getMBeanName());

                    entityBeanMBean.addEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    entityBeanMBean.addEnterpriseBeanLocalComponentMBean(localComponentMBean);
                    localHome.__setHomeRecorder(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalComponentMBean(localComponentMBean);
                }
                // Registration runs in order: bean, remote home, remote component, local home,
                // local component. If one throws, the MBeans registered before it stay registered,
                // and the rest of the method is skipped by the outer catch.
                mbeanManager.registerMBean(pMBeanName, entityBeanMBean);
                if(isRemote) {
                    mbeanManager.registerMBean(eEnterpriseBeanHome, remoteHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanComponent, remoteComponentMBean);
                }
                if(isLocal) {
                    mbeanManager.registerMBean(eEnterpriseBeanLocalHome, localHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanLocalComponent, localComponentMBean);

                }
                eEnterpriseBean = entityBeanMBean;

                if(debug){
                    entityBeanMBean.printAll();
                    if(isRemote)
                        remoteHomeMBean.printAll();
                    if(isLocal)
                        localHomeMBean.printAll();
                }

            } else if (targetBean instanceof TargetStatefulSessionBean) {
                // The stateful branch repeats the entity steps with the stateful MBean classes;
                // the home is cast to TargetStatefulHome.
                CollStatefulSessionBean statefulSessionBeanMBean =
                    new CollStatefulSessionBean((TargetStatefulSessionBean) targetBean);
                pMBeanName = new MBeanName(statefulSessionBeanMBean.getMBeanName());

                 CollStatefulSessionBeanHome  remoteHomeMBean = null;
                 CollStatefulSessionBeanHome  localHomeMBean = null;
                CollStatefulSessionBeanComponent  remoteComponentMBean = null;
                CollStatefulSessionBeanComponent  localComponentMBean =  null;

                if(isRemote) {
                    remoteHomeMBean =
                        new CollStatefulSessionBeanHome((TargetStatefulHome) remoteHome, true);
                    eEnterpriseBeanHome = new MBeanName(remoteHomeMBean.getMBeanName());

                    remoteComponentMBean =
                        new CollStatefulSessionBeanComponent(targetBean, true);
                    eEnterpriseBeanComponent = new MBeanName(remoteComponentMBean.getMBeanName());

                    statefulSessionBeanMBean.addEnterpriseBeanHomeMBean(remoteHomeMBean);
                    statefulSessionBeanMBean.addEnterpriseBeanComponentMBean(remoteComponentMBean);
                    remoteHome.__setHomeRecorder(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteHomeMBean(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteComponentMBean(remoteComponentMBean);
                }
                if(isLocal) {
                    localHomeMBean  =
                        new CollStatefulSessionBeanHome((TargetStatefulHome) localHome, false);
                    eEnterpriseBeanLocalHome  = new MBeanName(localHomeMBean.getMBeanName());

                    localComponentMBean =
                        new CollStatefulSessionBeanComponent(targetBean, false);
                    eEnterpriseBeanLocalComponent = new MBeanName(localComponentMBean.getMBeanName());

                    statefulSessionBeanMBean.addEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    statefulSessionBeanMBean.addEnterpriseBeanLocalComponentMBean(localComponentMBean);

                    localHome.__setHomeRecorder(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalComponentMBean(localComponentMBean);
                }

                // Same registration order as the entity branch: the bean MBean, then remote then
                // local home and component.
                mbeanManager.registerMBean(pMBeanName, statefulSessionBeanMBean);
                if(isRemote) {
                    mbeanManager.registerMBean(eEnterpriseBeanHome, remoteHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanComponent, remoteComponentMBean);
                }
                if(isLocal) {
                    mbeanManager.registerMBean(eEnterpriseBeanLocalHome, localHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanLocalComponent, localComponentMBean);
                }
                eEnterpriseBean = statefulSessionBeanMBean;

                if(debug){
                    statefulSessionBeanMBean.printAll();
                    if(isRemote)
                        remoteHomeMBean.printAll();
                    if(isLocal)
                        localHomeMBean.printAll();
                }

            } else if (targetBean instanceof TargetStatelessSessionBean) {
                // The stateless branch repeats the same steps with stateless MBean classes and
                // TargetStatelessHome homes.
                CollStatelessSessionBean statelessSessionBeanMBean =
                    new CollStatelessSessionBean((TargetStatelessSessionBean) targetBean);
                pMBeanName = new MBeanName(statelessSessionBeanMBean.getMBeanName());


                CollStatelessSessionBeanHome remoteHomeMBean = null;
                CollStatelessSessionBeanHome localHomeMBean  = null;
                CollStatelessSessionBeanComponent remoteComponentMBean = null;
                CollStatelessSessionBeanComponent localComponentMBean  = null;

                if(isRemote) {
                    remoteHomeMBean =
                new CollStatelessSessionBeanHome((TargetStatelessHome) remoteHome, true);
                    eEnterpriseBeanHome = new MBeanName(remoteHomeMBean.getMBeanName());

                    remoteComponentMBean =
                new CollStatelessSessionBeanComponent(targetBean, true);
                    eEnterpriseBeanComponent = new MBeanName(remoteComponentMBean.getMBeanName());

                    statelessSessionBeanMBean.addEnterpriseBeanHomeMBean(remoteHomeMBean);
                    statelessSessionBeanMBean.addEnterpriseBeanComponentMBean(remoteComponentMBean);
                    remoteHome.__setHomeRecorder(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteHomeMBean(remoteHomeMBean);
                    targetBean.setEnterpriseBeanRemoteComponentMBean(remoteComponentMBean);
                }
                if(isLocal) {
                    localHomeMBean  =
                        new CollStatelessSessionBeanHome((TargetStatelessHome) localHome, false);
                    eEnterpriseBeanLocalHome = new MBeanName(localHomeMBean.getMBeanName());

                    localComponentMBean =
                        new CollStatelessSessionBeanComponent(targetBean, false);
                    eEnterpriseBeanLocalComponent = new MBeanName(localComponentMBean.getMBeanName());

                    statelessSessionBeanMBean.addEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    statelessSessionBeanMBean.addEnterpriseBeanLocalComponentMBean(localComponentMBean);
                    localHome.__setHomeRecorder(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalHomeMBean(localHomeMBean);
                    targetBean.setEnterpriseBeanLocalComponentMBean(localComponentMBean);
                }

                mbeanManager.registerMBean(pMBeanName, statelessSessionBeanMBean);
                if(isRemote) {
                    mbeanManager.registerMBean(eEnterpriseBeanHome, remoteHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanComponent, remoteComponentMBean);
                }
                if(isLocal) {
                    mbeanManager.registerMBean(eEnterpriseBeanLocalHome, localHomeMBean);
                    mbeanManager.registerMBean(eEnterpriseBeanLocalComponent, localComponentMBean);
                }
                eEnterpriseBean = statelessSessionBeanMBean;

                if(debug){
                    statelessSessionBeanMBean.printAll();
                    if(isRemote)
                        remoteHomeMBean.printAll();
                    if(isLocal)
                        localHomeMBean.printAll();
                }

            } else if (targetBean instanceof TargetMessageDrivenBean) {
                // A message-driven bean has no home or component MBeans. The bean is cast to
                // MessageDrivenEJBean to install the recorder, so the object must be both a
                // TargetMessageDrivenBean and a MessageDrivenEJBean.
                CollMessageDrivenBean msgBeanMBean =
                    new CollMessageDrivenBean((TargetMessageDrivenBean) targetBean);
                pMBeanName = new MBeanName(msgBeanMBean.getMBeanName());
                ((MessageDrivenEJBean) targetBean).setMessageBeanRecorder(msgBeanMBean);
                mbeanManager.registerMBean(pMBeanName, msgBeanMBean);
                eEnterpriseBean = msgBeanMBean;
                if(debug)
                    msgBeanMBean.printAll();

            } else {
                // In this branch nothing is registered, pMBeanName stays null, and the bean's
                // MBean reference is set to null on the next line.
                if(debug)
                    SysMsgLog.println("MBeanFactory#createBeanMBean:Wrong EJBean instance");
            }
            // This stored reference is what createComponentMBean, removeBeanMBean and
            // removeComponentMBean read back from the bean.
            targetBean.setEnterpriseBeanMBean(eEnterpriseBean);
            // A missing application container is only reported here; the parent lookup that
            // follows then throws and is logged by the catch.
            if(targetBean.getJ2EEApplicationContainer() == null)
                SysMsgLog.println("MBeanFactory#createBeanMBean:EJBContainer null");

            // After this, the parent EJBApplication MBean is looked up in the container's map by
            // EJB name, and the bean's name is added to it. If createApplicationMBean did not put
            // that name in the map, the lookup gives null and the addition throws into the catch,
            // but the MBeans above stay registered.
            if(debug)
                SysMsgLog.println("MBeanFactory#createBeanMBean:created "+ pMBeanName.getName());

            ((CollEJBApplication) (CollEJBApplicationMBean) targetBean.getJ2EEApplicationContainer().getCollEJBApps()
             .get(targetBean.getEJBName())).addEnterpriseBean(pMBeanName);

        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in creating EnterpriseBean MBean: obj="
                              + target + " exception=" + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * TargetComponentを，対応するEnterpriseBeanComponentのインスタンス情報に追加します．
     * @param target 対象TargetComponent
     */
    private void createComponentMBean(Object target)
    {
        try{
            // A single bean instance is added to the remote or local component MBean of its bean,
            // which createBeanMBean must have created. If that bean MBean is null, this throws and
            // is logged.
            TargetComponent component = (TargetComponent) target;
            CollEnterpriseBeanComponent eEnterpriseBeanInstance = null;

            // __isRemote picks the remote or local component instance, matching the boolean
            // createBeanMBean passed when it built the component MBeans.
            eEnterpriseBeanInstance =
                ((CollEnterpriseBean) component.__getTargetEnterpriseBean().getEnterpriseBeanMBean())
                .getEnterpriseBeanComponentInstance(component.__isRemote());
            // Only the bean's instance list changes; nothing is registered with the MBean manager
            // here.
            eEnterpriseBeanInstance.addTargetComponent(component);

            if(debug){
                SysMsgLog.println("MBeanFactory#createComponentMBean:created:"+component);
            }
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in adding EnterpriseBeanComponent's target instance: "+e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * <code>createMethodMBean()</code>は，BeanのHome，Componentメソッドを対象
     * に，Beanの種別に関わらず，MethodのMBeanを登録します．
     *
     * @param target 対象enterprise javabean
     */
    private void createMethodMBean(Object target)
    {
        try {
            // One method MBean is made and registered for each EJB method of each home and
            // component interface that the bean exposes. The home and component MBeans stored on
            // targetBean by createBeanMBean must already exist.
            TargetEnterpriseBean targetBean = (TargetEnterpriseBean) target;
            MBeanManager mbeanManager =
                MBeanManagerFactory.getMBeanManager();
            // Example: a bean with only a remote view, 3 remote home methods and 5 remote
            // component methods gets 8 method MBeans, and the local section is skipped.
            boolean isRemote = targetBean.hasRemote();
            boolean isLocal  = targetBean.hasLocal();
            EJBMethod[] methods = null;
            String interfaceName = "";

            // Both the home and component method arrays are created before either loop.
            // interfaceName is switched between the loops so each method MBean carries the name of
            // the interface it belongs to.
            if (isRemote) {
                methods = targetBean.createRemoteHomeEJBMethods();
                EJBMethod[] rMethods = targetBean.createRemoteComponentEJBMethods();
                interfaceName = targetBean.getHomeInterfaceName();

                // Each method gets its MBean as its recorder, is added to the home MBean's method
                // list, and is then registered. removeMethodMBean later unregisters by that list.
                for (int i = 0; i < methods.length ; i++) {
                    CollEnterpriseBeanMethodMBean
                        MBean = new CollEnterpriseBeanMethod(methods[i], interfaceName);
                    MBeanName eEnterpriseBeanMethod = new MBeanName(MBean.getMBeanName());
                    // The MBean is cast from its interface type to MBeanMethodRecorder, so the
                    // method MBean class must implement both.
                    methods[i].setMBeanMethodRecorder((MBeanMethodRecorder) MBean);

                    // If createBeanMBean did not store a remote home MBean, this throws. The catch
                    // logs only the stack trace, and method MBeans registered so far stay
                    // registered.
                    targetBean.getEnterpriseBeanRemoteHomeMBean().addEnterpriseBeanMethod(MBean);
                    mbeanManager.registerMBean(eEnterpriseBeanMethod, MBean);
                    if(debug)
                        MBean.printAll();
                }
                // From here on, component methods are named with the component interface, not the
                // home interface.
                interfaceName = targetBean.getComponentInterfaceName();

                for (int i = 0; i < rMethods.length ; i++) {
                    CollEnterpriseBeanMethodMBean
                        MBean = new CollEnterpriseBeanMethod(rMethods[i], interfaceName);
                    MBeanName eEnterpriseBeanMethod = new MBeanName(MBean.getMBeanName());
                    rMethods[i].setMBeanMethodRecorder((MBeanMethodRecorder) MBean);

                    targetBean.getEnterpriseBeanRemoteComponentMBean().addEnterpriseBeanMethod(MBean);
                    mbeanManager.registerMBean(eEnterpriseBeanMethod, MBean);
                    if(debug)
                        MBean.printAll();
                }
            }

            // The local section repeats the remote steps. It reuses the methods variable and runs
            // independently of the remote one, so a bean with both views gets four groups of
            // method MBeans.
            if (isLocal) {
                // Local home methods go to the local home MBean and local component methods to the
                // local component MBean, both stored by createBeanMBean.
                methods = targetBean.createLocalHomeEJBMethods();
                EJBMethod[] lMethods = targetBean.createLocalComponentEJBMethods();
                interfaceName = targetBean.getLocalHomeInterfaceName();

                for (int i = 0; i < methods.length ; i++) {
                    CollEnterpriseBeanMethodMBean
                        MBean = new CollEnterpriseBeanMethod(methods[i], interfaceName);
                    MBeanName eEnterpriseBeanMethod = new MBeanName(MBean.getMBeanName());
                    methods[i].setMBeanMethodRecorder((MBeanMethodRecorder) MBean);

                    targetBean.getEnterpriseBeanLocalHomeMBean().addEnterpriseBeanMethod(MBean);
                    mbeanManager.registerMBean(eEnterpriseBeanMethod, MBean);
                    if(debug)
                        MBean.printAll();
                }
                interfaceName = targetBean.getLocalComponentInterfaceName();

                for (int i = 0; i < lMethods.length ; i++) {
                    CollEnterpriseBeanMethodMBean
                        MBean = new CollEnterpriseBeanMethod(lMethods[i], interfaceName);
                    MBeanName eEnterpriseBeanMethod = new MBeanName(MBean.getMBeanName());
                    lMethods[i].setMBeanMethodRecorder((MBeanMethodRecorder) MBean);

                    targetBean.getEnterpriseBeanLocalComponentMBean().addEnterpriseBeanMethod(MBean);
                    mbeanManager.registerMBean(eEnterpriseBeanMethod, MBean);
                    if(debug)
                        MBean.printAll();
                }
            }
        } catch (Throwable e) {
            ExceptionLog.putStackTraceLog(e);
        }
    }

    private void createTransactionMBean(Object obj)
    {
        try {
            // The caller passes a Vector with a fixed layout: an Integer instance id at index 0
            // and a Hashtable of count values at index 1. Any other shape throws and is logged.
            Vector v = (Vector) obj;
            // vectorのindex0番にinstanceID
            // vectorのindex1番に各種count値を保持
            int instanceId = ((Integer) v.get(0)).intValue();
            // The Hashtable goes straight to the MBean's constructor.
            Hashtable countValue = (Hashtable) v.get(1);

            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // The static is assigned before registration, so removeTransactionMBean will try to
            // unregister it even if the registration below failed.
            collTransaction = new CollTransaction(instanceId, countValue);
            // The name uses the instance id reported by the new MBean, for example
            // ":type=Transaction,name=1" for id 1. removeTransactionMBean rebuilds the same name
            // from the same MBean.
            String tName = transactionNameStr
                + String.valueOf(collTransaction.getInstanceID());
            MBeanName mbeanName = new MBeanName(tName);
            manager.registerMBean(mbeanName, collTransaction);
            // The transaction MBean is listed as a service of the J2EEContainer MBean, which must
            // already exist; otherwise this throws after registration has already succeeded.
            collJ2eeContainer.addService(mbeanName);
            if (debug) {
                SysMsgLog.println("registerTransactionMBean:");
                SysMsgLog.println("  MBeanName=[" + tName + "]");
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.createTransactionMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 604);
            SysMsgLog.println("Exception in createTransactionMBaen(" + obj
                              + ")");
        }
    }

    private void createTransactionFullJTAMBean(Object obj)
    {
        try {
            // The same Vector layout is used, but index 1 holds the transaction manager, which
            // must be a J2EETransactionManagerImpl.
            Vector v = (Vector) obj;
            // vectorのindex0番にinstanceID
            // vectorのindex1番にトランザクションマネージャを保持
            int instanceId = ((Integer) v.get(0)).intValue();
            // The transaction manager is handed to the MBean instead of a table of count values.
            J2EETransactionManagerImpl jtaManager =
                (J2EETransactionManagerImpl) v.get(1);

            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            collTransactionFullJTA =
                new CollTransactionFullJTA(instanceId, jtaManager);
            // The name uses the same Transaction prefix as createTransactionMBean, so the two
            // MBean kinds differ in name only by instance id.
            String tName = transactionNameStr
                + String.valueOf(collTransactionFullJTA.getInstanceID());
            MBeanName mbeanName = new MBeanName(tName);
            manager.registerMBean(mbeanName, collTransactionFullJTA);
            // As with the plain transaction MBean, it is listed as a service of the J2EEContainer
            // MBean, which must already exist.
            collJ2eeContainer.addService(mbeanName);
            if (debug) {
                SysMsgLog.println("registerTransactionFullJTAMBean:");
                SysMsgLog.println("  MBeanName=[" + tName + "]");
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.createTransactionFullJTAMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 628);
            SysMsgLog.println("Exception in createTransactionFullJTAMBaen("
                              + obj + ")");
        }
    }

    private void createDataSourceMBean(Object obj)
    {
        try {
            // One data source MBean is registered per connection pool and listed as a resource of
            // the J2EEContainer MBean.
            ConnectionPool connPool = (ConnectionPool)obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            CollDataSource mbean = new CollDataSource(connPool);
            // The pool name goes through MBeanNameUtil.toSafeValue before it is appended.
            // removeDataSourceMBean appends the string it receives as given, so it matches only if
            // the caller passes this same processed value.
            String dsName= dataSourceNameStr
                + MBeanNameUtil.toSafeValue(connPool.getMBeanPoolName());
            MBeanName mbeanName = new MBeanName(dsName);
            manager.registerMBean(mbeanName, mbean);
            // The J2EEContainer MBean must exist; otherwise this throws after the registration has
            // already succeeded.
            collJ2eeContainer.addResource(mbeanName);
            if (debug) {
                SysMsgLog.println("registerDataSourceMBean:");
                SysMsgLog.println("  MBeanName=[" + dsName + "]");
            }
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.createDataSourceMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 651);
            SysMsgLog.println("Exception in createDataSourceMBaen(" + obj + ")");
        }
    }


    private void createDataSourceFullJTAMBean(Object obj)
    {
        try {
            // The name is built from the new MBean's instance id. It is stored on the target so
            // removeDataSourceFullJTAMBean can read it back instead of rebuilding it.
            JdbcTargetMBean target = (JdbcTargetMBean) obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            CollDataSourceFullJTA mbean = new CollDataSourceFullJTA(target);
            String dsName= dsFullJTANameStr + mbean.getInstanceID();
            MBeanName mbeanName = new MBeanName(dsName);
            manager.registerMBean(mbeanName, mbean);
            collJ2eeContainer.addResource(mbeanName);
            // The name and recorder are set on the target only after registration and the
            // container link succeed. After a failure, the target keeps whatever name it had
            // before.
            target.setMBeanName(dsName);
            target.setMBeanDataSourceFullJTARecorder(mbean);
        } catch (Throwable e) {
            // Unlike most other paths here, a failure is only printed, with no stack trace logged.
            SysMsgLog.println("Exception in createDataSourceFullJTAMBean("
                              + obj + ")");
        }
    }

    private void createResourceAdapterMBean(Object obj)
    {
        try {
            // A resource adapter MBean is registered under an instance-id name. It is attached to
            // its owning application MBean when the target reports one, and otherwise to the
            // J2EEContainer MBean as a container-wide resource.
            ConnectorTargetMBean target = (ConnectorTargetMBean) obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            CollResourceAdapter mbean = new CollResourceAdapter(target);
            String name = resAdapterNameStr + mbean.getInstanceID();
            MBeanName mbeanName = new MBeanName(name);
            manager.registerMBean(mbeanName, mbean);
            // removeResourceAdapterMBean asks the target for its application again and detaches
            // from the same parent, so the target's answer must not change between create and
            // remove.
            CollJ2EEApplicationMBean parentApp = target.getMBeanApplication();
            if (parentApp != null)
                parentApp.addResourceAdapter(mbeanName);
            else
                collJ2eeContainer.addResource(mbeanName);
            // The stored name is what removal unregisters, so it is set only after registration
            // and linking have succeeded.
            target.setMBeanName(name);
            target.setMBeanResourceAdapterRecorder(mbean);
        } catch (Throwable e) {
            SysMsgLog.println("Exception in createResourceAdapterMBean("
                              + obj + ")");
        }
    }




    /**
     * J2EEContainerMBeanの登録を解除します．
     * @param target EJBサーバ自身
     */
    private void removeJ2EEContainerMBean(Object target)
    {

        // The cast runs outside the try, so a wrong target type reaches the caller. The server
        // itself is not used by the removal.
        EJBServer server = (EJBServer) target;
        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();

            // Unregisters by the fixed name, so any registered J2EEContainer MBean is removed
            // whatever target is passed.
            manager.unregisterMBean(new MBeanName(j2ContNameStr));
            // From here on, every call that links to or detaches from the J2EEContainer MBean
            // throws inside its try and only logs, until createJ2EEContainerMBean runs again.
            collJ2eeContainer = null;
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in unregistering J2EEContainer's MBean: "
                              + e);
            ExceptionLog.putStackTraceLog(e);
        }

    }

    /**
     * EJBContainerMBeanの登録を解除します．
     * @param target EJBサーバ自身
     */
    private void removeEJBContainerMBean(Object target)
    {

        // The cast runs outside the try, as in the J2EEContainer removal, and the server is not
        // used.
        EJBServer server = (EJBServer) target;
        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();

            manager.unregisterMBean(new MBeanName(eContNameStr));
            // Needs the J2EEContainer MBean still present; if it was removed first, this throws,
            // and the catch skips clearing collEjbContainer.
            collJ2eeContainer.setEJBContainer(null);
            collEjbContainer = null;
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in unregistering EJBContainer's MBean: "
                              + e);
            ExceptionLog.putStackTraceLog(e);
        }

    }

    /**
     * J2EEApplicationMBeanと，含まれるEJBApplicationMBeanの登録を解除します．
     * @param target J2EEApplicationContainer自身
     */
    private void removeApplicationMBean(Object target)
    {

        // Both the cast and the controller lookup run outside the try.
        J2EEApplicationContainer container = (J2EEApplicationContainer) target;
        J2EEApplicationController controller =
            container.getApplicationController();

        try {
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // The name is read from the controller, where createApplicationMBean stored it,
            // instead of being rebuilt from the instance id.
            String nameStr = controller.getMBeanName();
            MBeanName name = new MBeanName(nameStr);
            MBeanName name2 = null;

            // EJB application MBeans are removed in an inner try, so a failure there is logged and
            // the J2EEApplication MBean below is still unregistered.
            try{
                if(controller.getEJBMBeanNames() != null){
                    Enumeration enum2 = controller.getEJBMBeanNames().elements();
                    while(enum2.hasMoreElements()){
                        String eName = (String) enum2.nextElement();
                        name2 = new MBeanName(eName);
                        manager.unregisterMBean(name2);

                        // Each EJB application is detached from the shared EJB container MBean. If
                        // that MBean is already null, this throws after the first unregistration,
                        // and the remaining names and clearEJBMBeanNames are skipped.
                        CollEJBContainer eContainer = collEjbContainer;
                        eContainer.removeEJBApplication(name2);
                    }
                    // The list is cleared only after every name was processed without error, so
                    // after a failure the names stay on the controller.
                    controller.clearEJBMBeanNames();
                }
            } catch (Throwable e) {
                SysMsgLog.println("Caught exception in unregistering EJBApplication's MBean: "
                                  + e);
                ExceptionLog.putStackTraceLog(e);
            }

            // Runs after the EJB applications even if their removal failed. The controller name is
            // set to null only if this unregistration and the detach from the J2EEContainer
            // succeed.
            manager.unregisterMBean(name);
            collJ2eeContainer.removeJ2EEApplication(name);
            controller.setMBeanName(null);

        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in unregistering J2EEApplication's MBean: "
                              + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * mbeanの削除を行います．
     * <code>removeBeanMBean()</code>は，Enterprise JavaBeanの
     * remote/local Home，remote/local Componentと，対象enterprise javabean
     * 自身のMBeanの削除を行います．
     *
     * @param target 対象enterprise javabean
     */
    private void removeBeanMBean(Object target)
    {
        // Home, component and bean MBeans are unregistered in that order, using the names the bean
        // MBean reports. Method MBeans are not touched here; removeMethodMBean handles them.
        try{
            TargetEnterpriseBean targetBean = (TargetEnterpriseBean) target;
            MBeanManager mbeanManager = MBeanManagerFactory.getMBeanManager();

            boolean isRemote = targetBean.hasRemote();
            boolean isLocal  = targetBean.hasLocal();
            CollEnterpriseBeanMBean eBean = targetBean.getEnterpriseBeanMBean();

            // A bean with no stored MBean is skipped without logging. This covers beans whose
            // createBeanMBean failed and beans removed earlier, so a repeat removal does nothing.
            if(eBean == null) return;

            // Each stage has its own try, so a failing home unregistration does not stop the
            // component and bean stages. Within one stage, a remote failure skips the local one.
            try{
                if(isRemote){
                    String sM = eBean.getEnterpriseBeanHome();
                    mbeanManager.unregisterMBean(new MBeanName(sM));
                }
                if(isLocal){
                    String dsLM = eBean.getEnterpriseBeanLocalHome();
                    mbeanManager.unregisterMBean(new MBeanName(dsLM));
                }
            } catch (Exception e){
                SysMsgLog.println("Caught exception in unregistering EnterpriseBean's Home MBean: "
                                  + e);
                ExceptionLog.putStackTraceLog(e);
            }

            // Components are unregistered even when the home stage failed, using the component
            // names held by the bean MBean.
            try{
                if(isRemote){
                    String sMName = eBean.getEnterpriseBeanComponent();
                    mbeanManager.unregisterMBean(new MBeanName(sMName));
                }
                if(isLocal){
                    String sLMName = eBean.getEnterpriseBeanLocalComponent();
                    mbeanManager.unregisterMBean(new MBeanName(sLMName));
                }
            } catch (Exception e){
                SysMsgLog.println("Caught exception in unregistering EnterpriseBean's Component MBean: "
                                  + e);
                ExceptionLog.putStackTraceLog(e);
            }

            // The bean's MBean reference is set to null only when this final unregistration
            // succeeds. After a failure the reference stays, and a later call will try again.
            try{
                String name = eBean.getMBeanName();
                mbeanManager.unregisterMBean(new MBeanName(name));
                // Once null, later removeBeanMBean and removeComponentMBean calls for this bean
                // return early.
                targetBean.setEnterpriseBeanMBean(null);
            } catch (Exception e){
                SysMsgLog.println("Caught exception in unregistering EnterpriseBean's MBean: "
                                  + e);
                ExceptionLog.putStackTraceLog(e);
            }
        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in removing EnterpriseBean's MBean: "
                              + e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * TargetComponentを，対応するEnterpriseBeanComponentのインスタンス情報から削除します．
     * @param target 対象TargetComponent
     */
    private void removeComponentMBean(Object target)
    {
        // Reverses createComponentMBean, but is reached through the "EnterpriseBeanComponent"
        // type. A bean instance is removed from its component MBean's instance list; nothing is
        // unregistered.
        try{
            TargetComponent component = (TargetComponent) target;
            CollEnterpriseBeanMBean beanMBean = null;

            beanMBean = component.__getTargetEnterpriseBean().getEnterpriseBeanMBean();

            // Returns quietly when the bean MBean is already gone, so instance removals that
            // follow removeBeanMBean do not fail.
            if(beanMBean == null) return;

            // The remote flag picks the same component instance that createComponentMBean added
            // to.
            boolean isRemote = component.__isRemote();

            CollEnterpriseBeanComponent eEnterpriseBeanInstance = null;

            eEnterpriseBeanInstance =
                ((CollEnterpriseBean) beanMBean).getEnterpriseBeanComponentInstance(isRemote);
            // A component whose bean has no home or component MBeans for this flag (for example a
            // message-driven bean) makes the cast or call above throw, and that is logged.
            eEnterpriseBeanInstance.removeTargetComponent(component);

            if(debug) {
                SysMsgLog.println("MBeanFactory#removeComponentMBean:removed:"+component);
            }

        } catch (Throwable e) {
            SysMsgLog.println("Caught exception in removing EnterpriseBeanComponent's target instance: "+e);
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * mbeanの削除を行います．
     * <code>removeMethodMBean()</code>は，BeanのHome，Componentメソッドを
     * 対象に，Beanの種別に関わらず，MethodのMBeanの登録を解除します．
     *
     * @param target 対象enterprise javabean
     */
    private void removeMethodMBean(Object target)
    {
        // Method MBean names are read from the home and component MBeans stored on the bean by
        // createBeanMBean, the same lists createMethodMBean filled, and each is unregistered.
        try {
            TargetEnterpriseBean targetBean = (TargetEnterpriseBean) target;
            MBeanManager mbeanManager =
                MBeanManagerFactory.getMBeanManager();
            boolean isRemote = targetBean.hasRemote();
            boolean isLocal  = targetBean.hasLocal();
            String[] methods = null;

            if (isRemote) {
                CollEnterpriseBeanHomeMBean hMBean
                    = targetBean.getEnterpriseBeanRemoteHomeMBean();
                CollEnterpriseBeanComponentMBean cMBean
                    = targetBean.getEnterpriseBeanRemoteComponentMBean();
                // A failed unregistration ends the whole method through the outer catch, so the
                // methods after it, and the local set, stay registered.
                methods = hMBean.getEnterpriseBeanMethods();
                String[] methodsC = cMBean.getEnterpriseBeanMethods();

                for (int i = 0; i < methods.length ; i++) {
                    mbeanManager.unregisterMBean(new MBeanName(methods[i]));
                }
                for (int i = 0; i < methodsC.length ; i++) {
                    mbeanManager.unregisterMBean(new MBeanName(methodsC[i]));
                }
            }

            // The local set repeats the remote steps with the local home and component MBeans.
            if (isLocal) {
                CollEnterpriseBeanHomeMBean hMBean
                    = targetBean.getEnterpriseBeanLocalHomeMBean();
                CollEnterpriseBeanComponentMBean cMBean
                    = targetBean.getEnterpriseBeanLocalComponentMBean();
                methods = hMBean.getEnterpriseBeanMethods();
                String[] methodsC = cMBean.getEnterpriseBeanMethods();

                for (int i = 0; i < methods.length ; i++) {
                    mbeanManager.unregisterMBean(new MBeanName(methods[i]));
                }
                for (int i = 0; i < methodsC.length ; i++) {
                    mbeanManager.unregisterMBean(new MBeanName(methodsC[i]));
                }
            }
        } catch (Throwable e) {
            ExceptionLog.putStackTraceLog(e);
        }
    }

    private void removeTransactionMBean(Object obj)
    {
        try {
            // The null check makes a second removal print a message and do nothing, because the
            // static is cleared only after a successful removal.
            if (collTransaction == null){
                SysMsgLog.println("Allready removeTransactionMBean()");
                return;
            }
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // Rebuilds the name createTransactionMBean used, from the same MBean's instance id.
            String tName = transactionNameStr
                + String.valueOf(collTransaction.getInstanceID());
            MBeanName mbeanName = new MBeanName(tName);
            manager.unregisterMBean(mbeanName);
            collJ2eeContainer.removeService(mbeanName);
            // Cleared last, so after a failure in unregistering or detaching the static still
            // holds the MBean and a later call retries.
            collTransaction=null;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.removeTransactionMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 927);
        }
    }

    private void removeTransactionFullJTAMBean(Object obj)
    {
        try {
            // Same double-removal guard as the plain transaction MBean, based on
            // collTransactionFullJTA.
            if (collTransactionFullJTA == null){
                SysMsgLog.println("Allready removeTransactionFullJTAMBean()");
                return;
            }
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // Uses the shared Transaction prefix, matching the name createTransactionFullJTAMBean
            // registered.
            String tName = transactionNameStr
                + String.valueOf(collTransactionFullJTA.getInstanceID());
            MBeanName mbeanName = new MBeanName(tName);
            manager.unregisterMBean(mbeanName);
            collJ2eeContainer.removeService(mbeanName);
            collTransactionFullJTA=null;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.removeTransactionFullJTAMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 945);
        }
    }

    private void removeDataSourceMBean(Object obj)
    {
        try {
            // The target here is the pool name as a String, not the ConnectionPool that create
            // receives.
            String poolName = (String)obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // Appended as given. For example "pool1" gives ":type=DataSource,name=pool1", which
            // matches the registered name only if toSafeValue left the pool name unchanged when it
            // was created.
            String dsName= dataSourceNameStr + poolName;
            MBeanName mbeanName = new MBeanName(dsName);
            manager.unregisterMBean(mbeanName);
           collJ2eeContainer.removeResource(mbeanName);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.removeDataSourceMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 959);
        }
    }

    private void removeDataSourceFullJTAMBean(Object obj)
    {
        try {
            // The name stored on the target by createDataSourceFullJTAMBean is read back. If
            // creation never stored one, building the name fails and is logged.
            JdbcTargetMBean target = (JdbcTargetMBean) obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            // The stored string is used as given, so this matches only a name set by the earlier
            // successful create.
            String dsName= target.getMBeanName();
            MBeanName mbeanName = new MBeanName(dsName);
            manager.unregisterMBean(mbeanName);
           collJ2eeContainer.removeResource(mbeanName);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.removeDataSourceFullJTAMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 974);
        }
    }

    private void removeResourceAdapterMBean(Object obj)
    {
        try {
            // The name stored by createResourceAdapterMBean is read back from the target.
            ConnectorTargetMBean target = (ConnectorTargetMBean) obj;
            MBeanManager manager = MBeanManagerFactory.getMBeanManager();
            String name = target.getMBeanName();
            MBeanName mbeanName = new MBeanName(name);
            manager.unregisterMBean(mbeanName);
            // The target is asked for its application again, so the adapter is detached from the
            // same parent it was attached to on creation: the application MBean if there is one,
            // otherwise the J2EEContainer MBean.
            CollJ2EEApplicationMBean parentApp = target.getMBeanApplication();
            if (parentApp != null)
                parentApp.removeResourceAdapter(mbeanName);
            else
                collJ2eeContainer.removeResource(mbeanName);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl.removeResourceAdapterMBean",
                    "com/elbelio/software/ejb/mbean/MBeanFactoryImpl.java", 995);
        }
    }

};
