/*
 * Exposes settings and live pool and session figures of one entity bean through
 * CollEntityBeanMBean, on top of what CollEnterpriseBean provides. The main constructor reads
 * persistence type, cache option, bounds and timeout from the target once and keeps them. The
 * count getters instead query the target on every call and store the answer. So printAll and
 * stringify show each count as of the last getter call or the constructor. The default constructor
 * fills every field with placeholder 999 values and leaves the target references null.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * getInstanceId and getEJBName, used by the constructor, are inherited from CollEnterpriseBean.
 */
public class CollEntityBean extends CollEnterpriseBean implements
        CollEntityBeanMBean {
   
    /**
     * Fixed settings copied from the target in the constructor and never refreshed.
     */
    private String persistenceType = null;
    private String cacheOption = null;

    private long sessionUpperBound = 0;
    private long poolUpperBound = 0;
    private long poolLowerBound = 0;
    private long sessionTimeout = 0;
    /**
     * Counts that the getters refresh from the target on each call; printAll and stringify print
     * whatever these last held.
     */
    private long currentSessionCount = 0;
    private long waitingSessionCount = 0;
    private long currentPoolSize = 0;
    private long activeEntityBeanCount = 0;
    private long freeEntityBeanCount = 0;
    
    /**
     * Both point at the same target. bean is used for the session count and the general bounds,
     * ebean for the entity-specific figures.
     */
    private TargetEntityBean ebean = null;
    private TargetEnterpriseBean bean = null;

     /**
      * Static, so the property is read once when the class loads and applies to every instance.
      */
     private static final boolean debug = System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    private final int SB_SIZE = 16;

    /**
     * Unlike the method MBean name, this name ends with just the EJB name after opname.
     */
    private static final String MBEAN_NAME_PREFIX = ":type=EntityBean,name=";
    private static final String opNameStr = ",opname=";

    /**
     * Default constructor.
     */
    public CollEntityBean() {
        // Fills placeholders and sets the name to the bare prefix with no id; bean and ebean stay
        // null.
        super();
        persistenceType = "dummy persistenceType";
        cacheOption = "dummy cacheOption";

        sessionUpperBound = 999;
        poolUpperBound = 999;
        poolLowerBound = 999;
        sessionTimeout = 999;
        currentSessionCount = 999;
        waitingSessionCount = 999;
        currentPoolSize = 999;
        activeEntityBeanCount = 999;
        freeEntityBeanCount = 999;

        // Overwrites whatever name the superclass constructor stored.
        mbeanName = MBEAN_NAME_PREFIX;
    }
    
    /**
     * Constructor specifying to which EntityBean the statistics are for.
     */
    public CollEntityBean(TargetEntityBean targetEntityBean) {
        // The superclass receives the same target before the fields here are filled in.
        super(targetEntityBean);

        bean = targetEntityBean;
        ebean = targetEntityBean;

        // Initial snapshot only; getCurrentSessionCount queries the bean again on each call.
        currentSessionCount = bean.getCurrentSessionCount();

        persistenceType = ebean.getPersistenceType();
        // Whatever type getCacheOption returns is stored as its string form.
        cacheOption = String.valueOf(ebean.getCacheOption());

        sessionTimeout = ebean.getSessionTimeout();
        sessionUpperBound = bean.getSessionUpperBound();
        poolUpperBound = bean.getPoolUpperBound();
        poolLowerBound = bean.getPoolLowerBound();
        waitingSessionCount = ebean.getWaitingSessionCount();
        currentPoolSize = ebean.getCurrentPoolSize();
        activeEntityBeanCount = ebean.getActiveEntityBeanCount();
        freeEntityBeanCount = ebean.getFreeEntityBeanCount();

        // For id 5 and EJB name Order, and if toSafeValue leaves Order unchanged, the name becomes
        // :type=EntityBean,name=5,opname=Order.
        StringBuffer sb = new StringBuffer(MBEAN_NAME_PREFIX);
        sb.append(getInstanceId());
        sb.append(opNameStr);
        String ens = getEJBName();
        sb.append(MBeanNameUtil.toSafeValue(ens));

        mbeanName = sb.toString();
    }

    public String getPersistenceType() {
        return persistenceType;
    }

    /**
     * Get the CacheOption of EntityBean.
     */
    public String getCacheOption() {
        return cacheOption;
    }
    
    /**
     * Get the SessionUpperBound of EntityBean.
     */
    public long getSessionUpperBound() {
        return sessionUpperBound;
    }

    /**
     * Get the PoolUpperBound of EntityBean.
     */
    public long getPoolUpperBound() {
        return poolUpperBound;
    }

    /**
     * Get the PoolLowerBound of EntityBean.
     */
    public long getPoolLowerBound() {
        return poolLowerBound;
    }

    /**
     * Get the SessionTimeout of EntityBean.
     */
    public long getSessionTimeout() {
        return sessionTimeout;
    }
 
    /**
     * Get the number of Session created.
     */
    public long getCurrentSessionCount() {
        // Live query on every call; the fresh value also replaces the cached field.
        currentSessionCount = bean.getCurrentSessionCount();

        if (debug)
            SysMsgLog.println("EBMBean:currentSessionCount="
                    + currentSessionCount);

        return currentSessionCount;
    }

    /**
     * Get the number of requests waiting for Sessions.
     * @return number of requests waiting for sessions
     */
    public long getWaitingSessionCount() {
        // Also a live query; the remaining count getters follow the same pattern on ebean.
        waitingSessionCount = ebean.getWaitingSessionCount();

        if (debug)
            SysMsgLog.println("EBMBean:waitingSessionCount="
                    + waitingSessionCount);

        return waitingSessionCount;
    }

    /**
     * Get the current EntityBean pool size.
     * 
     * @return current EntityBean pool size
     */
    public long getCurrentPoolSize() {
        currentPoolSize = ebean.getCurrentPoolSize();

        if (debug)
            SysMsgLog.println("EBMBean:currentPoolSize=" + currentPoolSize);

        return currentPoolSize;
    }

    /**
     * Get the number of active EntityBean.
     * 
     * @return number of active EntityBeans
     */
    public long getActiveEntityBeanCount() {
        activeEntityBeanCount = ebean.getActiveEntityBeanCount();

        if (debug)
            SysMsgLog.println("EBMBean:activeEntityBeanCount="
                    + activeEntityBeanCount);

        return activeEntityBeanCount;
    }

    /**
     * Get the number of free EntityBean.
     * 
     * @return number of free EntityBeans
     */
    public long getFreeEntityBeanCount() {
        freeEntityBeanCount = ebean.getFreeEntityBeanCount();

        if (debug)
            SysMsgLog.println("EBMBean:freeEntityBeanCount="
                    + freeEntityBeanCount);

        return freeEntityBeanCount;
    }

   /**
     * Prints all properties of this instance.
     */   
    public void printAll() {
        // Prints the cached fields without calling the getters, so counts may be as old as the
        // last getter call or the constructor. The superclass output follows.
        SysMsgLog.println(this.getClass() + ":\n\t" + 
                          "persistenceType=" + persistenceType + "\n\t" + 
                          "cacheOption=" + cacheOption + "\n\t" +
                          "sessionUpperBound=" + sessionUpperBound + "\n\t" + 
                          "poolUpperBound=" + poolUpperBound + "\n\t" + 
                          "poolLowerBound=" + poolLowerBound + "\n\t" + 
                          "sessionTimeout=" + sessionTimeout + "\n\t" +           
                          "currentSessionCount=" + currentSessionCount + "\n\t" + 
                          "waitingSessionCount=" + waitingSessionCount + "\n\t" + 
                          "currentPoolSize=" + currentPoolSize + "\n\t" + 
                          "activeEntityBeanCount=" + activeEntityBeanCount + "\n\t" + 
                          "freeEntityBeanCount=" + freeEntityBeanCount);
        super.printAll();
    }

    /**
     * Stringify each property of this instance (the representative class: StringBuffer).
     */   
    public String stringify() {
        // Same cached fields as printAll, except that currentPoolSize comes after
        // activeEntityBeanCount here. A comma and the superclass string follow.
        StringBuffer sb = new StringBuffer(SB_SIZE);
        sb.append(this.getClass());
        sb.append(",persistenceType=").append(persistenceType);
        sb.append(",cacheOption=").append(cacheOption);
        sb.append(",sessionUpperBound=").append(sessionUpperBound);
        sb.append(",poolUpperBound=").append(poolUpperBound);
        sb.append(",poolLowerBound=").append(poolLowerBound);
        sb.append(",sessionTimeout=").append(sessionTimeout);
        sb.append(",currentSessionCount=").append(currentSessionCount);
        sb.append(",waitingSessionCount=").append(waitingSessionCount);
        sb.append(",activeEntityBeanCount=").append(activeEntityBeanCount);
        sb.append(",currentPoolSize=").append(currentPoolSize);
        sb.append(",freeEntityBeanCount=").append(freeEntityBeanCount);
        sb.append(",").append(super.stringify());
        return sb.toString();
    }
}
