/*
 * Hands out JMSAdmin instances backed by a new Administrator pointed at the given server URL.
 */
package com.sun.jms.admin;

import com.sun.jms.spi.JMSAdmin;
import com.sun.jms.spi.JMSAdminFactory;

import javax.jms.JMSException;

public class JMSAdminFactoryImpl implements JMSAdminFactory {

    public JMSAdminFactoryImpl() {
    }

    public JMSAdmin getJMSAdmin(String serverURL, String username, String password) throws JMSException {
        Administrator admin = new Administrator(serverURL, username, password);
        return admin;
    }

    public JMSAdmin getJMSAdmin(String serverURL) throws JMSException {
        // Supplies fixed "j2ee" credentials, which the Administrator constructor does not use.
        return getJMSAdmin(serverURL, "j2ee", "j2ee");
    }
}
