/*
 * Runs one entity bean deployment from deployment through shutdown. deploy reads the entity
 * descriptor: reentrancy, passivation percentages, client limit, object removal timeout and
 * persistence type. From these it picks the bean implementation class and, for CMP 1.1, prepares
 * SQL or a JDBC persistence manager. start relies on those fields: it builds an instance pool
 * whose factory creates bean instances and calls setEntityContext, then chooses the commit option
 * and the active pool, and doAfterStart fills the pool to its minimum size. While running,
 * synchronized maps keyed by primary key hold the remote and local object implementations and
 * per-key transaction mutexes, and stop and undeploy release them in reverse.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetEntityBean;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.EntityEjbObjectAdapter;
import com.elbelio.software.ejb.rmi.NoORBEntityEjbObjectAdapter;
import com.elbelio.software.ejb.rmi.UseORBEntityEjbObjectAdapter;
import com.elbelio.software.ejb.server.pm.CMP11QueryConvertor;
import com.elbelio.software.ejb.server.pm.JDBCManager;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.transaction.Transaction;

/**
 * EntityEJBean represents an EJB container
 * for an entity enterprise bean.
 *
 */
public class EntityEJBean extends EJBean implements TargetEntityBean {

    /**
     * MBean ObjectType
     */
    public static final String ENTITYBEAN = "EntityBean";

    /**
     * Read once per instance; only the exact value "true" turns on the diagnostic println output
     * used throughout this class.
     */
    private boolean debug = System.getProperty("ejbserver.ejb.EntityEJBean.debug.enabled", "false").equals("true");

    private static final String PERSISTENCE_TYPE_CONTAINER = "Container";
    private static final String PERSISTENCE_TYPE_BEAN = "Bean";
    private static final String SETENTITYCONTEXT_MSG = "Exception in Bean.setEntityContext() method call: ";

    private int maxActivePoolSize = 10;
    /**
     * Both are percentages in the range 0 to 100, filled by the String setters from the
     * descriptor's passivation ratio and high watermark.
     */
    private int passiveTarget = 0;
    private int passiveCondition = 0;
    /**
     * Passed to the active pool constructor when start builds the pool; it can also be read and
     * written through the activated-pool timeout accessors.
     */
    private int maxActiveTime = 0;

    /**
     * Fallbacks used when the descriptor value is null, blank, not an integer or outside 0 to 100.
     */
    private static final int DEFAULT_PASSIVE_TARGET = 40;
    private static final int DEFAULT_PASSIVE_CONDITION = 90;

    /**
     * Created in start and set to null in stop, so pool accessors need start to have run.
     */
    protected InstancePool pool;
    private ActivePool active;

    private PersistenceManager pm = null;
    /**
     * These three maps are keyed by primary key, created in start and cleared in stop; every
     * method that touches them is synchronized on this bean.
     */
    private HashMap ejbObjectMap = null;
    private HashMap ejbLocalObjectMap = null;
    private HashMap mutexMap = null;

    /**
     * Built once in the constructor and returned by getDummyTransaction; it stays null if
     * construction throws.
     */
    private Transaction dummyTrans = null;

    // Object timeout in msec.
    private long timeout;

    /**
     * Commit option letter from the descriptor, defaulting to "B" in start; the three flags below
     * are derived from it.
     */
    private String cacheOption = null;
    private boolean isOptionA = false;
    private boolean isOptionB = false;
    private boolean isOptionC = false;
    private boolean isReentrant = false;

    /**
     * Stays "Bean" unless deploy finds container-managed persistence.
     */
    private String persistenceType = PERSISTENCE_TYPE_BEAN;

    /**
     * Set by deploy and used by the pool factory to load and instantiate each bean instance.
     */
    private String beanInstanceClassName = null;
    /**
     * Loaded in deploy for CMP 2.0 beans under TXOTS and handed to the persistence descriptor in
     * start.
     */
    private Class stateClass = null;
    private boolean isCMP;
    private boolean isCMP20;

    private static final String BMP_TEMPLATE_COMPATI_NAME = "ejbserver.container.bmp.backcompatible";
    private static final String BMP_TEMPLATE_COMPATI_DEF = "false";
    /**
     * Static and true only when the system property is exactly "true"; when set, it disables the
     * no-lock mode below.
     */
    public static final boolean BMP_TEMPLATE_BACKCOMPATI = System.getProperty(BMP_TEMPLATE_COMPATI_NAME, BMP_TEMPLATE_COMPATI_DEF).equals("true");

    private static final String BMP_CONTAINER_NOLOCK_NAME = "ejbserver.container.nolockbmp";
    private static final String BMP_CONTAINER_NOLOCK_DEF = "true";

    /**
     * With the property unset, its default "true" differs from "false", so the value is true
     * unless back-compatibility is on; deploy forces it to false for CMP beans.
     */
    private boolean noContainerLock =
        !System.getProperty(BMP_CONTAINER_NOLOCK_NAME, BMP_CONTAINER_NOLOCK_DEF).equals("false")
        && !BMP_TEMPLATE_BACKCOMPATI;

    /**
     * Set in start only for BMP beans, so the delegate getters need a started BMP bean.
     */
    private EBDelegateFactory delegateFactory = null;

    public EntityEJBean() {
        try {
            // A failure here is logged and leaves the dummy transaction null instead of failing
            // construction.
            dummyTrans = new com.elbelio.software.ejb.resource.Transaction();
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.EntityEJBean", "com/elbelio/software/ejb/server/EntityEJBean.java", 126);
            dummyTrans = null;
        }
    }

    public final String getEnterpriseBeanType() {
        return ENTITYBEAN;
    }

    public PersistenceManager getPersistenceManager() {
        return pm;
    }

    Transaction getDummyTransaction() {
        return dummyTrans;
    }

    /**
     * Start the EJBean and make it ready for recieving method calls from
     * client.
     *
     * @exception Exception thrown if any error occurs.
     */
    public void start()
        throws Exception {

        try {
            //
            // Set Container Managed Field
            //
            EjbDescriptor dd = getEjbDescriptor();
            // For CMP descriptors, the declared persistent fields are made accessible in one batch
            // so they can be read and written reflectively despite their Java access modifiers.
            if (dd instanceof EjbCMPEntityDescriptor) {
                if (debug) {
                    SysMsgLog.println("[EntityEJBean] Entity Bean is CMP(DD is EjbCMPEntityDescriptor)");
                }
                Vector fields = ((EjbCMPEntityDescriptor) dd).getFields();
                // A null field vector skips the accessibility step.
                if (fields != null) {
                    Field[] fieldArray = new Field[fields.size()];
                    fields.toArray(fieldArray);
                    AccessibleObject.setAccessible(fieldArray, true);
                }
            } else {
                if (debug) {
                    SysMsgLog.println("[EntityEJBean] Entity Bean is BMP(DD is not EjbCMPEntityDescriptor)");
                }
            }
            // The parent start runs before the CMP 2.0 setup; isCMP20 is true only when deploy saw
            // a CMP descriptor, so the cast below holds.
            super.start();
	    if (isCMP20) {
		PersistenceDescriptor persistenceDescriptor = ((EjbCMPEntityDescriptor)dd).getPersistenceDescriptor();
		// The persistence descriptor is reset, then its fields are rebuilt against the state class
		// that deploy loaded.
		persistenceDescriptor.invalidate();
		persistenceDescriptor.initializeFields(getStateClass());
	    }

	    // Register this bean to the home implementation.
            if (isRemote) {
		((EBHomeImpl)home).__setBean(this);
	    }
            // Each configured home (remote and/or local) gets a reference to this bean before any
            // instance is created.
            if (isLocal) {
		((EBLocalHomeImpl)localHome).__setBean(this);
	    }

	    // Captured as finals so the anonymous factory below can use this bean and its class
	    // loader.
	    final EJBean __this = this;
	    final ClassLoader cl = getClassLoader();

            // Fresh maps on every start, matching stop's clearing and nulling of them.
            ejbObjectMap = new HashMap();
            ejbLocalObjectMap = new HashMap();
            mutexMap = new HashMap();

		// instantiate an InstanceFactory for the InstancePool
            pool = new InstancePool(this, new InstancePool.InstanceFactory(){
		// Each call creates a context, instantiates the bean class chosen in deploy and calls
		// setEntityContext while the bean's invocation context is active; the context, not the
		// bean, is returned to the pool.
		public Object create() throws Exception {
		    // instantiate the Bean Implementation class
		    boolean reentrant = ((EjbEntityDescriptor)getEjbDescriptor()).isReentrant();
		    // The reentrancy flag is read from the descriptor on each creation and given to the
		    // new context.
		    EJBContextImpl ectx = new EntityContextImpl(reentrant);
                    ectx.setBean(__this);

		    // Logging failures are caught as Throwable and reported separately, so a broken logger
		    // cannot stop instance creation.
		    if (LogUtils.logInformationEnabled()) {
			try {
			    String s = "Container call back " + dd.getEjbClassName() + "().";
			    if (LogUtils.logDebugEnabled()) {
				s += (":EnterpriseBeanType=" + "Entity Bean");
				if (__this.isRemote) {
				    s += (",HomeInterfaceClassName=" + dd.getHomeClassName() + ",RemoteInterfaceClassName=" + dd.getRemoteClassName());
				}
				if (__this.isLocal) {
				    s += (",LocalHomeInterfaceClassName=" + dd.getLocalHomeClassName() + ",LocalInterfaceClassName=" + dd.getLocalClassName());
				}
			    }
			    LogUtils.logInformation(this, "KDJE23520-I", s);
			} catch (Throwable e2) {
			    LogUtils.logLoggingError(this, "KDJE23520-I", e2);
			}
		    }
		    // Requires the implementation class to have an accessible no-argument constructor; the
		    // loader is the deployment's class loader.
		    EntityBean bean = (EntityBean) cl.loadClass(beanInstanceClassName).newInstance();
		    if (LogUtils.logInformationEnabled()) {
			try {
			    String s = "Container called back " + dd.getEjbClassName() + "().";
			    if (LogUtils.logDebugEnabled()) {
				s += (":EnterpriseBean=" + (null == bean ? "null" : bean.toString()));
			    }
			    LogUtils.logInformation(this, "KDJE23521-I", s);
			} catch (Throwable e2) {
			    LogUtils.logLoggingError(this, "KDJE23521-I", e2);
			}
		    }
		    ectx.setInstance(bean);

		    // The previous thread-local state is saved so both exit paths below can put it back.
		    Hashtable savedThreadVariables
			= EJBThreadLocal.setup(__this, ectx);

		    J2EEContext ic = EJBThreadLocal.getCurrentContext();
		    InvocationManager im = Switch.getSwitch().getInvocationManager();
		    // The TXOTS flag chooses preInvoke/postInvoke or push/pop; both exit paths use the
		    // same branch, keeping the invocation stack balanced.
		    if (__this.TXOTS) {
			im.preInvoke(ic);
		    } else {
			im.push(ic);
		    }

		    // The context is marked not ready while setEntityContext runs and becomes ready only
		    // after it returns normally.
		    ectx.setMethodReady(false);
		    try {
			// call back on the bean implementation
			if (LogUtils.logInformationEnabled()) {
			    try {
				String s = "Container call back " + dd.getEjbClassName() + ".setEntityContext(javax.ejb.EntityContext).";
				if (LogUtils.logDebugEnabled()) {
				    s += (":EnterpriseBeanType=" + "Entity Bean");
				    if (__this.isRemote) {
					s += (",HomeInterfaceClassName=" + dd.getHomeClassName() + ",RemoteInterfaceClassName=" + dd.getRemoteClassName());
				    }
				    if (__this.isLocal) {
					s += (",LocalHomeInterfaceClassName=" + dd.getLocalHomeClassName() + ",LocalInterfaceClassName=" + dd.getLocalClassName());
				    }
				    s += (",EnterpriseBean=" + (null == bean ? "null" : bean.toString()) + ",EntityContext=" + (null == ectx ? "null" : ectx.toString()));
				}
				LogUtils.logInformation(this, "KDJE23530-I", s);
			    } catch (Throwable e2) {
				LogUtils.logLoggingError(this, "KDJE23530-I", e2);
			    }
			}
			// prf1 is null unless profiling is enabled at the checked level, and the exit and
			// exception traces use the same guard.
			final CprfTime prf1 = CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)
			    ? CprfWrapper.putTraceEnter((short) -31717) : null;
			// A failure is wrapped in a SET_ENTITY_CONTEXT callback exception;
			// populateInstancePool catches that type to report a setEntityContext-specific
			// deployment error.
			try {
			    ((EntityBean)ectx.getInstance()).setEntityContext((EntityContext)ectx);
			} catch (Exception e) {
			    ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.start", "com/elbelio/software/ejb/server/EntityEJBean.java", 291);
			    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
				CprfWrapper.putTraceException((short) -31716, prf1, e);
			    }
			    throw new EJBCallbackMethodException(EJBCallbackMethodException.CallbackMethodType.SET_ENTITY_CONTEXT, e);
			}
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
			    CprfWrapper.putTraceExit((short) -31716, prf1);
			}
			if (LogUtils.logInformationEnabled()) {
			    try {
				String s = "Container called back " + dd.getEjbClassName() + ".setEntityContext(javax.ejb.EntityContext).";
				if (LogUtils.logDebugEnabled()) {
				    s += (":EnterpriseBean=" + (null == bean ? "null" : bean.toString()) + ",EntityContext=" + (null == ectx ? "null" : ectx.toString()));
				}
				LogUtils.logInformation(this, "KDJE23531-I", s);
			    } catch (Throwable e2) {
				LogUtils.logLoggingError(this, "KDJE23531-I", e2);
			    }
			}
		    }
		    catch (Exception e) {
			// On failure the error is logged, the thread-local state and invocation stack are
			// restored, and the exception is rethrown so the pool does not receive a
			// half-initialized instance.
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.start", "com/elbelio/software/ejb/server/EntityEJBean.java", 327);

			if (LogUtils.logErrorEnabled()) {
			    try {
				LogUtils
				    .logError(
					      this,
					      "KDJE23532-E",
					      new StringBuilder()
					      .append("Container caught Exception thrown by ")
					      .append(dd.getEjbClassName())
					      .append(".setEntityContext(javax.ejb.EntityContext).")
					      .append(":Exception=")
					      .append(e.toString())
					      .toString()
					      );
			    } catch (Throwable e2) {
				LogUtils.logLoggingError(this, "KDJE23532-E", e2);
			    }
			}

			ContainerLogger.log(1L, SETENTITYCONTEXT_MSG + e.getMessage());

			EJBThreadLocal.restore(savedThreadVariables);
			if (__this.TXOTS) {
			    im.postInvoke(ic);
			} else {
			    im.pop();
			}

			throw e;
		    }
		    // Reached only after setEntityContext succeeded.
		    ectx.setMethodReady(true);

		    EJBThreadLocal.restore(savedThreadVariables);
		    if (__this.TXOTS) {
			im.postInvoke(ic);
		    } else {
			im.pop();
		    }

		    // The success path repeats the same restore steps before returning.
		    return ectx;
		}
            });

            // Needs pool to be assigned first, since setInstanceTimeout does nothing when the pool
            // is null.
            setInstanceTimeout();

            cacheOption = ((EjbEntityDescriptor) ejbDesc).getCommitTimeOption();

            // A missing commit option becomes "B"; for example a null option sets isOptionB true
            // and the other two flags false.
            if (cacheOption == null) {
                cacheOption = "B";
            }

            isOptionA = "A".equals(cacheOption);
            isOptionB = "B".equals(cacheOption);
            isOptionC = "C".equals(cacheOption);

            // BMP beans get a MultiActivePool in no-lock mode and a SingleActivePool otherwise;
            // CMP beans always get a SingleActivePool.
            if (!isCMP) {
                if (noContainerLock) {
                    active = new MultiActivePool(this, maxActiveTime);
                } else {
                    active = new SingleActivePool(this, maxActiveTime);
                }
                // The delegate factory is keyed on the same no-lock flag; for CMP beans it remains
                // null.
                delegateFactory = EBDelegateFactory.getEBDelegateFactory(noContainerLock);
            } else {
                active = new SingleActivePool(this, maxActiveTime);
            }

            // The registration with PersistenceUtils is undone in stop.
            if (dd instanceof EjbCMPEntityDescriptor) {
                PersistenceUtils.addEJBean((EjbCMPEntityDescriptor) dd, this);
            }

            // MBeans are created through a reflectively loaded factory; any failure is only
            // logged, so management problems do not stop the bean.
            if (doManage) {
                try {
                    MBeanFactory factory = (MBeanFactory)
                        Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl")
                        .newInstance();
                    factory.create(this, "EnterpriseBean");
                    factory.create(this, "Method");
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.EntityEJBean.start", "com/elbelio/software/ejb/server/EntityEJBean.java", 389);
                }
            }
        } catch (LocalDeploymentException e) {
            // Deployment exceptions pass through unchanged; any other exception is logged and
            // converted into a deployment exception with message KDJE43071-E.
            ExceptionLog.putCatchTrace("LocalDeploymentException", e, "com.elbelio.software.ejb.server.EntityEJBean.start", "com/elbelio/software/ejb/server/EntityEJBean.java", 393);
            throw e;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.start", "com/elbelio/software/ejb/server/EntityEJBean.java", 396);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[]{e.toString()});
        }
    }

    public void doAfterStart() throws Exception {
        try {
            // Runs after start: parent work first, then the pool is filled to its minimum size,
            // which is where setEntityContext failures of the first instances surface.
            super.doAfterStart();

            populateInstancePool();
        } catch (LocalDeploymentException e) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", e, "com.elbelio.software.ejb.server.EntityEJBean.doAfterStart", "com/elbelio/software/ejb/server/EntityEJBean.java", 407);
            throw e;
        } catch (Exception e) {
            // Non-deployment failures are re-raised as a deployment exception naming the EJB.
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.doAfterStart", "com/elbelio/software/ejb/server/EntityEJBean.java", 410);
            EJBExceptionProcesser.throwLocalDeploymentException(
                                                                "KDJE43097-E",
                                                                new String[]{
                                                                    getEjbDescriptor().getEjbName(),
                                                                    e.toString()
                                                                }
                                                                );
        }
    }

    /**
     * Make the EJBean inactive by shutting down the active pool and
     * releasing the object maps.
     *
     * @param delay wait up to this time to complete transactions
     * @param timeout complete the shutdown within this time
     *
     * @exception LocalDeploymentException thrown if any error occurs.
     */
    public void stop(int delay, int timeout)
        throws LocalDeploymentException {

        // The parent stops first, then the persistence registration, active pool, instance pool
        // and maps are released; null checks let a second stop skip parts already cleared.
        super.stop(delay, timeout);

        EjbDescriptor dd = getEjbDescriptor();
        if (dd instanceof EjbCMPEntityDescriptor) {
            PersistenceUtils.removeEJBean((EjbCMPEntityDescriptor) dd);
        }

        if (active != null) {
            active.shutdown();
            active = null;
        }

        // After this and the map nulling below, the pool and map methods need another start before
        // use.
        pool = null;

        if (mutexMap != null) {
            mutexMap.clear();
            mutexMap = null;
        }
        if (ejbObjectMap != null) {
            ejbObjectMap.clear();
            ejbObjectMap = null;
        }
        if (ejbLocalObjectMap != null) {
            ejbLocalObjectMap.clear();
            ejbLocalObjectMap = null;
        }
    }

    /**
     * deploy the EJBean; keep hold of the deployment descriptor for
     * the EJBean and initialize different parameters.
     *
     * @param container J2EEContainer
     * @param descriptor deployment descriptor for this EJBean
     */
    public void deploy(J2EEApplicationContainer container,
		       EjbDescriptor descriptor)
	throws LocalDeploymentException {

	try {
	    String s = null;

	    // The parent deploy runs first and supplies ejbDesc, which is then read as an entity
	    // descriptor.
	    super.deploy(container, descriptor);

	    EjbEntityDescriptor descriptor2 = (EjbEntityDescriptor)ejbDesc;

	    setReentrant(descriptor2.isReentrant());

	    // Both percentage settings go through the String setters, which apply defaults and range
	    // checks.
	    s = descriptor2.getPassivationRatio();
	    setPassiveTarget(s);

	    s = descriptor2.getPassivationHighWatermark();
	    setPassiveCondition(s);

	    s = ejbDesc.getClientMaxSize();
	    // An absent or empty client maximum leaves the current limit unchanged.
	    if (s != null && !s.equals("")) {
                setMaxClient(s);
            }

	    // get the timeout value of entity EJBObject life
	    try {
		// The descriptor value is tried first; a non-numeric value falls back to the system
		// property, and if that is also bad the timeout is 0. For example, "abc" with the property
		// at "60" gives 60, which becomes 60000 ms.
		s = descriptor2.getEjbObjectRemovalTimeout();
		if (null != s && !s.trim().equals("")) {
		    timeout = Long.parseLong(s);
		}
		else {
		    // A blank descriptor value gives 0 without consulting the system property.
		    timeout = 0L;
		}
	    } catch (NumberFormatException e) {
		ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.EntityEJBean.deploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 472);
		try {
		    s = System.getProperty("ejbserver.entity.ejbobject.timeout");
		    if (null != s && !s.trim().equals("")) {
			timeout = Long.parseLong(s);
		    }
		    else {
			timeout = 0L;
		    }
		} catch (NumberFormatException e2) {
		    timeout = 0L;
		}
	    }
	    // The multiplication also applies to the fallback values, so the system property is in
	    // seconds too.
	    timeout *= 1000; //BaseTime msec(ejb.xmlではsec) -> msec

	    // CMP only when the persistence type equals "Container" exactly; anything else, including
	    // null, is treated as bean-managed.
	    isCMP = PERSISTENCE_TYPE_CONTAINER.equals(descriptor2.getPersistenceType());

	    if (isCMP) {
		// CMP beans always use container locking, which also decides the active pool type in
		// start.
		noContainerLock = false;

		persistenceType = PERSISTENCE_TYPE_CONTAINER;

		if (((EjbCMPEntityDescriptor)descriptor2).isEJB20()) {
		    isCMP20 = true;
		} else {
		    isCMP20 = false;
		}
	    } else {
		isCMP = false;
		isCMP20 = false;
	    }

	    // Under TXOTS, CMP beans use generated class names for this application, and CMP 2.0 also
	    // loads its state class. Without TXOTS, CMP 2.0 is rejected and CMP 1.1 uses the declared
	    // bean class; BMP beans always use the declared bean class.
	    try {
		if (isCMP) {
		    if (TXOTS) {
			beanInstanceClassName = ebc.getCMPEntityBeanImplName(descriptor.getEjbClassName(), this.container.getApplicationName());

			if (isCMP20) {
			    String cmpstateImpl = ebc.getCMPStateImplName(descriptor.getEjbClassName(), this.container.getApplicationName());

			    stateClass = getClassLoader().loadClass(cmpstateImpl);
			    ((EjbCMPEntityDescriptor)descriptor2).setStateImplClassName(cmpstateImpl);
			}
		    } else {
			if (isCMP20) {
			    EJBExceptionProcesser.throwLocalDeploymentException(
									"KDJE43000-E",
									new String[]{descriptor.getEjbClassName()}
									);
			} else {
			    beanInstanceClassName = descriptor.getEjbClassName();
			}
		    }
		} else {
		    beanInstanceClassName = descriptor.getEjbClassName();
		}
	    } catch (Exception e3) {
		// Any failure here, such as a state class that cannot be loaded, becomes a deployment
		// error naming the EJB.
		ExceptionLog.putCatchTrace("Exception", e3, "com.elbelio.software.ejb.server.EntityEJBean.deploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 529);
		EJBExceptionProcesser.throwLocalDeploymentException(
								    "KDJE43051-E",
								    new String[]{
									descriptor.getEjbName(),
									e3.toString()
								    }
								    );
	    }

	    // For CMP 1.1 under TXOTS, the SQL is converted and stored in the descriptor; otherwise a
	    // JDBC persistence manager is created from the CMP map.
	    if (isCMP && !isCMP20) {
		try {
		    if (TXOTS) {
			CMP11QueryConvertor.storeCMP11SqlIntoDescriptor((EjbCMPEntityDescriptor)descriptor2, getClassLoader());
		    } else {
			createPM(((EjbCMPEntityDescriptor)descriptor2).getCMPMapDescriptor());
		    }
		} catch (Exception ex) {
		    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.EntityEJBean.deploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 544);
		    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43001-E", new String[]{descriptor.getEjbClassName()});
		}
	    }

	    // The home is built last, after the persistence type and implementation class are settled.
	    buildHome();
	} catch (LocalDeploymentException e2) {
	    // Deployment exceptions pass through; any other exception is logged and wrapped with
	    // KDJE43070-E.
	    ExceptionLog.putCatchTrace("LocalDeploymentException", e2, "com.elbelio.software.ejb.server.EntityEJBean.deploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 552);
	    throw e2;
	} catch (Exception e4) {
	    ExceptionLog.putCatchTrace("Exception", e4, "com.elbelio.software.ejb.server.EntityEJBean.deploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 555);
	    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E", new String[]{e4.toString()});
	}
    }

    /**
     * Undeploy the EJBean. All resources about the EJBean are also
     * released.
     *
     * Note : The undeploy method is called when the EJBean is undeployed
     * and unregistered from the container (via EJBContainer). Since the
     * bean was deployed and started before, the base class variables should
     * still be retained.
     */
    public void undeploy() {
        // After the parent undeploy, the persistence manager is stopped; a stop failure is only
        // logged, and the reference is cleared either way.
        super.undeploy();

        if (pm != null) {
            try {
                pm.stop();
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.undeploy", "com/elbelio/software/ejb/server/EntityEJBean.java", 567);
            }
        }
        pm = null;
    }

    /**
     * Creates the persistence manager for CMP beans.
     *
     * @param map persistence map descritpor.
     * @exception Exception thrown if createPM fails.
     */
    public void createPM(CMPMapDescriptor map)
        throws Exception {

        // The class loader is set before start so the manager starts with the deployment's
        // classes.
        pm = new JDBCManager(this, map);
        pm.setClassLoader(getClassLoader());
        pm.start();
    }

    /**
     * An empty hook invoked before finders; entity beans here need no preparation.
     */
    public final void beforeCallFinder()
    {}

    /**
     * The local variable shadows the field. Examples: null or blank gives 40, "25" gives 25, "150"
     * is out of range and gives 40, and "abc" keeps the initial 40 because parsing fails before
     * assignment.
     */
    public void setPassiveTarget(String attr) {
        int passiveTarget = DEFAULT_PASSIVE_TARGET;

        if (null != attr) {
            try {
                if (null != attr && !attr.trim().equals("")) {
                    passiveTarget = Integer.parseInt(attr);
                }
                else {
                    passiveTarget = DEFAULT_PASSIVE_TARGET;
                }
            } catch (NumberFormatException e) {
                ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.EntityEJBean.setPassiveTarget", "com/elbelio/software/ejb/server/EntityEJBean.java", 615);
                if (debug) {
                    SysMsgLog.println("EntityEJBean.setPassiveTarget : PassivateTarget For ActivateInstacne not an integer: " + attr);
                }
            }

            // The range check also covers values parsed successfully, so negatives and values
            // above 100 fall back to the default.
            if (0 > passiveTarget || 100 < passiveTarget) {
                passiveTarget = DEFAULT_PASSIVE_TARGET;
            }
        }

        setPassiveTarget(passiveTarget);
    }

    public void setPassiveTarget(int passiveTarget) {
        this.passiveTarget = passiveTarget;
    }

    public int getPassiveTarget() {
        return passiveTarget;
    }

    /**
     * Same parsing and range rules as the passivation target, with 90 as the default; for example
     * "95" gives 95 and "-1" gives 90.
     */
    public void setPassiveCondition(String attr) {
        int passiveCondition = DEFAULT_PASSIVE_CONDITION;

        if (null != attr) {
            try {
                if (null != attr && !attr.trim().equals("")) {
                    passiveCondition = Integer.parseInt(attr);
                }
                else {
                    passiveCondition = DEFAULT_PASSIVE_CONDITION;
                }
            } catch (NumberFormatException e) {
                ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.EntityEJBean.setPassiveCondition", "com/elbelio/software/ejb/server/EntityEJBean.java", 672);
                if (debug) {
                    SysMsgLog.println("EntityEJBean.setPassiveCondition : PassivateCondition For ActivateInstacne not an integer: " + attr);
                }
            }
            if (0 > passiveCondition || 100 < passiveCondition) {
                passiveCondition = DEFAULT_PASSIVE_CONDITION;
            }
        }

        setPassiveCondition(passiveCondition);
    }

    public void setPassiveCondition(int passiveCondition) {
        this.passiveCondition = passiveCondition;
    }

    public int getPassiveCondition() {
        return passiveCondition;
    }

    /**
     * Parsed from the descriptor each time; a null or non-numeric value yields 0.
     */
    public int getActivatedPoolMaxSize() {
        int max = 0;
        try {
            String s = ((EjbEntityDescriptor)ejbDesc).getPoolMaxSize();
            if (null != s) {
                max = Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.EntityEJBean.getActivatedPoolMaxSize", "com/elbelio/software/ejb/server/EntityEJBean.java", 721);
        }
        return max;
    }

    /**
     * Stored back into the descriptor as a string; a failure is logged and printed, not thrown.
     */
    public void setActivatedPoolMaxSize(int maxSize) {
        try {
            ((EjbEntityDescriptor) ejbDesc).setPoolMaxSize(String.valueOf(maxSize));
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.setActivatedPoolMaxSize", "com/elbelio/software/ejb/server/EntityEJBean.java", 737);
            SysMsgLog.println("EntityEJBean.setActivatedPoolMaxSize failed");
        }
    }

    public int getInstancePoolMaxSize() {
        return super.getInstancePoolMaxSize();
    }

    /**
     * Reports the value given to the active pool; changing it does not rebuild the pool.
     */
    public int getActivatedPoolTimeout() {
        return maxActiveTime;
    }

    public void setActivatedPoolTimeout(int maxActiveTime) {
        this.maxActiveTime = maxActiveTime;
    }

    /**
     * Fixed value; the matching setter ignores its argument.
     */
    public String getActivatedPoolMgmtAlgorithm() {
        return "FIFOPool";
    }

    public void setActivatedPoolMgmtAlgorithm(String alg) {
    }

    public final ActivePool getActivePool() {
        return active;
    }


    /**
     * Does nothing if no descriptor is present. Otherwise the pool grows to the minimum size, and
     * setEntityContext callback failures and other failures are reported with different deployment
     * messages.
     */
    public void populateInstancePool() throws Exception {
        if (ejbDesc == null) {
            if (debug) {
                SysMsgLog.println("EntityJBean.populateInstancePool : ejbDesc was null.");
            }
        }
        else {
            int minSize = getInstancePoolMinSize();

            try {
                getPool().setPoolMinSize(minSize);
            } catch (EJBCallbackMethodException e) {
                ExceptionLog.putCatchTrace("EJBCallbackMethodException", e, "com.elbelio.software.ejb.server.EntityEJBean.populateInstancePool", "com/elbelio/software/ejb/server/EntityEJBean.java", 781);
                EJBExceptionProcesser.throwLocalDeploymentException(
                                                                    "KDJE43063-E",
                                                                    new String[]{
                                                                        getEjbDescriptor().getEjbName(),
                                                                        "setEntityContext(javax.ejb.EntityContext)",
                                                                        e.toString()
                                                                    });
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.populateInstancePool", "com/elbelio/software/ejb/server/EntityEJBean.java", 787);
                EJBExceptionProcesser.throwLocalDeploymentException(
                                                                    "KDJE43062-E",
                                                                    new String[]{
                                                                        getEjbDescriptor().getEjbName(),
                                                                        e.toString()
                                                                    });
            }
        }
    }

    public final InstancePool getPool() {
        return pool;
    }

    /**
     * Requires start to have created the pool.
     */
    public final Collection getContexts() {
        return pool.getAllInstances();
    }

    /**
     * Intentionally empty for entity beans.
     */
    public void shutdown() {
    }

    /**
     * perform the periodic operation to iterate over the active pool.
     */
    public final void perform() {
        ((EntityEjbObjectAdapter)getObjectAdapter()).timeout();
        // The periodic pass first expires idle EJB objects in the adapter, then passivates the
        // active pool, then lets the instance pool adjust its size.
        getActivePool().passivate();
        getPool().adjust();
    }

    /**
     * Create EJB(Local)ObjectAdapter For Entity Bean.
     */
    public final void createObjectAdapter() {
        // The adapter type follows the ORB mode, and it receives the millisecond timeout computed
        // in deploy, so deploy must run first; a failure is logged and printed, not thrown.
        try {
            if (!CORBAUtil.isNoORBMode()) {
                ejbObjectAdapter = new UseORBEntityEjbObjectAdapter(this);
            } else {
                ejbObjectAdapter = new NoORBEntityEjbObjectAdapter(this);
            }
            ((EntityEjbObjectAdapter)ejbObjectAdapter).setTimeout(timeout);
            if (debug) {
                SysMsgLog.println("The timeout for entity EJBObject was set : " + timeout + " ms.");
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EntityEJBean.createObjectAdapter", "com/elbelio/software/ejb/server/EntityEJBean.java", 838);
            SysMsgLog.println("createEJBOBjectAdapter failed with " + e);
        }
    }

    /**
     * Both methods forward to the adapter, which handles passivation and activation of the stubs
     * for a key.
     */
    public final void passivateEjbRemoteLocalObject(Object key, EJBObject ejbObjectStub, EJBLocalObject ejbLocalObjectStub) {
        ((EntityEjbObjectAdapter)getObjectAdapter()).passivateEjbRemoteLocalObject(key, ejbObjectStub, ejbLocalObjectStub);
    }

    public final void activateEjbRemoteLocalObject(Object key) {
        ((EntityEjbObjectAdapter)getObjectAdapter()).activateEjbRemoteLocalObject(key);
    }

    /**
     * Gives out EJBObject Implementation Object to an EJBContext
     * and increases ref count to keep the EJBObject/EJBHome stub and skeleton/tie
     * to get the EJBObject Implementation Object.
     *
     * @param key primary key.
     * @exception RemoteException completion status.
     * @return EJBObject Implementation Object.
     */
    public synchronized EBBaseImpl getEJBObjectImpl(Object key) throws Exception {

        // A cached implementation is returned without counting. On a miss, a positive maxClients
        // is the limit, 0 means the maxInUnlimited cap applies, and a negative value skips both
        // checks. For example, with maxClients 5 and numClients 5 the request is rejected and
        // clientsRejected grows.
        EBBaseImpl retObj = (EBBaseImpl) ejbObjectMap.get(key);

        if (retObj == null) {
            if (maxClients > 0 && numClients >= maxClients ||
                maxClients == 0 && numClients >= maxInUnlimited) {
                clientsRejected++;
                throw new RemoteException("client count exceeded");
            }

            // One mutex is shared by the remote and local implementations of the same key, so both
            // views lock on the same object.
            PrimaryKeyMutex mutex = new PrimaryKeyMutex(isReentrant());
            // Without an ORB, an object still held in the adapter's remote map is reused before a
            // new one is created.
            if (CORBAUtil.isNoORBMode()) {
                retObj =
                    (EBBaseImpl) ((NoORBEntityEjbObjectAdapter)getObjectAdapter()).getObjectFromRemoteMap(key);
                if (null == retObj) {
                    retObj =  (EBBaseImpl) createEJBObjectImpl();
                    retObj.__initializeEntity(this, key, mutex);
                }
            } else {
                retObj
                    = (EBBaseImpl) createEJBObjectImpl();
                retObj.__initializeEntity(this, key, mutex);
            }

            // The local counterpart is created and cached in the same step, so one key counts as
            // one client however many views it has.
            ejbObjectMap.put(key, retObj);

            EBLocalBaseImpl localObj = null;
            if (isLocal()) {
                localObj = (EBLocalBaseImpl)createEJBLocalObjectImpl();
                localObj.__initializeEntity(this, key, mutex);
                ejbLocalObjectMap.put(key, localObj);
            }

            // MBean creation failures are logged and do not undo the caching or the client count.
            if (doManage) {
                try {
                    MBeanFactory factory = (MBeanFactory)
                        Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl")
                        .newInstance();
                    factory.create(retObj, "Component");
                    if (isLocal()) {
                        factory.create(localObj, "Component");
                    }
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.EntityEJBean.getEJBObjectImpl", "com/elbelio/software/ejb/server/EntityEJBean.java", 898);
                }
            }
            // numClients counts cached keys, and mostClients keeps its high-water mark.
            numClients++;
            if (numClients > mostClients) {
                mostClients = numClients;
            }
        }

        return retObj;
    }

    /**
     * Returns a cached implementation if present; otherwise it builds one without caching it,
     * checking the limit or changing any counter.
     */
    public synchronized EBBaseImpl getEJBObjectImplNotCount(Object key) throws Exception {

        EBBaseImpl retObj = (EBBaseImpl) ejbObjectMap.get(key);
        if (retObj == null) {
            PrimaryKeyMutex mutex = new PrimaryKeyMutex(isReentrant());
            retObj = (EBBaseImpl) createEJBObjectImpl();
            retObj.__initializeEntity(this, key, mutex);
        }
	return retObj;
    }

    /**
     * Goes through getEJBObjectImpl, so obtaining a stub for a new key counts against the client
     * limit.
     */
    public EJBObject getEJBObjectStub(Object key) throws Exception {
        EBBaseImpl tmp_home = (EBBaseImpl)getEJBObjectImpl(key);
        return (EJBObject) super.getObjectAdapter().toStub(tmp_home);
    }

    /**
     * Gives out EJBLocalObject Implementation Object to an EJBContext
     * and increases ref count to keep the EJBLocalObject/EJBLocalHome stub
     * and skeleton/tie to get the EJBLocalObject Implementation Object.
     *
     * @param key primary key.
     * @exception EJBException completion status.
     * @return EJBLocalObject Implementation Object.
     */
    public synchronized EBLocalBaseImpl getEJBLocalObjectImpl(Object key) throws Exception {
        // Plain local lookups use the ordinary local implementation, not the CMR variant.
        return getEJBLocalObjectImpl(key, false);
    }
    public synchronized EBLocalBaseImpl getEJBLocalObjectImpl(Object key, boolean forCMR) throws Exception {

        // The mutex is created before the lookup but is used only when the key is not yet cached.
        PrimaryKeyMutex mutex = new PrimaryKeyMutex(isReentrant());

        EBLocalBaseImpl retObj = (EBLocalBaseImpl) ejbLocalObjectMap.get(key);

        if (retObj == null) {
            // Same limit rules as the remote path, but the local path signals rejection with an
            // EJBException.
            if (maxClients > 0 && numClients >= maxClients ||
                maxClients == 0 && numClients >= maxInUnlimited) {
                clientsRejected++;
                throw new EJBException("client count exceeded");
            }

            // CMR requests use a creator that first checks that a local interface exists.
            if (forCMR) {
                retObj = (EBLocalBaseImpl)createEJBLocalObjectImplForCMR();
            } else {
                retObj = (EBLocalBaseImpl)createEJBLocalObjectImpl();
            }

            retObj.__initializeEntity(this, key, mutex);

            ejbLocalObjectMap.put(key, retObj);

            // When a remote interface exists, its implementation is created with the same mutex
            // and cached, mirroring getEJBObjectImpl.
            EBBaseImpl localObj = null;
            if (isRemote()) {
                localObj = (EBBaseImpl)createEJBObjectImpl();
                localObj.__initializeEntity(this, key, mutex);
                ejbObjectMap.put(key, localObj);
            }

            if (doManage) {
                try {
                    MBeanFactory factory = (MBeanFactory)
                        Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl")
                        .newInstance();
                    factory.create(retObj, "Component");
                    if (isRemote()) {
                        factory.create(localObj, "Component");
                    }
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.EntityEJBean.getEJBLocalObjectImpl", "com/elbelio/software/ejb/server/EntityEJBean.java", 975);
                }
            }
            numClients++;
            if (numClients > mostClients) {
                mostClients = numClients;
            }
        }

        return retObj;
    }

    /**
     * Throws IllegalStateException when the bean has no local interface.
     */
    public BLocalBaseImpl createEJBLocalObjectImplForCMR() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!isLocal) {
            throw new IllegalStateException("The Bean not defined EJB local interface.");
        }

        return createEJBLocalObjectImplInternal();
    }

    /**
     * Get a TransactionMutex(at the entity bean level).
     */
    public synchronized TransactionMutex getTransactionMutex(Object primaryKey) {
        // Created lazily per key; because the method is synchronized, concurrent callers for the
        // same key receive the same mutex.
        TransactionMutex mutex = (TransactionMutex)mutexMap.get(primaryKey);
        if (mutex == null) {
            mutex = new TransactionMutex();
            mutexMap.put(primaryKey, mutex);
        }
        return mutex;
    }

    /**
     * Remove the specified TransactionMutex(at the entity bean level)
     * from the mutexMap and return it to the caller.
     */
    public synchronized TransactionMutex returnTransactionMutex(Object primaryKey) {
        // Returns null when no mutex exists for the key.
        return (TransactionMutex)mutexMap.remove(primaryKey);
    }

    /**
     * Removes the EJBObject and EJBLocalObject Implementation Objects of the
     * given primary key from the cache and decreases the client count.
     *
     * @param primaryKey primary key.
     */
    public synchronized void returnEjbRemoteLocalObjectImpl(Object primaryKey) {
        // Each key removed from either map lowers the client count exactly once; a key in both
        // maps or in only one of them gives one decrement, and a missing key gives none.
        boolean is_get = false;
        if (null != ejbObjectMap.remove(primaryKey) ) {
            is_get = true;
        }

        if (null != ejbLocalObjectMap.remove(primaryKey) || is_get) {
            numClients--;
        }
    }


    public final boolean isOptionA() { return isOptionA; }
    public final boolean isOptionB() { return isOptionB; }
    public final boolean isOptionC() { return isOptionC; }

    public final boolean isReentrant() { return isReentrant; }
    public final void setReentrant(boolean newReentrant) {
        isReentrant = newReentrant;
    }

    /**
     * The first character of the commit option, or 'X' while none is set, as before start.
     */
    public char getEntityCacheOption() {
        return cacheOption != null ? cacheOption.charAt(0) : 'X';
    }

    public String getEntityPersistenceType() {
        return persistenceType;
    }

    /**
     * These counters delegate to the pools and need start to have run.
     */
    public int getActiveBeanCount() {
        return active.countReadyInstances();
    }

    public int getFreeBeanCount() {
        return pool.countPooledInstances();
    }

    public int getInUsePoolSize() {
        return pool.countUsingInstances();
    }

    /**
     * Entity beans here always report container-managed transactions.
     */
    public String getTransactionType() {
        return "Container";
    }

    /**
     * In milliseconds, after deploy's conversion.
     */
    public long getTimeout() {
        return timeout;
    }

    public boolean isCMP() {
        return isCMP;
    }
    public boolean isCMP20() {
        return isCMP20;
    }
    public Class getStateClass() {
        return stateClass;
    }

    /**
     * <li>get instance timeout from the deployment descriptor
     * <li>set instance timeout to pool
     */
    private final void setInstanceTimeout() {
        // Does nothing when the pool is absent or the descriptor gives no timeout; a non-numeric
        // value is logged and reported through the EJB logger, and the pool keeps its previous
        // setting.
        String timeout = null;
        try {
            timeout = ejbDesc.getInstanceTimeout();
            if (null != pool) {
                if (null != timeout) {
                    pool.setInstanceTimeout(Integer.parseInt(timeout));
                }
            }
        } catch (NumberFormatException e) {
            ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.EntityEJBean.setInstanceTimeout", "com/elbelio/software/ejb/server/EntityEJBean.java", 1146);
            com.elbelio.software.ejb.ejb.EJBLogger.KDJE24908(timeout, pool, e);
        }
    }

    /**
     * Returns true if the container does not lock BMP bean instances.
     */
    public final boolean isNoContainerLock() {
        // Fixed during deploy; always false for CMP beans.
        return noContainerLock;
    }

    /**
     * Both delegate getters use the factory created in start for BMP beans.
     */
    public final EBDelegate getDelegateImpl() {
        return delegateFactory.getDelegateImpl();
    }

    public final EBLocalDelegate getLocalDelegateImpl() {
        return delegateFactory.getLocalDelegateImpl();
    }

    /**
     * Methods for EntityContextImpl related.
     */
    public final boolean containsKeyInEjbLocalObjectMap(Object key) {
        // Lets the entity context test whether a local object is already cached for a key.
        return ejbLocalObjectMap.containsKey(key);
    }

    /**
     * methods for MBean attributes.
     */

    /**
     * Get persistence type of Entity bean.
     *   - "Container" : Container Managed Persistence.
     *   - "Bean"      : Bean Managed Persistence.
     *
     * @return String Info :  Persistence type.
     */
    public String getPersistenceType() {
	// The MBean attribute getters below mostly forward to the entity accessors above.
	return getEntityPersistenceType();
    }

    /**
     * Get cache option of Entity bean.
     *
     * @return String Info :  Entity bean cache option.
     */
    public String getCacheOption() {
	return String.valueOf(getEntityCacheOption());
    }

    /**
     * Get timeout  value.
     *
     * @return long Info :  Timeout values(sec).
     */
    public long getSessionTimeout() {
	// Converts milliseconds back to whole seconds; for example 60000 gives 60 and 1500 gives 1.
	return (getTimeout() / 1000);
    }

    /**
     * Get waiting session count to become ready from method pool.
     *
     * @return long Info : Waiting session count to become ready.
     */
    public long getWaitingSessionCount() {
	// Counts threads waiting for a pooled instance.
	return pool.countWaitingThreads();
    }

    /**
     * Get the current pool size(the number of instance from instance pool)
     *
     * @return long Info : Current pool size.
     */
    public long getCurrentPoolSize() {
	// Counts every instance the pool holds, both free and in use.
	return pool.countAllInstances();
    }

    /**
     * Get the active entity-bean count from active pool
     *
     * @return long Info : active entity-bean count.
     */
    public long getActiveEntityBeanCount() {
	return getActiveBeanCount();
    }

    /**
     * Get the free entity-bean count from instance pool
     *
     * @return long Info : free entity-bean count.
     */
    public long getFreeEntityBeanCount() {
	return getFreeBeanCount();
    }
}
