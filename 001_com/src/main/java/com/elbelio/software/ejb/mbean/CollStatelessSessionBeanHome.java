/*
 * Publishes a stateless session bean home as an MBean, named by the type prefix plus the instance
 * id. Its three response-time getters never read the home: the maximum and minimum return -1 and
 * the average returns -1.0, with a log line only in debug mode. Its dump methods add just the
 * class name before the superclass output.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollStatelessSessionBeanHome extends CollEnterpriseBeanHome
                          implements CollStatelessSessionBeanHomeMBean {

    // コンストラクタ
    public CollStatelessSessionBeanHome(){
        mbeanName = MBEAN_NAME_PREFIX;
    }

    // コンストラクタ
    public CollStatelessSessionBeanHome
                (TargetStatelessHome h, boolean isEjbHome) {
        super(h, isEjbHome);

	mbeanName = MBEAN_NAME_PREFIX + getInstanceId();
    }

    // APIは残すが常に-1を返す
    public long getResponseEjbMaxTime() {
	if (debug) SysMsgLog.println("SLSBHMBean:responseEjbMaxTime="
				 + INVALID_VALUE);
	return INVALID_VALUE;
    }

    /**
     * Like the maximum, the minimum and the average are constants and never consult the home.
     */
    public long getResponseEjbMinTime() {
	if (debug) SysMsgLog.println("SLSBHMBean:responseEjbMinTime="
				 + INVALID_VALUE);
	return INVALID_VALUE;
    }

    public double getResponseEjbAveTime() {
	if (debug) SysMsgLog.println("SLSBHMBean:responseEjbAveTime="
				 + INVALID_DOUBLE_VALUE);
	return INVALID_DOUBLE_VALUE;
    }

    // 全つぶし
    public void printAll() {
	SysMsgLog.println(this.getClass());
        super.printAll();
    }

    // 自身の内部セット("," 区切り)
    public String stringify() {
        // The class text is followed directly by the superclass string, with no comma between
        // them.
        StringBuffer wsb = new StringBuffer(SB_SIZE);
        wsb.append(this.getClass());
        wsb.append(super.stringify());
        return wsb.toString();
    }

    private final int SB_SIZE = 16;
    private final long INVALID_VALUE = -1;
    private final double INVALID_DOUBLE_VALUE = -1.0;
    private static final String MBEAN_NAME_PREFIX =
                                ":type=StatelessSessionBeanHome,name=";

}
