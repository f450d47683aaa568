/*
 * Stops a deployed J2EE application held by a J2EEApplicationContainer, driven by a single call to
 * undeploy. preUndeploy first copies the container's controller, descriptors and class loader into
 * fields, and may save user classes and stubs before they go away. The main phase then stops web
 * components, enterprise beans and modules; on a reload it stops only beans and EJB modules.
 * postUndeploy shuts down the controller, drops the class loader and marks the container
 * undeployed. doDestruct then clears the cached fields. The later steps read fields filled by
 * preUndeploy, so that order is required, and most steps catch and log their own exceptions so the
 * following steps still run.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.mivotro.vbroker.HVIUtil.DescriptorTableController;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * J2EEApplication の停止作業を行います。
 *
 */
public final class J2EEApplicationUndeployer
    extends J2EEApplicationHandler
{
                            /** デバッグ・トレース出力のフラグ */
    public static final boolean     DEBUG       = J2EEApplicationContainer.DEBUG;
                            /** タイマモニタリングのフラグ */
    public static final boolean     TIMEKEEPING = J2EEApplicationContainer.TIMEKEEPING;
                            /** モニタリング用設定 */
    public static final String  TERM_OBJECTSEPARATOR    = "@";

    private static final String HEADER      = "J2EEApplicationUndeployer";
    /**
     * These step labels are passed to each Timekeeper next to HEADER, and every label is padded
     * with spaces to ten characters.
     */
    private static final String UNDEPLOYER  = "Undeployer";
    private static final String FRONTEND    = "Frontend  ";
    private static final String MODULE      = "Module    ";
    private static final String CONNECTOR   = "Connector ";
    private static final String EJB         = "EJB       ";
    private static final String WEB         = "Web       ";
    private static final String CLIENT      = "Client    ";
    private static final String BACKEND     = "Backend   ";

                            /** J2EEApplicationContainer インスタンス */
    private final J2EEApplicationContainer  container;
                            /** J2EEApplication 名 */
    private final String                    name;

                            /** J2EEApplicationController インスタンス */
    private J2EEApplicationController               controller             = null;
                            /** J2EEApplication の記述子 */
    private Application                             descriptor             = null;
                            /** コネクタの記述子 */
    private Set                                     connectorDescriptors   = null;
                            /** コネクタの機能拡張用記述子 */
    private Map                                     extendedDescriptors    = null;
                            /** EJB モジュールの記述子 */
    private Set                                     ejbBundleDescriptors   = null;
                            /** Web モジュールの記述子 */
    private Set                                     webBundleDescriptors   = null;
                            /** アプリケーション・クライアントの記述子 */
    private Set                                     clientDescriptors      = null;
                            /** エンタープライズ Bean の記述子 */
    private Vector                                  ejbDescriptors         = null;
                            /** メッセージド リブン Bean の記述子 */
    private Vector                                  mdbDescriptors         = null;
                            /** ローカル・アクセス専用 Bean の記述子 */
    private Vector                                  onlyLocalDescriptors   = null;
                            /** アプリケーション・クラスのローダ */
    private ApplicationClassLoader                  classLoader            = null;
                            /** ストア用アプリケーション・クラスのローダ */
    private ClassLoader                             storedClassLoader      = null;

    /**
     * コンストラクタ
     */
    public
    J2EEApplicationUndeployer(
        J2EEApplicationContainer    container
    )
    {
        // The application name is read once here and kept in a final field, so every log message
        // can still use it after doDestruct has cleared the other fields.
        super( container );
        this.container = container;
        name = this.container.getApplicationName();
    }

    /**
     * 内部メソッド「doUndeploy」を呼び出すのみです。
     */
    public final void
    undeploy()
    {
        // This is the only public entry point. One instance is meant to run one undeploy, because
        // doDestruct clears its cached state at the end.
        doUndeploy();
    }

    private final void
    doUndeploy()
    {
        // A Timekeeper is created only when TIMEKEEPING is on. Every start and finish call is
        // guarded by the same static final flag, so the null value is never dereferenced.
        Timekeeper  timekeeper  = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, UNDEPLOYER );
        }

        if( DEBUG )
        {
            ContainerMaintenanceText.println( "[" + HEADER + "] Undeploying " + name );
        }

        try
        {
                                    // J2EEApplication の停止　チェック処理
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            // preUndeploy must run before any undeploy step, because those steps read the
            // controller, descriptors and bean vectors that it copies into fields.
            preUndeploy();

                                    // J2EEApplication の停止　主要処理
            try
            {
                // On a normal undeploy the steps run in a fixed order: clients, web components,
                // enterprise bean containers, connectors, then the module containers that
                // undeployModules handles. Bean containers are therefore gone before their EJB
                // modules are undeployed.
                if( !container.isReloading() )
                {
                                    // アプリケーション・クライアントの停止
                    undeployApplicationClients();
                                    // Web モジュールの停止
                    undeployWebComponents();
                                    // エンタープライズ Bean の停止
                    undeployEnterpriseBeans();
                                    // コネクタの停止
                    undeployConnectors();
                                    // J2EE モジュールの停止
                    undeployModules();

                }
                else
                {
                    // During a reload, work is done only when the reloader reports the "app"
                    // scope. Then the bean containers are undeployed, and the EJB modules are
                    // recovered if the container is not in the deployed state, or undeployed
                    // otherwise. Web, client and connector parts are left as they are. For any
                    // other scope, no main work is done.
                    if( container.getApplicationReloader().isReloadScope( "app" ) )
                    {
                        undeployEnterpriseBeans();

                        if( !container.beDeployed() )
                        {
                            recoverEJBModules();
                        }
                        else
                        {
                            undeployEJBModules();
                        }
                    }
                }
            }
            catch( Throwable t )
            {
                // Catching Throwable, not just Exception, here means even an Error from a step is
                // logged, and postUndeploy still runs afterwards.
                ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.doUndeploy", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 147 );
                ExceptionLog.putStackTraceLog( t );
            }
            postUndeploy();
        }
        catch( Throwable t )
        {
            // This outer catch is reached only when preUndeploy or postUndeploy lets a Throwable
            // escape; they catch Exception themselves, so in practice this means an Error. The
            // trace is logged only when the container is not in its deploying state, the same rule
            // every catch in this class follows.
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.doUndeploy", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 158 );
            }
            if( DEBUG )
            {
                ContainerMaintenanceText.println( "[" + HEADER + "] Failed undeploying " + name );
                ContainerExceptionText.exception( t );
            }
            // Because postUndeploy may not have reached its own doneUndeploy call, the container
            // is marked undeployed here, and the completion message is written here as well.
            container.doneUndeploy();
            if( ContainerMessageText.ERROR_ENABLED )
            {
                ContainerMessageText.error( "KDJE42142-I", "The J2EE application {0} undeployed.", new String[] { name } );
            }
        }
        finally
        {
            // doDestruct sits in finally so the cached references are released on success and on
            // failure alike.
            doDestruct();
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }

        if( DEBUG )
        {
            ContainerMaintenanceText.println( "[" + HEADER + "] Undeployed " + name );
        }
    }

    /**
     * Fills the cached fields from the container. It returns early, with the fields filled, when
     * the application is not deployed, or when both its classes and its web application classes
     * are already stored. Otherwise it creates the storing directories, stores the user class
     * files and annotation/XML files for application type 0, and stores the stubs jar when
     * remote-capable beans exist. Failures are logged as warnings and never rethrown, so
     * undeploying continues.
     */
    private final void
    preUndeploy()
    {
        Timekeeper  timekeeper  = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, FRONTEND );
        }

        try
        {
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            if( ContainerMessageText.ERROR_ENABLED )
            {
                ContainerMessageText.error( "KDJE42141-I", "The J2EE application {0} will now be undeployed.", new String[] { name } );
            }

                                    // J2EEApplicationController インスタンスの獲得処理
            try
            {
                // An IllegalStateException from the container leaves the controller null. Later
                // steps treat null as "not an update": web components are fully undeployed, and no
                // controller shutdown takes place.
                controller = container.getApplicationController();
            }
            catch( IllegalStateException ise )
            {
                controller = null;
            }

                                    // J2EEApplication への参照インスタンスの獲得処理
            descriptor = container.getDeploymentDescriptor();
                                    // コネクタへの参照インスタンスの獲得処理
            connectorDescriptors = container.getConnectorDescriptors();
                                    // コネクタの機能拡張への参照インスタンスの獲得処理
            extendedDescriptors = container.getExtendedConnectorDescriptors();
                                    // EJB モジュールへの参照インスタンスの獲得処理
            ejbBundleDescriptors = container.getEJBBundleDescriptors();
                                    // Web モジュールへの参照インスタンスの獲得処理
            webBundleDescriptors = container.getWebBundleDescriptors();
                                    // アプリケーション・クライアントへの参照インスタンスの獲得処理
            clientDescriptors = container.getApplicationClientDescriptors();
                                    // エンタープライズ Bean への参照インスタンスの獲得処理
            ejbDescriptors = container.getEJBDescriptors();
                                    // メッセージド リブン Bean への参照インスタンスの獲得処理
            mdbDescriptors = container.getMDBDescriptors();
                                    // ローカル・アクセス専用 Bean への参照インスタンスの獲得処理
            onlyLocalDescriptors = container.getOnlyLocalDescriptors();
                                    // クラスローダへの参照インスタンスの獲得処理
            classLoader = container.getApplicationClassLoader();
            ApplicationClassLoader  previousClassLoader = classLoader;

            // The early return comes after all fields have been cached, so the later steps still
            // see the descriptors even when nothing is stored.
            if( !container.beDeployed() )
            {
                return;
            }
                                    // クラスファイル保存の要否判別処理
            boolean classesStored       = container.getApplicationProperties().areClassesStored();
            boolean webappsClassStored  = container.getApplicationProperties().areWebappsClassesStored();

            // Only when both kinds of classes are already stored is there nothing to save; if
            // either one is missing, the storing below runs.
            if( classesStored && webappsClassStored )
            {
                return;
            }

                                    // クラスファイル保存ディレクトリの作成処理
            super.makeStoringDirectories();

            // User classes and annotation/XML files are stored only for application type 0. The
            // web application flag is passed on to the base class's store method.
            if( container.getApplicationType() == 0 )
            {
                                    // ユーザ・ファイルの保存処理
                super.storeUserClassFiles( webappsClassStored );
                                    // アノテーション・XML ファイルの保存処理
                super.storeAnnotationsXmlFiles();
            }

                                    // 内部生成クラスファイルの保存処理
            if( 0 < ( ejbDescriptors.size() - mdbDescriptors.size() - onlyLocalDescriptors.size() ) )
            {
                // The stubs jar is stored only when at least one bean is neither message-driven
                // nor local-only. For example, 5 beans with 2 MDBs and 1 local-only bean gives 5 -
                // 2 - 1 = 2, so the jar is stored; 3 beans with 2 MDBs and 1 local-only bean gives
                // 0, so it is skipped.
                super.storeStubsJarFile();
            }
        }
        catch( IOException ioe )
        {
            // An IOException logs a catch trace and a warning. Any other exception logs only the
            // warning. Both are silent while the container is deploying.
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "IOException", ioe, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.preUndeploy", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 262 );
                if( ContainerMaintenanceText.WARNING_ENABLED )
                {
                    ContainerMaintenanceText.warning( "KDJE22088-W", "Failed setting up to undeploy application: exception={0}, application={1}", new String[] { ioe.toString(), name } );
                }
            }
        }
        catch( Exception e )
        {
            if( !container.beDeploying() )
            {
                if( ContainerMaintenanceText.WARNING_ENABLED )
                {
                    ContainerMaintenanceText.warning( "KDJE22088-W", "Failed setting up to undeploy application: exception={0}, application={1}", new String[] { e.toString(), name } );
                }
            }
        }
        finally
        {
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }
    }

    private final void
    undeployApplicationClients()
    {
        Timekeeper  timekeeper  = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, CLIENT );
        }

        if( TIMEKEEPING )
        {
            timekeeper.start();
        }

        if( TIMEKEEPING )
        {
            timekeeper.finish();
        }
    }

    private final void
    undeployWebComponents()
    {
        Timekeeper  timekeeper  = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, WEB );
        }

        try
        {
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            // Web components are touched only for a deployed application that has at least one web
            // bundle descriptor; a null or empty set returns at once.
            if( !container.beDeployed() )
            {
                return;
            }
                                    // Web モジュールの記述子の保有状況確認処理
            if( webBundleDescriptors == null || 0 == webBundleDescriptors.size() )
            {
                return;
            }

            ServletDeployer servletDeployer = container.getHTTPService().getServletDeployer();
            DeployInfo deployInfo = new DeployInfo();
            DeployInfo.AppType type = DeployInfo.AppType.ARCHIVE;

            // Application type 1 is undeployed as EXTRACT; every other type keeps the ARCHIVE
            // default.
            if( container.getApplicationType() == 1 )
            {
                type = DeployInfo.AppType.EXTRACT;
            }

            deployInfo.put( "key_deployment_descriptor", descriptor );
            deployInfo.put( "key_application_type", type );

            // When the controller reports an application update, only the web contexts are
            // undeployed. Otherwise, including when the controller is null, the full
            // undeployWebComponents call is used.
            if( controller == null || !controller.isUpdateApp() )
            {
                servletDeployer.undeployWebComponents( deployInfo );
            }
            else
            {
                if( ( controller != null ) && controller.isUpdateApp() )
                {
                    servletDeployer.undeployWebContexts( deployInfo );
                }
            }
        }
        catch( Exception e )
        {
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.undeployWebComponents", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 354 );
                if( ContainerMaintenanceText.WARNING_ENABLED )
                {
                    ContainerMaintenanceText.warning( "KDJE22005-W", "Failed undeploying web components: exception={0}, application={1}", new String[] { e.toString(), name } );
                }
            }
        }
        finally
        {
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }
    }

    /**
     * Counts default to 0 when a bean vector is null, and no enterprise beans means no work. Bean
     * containers are taken from the container's vector by index, assuming it holds at least
     * ejbCount entries. Running containers are only warned about; the others are undeployed and
     * removed. Then relationship persistence is notified per bundle, and stub class files are
     * removed when remote-capable beans exist.
     */
    private final void
    undeployEnterpriseBeans()
    {
        Timekeeper  timekeeper      = null;
        int         ejbCount        = 0;
        int         mdbCount        = 0;
        int         onlyLocalCount  = 0;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, EJB );
        }

        if( ejbDescriptors != null )
        {
            ejbCount = ejbDescriptors.size();
        }
        if( mdbDescriptors != null )
        {
            mdbCount = mdbDescriptors.size();
        }
        if( onlyLocalDescriptors != null )
        {
            onlyLocalCount = onlyLocalDescriptors.size();
        }

        try
        {
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            if( 0 == ejbCount )
            {
                return;
            }

            Vector  containers = container.getEnterpriseBeanContainers();

            // The loop walks from the last index down to 0, so removing the container at the
            // current index never shifts an index that is still to be visited. For example, with
            // ejbCount 3 it visits 2, 1, then 0.
            for( int index = ( ejbCount - 1 ); index >= 0; index-- )
            {
                EJBContainer    beanContainer = null;

                beanContainer = (EJBContainer)containers.elementAt( index );

                // A running bean container is left in the vector and not undeployed; only a
                // warning naming the bean is written.
                if( beanContainer.isRunning )
                {
                    if( ContainerMaintenanceText.WARNING_ENABLED )
                    {
                        ContainerMaintenanceText.warning( "KDJE22000-W", "Cannot undeploy enterprise bean: state={0}, enterprise bean={1}, application={2}", new String[] { "running", beanContainer.ejbName, name } );
                    }
                }
                else
                {
                    beanContainer.undeploy();
                    if( DEBUG )
                    {
                        SysMsgLog.println( "undeploy-bean:" + beanContainer.ejbName );
                    }
                    containers.remove( beanContainer );
                }
            }

            // the relationships' tables the deploy made (ejbserver.ejb.cmp20.cmr.keep.used_table keeps them)
            for( Iterator i = container.getDeploymentDescriptor().getEjbBundleDescriptors().iterator(); i.hasNext(); )
            {
                // For each EJB bundle, the first relationship with a join descriptor causes one
                // ejbJarUnDeployed call on that bundle's persistence deployer. The break then
                // stops the scan, so a bundle with several such relationships is still notified
                // only once.
                EjbBundleDescriptor bundle = (EjbBundleDescriptor)i.next();
                for( Iterator r = bundle.getRelationships().iterator(); r.hasNext(); )
                {
                    if( ( (RelationshipDescriptor)r.next() ).getJoinDescriptor() != null )
                    {
                        PersistenceUtils.getPMDeployer( bundle ).ejbJarUnDeployed( false );
                        break;
                    }
                }
            }

            // Stub class files are removed from the allstubs directory only when some bean is
            // neither message-driven nor local-only, and dynamic stub loading is enabled in the
            // J2EE service.
            if( 0 < ( ejbCount - mdbCount - onlyLocalCount ) )
            {
                if( container.getJ2EEService().isDynamicStubLoading() )
                {
                    super.removeClassFilesFromAllstubsDirectory();
                }
            }
        }
        catch( Exception e )
        {
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.undeployEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 423 );
                if( ContainerMaintenanceText.WARNING_ENABLED )
                {
                    ContainerMaintenanceText.warning( "KDJE22013-W", "Failed undeploying enterprise beans: exception={0}, application={1}", new String[] { e.toString(), name } );
                }
            }
        }
        finally
        {
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }
    }

    private final void
    undeployConnectors()
    {
        Timekeeper  timekeeper = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, CONNECTOR );
        }

        if( TIMEKEEPING )
        {
            timekeeper.start();
        }

        if( TIMEKEEPING )
        {
            timekeeper.finish();
        }
    }

    /**
     * Handles client, web and connector module containers through one shared deployment context,
     * sized by their counts, with 0 in the EJB slot. EJB modules go through a helper that builds
     * its own context. Each list is walked from the last entry to the first, in the order clients,
     * web, EJB, connectors. Modules are recovered when the application is not deployed, and
     * undeployed otherwise.
     */
    private final void
    undeployModules()
    {
        Timekeeper  timekeeper  = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, MODULE );
        }

        try
        {
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            J2EEModuleSelector containersOfACs      = container.getApplicationClientModuleContainers();
            J2EEModuleSelector containersOfWebs     = container.getWebModuleContainers();
            J2EEModuleSelector containersOfRars     = container.getConnectorModuleContainers();
            int                countACs             = containersOfACs.size();
            int                countWebs            = containersOfWebs.size();
            int                countRARs            = containersOfRars.size();
            J2EEModuleDeploymentContext context     = new J2EEModuleDeploymentContext( countWebs, 0, countACs, countRARs, 0, 0 );

            if( !container.beDeployed() )
            {
                for( int i = ( countACs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor  = containersOfACs.getDescriptor( i );
                    J2EEModuleContainer     moduleContainer = containersOfACs.getContainer( i );

                    // Before each call, the shared context receives that module's BundleDescriptor
                    // and the application container under fixed keys. The local name descriptor
                    // shadows the Application field of the same name.
                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.recoverModule( context );
                }

                for( int i = ( countWebs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor  = containersOfWebs.getDescriptor( i );
                    J2EEModuleContainer     moduleContainer = containersOfWebs.getContainer( i );

                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.recoverModule( context );
                }

                // EJB modules are handled between web and connector modules, by recoverEJBModules
                // with its own context.
                recoverEJBModules();

                for( int i = ( countRARs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor      = containersOfRars.getDescriptor( i );
                    // Connector modules also get their extended ResourceDescriptor under the key
                    // "deployment.exdescriptor", on top of the two entries the other kinds
                    // receive.
                    ResourceDescriptor      exDescriptor    = containersOfRars.getExtender( i );
                    J2EEModuleContainer     moduleContainer = containersOfRars.getContainer( i );
                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.exdescriptor",
                        exDescriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.recoverModule( context );
                }
            }
            else
            {
                for( int i = ( countACs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor  = containersOfACs.getDescriptor( i );
                    J2EEModuleContainer     moduleContainer = containersOfACs.getContainer( i );

                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.undeployModule( context );
                    // After each undeployed module, the context's deploying module count is
                    // incremented by a per-kind value: 30 for clients, 10 for web modules, 40 for
                    // connectors, and 20 in undeployEJBModules. The recover branch does not
                    // increment it.
                    context.incrementDeployingModuleCount(
                        30
                    );
                }

                for( int i = ( countWebs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor  = containersOfWebs.getDescriptor( i );
                    J2EEModuleContainer     moduleContainer = containersOfWebs.getContainer( i );

                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.undeployModule( context );
                    context.incrementDeployingModuleCount(
                        10
                    );
                }

                undeployEJBModules();

                for( int i = ( countRARs - 1 ); i >= 0; i-- )
                {
                    BundleDescriptor        descriptor      = containersOfRars.getDescriptor( i );
                    ResourceDescriptor      exDescriptor    = containersOfRars.getExtender( i );
                    J2EEModuleContainer     moduleContainer = containersOfRars.getContainer( i );

                    context.addToEnvironment(
                        "deployment.descriptor",
                        descriptor
                    );
                    context.addToEnvironment(
                        "deployment.exdescriptor",
                        exDescriptor
                    );
                    context.addToEnvironment(
                        "deployment.container",
                        container
                    );
                    moduleContainer.undeployModule( context );
                    context.incrementDeployingModuleCount(
                        40
                    );
                }
            }
        }
        catch( Exception e )
        {
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.undeployModules", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 572 );
                if( ContainerMaintenanceText.WARNING_ENABLED )
                {
                    ContainerMaintenanceText.warning( "KDJE22056-W", "Failed undeploying J2EE modules: exception={0}, application={1}", new String[] { e.toString(), name } );
                }
            }
        }
        finally
        {
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }
    }

    /**
     * Recovers every EJB module container, last to first, through a context sized only with the
     * EJB count. It does not catch a LocalDeploymentException. That exception reaches the caller's
     * catch: in undeployModules it is logged as a module failure, and in doUndeploy's reload path
     * it is caught as a Throwable.
     */
    private void
    recoverEJBModules()
        throws LocalDeploymentException
    {
        J2EEModuleSelector containersOfEJBs = container.getEJBModuleContainers();
        int                countEJBs        = containersOfEJBs.size();
        J2EEModuleDeploymentContext context = new J2EEModuleDeploymentContext( 0, countEJBs, 0, 0, 0, 0 );

        for( int i = ( countEJBs - 1 ); i >= 0; i-- )
        {
            BundleDescriptor        descriptor = containersOfEJBs.getDescriptor( i );
            J2EEModuleContainer     moduleContainer = containersOfEJBs.getContainer( i );

            context.addToEnvironment(
                "deployment.descriptor",
                descriptor
            );
            context.addToEnvironment(
                "deployment.container",
                container
            );
            moduleContainer.recoverModule( context );
        }
    }

    /**
     * Mirrors recoverEJBModules but calls undeployModule, adding 20 to the context's deploying
     * module count after each module. The same exception propagation to the caller applies.
     */
    private void
    undeployEJBModules()
        throws LocalDeploymentException
    {
        J2EEModuleSelector containersOfEJBs = container.getEJBModuleContainers();
        int                countEJBs        = containersOfEJBs.size();
        J2EEModuleDeploymentContext context = new J2EEModuleDeploymentContext( 0, countEJBs, 0, 0, 0, 0 );

        for( int i = ( countEJBs - 1 ); i >= 0; i-- )
        {
            BundleDescriptor        descriptor = containersOfEJBs.getDescriptor( i );
            J2EEModuleContainer     moduleContainer = containersOfEJBs.getContainer( i );

            context.addToEnvironment(
                "deployment.descriptor",
                descriptor
            );
            context.addToEnvironment(
                "deployment.container",
                container
            );
            moduleContainer.undeployModule( context );
            context.incrementDeployingModuleCount(
                20
            );
        }
    }

    /**
     * Removes the index HTML file first. On a normal undeploy it also shuts down the controller
     * and destroys the reloader; on a reload both are kept. The application class loader is
     * removed in either case. DescriptorTableController cleanup and doneUndeploy run only for a
     * deployed application. The finally block writes the completion message even after the early
     * return or an exception.
     */
    private final void
    postUndeploy()
    {
        Timekeeper      timekeeper      = null;

        if( TIMEKEEPING )
        {
            timekeeper = new Timekeeper( HEADER, BACKEND );
        }

        try
        {
            if( TIMEKEEPING )
            {
                timekeeper.start();
            }

            removeIndexHtmlFile();

            boolean reloading = container.isReloading();

            if( !reloading )
            {
                if( null != controller )
                {
                    controller.shutdown();
                }
            }

            // The class loader is removed on both paths, so a reload must supply a new one before
            // the application runs again.
            container.removeApplicationClassLoader();

            if( !reloading )
            {
                if( container.getApplicationReloader() != null )
                {
                    container.getApplicationReloader().doDestruct();
                }
            }

            if( !container.beDeployed() )
            {
                return;
            }

            // The descriptor tables are cleared for every edition except the one ProductInfo
            // reports as smart.
            if( !ProductInfo.isEditionSmart() )
            {
                DescriptorTableController.removeAll();
            }

            container.doneUndeploy();
        }
        catch( Exception e )
        {
            if( !container.beDeploying() )
            {
                ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.postUndeploy", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 691 );
            }
        }
        finally
        {
            if( ContainerMessageText.ERROR_ENABLED )
            {
                ContainerMessageText.error( "KDJE42142-I", "The J2EE application {0} undeployed.", new String[] { name } );
            }
            if( TIMEKEEPING )
            {
                timekeeper.finish();
            }
        }
    }

    /**
     * Runs from doUndeploy's finally block, so preUndeploy may have stopped partway and left
     * descriptor null, which is why it is checked. The archivist's class loader is cleared before
     * the descriptor reference is dropped. The base class's destruct runs last.
     */
    private final void
    doDestruct()
    {
        storedClassLoader = null;
        classLoader = null;
        onlyLocalDescriptors = null;
        mdbDescriptors = null;
        ejbDescriptors = null;
        clientDescriptors = null;
        webBundleDescriptors = null;
        ejbBundleDescriptors = null;
        extendedDescriptors = null;
        connectorDescriptors = null;

        if( descriptor != null )
        {
            descriptor.getApplicationArchivist().setClassLoader(null);
        }

        descriptor = null;
        controller = null;

        super.destruct();
    }

    private final void
    removeIndexHtmlFile()
    {
        try
        {
            // A false result from removeFile logs an error, with getIndexHtmlFile called a second
            // time for the name. Any Throwable is logged and swallowed, so postUndeploy continues.
            if( !removeFile( getIndexHtmlFile() ) )
                if( ContainerMaintenanceText.ERROR_ENABLED )
                {
                    ContainerMaintenanceText.error( "KDJE22066-E", "Cannot remove file: file={0}, application={1}", new String[] { getIndexHtmlFile().getName(), container.getApplicationName() } );
                }
        }
        catch( Throwable t )
        {
            ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationUndeployer.removeIndexHtmlFile", "com/elbelio/software/ejb/server/J2EEApplicationUndeployer.java", 753 );
        }
    }
}
