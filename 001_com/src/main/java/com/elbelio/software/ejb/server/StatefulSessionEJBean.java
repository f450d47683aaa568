/*
 * Runs one stateful session bean type inside the container: its setup, its pool of instances and
 * its client limit. deploy checks that the descriptor is a stateful session descriptor. It builds
 * the home and copies the session timeout, client limit, ready-instance limit, removal timeouts
 * and passivation percentages into fields. start then creates the SFSBActivePool, hands this bean
 * to the remote and local home impls and, when managed, registers MBeans; stop shuts the pool and
 * drops it. For each client, the two get-object methods take one slot from a client quota guarded
 * by this object's monitor and bind new object impls to the session context, and the matching
 * return methods give the slot back.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetStatefulSessionBean;
import com.elbelio.software.ejb.rmi.StatefulSessionEjbObjectAdapter;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBException;

public class StatefulSessionEJBean extends EJBean implements TargetStatefulSessionBean
{
    /**
     * Constant text returned by getEnterpriseBeanType to tell this bean kind apart from others.
     */
    public static final String STATEFULSESSIONBEAN = "STATEFUL SessionBean";

    /**
     * Seconds or other units are not converted here; the value is copied as-is from the
     * descriptor, and deploy leaves it at 0 when the descriptor value is negative.
     */
    int sessionTimeout = 0;

    /**
     * Both hold percentages in the range 0 to 100 once the String setters have run during deploy;
     * until then they are 0.
     */
    private int passiveTarget = 0;
    private int passiveCondition = 0;

    private static final int DEFAULT_PASSIVE_TARGET = 40;  // 40% 
    private static final int DEFAULT_PASSIVE_CONDITION = 90;   // 90% 

    /**
     * Upper bound on ready instances as read from the descriptor; 0 is also what a missing,
     * unparsable or negative value becomes.
     */
    private int maxActiveInstance = 0;
    /**
     * Both removal timeouts are stored in milliseconds, converted from the descriptor's minutes by
     * minutesToMilliSeconds.
     */
    private long timeoutForActivateInstacne = 0;
    private long timeoutForPassivateInstance = 0;

    // SFSB instance pool
    SFSBActivePool active = null;

    /**
     * Read once when the object is built; only the exact text true turns on the extra start-up
     * output, and any other value or an unset property leaves it off.
     */
    private boolean debug = System.getProperty("ejbserver.server.removetimer.debug", "false").equals("true");

    private final String EXCMSG_INVALID_DESC_SESSION="EjbDescriptor:Hitachi runtime DD is not for session";
    private final String EXCMSG_INVALID_DESC_STATEFUL="EjbDescriptor:Hitachi runtime DD is not for stateful";

    /**
     * get a string to identify this enterprise bean type.
     */
    public final String getEnterpriseBeanType()
    {
        return STATEFULSESSIONBEAN;
    }

    /**
     * Must run before start, because start and the pool depend on the fields filled here; every
     * failure leaves as a LocalDeploymentException.
     */
    public void deploy(J2EEApplicationContainer app, EjbDescriptor desc) throws LocalDeploymentException
    {
        try
        {
            // The base deploy runs before the descriptor checks, so base state is set up even when
            // the descriptor is then rejected.
            super.deploy(app, desc);

            // validate the descriptor
            if (!(desc instanceof EjbSessionDescriptor))
            {
                // The helper is called at the point where deployment must stop; both the
                // non-session case and the non-stateful case use the same message code.
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43050-E");
            }

            EjbSessionDescriptor sd = (EjbSessionDescriptor)desc;

            if (!sd.isStateful())
            {
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43050-E");
            }

            // The home is built only after the descriptor has passed both checks.
            buildHome();

            // check session timeout
            if (sd.getTimeout() < 0)
            {
                // A negative timeout is only logged as 0; sessionTimeout is not assigned, so it
                // keeps its current value, which is 0 on a fresh bean.
                SysMsgLog.println("Session timeout for bean " + this +
                                  " set to " + 0);
            }
            else
            {
                sessionTimeout = sd.getTimeout();
            }

            // set current maxClient
            String cMax = sd.getClientMaxSize();
            // A null or empty client maximum leaves the inherited maxClients value untouched.
            if (cMax != null &&
                ! cMax.equals(""))
            {
                setMaxClient(cMax);
            }

            // set maxActiveInstance
            setMaxActiveInstance(sd.getReadyEjbMax());

            // set current TimeoutForActivateInstance
            setTimeoutForActivateInstance(sd.getReadyEjbRemovalTimeout());

            // set current TimeoutForPassivateInstance
            setTimeoutForPassivateInstance(sd.getPassiveEjbRemovalTimeout());

            //set passivateTarget and passivateCondition

            setPassiveTarget(sd.getPassivationRatio());
            // Each String setter below checks and defaults its own value, so a bad entry in the
            // descriptor changes only that setting and does not abort deploy.
            setPassiveCondition(sd.getPassivationHighWatermark());

        }
        catch(LocalDeploymentException ldex) {
	  // Deployment exceptions already carry their own message code, so they are logged and
	  // rethrown unchanged rather than wrapped again.
	  ExceptionLog.putCatchTrace("LocalDeploymentException", ldex, 
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.deploy",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 91);
	  throw ldex;
        }
        catch (Exception e) {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.deploy",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 94);
            // Any other failure, including a runtime exception from the setters or buildHome, is
            // turned into a deployment exception that carries the original exception text.
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E",
														new String[] {e.toString()});
        }

    }
    /* ---------------- Lifecycle ------------------------------- */

    /**
     * start the bean which makes it ready to be used by the container.
     */
    public void start() throws Exception
    {
        // Makes the bean usable by creating the active pool and linking the homes; a failure at
        // any step comes out as a LocalDeploymentException.
        try
        {
            super.start();

            try
            {
                // The pool is created here and not in deploy, so active stays null until start has
                // run.
                active = new SFSBActivePool(this);
            }
            catch (Exception ex)
            {
		  ExceptionLog.putCatchTrace("Exception", ex,
						  "com.elbelio.software.ejb.server.StatefulSessionEJBean.start",
						  "com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 107);
                // A pool construction failure gets its own message code; that exception is then
                // rethrown unchanged by the outer deployment-exception catch.
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43057-E",
														new String[] {ex.toString()});
            }

            // get home and localhome interface impl (if any)
            // set ourself as being managed by the impl

            if (isRemote)  ((SFSBHomeImpl)home).__setBean(this);
            // The casts require the homes built during deploy to be SFSBHomeImpl and
            // SFSBLocalHomeImpl; a ClassCastException would reach the outer catch and become a
            // KDJE43071-E deployment exception.
            if (isLocal)  ((SFSBLocalHomeImpl)localHome).__setBean(this);

            // Prints the values deploy parsed; the timeouts appear in milliseconds, not the
            // descriptor's minutes.
            if(debug){
                SysMsgLog.println( "MaxActiveInstance = " + getMaxActiveInstance() );
                SysMsgLog.println( "TimeoutForActivateInstacne = " + getTimeoutForActivateInstance() );
                SysMsgLog.println( "TimeoutForPassivateInstacne = " + getTimeoutForPassivateInstance() );
                SysMsgLog.println("StatefulSessionEJBean.start : Passive Condition = " + getPassiveCondition());
                SysMsgLog.println("StatefulSessionEJBean.start : Passive Target = " + getPassiveTarget());
            }

            // now let JMX know about us too

            if (doManage)
            {
                try
                {
                    // The MBean factory is loaded by name through reflection; any failure to load,
                    // cast or create is logged and swallowed, so the bean still starts without
                    // management beans.
                    Class cls = Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");

                    MBeanFactory mf = (MBeanFactory)cls.newInstance();
                    mf.create(this, "EnterpriseBean");
                    mf.create(this, "Method");

                }
                catch (Exception e) {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.start",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 129);
                    //ignore
                }
            }
        }
        catch(LocalDeploymentException ldex) {
	  ExceptionLog.putCatchTrace("LocalDeploymentException", ldex, 
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.start",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 133);
	  throw ldex;
        }
        catch (Exception e) {
	  ExceptionLog.putCatchTrace("Exception", e, 
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.start",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 136);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E",
														new String[] {e.toString()});
        }

    }

    /**
     * Calls the base stop first, then shuts the pool; after this active is null, so getContexts,
     * perform and the session-count getters must not be called until start runs again.
     */
    public void stop(int stopMode, int stopOption) throws LocalDeploymentException
    {
        // shutdown this pool
        super.stop(stopMode, stopOption);

        active.shutdown();
        active = null;


    }

    /**
     * get the pool that holds instance contexts which are ready to be
     * bound to ejb objects.
     */
    public InstancePool getPool()
    {
        // Stateful beans keep their instances in the SFSBActivePool returned by getActivePool, not
        // in an InstancePool, so this always returns null.
        return null;
    }

    /**
     * get the pool that holds instance contexts which have a
     * EJB object bound to it.
     */
    public final SFSBActivePool getActivePool()
    {
        return active;
    }

    public int getActivatedPoolMaxSize()
    {
        // The activated pool's size limit is the client limit itself, so one bound governs both.
        return maxClients;
    }

    /**
     * return all instances.
     */
    public final Collection getContexts()
    {
        // Delegates to the active pool, so it needs start to have run and stop not yet.
        return getActivePool().getAllInstances();
    }

    /**
     * return the session timeout value.
     */
    public final int getSessionTimeout()
    {
        return sessionTimeout;
    }

    /**
     * passivate current instances.
     *
     */
    public final void perform()
    {
        // Hands passivation entirely to the active pool; this bean picks no instances itself.
        getActivePool().passivate();
    }

    public final void createObjectAdapter()
    {
        try {
            // A failure is logged and not raised, leaving ejbObjectAdapter unset; getEJBObjectImpl
            // later casts and uses the adapter, so it depends on this having succeeded.
            ejbObjectAdapter = new StatefulSessionEjbObjectAdapter(this);
        }
        catch (Exception e)
        {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.createObjectAdapter",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 190);
            SysMsgLog.println("createEJBOBjectAdapter failed with " +e);
            // don't raise exception here
        }
    }

    /**
     * ask the container for an instance of EJB object impl.
     */
    public SFSBBaseImpl getEJBObjectImpl(SFSBContextImpl bic) throws Exception
    {

        // we limit resource consumption by limiting the
        // number of concurrent total clients

        synchronized(this)
        {
            // Because and binds tighter than or, a positive maxClients is the limit, 0 means
            // maxInUnlimited is the limit, and a negative value matches neither branch, so no
            // limit applies; e.g. maxClients 10 with numClients 10 is rejected.
            if (maxClients > 0 && numClients >= maxClients ||
                maxClients == 0 && numClients >= maxInUnlimited)
            {
                clientsRejected++;
                throw new RemoteException("max client count exceeded");
            }
            else
            {
                // The slot is taken inside the same synchronized block as the check, so two
                // threads cannot both pass at the last free slot; mostClients keeps the highest
                // count reached.
                numClients++;
                if (numClients > mostClients)
                    mostClients = numClients;
                // to be decremented in returnEJBObjectImpl() or upon exception
            }
        }

        try
        {
            // Order matters: the impl is linked to this bean and the context before the adapter
            // activates it, and the context learns of it only after activation succeeded.
            SFSBBaseImpl ejbo = (SFSBBaseImpl)createEJBObjectImpl();
            SFSBLocalBaseImpl ejblo=null;

            // link Java proxy instance to EJB container's runtime instance
            ejbo.__initialize(this, bic);

            // bind/rebind impl for us
            ((StatefulSessionEjbObjectAdapter)getObjectAdapter()).activate(ejbo);


            // let context know about ejbobject association
            bic.setEJBObject(ejbo);

            // When the bean also has a local view, the local object is built for the same context,
            // but only one quota slot is taken for both.
            if (this.isLocal())
            {
                ejblo = (SFSBLocalBaseImpl)createEJBLocalObjectImpl();
                ejblo.__initialize(this, bic);
                bic.setEJBLocalObject(ejblo); // context knows local also

            }

            if (doManage)
            {
                try
                {
                    // MBean failures are caught here, so they never reach the outer catch and
                    // never release the slot already taken.
                    Class cls = Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");

                    MBeanFactory mf = (MBeanFactory)cls.newInstance();
                    mf.create(ejbo, "Component");

                    if (this.isLocal())
                    {
                        mf.create(ejblo, "Component");
                    }
                }
                catch (Exception e) {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.getEJBObjectImpl",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 230);
                    //ignore
                }
            }

            // The slot stays taken after a successful return and is released only by
            // returnEJBObjectImpl.
            return ejbo;
        }
        catch (Exception e)
        {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.getEJBObjectImpl",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 235);
            // if getting new ejbo failed, release it from quota
            synchronized(this)
            {
                // Any failure after the slot was taken gives it back under the same monitor before
                // the exception is rethrown, so the count does not drift upward.
                numClients--;      // deallocate
            }

            throw e;
        }

    }

    /**
     * ask the container for an instance of EJBLocalObject impl.
     */
    public SFSBLocalBaseImpl getEJBLocalObjectImpl(SFSBContextImpl bic) throws Exception
    {

        // allocate from quota
        synchronized(this)
        {
            // Same quota rule and shared counter as getEJBObjectImpl, so remote and local clients
            // draw from one limit.
            if (maxClients > 0 && numClients >= maxClients ||
                maxClients == 0 && numClients >= maxInUnlimited)
            {
                clientsRejected++;
                // Local callers get an EJBException rather than the RemoteException thrown to
                // remote callers.
                throw new EJBException("max client count exceeded");
            }
            else
            {
                numClients++;
                if (numClients > mostClients)
                    mostClients = numClients;
                // to be decremented in returnEJBLocalObjectImpl() or upon exception
            }
        }


        try
        {
            SFSBLocalBaseImpl ejblo = (SFSBLocalBaseImpl)createEJBLocalObjectImpl();
            // Only the remote object is registered with the object adapter; the local object is
            // just linked to the context.
            SFSBBaseImpl ejbo = null;

            // link Java proxy instance to EJB container's runtime instance
            ejblo.__initialize(this, bic);

            // let context know about ejblocalobject association
            bic.setEJBLocalObject(ejblo);

            if (this.isRemote())
            {
                // The remote object is created and activated after the local one is already set on
                // the context, so a failure here reaches the catch below with the local link in
                // place.
                ejbo = (SFSBBaseImpl)createEJBObjectImpl();
                ejbo.__initialize(this, bic);
                ((StatefulSessionEjbObjectAdapter)getObjectAdapter()).activate(ejbo);
                // let context know about ejbobject association
                bic.setEJBObject(ejbo); // context knows remote also

            }


            // As on the remote path, failures while creating MBeans are logged only and keep the
            // quota slot.
            if (doManage)
            {
                try
                {
                    Class cls = Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");

                    MBeanFactory mf = (MBeanFactory)cls.newInstance();
                    mf.create(ejblo, "Component");

                    if (this.isRemote())
                    {
                        mf.create(ejbo, "Component");
                    }
                }
                catch (Exception e) {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.getEJBLocalObjectImpl",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 280);
                    //ignore
                }
            }
            return ejblo;
        }
        catch (Exception e)
        {
	  ExceptionLog.putCatchTrace("Exception", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.getEJBLocalObjectImpl",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 285);

            // if getting new ejblo failed, release it from quota
            synchronized(this)
            {
                numClients--;      // deallocate
            }

            throw e;
        }

    }


    /**
     * release an ejb object impl instance that is no longer used.
     */
    public synchronized void returnEJBObjectImpl()
    {
        // Each successful get-object call should be paired with exactly one return call; the
        // counter is not checked against zero.
        numClients--;
    }


    /**
     * release an ejb local object impl instance that is no longer used.

     */
    public synchronized void returnEJBLocalObjectImpl()
    {
        numClients--;
    }

    public void setPassiveTarget(String ptTarget)
    {
        // Null, unparsable and out-of-range text all end at the 40 default; e.g. 150 falls outside
        // 0 to 100 and becomes 40, while 0 and 100 are kept.
        int pTarget = DEFAULT_PASSIVE_TARGET;

        if ( null != ptTarget ) {
            try {
                // On a NumberFormatException the assignment never happens, so pTarget still holds
                // the default when the range check runs.
                pTarget = Integer.parseInt(ptTarget);
            } catch (NumberFormatException e) {
	  ExceptionLog.putCatchTrace("NumberFormatException", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.setPassiveTarget",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 320);
                //ignore
                SysMsgLog.println("StatefulSessionEJBean.setPassivetarget : PassivateTarget For ActivateInstacne not an integer: "+ptTarget+e.getMessage());
            }

            if( (0 >  pTarget ) || (100 < pTarget) )
                {
                    pTarget = DEFAULT_PASSIVE_TARGET;
                }
        }
        setPassiveTarget( pTarget );
    }

    public void setPassiveTarget(int ptTarget) {
        passiveTarget = ptTarget;
    }

    public int getPassiveTarget() {
        return passiveTarget;
    }

    public void setPassiveCondition(String pCondition )
    {
        // Same rules as setPassiveTarget with a default of 90; e.g. text abc logs a message and
        // yields 90, and -5 also yields 90.
        int pCondi = DEFAULT_PASSIVE_CONDITION;

        if ( null != pCondition ) {
            try {
                pCondi = Integer.parseInt(pCondition);
            } catch (NumberFormatException e) {
	  ExceptionLog.putCatchTrace("NumberFormatException", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.setPassiveCondition",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 374);
                //ignore
                SysMsgLog.println("StatefulSessionEJBean.setPassiveCondition : PassivateCondition For ActivateInstacne not an integer: "+pCondition+e.getMessage());
            }

            if( (0 > pCondi ) || (100 < pCondi) )
                {
                    pCondi = DEFAULT_PASSIVE_CONDITION;
                }

        }
        setPassiveCondition( pCondi );
    }

    public void setPassiveCondition(int pCondition) {
        passiveCondition = pCondition;
    }

    public int getPassiveCondition() {
        return passiveCondition;
    }

    public void setTimeoutForActivateInstance(String timeout){

        // Unlike the percentage setters, a failed parse gives 0 rather than a default.
        long ti = 0;

        // For null the setter is not called at all, so the previously stored timeout is kept.
        if ( null != timeout ) {
            try {
                ti = Long.parseLong(timeout);
                // Minutes become milliseconds only after a successful parse; e.g. 5 becomes
                // 300000, and a value too long for a long is a NumberFormatException that leaves
                // 0.
                ti = minutesToMilliSeconds( ti );
            } catch (NumberFormatException e) {
	  ExceptionLog.putCatchTrace("NumberFormatException", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.setTimeoutForActivateInstance",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 421);
                //ignore
                SysMsgLog.println("Timeout For ActivateInstacne not an integer: "+timeout);
            }

            // A negative value, whether given directly or produced by the conversion, is clamped
            // to 0.
            if(ti < 0){
                ti = 0;
            }

            setTimeoutForActivateInstance( ti );

        }
    }

    public void setTimeoutForActivateInstance(long timeout){
        timeoutForActivateInstacne = timeout;
    }

    public long getTimeoutForActivateInstance(){
        return timeoutForActivateInstacne;
    }

    public void setTimeoutForPassivateInstance(String timeout){

        // Same rules as the ready-instance timeout: null keeps the old value, bad text gives 0,
        // and e.g. 2 minutes is stored as 120000.
        long ti = 0;
        if ( null != timeout ) {
            try {
                ti = Long.parseLong(timeout);
                ti = minutesToMilliSeconds( ti );
            } catch (NumberFormatException e) {
	  ExceptionLog.putCatchTrace("NumberFormatException", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.setTimeoutForPassivateInstance",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 460);
                //ignore
                SysMsgLog.println("Timeout For PassivateInstacne not an integer: "+timeout);
            }

            if(ti < 0){
                ti = 0;
            }

            setTimeoutForPassivateInstance( ti );

        }

    }

    public void setTimeoutForPassivateInstance(long timeout){
        timeoutForPassivateInstance = timeout;
    }

    public long getTimeoutForPassivateInstance(){
        return timeoutForPassivateInstance;
    }

    public void setMaxActiveInstance(String maxActiveInstance){

        // Bad text or a negative number both store 0; null leaves the current limit in place.
        int i = 0;

        if ( null != maxActiveInstance ) {
            try {
                i = Integer.parseInt(maxActiveInstance);
            } catch (NumberFormatException e) {
	  ExceptionLog.putCatchTrace("NumberFormatException", e,
				"com.elbelio.software.ejb.server.StatefulSessionEJBean.setMaxActiveInstance",
				"com/elbelio/software/ejb/server/StatefulSessionEJBean.java", 497);
                //ignore
                SysMsgLog.println("maxActiveInstance not an integer: "+maxActiveInstance);
            }

            if(i < 0){
                i = 0;
            }
            setMaxActiveInstance( i );
        }
    }

    public void setMaxActiveInstance(int maxActiveInstance){
        this.maxActiveInstance = maxActiveInstance;
    }

    public int getMaxActiveInstance(){
        return maxActiveInstance;
    }


    // private method
    private long minutesToMilliSeconds( long minutes ){
        /*
          minutes   -> to pararmeter
          60        -> 60 seconds
          1000      -> 1000 milli seconds
        */

        return minutes * 60 * 1000;
    }

    // methods for CTM-related monitoring
    // not supported by Stateful Session
    public void registerEJBwithCTM(CTMQueueWrapper queue, int maxPool) 
        throws LocalDeploymentException {
        // The helper is called unconditionally, so registration with a queue never succeeds for
        // this bean kind.
        EJBExceptionProcesser.throwLocalDeploymentException("KDJE43083-E");
    }

    public long getActiveSessionUpperBound() {
        // total active sessions must be within maxActiveInstance
        return getMaxActiveInstance();
    }

    public long getPassivateTimeout() {
        // Turns the stored milliseconds back into seconds with integer division; e.g. 300000 gives
        // 300, and a remainder below one second is dropped.
        return (getTimeoutForPassivateInstance() / 1000);
    }

    public long getActiveTimeout() {
        return (getTimeoutForActivateInstance() / 1000);
    }

    public long getActiveSessionCount() {
        // The three session counts come straight from the active pool, so they can only be read
        // between start and stop.
        return  active.countReadyInstances();
    }

    public long getPassiveSessionCount() {
        return active.countSleepingInstances();
    }

    public long getWaitingSessionCount() {
        return active.countTotalWaitingThreads();
    }

}
