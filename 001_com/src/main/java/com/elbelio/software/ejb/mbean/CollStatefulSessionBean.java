/*
 * Exposes one stateful session bean to management as an MBean. The bean-taking constructor reads
 * transaction type, both upper bounds and both timeouts from the TargetStatefulSessionBean once,
 * and builds the MBean name from the instance id and the EJB name. The four count getters re-read
 * the bean on every call and cache the result in their fields, so printAll and stringify show the
 * counts as of the last getter call or as of construction. Both dump methods list this class's
 * fields first and then hand off to CollEnterpriseBean for the inherited part.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollStatefulSessionBean extends CollEnterpriseBean
                          implements CollStatefulSessionBeanMBean {

    // コンストラクタ
    public CollStatefulSessionBean () {

        // With no backing bean, bean and sfbean stay null, so the live count getters work only on
        // instances built with the bean-taking constructor; here the counts are fixed at 999 and
        // the name is the bare type prefix.
        bean = null;
        transactionType = "dummy transactionType";
        sessionUpperBound = 0;
        activeSessionUpperBound = 0;
        passivateTimeout = 999;
        activeTimeout = 999;
        waitingSessionCount = 999;
        currentSessionCount = 999;
        activeSessionCount = 999;
        passiveSessionCount = 999;
        waitingSessionCount = 999;

        mbeanName = MBEAN_NAME_PREFIX;

    }

    // コンストラクタ
    public CollStatefulSessionBean(TargetStatefulSessionBean bean) {

        // Instance field initializers run after super(bean) returns, so bean and sfbean have to be
        // assigned here in the body, after the superclass constructor.
        super(bean);
        this.bean = bean;
        sfbean = (TargetStatefulSessionBean) bean;
        // These five settings are read only here and their getters return the snapshots; the
        // counts read here only seed the fields until a getter refreshes them.
        transactionType = this.bean.getTransactionType();
        sessionUpperBound = this.bean.getSessionUpperBound();
        currentSessionCount = this.bean.getCurrentSessionCount();
        activeSessionUpperBound = sfbean.getActiveSessionUpperBound();
        passivateTimeout = sfbean.getPassivateTimeout();
        activeTimeout = sfbean.getActiveTimeout();
        activeSessionCount = sfbean.getActiveSessionCount();
        passiveSessionCount = sfbean.getPassiveSessionCount();
        waitingSessionCount = sfbean.getWaitingSessionCount();

        // For instance id 7 and an EJB name that toSafeValue returns as Cart, the name becomes
        // :type=StatefulSessionBean,name=7,opname=Cart.
        mbeanName = MBEAN_NAME_PREFIX + getInstanceId()
                    + opNameStr + MBeanNameUtil.toSafeValue(getEJBName());

    }

    public String getTransactionType() {
        return transactionType;
    }

    public long getSessionUpperBound() {
        return sessionUpperBound;
    }

    public long getActiveSessionUpperBound() {
        return activeSessionUpperBound;
    }

    public long getPassivateTimeout() {
        return passivateTimeout;
    }

    public long getActiveTimeout() {
        return activeTimeout;
    }

    public long getCurrentSessionCount() {
        // Each count getter reads the live value, stores it so that later dumps reflect it, and
        // logs it only when debug is on.
        currentSessionCount =  bean.getCurrentSessionCount();
        if (debug) SysMsgLog.println("SFSBMBean:currentSessionCount="
                                      + currentSessionCount);
        return currentSessionCount;
    }

    public long getActiveSessionCount() {
        activeSessionCount = sfbean.getActiveSessionCount();
        if (debug) SysMsgLog.println("SFSBMBean:activeSessionCount="
                                  + activeSessionCount);
        return activeSessionCount;
    }

    public long getPassiveSessionCount() {
        passiveSessionCount = sfbean.getPassiveSessionCount();
        if (debug) SysMsgLog.println("SFSBMBean:passiveSessionCount="
                                  + passiveSessionCount);
        return passiveSessionCount;
    }

    public long getWaitingSessionCount() {
        waitingSessionCount = sfbean.getWaitingSessionCount();
        if (debug) SysMsgLog.println("SFSBMBean:waitingSessionCount="
                                  + waitingSessionCount);
        return waitingSessionCount;
    }

    public void printAll() {
        // Prints the cached fields on tab-indented lines without refreshing the counts first, then
        // the inherited fields.
        SysMsgLog.println(this.getClass() + ":\n\t" +
                        "transactionType=" + transactionType + "\n\t" +
                        "sessionUpperBound=" + sessionUpperBound + "\n\t" +
                        "activeSessionUpperBound=" +
                        activeSessionUpperBound + "\n\t" +
                        "passivateTimeout=" + passivateTimeout + "\n\t" +
                        "activeTimeout=" + activeTimeout + "\n\t" +
                        "currentSessionCount=" + currentSessionCount + "\n\t" +
                        "activeSessionCount=" + activeSessionCount + "\n\t" +
                        "passiveSessionCount=" + passiveSessionCount + "\n\t" +
			"waitingSessionCount=" + waitingSessionCount);
        super.printAll();

    }

    // 自身の内部セット("," 区切り)
    public String stringify() {
        // Output starts with Class.toString, such as class
        // com.elbelio.software.ejb.mbean.CollStatefulSessionBean, then comma-prefixed name=value
        // pairs, then a trailing comma before the superclass string.
        StringBuffer wsb = new StringBuffer(10);
        wsb.append(this.getClass());
        wsb.append(",transactionType=");
        wsb.append(transactionType);
        wsb.append(",sessionUpperBound=");
        wsb.append(sessionUpperBound);
        wsb.append(",activeSessionUpperBound=");
	wsb.append(activeSessionUpperBound);
        wsb.append(",passivateTimeout=");
        wsb.append(passivateTimeout);
        wsb.append(",activeTimeout=");
        wsb.append(activeTimeout);
        wsb.append(",currentSessionCount=");
        wsb.append(currentSessionCount);
        wsb.append(",activeSessionCount=");
        wsb.append(activeSessionCount);
        wsb.append(",passiveSessionCount=");
        wsb.append(passiveSessionCount);
        wsb.append(",waitingSessionCount=");
	wsb.append(waitingSessionCount);
        wsb.append(",");
        wsb.append(super.stringify());
        return wsb.toString();
    }

    private String transactionType = null;
    private long sessionUpperBound = 0;
    private long activeSessionUpperBound = 0;
    private long passivateTimeout = 0;
    private long activeTimeout = 0;
    private long currentSessionCount = 0;
    private long activeSessionCount = 0;
    private long passiveSessionCount = 0;
    private long waitingSessionCount = 0;
    /**
     * sfbean and bean refer to the same object; sfbean keeps the stateful type for the extra count
     * calls.
     */
    private TargetStatefulSessionBean sfbean = null;
    private TargetEnterpriseBean bean = null;
    /**
     * Read once at class load; any value other than exactly true, including an unset property,
     * leaves debug logging off.
     */
    private static final boolean debug
	 = System.getProperty("ejbserver.mbean.debug","false").equals("true");//for DEBUG
    private final int SB_SIZE = 16;
    private static final String MBEAN_NAME_PREFIX =
                                ":type=StatefulSessionBean,name=";
    private static final String opNameStr = ",opname=";

}
