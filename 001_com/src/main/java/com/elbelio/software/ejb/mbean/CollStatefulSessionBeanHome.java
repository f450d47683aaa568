/*
 * Publishes a stateful session bean home as an MBean with no attributes beyond
 * CollEnterpriseBeanHome. Its name is the type prefix plus the instance id, and its dump methods
 * add only the class name.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollStatefulSessionBeanHome extends CollEnterpriseBeanHome
                          implements CollStatefulSessionBeanHomeMBean {

    // コンストラクタ
    public CollStatefulSessionBeanHome(){
        mbeanName = MBEAN_NAME_PREFIX;
    }

    // コンストラクタ
    public CollStatefulSessionBeanHome
                (TargetStatefulHome home, boolean isEjbHome) {

        super(home, isEjbHome);

	mbeanName = MBEAN_NAME_PREFIX + getInstanceId();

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
    private static final String MBEAN_NAME_PREFIX =
                             ":type=StatefulSessionBeanHome,name=";
}
