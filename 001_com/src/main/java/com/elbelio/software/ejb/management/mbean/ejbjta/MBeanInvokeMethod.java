package com.elbelio.software.ejb.management.mbean.ejbjta;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

/**
 * Statistics access used by the resource adapter MBean.
 */
public interface MBeanInvokeMethod {

    /**
     * Return the statistics
     * @return Stats
     */
    Stats getStats();

    /**
     * Reset the statistics
     */
    void resetStats();

    /**
     * Set statistics level
     * @param statName stats name
     * @param statsLevel stats level
     */
     void setStatsLevel(String statName, int statsLevel);

     /**
      * Lets the implementation learn the name under which its owning MBean was registered.
      */
     void setObjectName(ObjectName objectName);
     ObjectName getObjectName();

}
