/*
 * Deploys and runs one message-driven bean inside an application container through the sequence
 * deploy, start, doAfterStart, stop and undeploy. deploy checks that the JTA mode supports MDBs
 * and that the bean's transaction attribute is allowed, then records the container, class loader
 * and descriptor. start creates the bean's naming environment and reports progress to the start
 * monitor. doAfterStart registers a management MBean, builds the MessageBeanContainer and its
 * server session pool, then connects it to JMS, and it unregisters the MBean if any of this fails.
 * stop undoes that work and clears running, which undeploy requires before it will release the
 * container and pool.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.management.mbean.HMessageDrivenBean;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.MBeanMessageBeanRecorder;
import com.elbelio.software.ejb.mbean.TargetMessageDrivenBean;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.LogMessage;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionPoolImpl;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jms.Message;
import javax.management.ObjectName;

public class MessageDrivenEJBean
    extends EJBean
    implements TargetMessageDrivenBean
{
    /**
     * MDB.
     */
    public static final String MESSAGEDRIVENBEAN 
        = "MessageDrivenBean";
    
    /**
     * MessageBeanContainer.
     */
    private MessageBeanContainer messageBeanContainer_ = null;
    
    /**
     * ServerSessionPool.
     */
    private ServerSessionPoolImpl serverSessionPool_ = null;
    
    /**
     * mbean.     */
    private HMessageDrivenBean mbean_;

    /**
     * isBlockaded.     */
    public boolean isBlockaded = false;

    /**
     * get enterprise bean type.
     * @return String
     */
    public final String getEnterpriseBeanType(){
        return MESSAGEDRIVENBEAN;
    }

    /**
     * create object adapter.
     */
    public void createObjectAdapter(){}

    /**
     * return Collection.
     * @return Collection
     */
    public Collection getContexts(){
        // A new empty list on each call; this runtime keeps no contexts of its own.
        return new ArrayList();
    }

    /**
     * get pool.
     * @return InstancePool
     */
    public InstancePool getPool(){return null;}

    /**
     * perform.
     */
    public void perform(){
        // Delegates to the pool's reap only once a pool exists, so before doAfterStart or after
        // undeploy this does nothing.
        if (serverSessionPool_ != null) {
            serverSessionPool_.reap();
        }
    }

    /**
     * @param container J2EEApplicationContainer
     * @param ejbdesc EjbDescriptor
     */
    public void deploy(J2EEApplicationContainer container,
                       EjbDescriptor ejbdesc)
        throws LocalDeploymentException
    {
        // Repeated deploy calls do nothing until undeploy resets the flag.
        if (deployed) {
            return;
        }

        try {
            // TXOTS is inherited. When it is false, the IllegalStateException below is caught by
            // this method's own catch and turned into a LocalDeploymentException.
            if (TXOTS) {
                // Checked before any state is recorded, so a rejected transaction attribute leaves
                // the container and descriptor unset.
                checkTxAttribute(ejbdesc);

                super.setContainer(container);
                super.setClassLoader(container.getApplicationClassLoader());
                super.setEjbDescriptor(ejbdesc);
                // The bean name and JNDI name are read from the descriptor just stored, so
                // setEjbDescriptor must run first.
                super.setBeanName(super.getEjbDescriptor().getEjbName());
                super.setBeanHomeName(super.getEjbDescriptor().getJndiName());
                super.exportEJBRuntime(this);
                app_controlType = container.getApplicationControlType();

                txSynchronizer = new TransactionSynchronizer(this, super.getEjbDescriptor());
            } else {
                // Store the error message in log 
                if(LogMessage.LOG_ERROR){
                    LogMessage.error("KDJE24224-E", "<MDB>[{0}] deploy(args x2) ERROR: Cannot deploy {1}. MDB is not supported for current JTA mode.", new Object[]{this.toString(), ejbdesc.getEjbClassName()});
                }
                throw new IllegalStateException("MDB is not supported for current JTA mode.");
            }
        } catch (Exception e) {
        	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.deploy", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 148);
            SysMsgLog.println("caught exception in MessageDrivenEJBean.deploy");
            String messageArgs[] = {ejbdesc.getEjbName(), e.toString()};
            // Any failure, including the JTA-mode and transaction-attribute rejections, is
            // reported with the bean name and the exception text through the exception processor.
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43052-E", messageArgs);
        }
        // Reached only when the try completes or the exception processor returns, so a failed
        // deploy that throws leaves deployed false.
        deployed = true;
    }

    /**
     * start.
     */
    public void start() throws Exception {
        try {
            // The start monitor receives a progress message at each stage: starting, creating the
            // environment, and finally started.
            DeployModel dm = super.getContainer().getApplicationController()
                .getStartMonitor();
            dm.update(new KeyedMessage("start.callback.starting", 
                                       "Starting {0}", 
                                       new Serializable[] {super.getBeanName()}));
            dm.update(new KeyedMessage("start.callback.create.env", 
                                       "Creating Environment Naming Context for {0}", 
                                       new Serializable[] {super.getBeanName()}));
            
            // initialize itself
            LogOutput.messageLogError("KDJE43131-I", 
                                      new String[] {super.getBeanName()});
            SysMsgLog.println("Creating Environment for " + super.getBeanName());
        
            //creating bean naming context
            if (!super.getContainer().getApplicationNamespace()
                .createEJBEnvironment(super.getEjbBundleDescriptor().
                                        getArchivist().getArchiveUri(), 
                                        super.getBeanName(),
                                        super.getEjbDescriptor().
                                        getApplication(),
                                        container.getMode())) {
                // A false result from createEJBEnvironment is treated as a deployment failure, and
                // the KeyedMessage gives the monitor context for it.
                SysMsgLog.println("Cannot create bean environment for " + super.getBeanName());
                String messageArgs2[] = {super.getBeanName()};
                KeyedMessage contextMsg = new KeyedMessage(
                    "start.callback.cant.create.env", 
                    "Can''t create bean environmnet for bean {0}", messageArgs2);
                KeyedMessage contextMsgs[] = {contextMsg};
                String messageArgs[] = {super.getEjbDescriptor().getEjbName()};
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43058-E", messageArgs, contextMsgs);
            }
            
            dm.update(new KeyedMessage("start.callback.bean.started",
                                       "{0} started", 
                                       new Serializable [] { super.getBeanName()}));

            // Set only after every step succeeds, so a failed start leaves the bean not running
            // and undeploy still allowed.
            running = true;
        } catch (LocalDeploymentException e) {
        	ExceptionLog.putCatchTrace("LocalDeploymentException", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.start", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 199);
            // Deployment exceptions pass through unchanged; all other exceptions are wrapped under
            // a separate code below.
            throw e;
        } catch (Exception e) {
        	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.start", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 202);
            String messageArgs[] = {e.toString()};
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", messageArgs);
        }
    }

    /**
     * do after start.
     */
    public void doAfterStart() throws Exception {
        ObjectName objName = null;

        MBeanControl mbc = MBeanControl.getInstance();
        try {
            // Without an MBeanControl the bean starts with no management MBean, and every later
            // unregister step is skipped.
            if(mbc != null){
                objName = mbc.registerMessageDrivenBeanMBean(
                    super.getEjbDescriptor().getEjbName(),
                    ejbDesc.getEjbBundleDescriptor().getName(),
                    container.getApplicationName(),
                    container.getMode());
                if(objName != null){
                    mbean_ = (HMessageDrivenBean) mbc.getMBean(objName);
                }
            }

            ApplicationClassLoader loader =
                super.getContainer().getApplicationClassLoader();

            // The container gets the descriptor, the application class loader, both namespaces and
            // this runtime. The pool is taken from the container afterwards, so the container must
            // be built first.
            messageBeanContainer_ = new MessageBeanContainer(
                                        super.getEjbDescriptor(), 
                                        loader,
                                        super.getContainer().getContainerNamespace(),
                                        super.getContainer().getApplicationNamespace(), 
                                        this);
            SecuritySynchronizer ss = new SecuritySynchronizer(this, super.getEjbDescriptor());
            messageBeanContainer_.setSecurityManager(ss);
            serverSessionPool_ = (ServerSessionPoolImpl)messageBeanContainer_.getServerSessionPool();

        } catch (LocalDeploymentException e) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.doAfterStart", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 242);
            // The MBean registered above is withdrawn before the exception leaves, so a failed
            // start leaves nothing registered.
            if((mbc != null) && (mbean_ != null)){
                mbc.unregisterMBean(mbean_.getObjectName());
                mbean_ = null;
            }
            throw e;
        } catch (Exception e) {
        	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.doAfterStart", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 250);
            if((mbc != null) && (mbean_ != null)){
                mbc.unregisterMBean(mbean_.getObjectName());
                mbean_ = null;
            }
            SysMsgLog.println(super.getBeanName() + "Failed to create Message-driven Bean Container.");
            String messageArgs2[] = {super.getBeanName()};
            KeyedMessage contextMsg = new KeyedMessage(
                "start.callback.starting", "Failed to create Message-driven Bean Container for {0}", messageArgs2);
            KeyedMessage contextMsgs[] = {contextMsg};
            String messageArgs[] = {super.getEjbDescriptor().getEjbName(), e.toString()};
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43064-E", messageArgs, contextMsgs);
        }

        try{
            // Builds on the container created above. A failure here is reported as a JMS
            // connection failure after the MBean is withdrawn.
            messageBeanContainer_.doAfterApplicationDeploy();
            // Management registration goes through a class loaded by name. Its failures are only
            // traced, so they never fail startup.
            if ( doManage == true ) {
                try {
                    Class mf = Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");
                    MBeanFactory mbf = (MBeanFactory)mf.newInstance();
                    mbf.create( this, "EnterpriseBean" );
                } catch (Exception e2) {
                	ExceptionLog.putCatchTrace("Exception", e2, "com.elbelio.software.ejb.server.MessageDrivenEJBean.doAfterStart", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 281);
                }
            }
        }catch(Exception e){
            if((mbc != null) && (mbean_ != null)){
                mbc.unregisterMBean(mbean_.getObjectName());
                mbean_ = null;
            }
            SysMsgLog.println(super.getBeanName() + " Connection to JMS failed");
            String messageArgs2[] = {super.getBeanName()};
            KeyedMessage contextMsg = new KeyedMessage(
                "start.callback.starting", "Cannot connect JMS service for {0}", messageArgs2);
            KeyedMessage contextMsgs[] = {contextMsg};
            String messageArgs[] = {super.getEjbDescriptor().getEjbName(), e.toString()};
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43066-E", messageArgs, contextMsgs);
        }
    }
    
    public void blockade(){
        isBlockaded = true;
    }
    
    /**
     * @param a int
     * @param b int
     */
    public void stop(int a, int b) throws LocalDeploymentException {

        // Teardown runs in reverse: MBean, management factory entry, container, then naming
        // environment.
        MBeanControl mbc = MBeanControl.getInstance();
        if(mbc != null && mbean_ != null){
            mbc.unregisterMBean(mbean_.getObjectName());
            mbean_ = null;
        }
         
        if ( doManage == true ) {
            try {
                Class mf = Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");
                MBeanFactory mbf = (MBeanFactory)mf.newInstance();
                mbf.remove(this, "EnterpriseBean");
            } catch (Exception e) {
            	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.stop", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 327);
            }
        }

        try{
            // A container undeploy failure is reported under its own code with the bean name. The
            // exception text is not included, unlike the other failure paths.
            messageBeanContainer_.undeploy();

        }catch(Exception e){
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43114-E", 
                                               new String[]{ejbDesc.getEjbName()});
        }
        getContainer().getApplicationNamespace().
            removeEJBEnvironment(super.getEjbBundleDescriptor().getArchivist().
                                 getArchiveUri(), super.getBeanName(), container.getMode());
        // Cleared last; undeploy refuses to run while this is still true.
        running = false;
    }

    /**
     * undeploy.
     */
    public void undeploy() {
	// A running bean is left untouched, so stop must run before undeploy.
	if (running) {
	    return;
	}

	try {
	    // A failure to unexport is traced and ignored, so the references below are still released.
	    super.unexportEJBRuntime();
	} catch(RemoteException e){
	    ExceptionLog.putCatchTrace("RemoteException", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.undeploy", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 354);
	}
                        
        serverSessionPool_ = null;
        messageBeanContainer_ = null;
	
        // Cleared so that a later deploy call is no longer skipped.
        deployed = false;
    }

    /**
     * @return String
     */
    public String getTransactionType(){
        return messageBeanContainer_.getTransactionType();
    }

    /**
     * @param ejbdesc EjbDescriptor
     */
    private void checkTxAttribute(EjbDescriptor ejbdesc)
    {
        EjbMessageBeanDescriptor ejbdesc_mdb = (EjbMessageBeanDescriptor) ejbdesc;
        // Bean-managed transactions carry no container attribute, so there is nothing to check.
        if (ejbdesc_mdb.getTransactionType().equals("Bean")) {
            return;
        }
        try {
            Class[] parameters = { Message.class };
            Class cls = Class.forName("javax.jms.MessageListener");
            // The attribute is looked up for MessageListener.onMessage(Message), the method the
            // container invokes for each message.
            Method onMessage = cls.getDeclaredMethod("onMessage", parameters);
            String txAtt = ejbdesc_mdb.getContainerTransactionFor(onMessage).getTransactionAttribute();
            // Only Required and NotSupported pass. For example, Supports or Mandatory raises this
            // exception, which the catch below rewraps.
            if (!txAtt.equals("Required") &&
                !txAtt.equals("NotSupported")){
                // Throw IllegalStateException.
                throw new IllegalStateException
                            ("Message-driven Bean does not support the transaction attribute : " 
                             +txAtt);
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageDrivenEJBean.checkTxAttribute", "com/elbelio/software/ejb/server/MessageDrivenEJBean.java", 406);
            // Every failure leaves as an IllegalStateException with the original's toString as its
            // message; a null attribute or lookup result ends up here too.
            throw new IllegalStateException(e.toString());
        }   
    }

    public String getDestinationType(){
        return messageBeanContainer_.getDestinationType();
    }

    public final List getSnapshot(){
        // Needs the pool from doAfterStart. The returned list holds nine Integers by position:
        // max, min, in use, current, initial, ready, reaped, in use, total sessions.
        ServerSessionPoolImpl.Snapshot snapshot = serverSessionPool_.getSnapshot();
        List snapshotList = new ArrayList();
        snapshotList.add(new Integer(snapshot.getMaxPoolSize()));
        snapshotList.add(new Integer(snapshot.getMinPoolSize()));
        snapshotList.add(new Integer(snapshot.getInUseNumber()));
        snapshotList.add(new Integer(snapshot.getCurrentPoolSize()));
        snapshotList.add(new Integer(snapshot.getInitialNumber()));
        snapshotList.add(new Integer(snapshot.getReadyNumber()));
        snapshotList.add(new Integer(snapshot.getReapedNumber()));
        snapshotList.add(new Integer(snapshot.getInUseNumber()));
        snapshotList.add(new Integer(snapshot.getTotalServerSessionNumber()));
        return snapshotList;
    }
    
    public void setMessageBeanRecorder(MBeanMessageBeanRecorder recorder){
        // Both setters are null-guarded, so calls made before doAfterStart or after undeploy are
        // dropped without effect.
        if(messageBeanContainer_ != null){
            messageBeanContainer_.setMessageBeanRecorder(recorder);
        }
    }
    
    public void setCollectStatistics(boolean param){
        if(messageBeanContainer_ != null){
            messageBeanContainer_.setCollectStatistics(param);
        }
    }
    
    /**
     * registerEJBwithCTM.
     * @param qw CTMQueueWrapper
     * @param num int
     */
    public void registerEJBwithCTM(CTMQueueWrapper qw, int num) 
        throws LocalDeploymentException {
        // This runtime takes no CTM queue registration: the call is handed straight to the
        // exception processor under this code, and nothing is registered.
        EJBExceptionProcesser.throwLocalDeploymentException("KDJE43082-E");
    }
    
    /**
     * return mdb mbean.
     * @return HMessageDrivenBean
     */
    public HMessageDrivenBean getMdbMBean(){return mbean_;}
}
