/*
 * Starts and stops the single JMS service held by this manager and refuses a second start, or a
 * stop when no service is running. Starting reads the log level, sends logging to the external
 * manager's error and output logs when one is set or to the configured log file otherwise, hands
 * the external manager to JMSServiceImpl and then fetches its instance. Any failure in either
 * direction clears the held service, so a later start is allowed.
 */
package com.sun.jms.service;

import com.sun.jms.JMSService;
import com.sun.jms.spi.ExternalManager;
import com.sun.jms.spi.JMSManager;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.text.MessageFormat;

import javax.jms.JMSException;

public class JMSManagerImpl implements JMSManager {

    /** logging instance */
    public static final Logger logger =
                               Log.getLogger(1);

    static JmsResourceBundle resource = JmsResourceBundle.getBundle
        ("com.sun.jms.service.LocalStrings");

    private JMSService jmsService = null;
    private ExternalManager externalManager = null;

    private JMSProperties jmsProps = null;

    public void setExternalManager(ExternalManager mgr) {
        externalManager = mgr;
    }

    public ExternalManager getExternalManager() {
	return externalManager;
    }

    public void startJMSService() throws JMSException {
        // A second start without a stop in between is rejected.
        if (jmsService != null) {
            throw new JMSException(
                    resource.getString(
                        "jmsmanagerimpl.service_is_already_started"));
        }
        try {
            jmsProps = JMSProperties.getInstance();
            // Defaults to 10 when the level property is missing or not numeric.
            int logLevel = 10;
            try {
                String prop = jmsProps.getProperty(
                                  InitialServiceContext.SERVICE_LOGLEVEL_PROPERTY);
                logLevel = Integer.parseInt(prop);
            } catch (Exception e ) {
               //We use default value, already set
            }
            // With no external manager set, logging falls back to the file named by the service
            // logfile property.
            if (externalManager != null) {
                Log.initialize(externalManager.getErrorLog(), 
                               externalManager.getOutputLog(),
                               logLevel);
            } else {
                Log.initialize(jmsProps.getProperty(
                               InitialServiceContext.SERVICE_LOGFILE_PROPERTY),
                               logLevel);
            }
            // The external manager is passed on before getInstance, so the service can use it
            // while it is being created.
            com.sun.jms.service.JMSServiceImpl.setExternalManager(externalManager);
            jmsService = JMSServiceImpl.getInstance();
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and turned into a JMSException, and the
            // held service is cleared so start can be retried.
            jmsService = null;
            logger.severe(e);
            throw new JMSException(
                resource.getString("jmsmanagerimpl.cant_start_service")); 
        }
    }

    public void stopJMSService() throws JMSException {
        System.out.println("Shutdown JMS Service... ");
        if (jmsService == null) {
            throw new JMSException(
                resource.getString("jmsmanagerimpl.service_isnt_running"));
        }
        try {
            jmsService.stop();
            // The reference is cleared whether stop succeeds or throws, so the next start is
            // always allowed.
            jmsService = null;
        } catch (Throwable e) {
            jmsService = null;
            throw new JMSException(
               MessageFormat.format(resource.getString(
                                        "jmsmanagerimpl.cant_stop_service"),
                                    e.getMessage()));
        }
    }
}
