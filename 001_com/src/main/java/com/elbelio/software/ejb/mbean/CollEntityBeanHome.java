package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * Entity bean flavour of the home collector; it only changes the MBean type in the object name.
 */
public class CollEntityBeanHome extends CollEnterpriseBeanHome implements
        CollEntityBeanHomeMBean {

     private final int SB_SIZE = 16;

    private static final String MBEAN_NAME_PREFIX = ":type=EntityBeanHome,name=";

    /**
     * Default constructor.
     */
    public CollEntityBeanHome() {
        super();
        mbeanName = MBEAN_NAME_PREFIX;
    }

    /**
     * Constructor specifying to which EnterpriseBean the statistics are for.
     */
    public CollEntityBeanHome(TargetEntityHome home, boolean deployAll) {
        super(home, deployAll);
        // Replaces the parent's name with the entity bean home type plus the inherited id.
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
