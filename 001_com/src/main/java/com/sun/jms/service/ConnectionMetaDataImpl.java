/*
 * ConnectionMetaData whose getters return private fields fixed at construction or string literals;
 * no setter exists, and none of the declared JMSExceptions is thrown.
 */
package com.sun.jms.service;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;

/**
 * Fixed metadata: both the JMS version and the provider version are reported as "1.0", built as
 * major + "." + minor. A client hands it to the service by value (JMSService.createConnection).
 */
public class ConnectionMetaDataImpl
             implements ConnectionMetaData, java.io.Serializable {

    private int jmsMajorVersion = 1;
    private int jmsMinorVersion = 0;
    private int providerMajorVersion = 1;
    private int providerMinorVersion = 0;

    /**
     * Nothing adds to this table, so getJMSXPropertyNames always returns an empty enumeration.
     */
    private Hashtable extendedJMSProps = new Hashtable();

    public String getJMSVersion()
                  throws JMSException {
    
        return jmsMajorVersion + "." + jmsMinorVersion;
    }
    
    public int getJMSMajorVersion()
               throws JMSException {
    
        return jmsMajorVersion;
    }
    
    public int getJMSMinorVersion()
                throws JMSException {
    
        return jmsMinorVersion;
    }
    
    public String getJMSProviderName()
                  throws JMSException {
    
        // The provider name is a literal, not read from configuration.
        return "Sun Microsystems";
    }
    
    public String getProviderVersion()
                  throws JMSException {
    
        return providerMajorVersion + "." + providerMinorVersion;
    }
    
    public int getProviderMajorVersion()
               throws JMSException {

        return providerMajorVersion;
    }
    
    public int getProviderMinorVersion()
               throws JMSException {

        return providerMinorVersion;
    }
    
    public Enumeration getJMSXPropertyNames()
                       throws JMSException {

        // Hashtable.keys() enumerates the keys only; with the table empty it has no elements.
        return extendedJMSProps.keys();
    }
}
