package com.sun.jms.service;

import com.sun.jms.spi.ExternalManager;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.security.GeneralSecurityException;
import java.text.MessageFormat;

import javax.jms.JMSSecurityException;

/**
 * Validates whether a given username password combination is a valid one.
 * It delegates the work to the external manager, if one is set.
 */

public class SecurityManager {

    private static final Logger logger = Log.getLogger(1);
    
    /**
     * resource bundle for the localized strings of this package
     */
    static JmsResourceBundle resource = (JmsResourceBundle)
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");
        
    private String defaultUserName = "java";
    private String defaultUserPassword = "PASSWORD_PLACEHOLDER";

    static SecurityManager instance = null;
    // external manager used to verify a username and password
    private ExternalManager eMgr = null;
    
    /**
     * The external manager is read once here, so a manager set on JMSServiceImpl later is not seen
     * by an existing instance.
     */
    SecurityManager() {
        eMgr = JMSServiceImpl.getInstance().getExternalManager();
    }


    /**
     * Created on the first call and reused after that.
     */
    public static SecurityManager getInstance() {
        if (instance == null) {
            instance = new SecurityManager();
        }

        return instance;
    }

    public void validateUser(String username, String password)
                                                throws JMSSecurityException {
        // Without an external manager, or when either credential is null, the call succeeds
        // without any check. Only a rejection from the external manager raises.
        if ((eMgr == null) ||
                ((username == null) || (password == null))) {
            // no external manager or no credentials,
            // hence authentication not done
            return;
        }
        
        try {
            eMgr.authenticate(username, password);
        } catch (GeneralSecurityException ex) {
            logger.warning(MessageFormat.format(resource.getString("securitymanager.authentication_failure"), username));
            // Callers see only JMSSecurityException carrying the cause's message. Only the
            // username is logged.
            throw new JMSSecurityException(ex.getMessage());
        }
    }
}
