package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;

import org.apache.coyote.tomcat5.CoyoteConnector;

/**
 * Concrete class for monitoring Coyote connector status.
 */
public final class CoyoteConnectorMBean extends ConnectorMBeanBase {

    /**
     * Manages the CoyoteConnector to be monitored.
     */
    private final CoyoteConnector coyoteConnector;

    /**
     * Constructs the object.
     * 
     * @param hWebContainer
     *            the HWebContainer to be as parent
     * @param coyoteConnector
     *            the target to be monitored
     */
    public CoyoteConnectorMBean(HWebContainer hWebContainer,
                                CoyoteConnector coyoteConnector) {
        // Same rule as the Ajp13 connector: register for statistics only when stats are on and the
        // connector is not under thread control group management.
        super(hWebContainer);
        this.coyoteConnector = coyoteConnector;
        if (hWebContainer.getStatsAvailable()) {
            if (!coyoteConnector.isTcgEnabled()) {
                coyoteConnector.setConnectorStatisticsListener(this);
            }
        }
    }

    /**
     * The MaxThreads in each Coyote connector.
     * 
     * @return the value of the property
     */
    @Override
    public long getActiveThreadsUpperBound() {
        return coyoteConnector.getMaxExecuteThreads();
    }

}
