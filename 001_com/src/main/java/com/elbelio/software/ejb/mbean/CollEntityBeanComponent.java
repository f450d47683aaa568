package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * Entity bean flavour of the component collector; it only changes the MBean type in the object
 * name.
 */
public class CollEntityBeanComponent extends CollEnterpriseBeanComponent
        implements CollEntityBeanComponentMBean {

    private final int SB_SIZE = 16;

    private static final String MBEAN_NAME_PREFIX = ":type=EntityBeanComponent,name=";

    /**
     * Default constructor.
     */
    public CollEntityBeanComponent() {
        super();
        // Without an instance id this name is the same for every default-constructed instance.
        mbeanName = MBEAN_NAME_PREFIX;
    }

    /**
     * Constructor specifying to which Component the statistics are for.
     */
    public CollEntityBeanComponent(TargetEnterpriseBean bean, boolean deployAll) {
        super(bean, deployAll);
        // Replaces the name set by the parent constructor with the entity bean component type plus
        // the inherited id.
        mbeanName = MBEAN_NAME_PREFIX + getInstanceId();
    }
    
    /**
     * Prints all properties of this instance. 
     */   
    public void printAll() {
        SysMsgLog.println(this.getClass());
        super.printAll();
    }

    /**
     * Stringify each property of this instance.
     * (The representative class: StringBuffer).
     */   
    public String stringify() {
        StringBuffer sb = new StringBuffer(SB_SIZE);
        sb.append(this.getClass());
        sb.append(super.stringify());
        return sb.toString();
    }
}
