package com.sun.jms.spi;

import java.io.PrintWriter;
import java.security.GeneralSecurityException;

/**
 * What the application server lends the JMS service it hosts: user
 * authentication, its logs and its recovery setting.
 *
 */
public interface ExternalManager {

    /**
     * throws GeneralSecurityException when the user can not be authenticated
     */
    public void authenticate(String userName, String password) throws GeneralSecurityException;

    /**
     * whether the service recovers its transactions at start
     */
    public boolean getAutoRecover();

    /**
     * Where the hosted service writes its errors; getOutputLog takes its other output.
     */
    public PrintWriter getErrorLog();

    public PrintWriter getOutputLog();
}
