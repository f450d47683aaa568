/*
 * Interface pairing a two-string name setter with display-name, application-name and
 * MBeanInvokeMethod getters.
 */
package com.elbelio.software.ejb.cm.mbean;

import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanInvokeMethod;

public interface InteractJMXMBean {
    public void setMBeanName(String selector, String ra);

    public String getDisplayName();

    public String getAppName();

    public MBeanInvokeMethod getMBeanInvokeMethod();
}
