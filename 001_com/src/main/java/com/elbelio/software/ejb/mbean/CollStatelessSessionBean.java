/*
 * Exposes one stateless session bean to management as an MBean. The bean-taking constructor copies
 * transaction type, session upper bound and both pool bounds once, and builds the MBean name from
 * the instance id and the EJB name. The five count and pool-size getters re-read the
 * TargetStatelessSessionBean on every call and cache the result, so printAll and stringify show
 * values as of the last getter call or as of construction. Each dump lists this class's fields
 * first and then the inherited ones from CollEnterpriseBean.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollStatelessSessionBean extends CollEnterpriseBean
                          implements CollStatelessSessionBeanMBean{

    // コンストラクタ
    public CollStatelessSessionBean () {

        // bean and slbean stay null here, so the live getters need an instance built with the
        // bean-taking constructor; every number is fixed at 999 and the name is the bare type
        // prefix.
        bean = null;
        transactionType = "dummy transactionType";
        sessionUpperBound = 999;
        poolUpperBound = 999;
        poolLowerBound = 999;
        currentSessionCount = 999;
        waitingSessionCount = 999;
        currentPoolSize = 999;
        activeSessionBeanCount = 999;
        freeSessionBeanCount = 999;

        mbeanName = MBEAN_NAME_PREFIX;

    }

    // コンストラクタ
    public CollStatelessSessionBean(TargetStatelessSessionBean bean) {

        // Field initializers run after super(bean) returns, which is why bean and slbean are
        // assigned in the body after it.
        super(bean);
        this.bean = bean;
        slbean = (TargetStatelessSessionBean) bean;
        // Transaction type, session upper bound and the two pool bounds are read only here; the
        // other values only seed the fields until their getters refresh them.
        transactionType = this.bean.getTransactionType();
        sessionUpperBound = this.bean.getSessionUpperBound();
        poolUpperBound = this.bean.getPoolUpperBound();
        poolLowerBound = this.bean.getPoolLowerBound();
        currentSessionCount =  this.bean.getCurrentSessionCount();
        waitingSessionCount = slbean.getWaitingSessionCount();
        currentPoolSize = slbean.getCurrentPoolSize();
        activeSessionBeanCount = slbean.getActiveSessionBeanCount();
        freeSessionBeanCount = slbean.getFreeSessionBeanCount();

        // For instance id 3 and an EJB name that toSafeValue returns as Pay, the name is
        // :type=StatelessSessionBean,name=3,opname=Pay.
        mbeanName = MBEAN_NAME_PREFIX + getInstanceId()
                    + opNameStr + MBeanNameUtil.toSafeValue(getEJBName());
    }

    public String getTransactionType() {
        return transactionType;
    }

    public long getSessionUpperBound() {
        return sessionUpperBound;
    }

    public long getPoolUpperBound() {
        return poolUpperBound;
    }

    public long getPoolLowerBound() {
        return poolLowerBound;
    }

    public long getCurrentSessionCount() {
        // Each live getter reads the bean, stores the value for later dumps, and logs it only when
        // debug is on.
        currentSessionCount =  bean.getCurrentSessionCount();
        if (debug) SysMsgLog.println("SLSBMBean:currentSessionCount="
                                 + currentSessionCount);
        return currentSessionCount;
    }

    public long getWaitingSessionCount() {
        waitingSessionCount = slbean.getWaitingSessionCount();
        if (debug) SysMsgLog.println("SLSBMBean:waitingSessionCount="
                                 + waitingSessionCount);
        return waitingSessionCount;
    }

    public long getCurrentPoolSize() {
        currentPoolSize = slbean.getCurrentPoolSize();
        if (debug) SysMsgLog.println("SLSBMBean:currentPoolSize="
                                 + currentPoolSize);
        return currentPoolSize;
    }

    public long getActiveSessionBeanCount() {
        activeSessionBeanCount = slbean.getActiveSessionBeanCount();
        if (debug) SysMsgLog.println("SLSBMBean:activeSessionBeanCount="
                                 + activeSessionBeanCount);
        return activeSessionBeanCount;
    }

    public long getFreeSessionBeanCount() {
        freeSessionBeanCount = slbean.getFreeSessionBeanCount();
        if (debug) SysMsgLog.println("SLSBMBean:freeSessionBeanCount="
                                 + freeSessionBeanCount);
        return freeSessionBeanCount;
    }

    public void printAll() {
	// Prints the cached values without refreshing them, one tab-indented line each, then the
	// inherited fields.
	SysMsgLog.println(this.getClass() + ":\n\t" +
                        "transactionType=" + transactionType + "\n\t" +
                        "sessionUpperBound=" + sessionUpperBound + "\n\t" +
                        "poolUpperBound=" + poolUpperBound + "\n\t" +
                        "poolLowerBound=" + poolLowerBound + "\n\t" +
                        "currentSessionCount=" + currentSessionCount + "\n\t" +
                        "waitingSessionCount=" + waitingSessionCount + "\n\t" +
                        "currentPoolSize=" + currentPoolSize + "\n\t" +
			"activeSessionBeanCount=" +
                        activeSessionBeanCount + "\n\t" +
			"freeSessionBeanCount=" + freeSessionBeanCount);
        super.printAll();
    }

    // 自身の内部セット("," 区切り)
    public String stringify() {
        // SB_SIZE is only the starting capacity and the buffer grows as needed; a trailing comma
        // separates this class's pairs from super.stringify().
        StringBuffer wsb = new StringBuffer(SB_SIZE);
        wsb.append(this.getClass());
        wsb.append(",transactionType=");
        wsb.append(transactionType);
        wsb.append(",sessionUpperBound=");
        wsb.append(sessionUpperBound);
        wsb.append(",poolUpperBound=");
        wsb.append(poolUpperBound);
        wsb.append(",currentSessionCount=");
        wsb.append(currentSessionCount);
        wsb.append(",waitingSessionCount=");
        wsb.append(waitingSessionCount);
        wsb.append(",currentPoolSize=");
        wsb.append(currentPoolSize);
        wsb.append(",activeSessionBeanCount=");
        wsb.append(activeSessionBeanCount);
        wsb.append(",freeSessionBeanCount=");
        wsb.append(freeSessionBeanCount);
        wsb.append(",");
        wsb.append(super.stringify());
        return wsb.toString();
    }

    private String transactionType = null;
    private long sessionUpperBound = 0;
    private long poolUpperBound = 0;
    private long poolLowerBound = 0;
    private long currentSessionCount = 0;
    private long waitingSessionCount = 0;
    private long currentPoolSize = 0;
    private long activeSessionBeanCount = 0;
    private long freeSessionBeanCount = 0;
    /**
     * slbean and bean refer to the same object; slbean keeps the stateless type for the pool and
     * count calls.
     */
    private TargetStatelessSessionBean slbean = null;
    private TargetEnterpriseBean bean = null;
    /**
     * Evaluated once at class load; only the exact string true turns logging on.
     */
    private static final boolean debug
	 = System.getProperty("ejbserver.mbean.debug","false").equals("true");//for DEBUG
    private final int SB_SIZE = 16;
    private static final String MBEAN_NAME_PREFIX =
                                ":type=StatelessSessionBean,name=";
    private static final String opNameStr = ",opname=";

}
