package com.elbelio.software.ejb.jndi.spi.cosnaming;

import com.elbelio.software.ejb.jndi.InsContextFactory;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * This class is the initial context factory of the COS naming.
 * It delegates the service to InsContextFactory.
 */
public final class CNCtxFactory implements InitialContextFactory {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  /**
   * log handler
   */
  private JndiLogger tracker;

  /**
   * prefix for log messages
   */
  private static final String PREFIX = "CNCtxFactory: ";

  /**
   * delegate to InsContextFactory
   */
  private InitialContextFactory delegate = new InsContextFactory();

  // *************************************************
  // LIFE CYCLE
  // *************************************************

  /**
   * This constructor obtains a logger object.
   */
  public CNCtxFactory() {
    // The tracker logger is the one set up from the ejbserver.jndi.log system properties, not from
    // the server's error log.
    this.tracker = JndiLog.tracker();

    // The debug check comes first, so the message string is built only when debug output is on.
    if (this.tracker.onDebug()) {

      this.tracker.debug(CNCtxFactory.PREFIX
        + "CNCtxFactory()");
    }
  }

  // *************************************************
  // DELEGATE IMPLEMENTATION
  // *************************************************

  /**
   * Service to get an initial context with the specified environment.
   *
   * @param hashTable The table available for use during creating the
   *                  initial context.
   */
  public final Context getInitialContext(Hashtable hashTable)
    throws NamingException {

    if (this.tracker.onDebug()) {

      this.tracker.debug(CNCtxFactory.PREFIX
        + "getInitialContext(Hashtable)");
    }
    // All context creation is passed to InsContextFactory; this class adds only trace output and
    // returns whatever the delegate returns or throws.
    return this.delegate.getInitialContext(hashTable);
  }
}
