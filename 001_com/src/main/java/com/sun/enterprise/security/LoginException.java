package com.sun.enterprise.security;

import com.sun.enterprise.security.auth.AuthenticationStatus;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * This class implements a specialized <code>LoginException</code> with some additional 
 * helper methods to enable access to an underlying <code>AuthenticationStatus</code> object.
 */
public class LoginException extends SecurityException {

    /**
     * One string manager is shared by all instances, and its messages are looked up for this
     * class.
     */
    static private LocalStringManagerImpl localStrings = new LocalStringManagerImpl(LoginException.class); 

    private AuthenticationStatus authenticationStatus = null;

    
    /**
     * The constructor accepts a single argument, the message string.
     */
    public LoginException (String msg) {

        super (msg);
    }

    /**
     * The constructor accepts a single argument, an <code>AuthenticationStatus</code>
     * object.
     */
    public LoginException (AuthenticationStatus status) {

        // The message is localized under "enterprise.security.login_failed", with "Login Failed."
        // as the default. The status does not appear in the text.
        super (localStrings.getLocalString
               ("enterprise.security.login_failed", "Login Failed."));
        this.authenticationStatus = status;
    }

    /**
     * Returns the associated <code>AuthenticationStatus</code> object.
     */
    public AuthenticationStatus getStatus() {
        // Returns null when the exception was built from a message string.
        return authenticationStatus;
    }
}
