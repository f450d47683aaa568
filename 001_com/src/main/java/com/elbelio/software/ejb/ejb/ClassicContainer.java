/*
 * Adapts one bean-type implementation, chosen by a type string at construction, to the
 * EJBContainer lifecycle. The lifecycle runs deploy, start, run, stop and undeploy in that order.
 * Each phase brackets the call on the wrapped bean with the matching super.doX and super.doneX
 * calls. It also copies results from the bean, such as names, homes, remote and local support,
 * pool limits and the namespace, into inherited fields. run publishes the homes into the
 * application namespace, and stop removes whatever run bound. In deploy, start and run, a failure
 * is traced and surfaces as a LocalDeploymentException.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.EJBean;
import com.elbelio.software.ejb.server.EntityEJBean;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageDrivenEJBean;
import com.elbelio.software.ejb.server.StatefulSessionEJBean;
import com.elbelio.software.ejb.server.StatelessSessionEJBean;

import javax.ejb.EJBHome;
import javax.naming.NamingException;

public final class ClassicContainer extends EJBContainer
{
    /**
     * Of these log-level flags, only ERR is read here; it guards the error log calls in the catch
     * blocks.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;
    
    /**
     * The wrapped implementation is fixed at construction, and every lifecycle method delegates to
     * it.
     */
    public final EJBean ejbContainer;
    
    public ClassicContainer(String ejbType) throws IllegalStateException
    {
        this.ejbType = ejbType;
        // The type string selects both the bean subclass and the inherited kind flags. For
        // example, "STATEFUL Session Bean" sets isSession and isStatefulSession. Any other string
        // throws, so ejbContainer is always assigned once construction succeeds.
        if( "STATEFUL Session Bean" == this.ejbType ) {
            ejbContainer = new StatefulSessionEJBean();
            isSession = true;
            isStatefulSession = true;
        }
        else if( "STATELESS Session Bean" == this.ejbType ) {
            isSession = true;
            isStatelessSession = true;
            ejbContainer = new StatelessSessionEJBean();
        }
        else if( "Entity Bean" == this.ejbType ) {
            isEntity = true;
            ejbContainer = new EntityEJBean();
        }
        else if( "Message Driven Bean" == this.ejbType ) {
            isMessageDriven = true;
            ejbContainer = new MessageDrivenEJBean();
        }
        else {
            // not reach here
            throw new IllegalStateException ("internal error: unknown container type");
        }
    }

    @Override
    final public void deploy(J2EEApplicationContainer containerOwner, EjbDescriptor ejbDescriptor)
    throws LocalDeploymentException
    {
        try {
            // The fields below are copied only after the wrapped bean's deploy returns. doneDeploy
            // is reached only if every step succeeds.
            super.doDeploy(ejbDescriptor);
            ejbContainer.deploy(containerOwner, ejbDescriptor);
            ejbName = ejbContainer.getBeanName();
            ejbHomeName = ejbContainer.getBeanHomeName();
            ejbHome = ejbContainer.getHome();
            ejbLocalHome = ejbContainer.getLocalHome();
            // The descriptor is taken back from the bean rather than from the argument, so the
            // field holds whatever the bean kept.
            this.ejbDescriptor = ejbContainer.getEjbDescriptor();
            supportsRemote = ejbContainer.isRemote();
            supportsLocal = ejbContainer.isLocal();
            super.doneDeploy();
        }
        catch( LocalDeploymentException ldE ) {
            ExceptionLog.putCatchTrace( "LocalDeploymentException",
                                        ldE,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.deploy",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        164);
            // A LocalDeploymentException is traced and rethrown unchanged. Any other throwable is
            // logged and wrapped under a message key together with its text.
            throw ldE;
        }
        catch( Throwable thread ) {
            ExceptionLog.putCatchTrace( "Throwable",
                                        thread,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.deploy",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        169);
            if( ERR ) EJBLogger.KDJE24872(thread);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E", new String[]{thread.toString()});
        }
    }

    @Override
    final public void start()
    throws LocalDeploymentException
    {
        try {
            super.doStart();
            ejbContainer.start();
            // The pool limits are read only after the bean has started, so they reflect its
            // started configuration.
            upperLimit = ejbContainer.getInstancePoolMaxSize();
            lowerLimit = ejbContainer.getInstancePoolMinSize();
            // The namespace captured here is required by run to publish the homes and by stop to
            // remove them.
            applicationNamespace = ejbContainer.applicationnamespace;
            super.doneStart();
        }
        catch( LocalDeploymentException ldE ) {
            ExceptionLog.putCatchTrace( "LocalDeploymentException",
                                        ldE,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.start",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        204);
            throw ldE;
        }
        catch( Throwable thread ) {
            ExceptionLog.putCatchTrace( "Throwable",
                                        thread,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.start",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        209);
            if( ERR ) EJBLogger.KDJE24873(thread);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[]{thread.toString()});
        }
    }

    /**
     * Business-interface binding does nothing here; the homes are published in run instead.
     */
    @Override
    protected void bindBusinessInterfaces() throws LocalDeploymentException {
    }

    @Override
    protected void unbindBusinessInterfaces() throws NamingException {
    }

    @Override
    final public void run() throws LocalDeploymentException
    {
        try {
            super.doRun();
            // The bean finishes its after-start work before any home becomes visible in the
            // namespace.
            ejbContainer.doAfterStart();
            // publishes the homes as EJBContainer.run does, the remote one exported by the bean's
            // home adapter
            if (supportsRemote && ejbHome != null) {
                // The remote home is exported through the bean's home adapter before binding.
                // EJBHome_reg records the binding so that stop removes only what was actually
                // bound.
                applicationNamespace.setEJBHome(ejbHomeName, (EJBHome) ejbContainer.getEjbHomeAdapter().exportObject(ejbHome));
                EJBHome_reg = true;
            }
            // The local home is bound as-is under the same home name, and EJBLocalHome_reg records
            // it.
            if (supportsLocal && ejbLocalHome != null) {
                applicationNamespace.setEJBLocalHome(ejbHomeName, ejbLocalHome);
                EJBLocalHome_reg = true;
            }
            super.doneRun();
        }
        catch( LocalDeploymentException ldE ) {
            ExceptionLog.putCatchTrace( "LocalDeploymentException",
                                        ldE,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.run",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        264);
            throw ldE;
        }
        catch( Throwable thread ) {
            ExceptionLog.putCatchTrace( "Throwable",
                                        thread,
                                        "com.elbelio.software.ejb.ejb.ClassicContainer.run",
                                        "com/elbelio/software/ejb/ejb/ClassicContainer.java",
                                        269);
            if( ERR ) EJBLogger.KDJE24874(thread);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[]{thread.toString()});
        }
    }

    @Override
    final public void optimize()
    {
        // optimize delegates to the bean's perform, while sweep does no work.
        ejbContainer.perform();
    }

    @Override
    final public void sweep()
    {
    }

    @Override
    public void blockade()
    {
        ejbContainer.blockade();
    }

    @Override
    final public void stop(int phase, long elapsedTime) throws Exception
    {
        super.doStop();
        // The cast narrows elapsedTime to int, so a value above Integer.MAX_VALUE, such as
        // 3,000,000,000, wraps to a negative number.
        ejbContainer.stop(phase, (int)elapsedTime);
        // The homes run published go and the container no longer runs, as EJBContainer.stop and
        // the session containers leave it, so the application's undeploy takes it away.
        if (EJBHome_reg) {
            EJBHome_reg = false;
            applicationNamespace.removeEJBHome(ejbHomeName);
        }
        if (EJBLocalHome_reg) {
            EJBLocalHome_reg = false;
            applicationNamespace.removeEJBLocalHome(ejbHomeName);
        }
        isRunning = false;
        upperLimit = 0;
        lowerLimit = 0;
        // With the namespace cleared, run cannot publish again until a new start supplies it.
        applicationNamespace = null;
        super.doneStop();
    }

    @Override
    final public void undeploy()
    {
        // After the bean undeploys, the fields that deploy copied from it are cleared, so a later
        // deploy refills them.
        super.doUndeploy();
        ejbContainer.undeploy();
        ejbHomeName = null;
        ejbName = null;
        ejbHome = null;
        ejbLocalHome = null;
        ejbDescriptor = null;
        supportsRemote = false;
        supportsLocal = false;
        super.doneUndeploy();
    }
    
}
