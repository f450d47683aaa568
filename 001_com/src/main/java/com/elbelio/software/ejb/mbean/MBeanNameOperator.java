/*
 * Getter and setter pair for a string MBean name.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanNameOperator {

    public String getMBeanName();
    public void setMBeanName(String mbeanName);
}
