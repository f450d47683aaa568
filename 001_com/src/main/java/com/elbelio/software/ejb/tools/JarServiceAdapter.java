/*
 * Forwards deployment-management requests (EJB, WAR, EAR, RAR, data-source, mail, library and
 * JavaBeans resources) to a held JarService, adding the held CommandInfo as the last argument of
 * every call. Each method except the JavaBeans ones wraps its single call in the same pattern: if
 * the protocol kind read at construction is 2, it logs "Send Request" at FINER before the call and
 * "Receive Reply" in a finally block after it. No method catches anything, so RemoteException and
 * runtime exceptions from the service reach the caller unchanged. The service and command info can
 * be supplied through the constructor or the setters. Every forwarding method needs a non-null
 * service.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.util.logging.Logger;

/**
 * This Class is Adapter of <code>JarService</code>. Each call is forwarded to
 * the wrapped service together with the current <code>CommandInfo</code>. <p>
 * @see com.elbelio.software.ejb.server.deployment.JarService
 */
public final class JarServiceAdapter {

    /**
     * EAR type codes 1 to 3. They share the values 1 and 2 with the RAR type codes below, so the
     * compiler cannot catch a value taken from the wrong set; callers must know which set a
     * parameter expects.
     */
    public static final int NO_EAR_TYPE     = 1;
    public static final int J2EE_EAR_TYPE   = 2;
    public static final int HITACHI_EAR_TYPE= 3;

    /**
     * RAR type codes. Their values 1 and 2 collide with NO_EAR_TYPE and J2EE_EAR_TYPE.
     */
    public static final int J2EE_RAR_TYPE   = 1;
    public static final int HITACHI_RAR_TYPE= 2;

    /**
     * State codes as plain ints. getRarState and getConnectionPoolState also return ints, but this
     * class never compares a result with these constants.
     */
    public static final int STATE_DEPLOYED  = 1;
    public static final int STATE_RUNNING   = 2;


    /**
     * Null after the no-argument constructor. Every forwarding method dereferences it without a
     * check, so a call before setJarService throws NullPointerException and sends no request.
     */
    private JarService jarService = null;

    /**
     * Appended unchanged as the last argument of every service call, so all calls made through one
     * adapter share it. Replacing it with setCmdInfo affects only the calls made after that.
     */
    private CommandInfo cmdInfo;

    /**
     * FINER messages appear only when this logger or one of its parents is configured at FINER or
     * a finer level. Otherwise the finer calls cost only the level check.
     */
    private Logger mRMIClLogger = Logger.getLogger("sun.rmi.client.call");
    // Request/reply tracing is logged only when the protocol kind is 2
    private int mProtocolKind = ProductInfo.getProtocolKind();

    /**
     * Leaves jarService and cmdInfo null. setJarService must be called before any forwarding
     * method, and setCmdInfo should be called if the service expects command info.
     */
    public JarServiceAdapter() {
    }


    /**
     * Stores both references as given, with no null check and no copy. The adapter then shares
     * these objects with the caller.
     */
    public JarServiceAdapter( JarService jSevice, CommandInfo cmdInfo ) {
        this.jarService = jSevice;
        this.cmdInfo = cmdInfo;
    }

    /**
     * Takes effect for the next forwarding call. No locking guards the field, so a call already in
     * progress keeps using the service it has already read.
     */
    public void setJarService(JarService jarService){
        this.jarService = jarService;
    }

    public JarService getJarService(){
        return jarService;
    }

    /**
     * Returns the same object that is passed to the service, not a copy, so changes made through
     * it are seen by later calls.
     */
    public CommandInfo getCmdInfo(){
        return cmdInfo;
    }

    public void setCmdInfo(CommandInfo cmdInfo){
        this.cmdInfo = cmdInfo;
    }

    /********** EJB JAR Service Adapter **********/

    public JarDescriptor importEJBJar( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        // Starts as null, but if the service throws, the assignment never runs and the exception
        // propagates. A null result therefore means only that the service itself returned null.
        JarDescriptor retj = null;

        // Logged before the call so the FINER trace shows when the request leaves.
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importEJBJar( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Same trace-and-forward template as importEJBJar. Only the service method differs, and the
     * descriptor is passed through unchanged.
     */
    public JarDescriptor importDataSourceJar( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importDataSourceJar( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Forwards the descriptor to importRarJar, following the same template.
     */
    public JarDescriptor importRarJar( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importRarJar( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Goes to the service's deployRarJar and returns its descriptor unchanged.
     */
    public JarDescriptor deployRarJar( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.deployRarJar( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Library jars use the same template. A null descriptor is passed on as is, because nothing is
     * checked here.
     */
    public JarDescriptor importLibJar( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importLibJar( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * Void deletes have no result to hold, so success is shown only by the absence of an
     * exception. The finally block still logs the reply when the delete fails.
     */
    public void deleteEJBJar( String jName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteEJBJar( jName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * The name is passed through as a pool name; this adapter does no lookup or validation of its
     * own.
     */
    public void deleteDataSourceJar( String poolName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteDataSourceJar( poolName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Same void template, forwarding the mail configuration name.
     */
    public void deleteMailCfg( String mailCfgName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteMailCfg( mailCfgName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Forwards the name to deleteRarJar. Nothing is checked here, so an empty or null name reaches
     * the service.
     */
    public void deleteRarJar( String rarName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteRarJar( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Forwards to undeployRarJar, following the same void template as deleteRarJar.
     */
    public void undeployRarJar( String rarName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.undeployRarJar( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * The configuration-import variants follow the same template as the plain imports. The
     * returned descriptor is the service's, not the argument.
     */
    public JarDescriptor importEJBJarCfgs( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importEJBJarCfgs( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Forwards the data-source descriptor to importDataSourceJarCfgs and returns the service's
     * result.
     */
    public JarDescriptor importDataSourceJarCfgs( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importDataSourceJarCfgs( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Same template, forwarding the descriptor to importMailCfgs.
     */
    public JarDescriptor importMailCfgs( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importMailCfgs( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Forwards to importRarJarCfgs. The descriptor goes through as given.
     */
    public JarDescriptor importRarJarCfgs( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.importRarJarCfgs( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Goes to the service's deployRarJarCfgs, with the same tracing around it.
     */
    public JarDescriptor deployRarJarCfgs( JarDescriptor jDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.deployRarJarCfgs( jDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * Lookup by name: whatever the service returns for an unknown name, null or an exception,
     * passes straight through.
     */
    public JarDescriptor getEJBJar( String jName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getEJBJar( jName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * Same lookup template, forwarding to getResJar.
     */
    public JarDescriptor getResJar( String jName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getResJar( jName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * The argument is forwarded as a pool name to getDataSourceJar.
     */
    public JarDescriptor getDataSourceJar( String poolName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getDataSourceJar( poolName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Looks up one mail configuration by name and returns the service's descriptor.
     */
    public JarDescriptor getMail( String mailCfgName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getMail( mailCfgName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Forwards the name to getDeployedRarJar.
     */
    public JarDescriptor getDeployedRarJar( String rarName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getDeployedRarJar( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Library jar lookup by name through getLibJar.
     */
    public JarDescriptor getLibJar( String libJarName ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getLibJar( libJarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * List calls take only the command info. The array reference comes back as the service
     * returned it, with no copy and no null or empty check here.
     */
    public JarDescriptor[] getEJBJars() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getEJBJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * Same list template, forwarding to getDataSourceJars.
     */
    public JarDescriptor[] getDataSourceJars() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getDataSourceJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Returns the service's array of mail configurations without any change.
     */
    public JarDescriptor[] getMails() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getMails( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Returns the service's array of RAR descriptors as given.
     */
    public JarDescriptor[] getRarJars() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getRarJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Forwards to getDeployedRarJars and returns the array unchanged.
     */
    public JarDescriptor[] getDeployedRarJars() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getDeployedRarJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }

    /**
     * Library jar list, returned as the service gave it.
     */
    public JarDescriptor[] getLibJars() throws java.rmi.RemoteException{
        JarDescriptor[] retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.getLibJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }


    /**
     * The mode int is forwarded without any range check. Its meaning is decided by the service.
     */
    public JarDescriptor exportRarJar( String jName, int mode ) throws java.rmi.RemoteException{
        JarDescriptor retj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            retj = jarService.exportRarJar( jName, mode, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return retj;
    }



    /********** EAR JAR Service Adapter **********/

    public EarDescriptor importEarJar( EarDescriptor eDescriptor, boolean fDest, int eType, int mode,
                                        String ejbName, boolean deploy ) throws java.rmi.RemoteException{
        // The six arguments are forwarded in the same order, with cmdInfo appended as the seventh.
        // eType and mode are not validated here, so a RAR type code passed by mistake goes through
        // unnoticed.
        EarDescriptor earj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            earj = jarService.importEarJar( eDescriptor, fDest, eType, mode, ejbName, deploy, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return earj;
    }


    /**
     * Void EAR delete by name, wrapped in the same trace.
     */
    public void deleteEarJar( String eName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteEarJar( eName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * Takes a name and a type code and returns an EarDescriptor. getEar below takes only the name
     * and returns a JarDescriptor.
     */
    public EarDescriptor getEarJar( String eName, int eType ) throws java.rmi.RemoteException{
        EarDescriptor earj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            earj = jarService.getEarJar( eName, eType, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return earj;
    }



    /**
     * WAR import uses the same template. The local variable name differs, but the flow is
     * identical.
     */
    public JarDescriptor importWarJar( JarDescriptor wDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor warj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            warj = jarService.importWarJar( wDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return warj;
    }

    /**
     * Forwards the WAR descriptor to importWarJarCfgs.
     */
    public JarDescriptor importWarJarCfgs( JarDescriptor wDescriptor ) throws java.rmi.RemoteException{
        JarDescriptor warj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            warj = jarService.importWarJarCfgs( wDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return warj;
    }


    /**
     * Void WAR delete by name.
     */
    public void deleteWarJar( String wName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.deleteWarJar( wName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * Returns the service's WAR array as given.
     */
    public JarDescriptor[] getWarJars() throws java.rmi.RemoteException{
        JarDescriptor[] warj= null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            warj = jarService.getWarJars( cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return warj;
    }


    /**
     * Looks up one WAR by name.
     */
    public JarDescriptor getWarJar( String wName ) throws java.rmi.RemoteException{
        JarDescriptor warj= null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            warj = jarService.getWarJar( wName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return warj;
    }


    /**
     * Unlike getEarJar, no type code is sent, and the result is declared as JarDescriptor.
     */
    public JarDescriptor getEar( String earName ) throws java.rmi.RemoteException{
        JarDescriptor earj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            earj = jarService.getEar( earName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return earj;
    }


    /**
     * The edited descriptor is sent, and the descriptor the service returns is handed back.
     * Callers should use the returned object, since this code does not show whether the argument
     * itself is changed.
     */
    public EarDescriptor addDeleteJ2eeResources( EarDescriptor editEDescriptor ) throws java.rmi.RemoteException{
        EarDescriptor setEDescriptor = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            setEDescriptor = jarService.addDeleteJ2eeResources( editEDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return setEDescriptor;
    }


    /**
     * Void call, so any outcome the service reports reaches the caller only as an exception.
     */
    public void customizeJ2eeApplication( EarDescriptor earDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.customizeJ2eeApplication( earDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * Unlike the other property-change calls, this one returns the service's EarDescriptor.
     */
    public EarDescriptor changeJ2eeApplicationProperties( EarDescriptor earDescriptor ) throws java.rmi.RemoteException{
        EarDescriptor earj = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            earj = jarService.changeJ2eeApplicationProperties( earDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return earj;
    }


    /**
     * The EJB, RAR and WAR property changes all take an EarDescriptor and return nothing.
     */
    public void changeEjbJarProperties( EarDescriptor earDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.changeEjbJarProperties( earDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * Forwards the descriptor to changeRarProperties, following the same void template.
     */
    public void changeRarProperties( EarDescriptor earDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.changeRarProperties( earDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * Forwards the descriptor to changeWarProperties, following the same void template.
     */
    public void changeWarProperties( EarDescriptor earDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.changeWarProperties( earDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * Start and stop are plain void forwards by RAR name. This adapter keeps no state, so calling
     * one twice sends two requests.
     */
    public void startRarJar( String rarName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.startRarJar( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * Forwards the RAR name to stopRarJar.
     */
    public void stopRarJar( String rarName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.stopRarJar( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * Starts at 0, but 0 is returned only if the service returns 0. On an exception nothing is
     * returned and the exception propagates.
     */
    public int getRarState( String rarName ) throws java.rmi.RemoteException{
        int state = 0;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            state = jarService.getRarState( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return state;
    }

    /**
     * The result is returned from inside the try block. Java runs the finally block after the
     * boolean is computed and before the method returns, so the reply is still logged.
     */
    public boolean getRarStartedState( String rarName ) throws java.rmi.RemoteException{
        int state = 0;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            return jarService.getRarStartedState( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Same int-returning template as getRarState, forwarding the name to getConnectionPoolState.
     */
    public int getConnectionPoolState( String rarName ) throws java.rmi.RemoteException{
        int state = 0;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            state = jarService.getConnectionPoolState( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
        return state;
    }


    /**
     * The test calls are void, so a failed test can be reported only through an exception.
     */
    public void testDataSource( JarDescriptor jarDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.testDataSource( jarDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Forwards the mail configuration descriptor to testMailConfig.
     */
    public void testMailConfig( JarDescriptor jarDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.testMailConfig( jarDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * This overload tests a connector from its descriptor; the one below tests it by RAR name.
     */
    public void testConnector( JarDescriptor jarDescriptor ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.testConnector( jarDescriptor, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }



    /**
     * This overload forwards a RAR name to the service's String overload of testConnector.
     */
    public void testConnector( String rarName ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.testConnector( rarName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }




    /**
     * Both flags are forwarded in the same order, followed by cmdInfo.
     */
    public void replaceJ2eeApplication( EarDescriptor echDescriptor, boolean fOverLoad, boolean fRemove) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.replaceJ2eeApplication( echDescriptor, fOverLoad, fRemove, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * No descriptor or name is passed. Only the two flags and the stored cmdInfo go to the
     * service.
     */
    public void updateJ2eeApplication(boolean fOverLoad, boolean fRemove) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.updateJ2eeApplication( fOverLoad, fRemove, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * Returns void, so the answer the service gives can reach the caller only as a thrown
     * exception.
     */
    public void isExecuteUpdateApp(String orgName, String appName) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.isExecuteUpdateApp( orgName, appName, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    /**
     * The directory, XML name, type code and mode are forwarded unchanged, with cmdInfo appended.
     */
    public void importApplicationDirectory( String appDir, String appXML, int eType, int mode ) throws java.rmi.RemoteException{
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            jarService.importApplicationDirectory( appDir, appXML, eType, mode, cmdInfo );
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }


    // JavaBeans resources

    public JarDescriptor importJavaBeansResource( JarDescriptor descriptor ) throws java.rmi.RemoteException{
        // The JavaBeans methods forward directly, with no Send Request or Receive Reply tracing,
        // whatever the protocol kind. To trace them, wrap them like the methods above.
        return jarService.importJavaBeansResource(descriptor, cmdInfo);
    }

    public  JarDescriptor getJavaBeansResource( String loadName ) throws java.rmi.RemoteException{
        return jarService.getJavaBeansResource(loadName, cmdInfo);
    }

    /**
     * Returns the service's array directly, with no copy.
     */
    public  JarDescriptor[] getJavaBeansResources() throws java.rmi.RemoteException{
        return jarService.getJavaBeansResources(cmdInfo);
    }

    public JarDescriptor importJavaBeansResourceCfgs( JarDescriptor descriptor ) throws java.rmi.RemoteException{
        return jarService.importJavaBeansResourceCfgs(descriptor, cmdInfo);
    }

    /**
     * Void forward by resource name. Failures surface only as exceptions.
     */
    public void deleteJavaBeansResource( String javabeans ) throws java.rmi.RemoteException{
        jarService.deleteJavaBeansResource( javabeans, cmdInfo );
    }

    /**
     * Forwards the resource name to startJavaBeansResource with no tracing.
     */
    public void startJavaBeansResource( String javabeans ) throws java.rmi.RemoteException{
        jarService.startJavaBeansResource( javabeans, cmdInfo );
    }

    /**
     * Forwards the resource name to stopJavaBeansResource with no tracing.
     */
    public void stopJavaBeansResource( String javabeans ) throws java.rmi.RemoteException{
        jarService.stopJavaBeansResource( javabeans, cmdInfo );
    }

    /**
     * The int state is returned exactly as the service gives it. It is not checked against the
     * STATE constants.
     */
    public int getJavaBeansResourceState( String javabeans ) throws java.rmi.RemoteException{
        return jarService.getJavaBeansResourceState( javabeans, cmdInfo );
    }

    /**
     * Returns the service's boolean directly, with no tracing around it.
     */
    public boolean getJavaBeansResourceStartedState( String javabeans ) throws java.rmi.RemoteException{
        return jarService.getJavaBeansResourceStartedState( javabeans, cmdInfo );
    }


}
