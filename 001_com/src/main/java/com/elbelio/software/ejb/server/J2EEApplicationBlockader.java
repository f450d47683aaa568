/*
 * Blocks a deployed J2EE application. preBlockade() first copies the descriptor, web bundles,
 * controller and status from the container, because the later steps read those fields. Then web
 * components and front enterprise beans are blocked, or only the beans when a reload has scope
 * "app". A LocalDeploymentException in either step is stored in blockadeFailure instead of being
 * thrown, so the remaining step still runs. blockade() throws the stored failure at the end, and
 * postBlockade() logs success only when none was stored. Any other throwable is logged and wrapped
 * in a BlockadeException.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.EJBAppStatus;
import com.sun.web.server.ServletDeployer;

import java.util.Set;
import java.util.Vector;

public final
class J2EEApplicationBlockader {

    private final
    J2EEApplicationContainer container;

    private final
    String name;

    private
    Application descriptor = null;

    private
    Set webBundleDescriptors = null;

    /**
     * Holds the last stored failure; if both steps fail, the bean failure replaces the web one.
     */
    private
    BlockadeException blockadeFailure = null;

    private
    EJBAppStatus status = null;

    private
    J2EEApplicationController controller = null;

    public
    J2EEApplicationBlockader(
                final J2EEApplicationContainer container
            ) {

        this.container = container;

        // Cached for the start and success messages.
        this.name = this.container.getApplicationName();

    }

    public
    void blockade()
      throws BlockadeException {  

        try {

            preBlockade();

            // On reload the web components are left alone, and beans are blocked only for scope
            // "app".
            if( !container.isReloading() ) {

                blockadeWebComponents();

                blockadeEnterpriseBeans();

            } else {

                if( container.getApplicationReloader().isReloadScope( "app" ) )
                    blockadeEnterpriseBeans();
            }

            postBlockade();

            // Thrown after postBlockade() so that the success message is suppressed while the
            // sequence still completes.
            if( blockadeFailure != null )
                throw blockadeFailure;

        } catch( BlockadeException e ) {

            // Rethrown as is so that the generic handler below does not wrap it again.
            throw e;

        } catch( Throwable e ) {

            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationBlockader.blockade", "com/elbelio/software/ejb/server/J2EEApplicationBlockader.java", 87);

            // Any other error, including a failed cast in preBlockade(), reaches the caller only
            // as this wrapped exception.
            BlockadeException be = new BlockadeException(
                            "KDJE42115-E",
                            "An unexpected exception occurred. Details = {0}",
                            new String[] {e.toString()}
                        );

            if( ContainerMessageText.ERROR_ENABLED )
                ContainerMessageText.error( be.getID(), be.getMessage() );

            throw be;

        }

    }

    private
    void preBlockade() {

        if( ContainerMessageText.ERROR_ENABLED )
            ContainerMessageText.error("KDJE42215-I", "The J2EE application {0} will now be blocked.", new String[] {name});

        /**
         * Obtain the deployment descriptor.
         */
        descriptor =
            (Application) container.getDeploymentDescriptor();

        /**
         * Obtain the WebBundleDescriptors.
         */
        webBundleDescriptors =
            container.getWebBundleDescriptors();

        /**
         * Obtain the J2EE application controller.
         */
        controller =
            container.getApplicationController();

        /**
         * Obtain the J2EE application status.
         */
        status =
            (EJBAppStatus)
            controller.getApplicationStatus();

    }

    private
    void blockadeWebComponents()
      throws Throwable {

        int size =
            webBundleDescriptors.size();

        try {

            if( size == 0 )
                return;

            /**
             * Block the Web components depending on the status of the WAR.
             */
            if( status.getWARStatus()[0].testStatus( 1 ) ) {

                if( ContainerMessageText.ERROR_ENABLED )
                    ContainerMessageText.error("KDJE42217-I", "The Web application will now be blocked.");

                ServletDeployer deployer =
                        container.getHTTPService().getServletDeployer();

                DeployInfo info = new DeployInfo();

                int containermode=container.getMode();
    
                DeployInfo.TestMode testmode = DeployInfo.TestMode.NORMAL;
    
                // Container mode 1 selects test mode; every other mode deploys as NORMAL.
                if(containermode==1)
                    testmode=DeployInfo.TestMode.TEST;
    
                info.put("key_deployment_descriptor",descriptor);
                info.put("key_test_mode",testmode);

                deployer.blockadeWebComponents( info );

                if( ContainerMessageText.ERROR_ENABLED )
                    ContainerMessageText.error("KDJE42218-I", "The Web application was blocked successfully.");

            }

        } catch( LocalDeploymentException e ) {

            // Stored rather than thrown so that blockadeEnterpriseBeans() still runs.
            blockadeFailure =
                new BlockadeException( e );

        }

    }

    private
    void blockadeEnterpriseBeans()
      throws Throwable {

        Vector ebcs =
            container.getEnterpriseBeanContainers();

        int ebcsize = ebcs.size();

        if( ebcsize == 0 )
            return;

        /**
         * Stop the CTM queues if the ejb app is managed by CTM.
         */
        if( descriptor.isManagedByCTM() ) {

            try {

                if( ContainerMessageText.ERROR_ENABLED )
                    ContainerMessageText.error("KDJE42219-I", "The CTM queue will now be blocked.");

                CTMHandler.stopCTMApplication( descriptor, container );

                if( ContainerMessageText.ERROR_ENABLED )
                    ContainerMessageText.error("KDJE42220-I", "The CTM queue was blocked successfully.");

            } catch( NoClassDefFoundError e ) {

                // A missing CTM class is logged and bean blocking continues without a stored
                // failure.
                ExceptionLog.putCatchTrace("NoClassDefFoundError", e, "com.elbelio.software.ejb.server.J2EEApplicationBlockader.blockadeEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationBlockader.java", 177);

                LogOutput.maintenanceLogError( "KDJE24529-E", new String[] {descriptor.getName()} );

            } catch ( LocalDeploymentException e ) {

                blockadeFailure =
                    new BlockadeException( e );

            }
        }

        if( ContainerMessageText.ERROR_ENABLED )
            ContainerMessageText.error("KDJE42221-I", "The front EJB will now be blocked.");

        /**
         * Stop the front EJBs in the reverse order.
         */
        for( int i = (ebcsize -1); i >= 0; i-- ) {

            EJBContainer ebc =
                (EJBContainer) ebcs.elementAt( i );

            if( ebc.isRunning &&
                ebc.ejbDescriptor.isFrontEjb() )
                ebc.blockade();

        }

        if( ContainerMessageText.ERROR_ENABLED )
            ContainerMessageText.error("KDJE42222-I", "The front EJB was blocked successfully.");

    }

    private 
    void postBlockade() {

        // No success message when any step stored a failure.
        if( blockadeFailure != null )
            return;

        if( ContainerMessageText.ERROR_ENABLED )
            ContainerMessageText.error("KDJE42216-I", "The J2EE application {0} was blocked successfully.", new String[] {name});

    }
}
