/*
 * Publishes a stateful session bean component as an MBean with no attributes of its own; printAll
 * and stringify put the class first and then defer to CollEnterpriseBeanComponent.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollStatefulSessionBeanComponent extends CollEnterpriseBeanComponent
                                   implements CollStatefulSessionBeanComponentMBean {

    public CollStatefulSessionBeanComponent() {

	// Without a bean, the name stays the bare type prefix with no instance id.
	mbeanName = MBEAN_NAME_PREFIX;

    }

    // コンストラクタ
    public CollStatefulSessionBeanComponent(TargetEnterpriseBean bean,
						    boolean isEjbComponent) {

        super(bean, isEjbComponent);

	mbeanName = MBEAN_NAME_PREFIX + getInstanceId();

    }
    // 全つぶし
    public void printAll() {
	SysMsgLog.println(this.getClass());
        super.printAll();

    }

    // 自身の内部セット("," 区切り)
    public String stringify() {
        // The class text is joined to the superclass string with no separator between them.
        StringBuffer wsb = new StringBuffer(SB_SIZE);
        wsb.append(this.getClass());
        wsb.append(super.stringify());
        return wsb.toString();
    }

    private final int SB_SIZE = 16;
    private static final String MBEAN_NAME_PREFIX =
                             ":type=StatefulSessionBeanComponent,name=";

}
