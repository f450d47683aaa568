package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanInvokeMethod;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;

import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

/**
 * This class implements the HResourceAdapter MBean.
 */
public class HResourceAdapter extends J2EEManagedObjectMBeanAdapter implements
    StatisticsProvider {

    /**
     * Query pattern that matches any domain and extra key properties, so several JCAResource beans
     * may match one display name.
     */
    private static final String SEARCH_JCA_RESOURCE = "*:j2eeType=JCAResource,name=%s,*";

    private String displayName;
    private MBeanInvokeMethod mbeanInvokeMethod;
    private boolean isMBeanInvokeMethod = false;

    /**
     * Constructor of HResourceAdapter. <br>
     * 
     * @param displayName
     *            HResourceAdapter name
     * @throws MBeanException
     *             if error occurred during instantiating parent class.
     */
    public HResourceAdapter(String displayName)
        throws RuntimeOperationsException, MBeanException {

        super();
        this.displayName = displayName;
    }

    /**
     * Constructor of HResourceAdapter.
     * <p>
     * 
     * @param displayName
     *            HResourceAdapter name
     * @param mbeanInvokeMethod
     *            MBeanInvokeMethod
     * @throws MBeanException
     *             if error occurred during instantiating parent class.
     */
    public HResourceAdapter(String displayName,
        MBeanInvokeMethod mbeanInvokeMethod) 
        throws RuntimeOperationsException, MBeanException {

        super();

        this.displayName = displayName;

        // A null invoke method leaves the flag false, which disables all statistic delegation.
        if (mbeanInvokeMethod != null) {

            this.mbeanInvokeMethod = mbeanInvokeMethod;
            this.isMBeanInvokeMethod = true;
        }
    }

    /**
     * Get JCAResource object name
     * <p>
     * 
     * @return JCAResource object name
     */
    public ObjectName getJcaResource() {

        ObjectName result = null;

        MBeanServer server = getMBeanServer();
        if (server == null) {
            throwISEx("MBeanServer instance is null.");
        }

        ObjectName search = null;
        try {
            // A display name with characters illegal in an object name makes this fail; the error
            // is logged and reported as an illegal state.
            search = new ObjectName(String.format(SEARCH_JCA_RESOURCE,
                this.displayName));
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.management.mbean.HResourceAdapter.getJcaResource",
                "com/elbelio/software/ejb/management/mbean/HResourceAdapter.java", 98);
            throwISEx("Invalid JcaResource search name.");
        }

        Set searchResult = server.queryNames(search, null);

        if (searchResult.isEmpty()) {
            throwISEx("There is no JcaResource MBean.");
        }

        // Does not assure that only one object be returned
        result = (ObjectName) searchResult.toArray()[0];

        return result;
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#getStats()
     */
    public synchronized Stats getStats() {

        Stats stats = null;

        if (this.isStatsAvailable()) {

            if (isMBeanInvokeMethod == true) {
                stats = this.mbeanInvokeMethod.getStats();
            }
        }

        return stats;
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#resetStats()
     */
    public synchronized void resetStats() {

        if ((this.isStatsAvailable()) && (isMBeanInvokeMethod == true)) {

            this.mbeanInvokeMethod.resetStats();
        }
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#setStatsLevel(java.lang.String,
     *      int)
     */
    public void setStatsLevel(String atrNames, int atrValues) {

        if ((this.isStatsAvailable()) && (isMBeanInvokeMethod == true)) {

            // Only the standard and minimum levels are passed on; any other value is ignored.
            if (((atrValues == STATS_LEVEL_STANDARD))
                || (atrValues == STATS_LEVEL_MINIMUM)) {

                this.mbeanInvokeMethod.setStatsLevel(atrNames, atrValues);
            }
        }
    }

    @Override
    public ObjectName preRegister(MBeanServer ms, ObjectName name)
        throws Exception {

        // The delegate receives the name actually assigned by registration, which may differ from
        // the requested one.
        ObjectName retName = super.preRegister(ms, name);
        if (isMBeanInvokeMethod) {
            this.mbeanInvokeMethod.setObjectName(retName);
        }

        return retName;
    }
}
