package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;

import org.apache.ajp.tomcat4.Ajp13Connector;

/**
 * Concrete class for monitoring Ajp13 connector status.
 */
public final class Ajp13ConnectorMBean extends ConnectorMBeanBase {
    /**
     * Manages the Ajp13Connector to be monitored.
     */
    private final Ajp13Connector ajp13Connector;

    /**
     * Constructs the object.
     * 
     * @param hWebContainer The HWebContainer to be as parent
     * @param ajp13Connector The target to be monitored
     */
    public Ajp13ConnectorMBean(HWebContainer hWebContainer,
                               Ajp13Connector ajp13Connector) {
        // The connector only reports statistics to this mbean when the container collects stats
        // and the connector is not under thread control group management; otherwise the thread
        // control group listeners report instead.
        super(hWebContainer);
        this.ajp13Connector = ajp13Connector;

        if (hWebContainer.getStatsAvailable()) {
            if (!ajp13Connector.isTcgEnabled()) {
                ajp13Connector.setConnectorStatisticsListener(this);
            }
        }
    }

    /**
     * The MaxThreads in Ajp13 connections.
     * 
     * @return the value of the property
     */
    @Override
    public long getActiveThreadsUpperBound() {
        // Throws NumberFormatException when the property is unset or not an integer, since
        // parseInt rejects null.
        return Integer.parseInt(System.getProperty("webserver.connector.ajp13.max_threads"));
    }
}
