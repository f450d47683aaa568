package com.elbelio.software.ejb.jndi.prefixes.corbaname;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.jndi.SwitchContextFactory;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.InitialContextFactory;

/**
 * Implements Interoperable Naming Service corbaname URL support.
 */
public final class corbanameURLContextFactory
  implements ObjectFactory {
  
  /**
   * Maintenance logger.
   *
   */
  private JndiLogger mtLog;
  
  /**
   * Trace logger.
   *
   */
  private JndiLogger tracker;
  
  /**
   * Log prefix for each fnction.
   *
   */
  private static final String PREFIX 
    = "corbanameURLContextFactory: ";
  
  /**
   * Default initial context factory.
   *
   */
  private static final InitialContextFactory factory;
  static {
    // One factory instance is created per class load and shared by every instance of this class.
    factory = new SwitchContextFactory();
  }
  
  /**
   * Constructor.
   */
  public corbanameURLContextFactory() {
    //
    // Gets references to logger.
    //
    mtLog = JndiLog.maintenance();
    tracker = JndiLog.tracker();
    //
    // Tracking Log.
    //
    if (tracker.onDebug()) {
      tracker.debug(PREFIX + "corbanameURLContextFactory()");
    }
  }
  
  /**
   * Creates javax.naming.Context.
   *
   * @param in object to resolve; a Context is created only
   *           if it is null
   * @param inName name, may be null
   * @param nameCtx not used
   * @param hints may be null
   */
  public Object getObjectInstance(Object in, Name inName,
      Context nameCtx, Hashtable hints) throws Exception {
    // Converts the Name to its string form so both overloads share one code path; a null Name
    // stays null.
    return getObjectInstance(in,
      inName != null ? inName.toString() : null,
      nameCtx, hints);
  }
  
  /**
   * Creates javax.naming.Context.
   * 
   * @param in object to resolve; a Context is created only
   *           if it is null
   * @param inName name, may be null
   * @param nameCtx not used
   * @param hints may be null
   */
  public Object getObjectInstance(Object in, String inName,
      Context nameCtx, Hashtable hints) throws Exception {
    try {
      //
      // Tracking Log.
      //
      if (tracker.onDebug()) {
        tracker.debug(PREFIX
          + "getObjectInstance(Object, String, Context, Hashtable)"
          + " : name = "
          + (null == inName ? "null" : inName));
      }
      //
      // Creates Context instance for a corbaname URL. If "in"
      // is null, creates default Context.
      //
      Context result = null;
      // A non-null object yields null rather than a Context, so callers must treat null as "not
      // handled".
      if (null == in) {
        if (tracker.onDebug()) {
          tracker.debug(PREFIX
            + "creates Context for \"corbaname:\"");
        }
        // The hints table is passed through unchanged; a null table is handed to the factory as
        // is.
        result = factory.getInitialContext(hints);
      }
      //
      // Returns the created Context.
      //
      return result;
    } catch (final Throwable throwable) {
      //
      // Error Log.
      //
      ExceptionLog.putCatchTrace("Throwable",
        throwable,
        "com.elbelio.software.ejb.jndi.prefixes.corbaname."
        + "corbanameURLContextFactory.getObjectInstance",
        "com/elbelio/software/ejb/jndi/prefixes/corbaname/"
        + "corbanameURLContextFactory.java",
        95);
      // The maintenance log records the throwable before it is rethrown, so each failure is logged
      // once here.
      mtLog.error("KDJE27132-E", throwable.toString());
      //
      // Re-throws the exception.
      //
      if (throwable instanceof Exception) {
        // Checked exceptions are rethrown unchanged so callers see the original type.
        final Exception exception
          = (Exception)throwable;
        throw exception;
      }
      // Errors are rethrown unchanged rather than wrapped.
      if (throwable instanceof Error) {
        final Error error
          = (Error)throwable;
        throw error;
      }
      // Only a Throwable that is neither Exception nor Error reaches here; it is wrapped since the
      // method declares only Exception.
      final RuntimeException runtime
        = new RuntimeException("Unexpected Throwable", throwable);
      throw runtime;
    }
  }
}
