package com.elbelio.software.ejb.jndi.prefixes.iioploc;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.jndi.prefixes.iiopname.iiopnameURLContextFactory;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * Implements Interoperable Naming Service iioploc URL support.
 */
public final class iioplocURLContextFactory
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
    = "iioplocURLContextFactory: ";
  
  /**
   * Factory the requests are delegated to.
   *
   */
  private ObjectFactory delegate;
  
  /**
   * Constructor.
   */
  public iioplocURLContextFactory() {
    //
    // Gets references to logger.
    //
    mtLog = JndiLog.maintenance();
    tracker = JndiLog.tracker();
    //
    // Tracking Log.
    //
    if (tracker.onDebug()) {
      // The delegate is created after this trace line, so a failure constructing it still leaves
      // the trace entry.
      tracker.debug(PREFIX + "iioplocURLContextFactory()");
    }
    //
    // Creates factory for pasring the iioploc URL.
    //
    delegate = new iiopnameURLContextFactory();
  }
  
  /**
   * Creates javax.naming.Context.
   *
   * @param in object passed to the delegate
   * @param inName name, may be null
   * @param nameCtx may be null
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
   * @param in object passed to the delegate
   * @param inName name, may be null
   * @param nameCtx may be null
   * @param hints may be null
   */
  public Object getObjectInstance(Object in, String inName,
      Context nameCtx, Hashtable hints) throws Exception {
    try {
      //
      // Tracking Log.
      //
      if (tracker.onDebug()) {
        // The name is not traced here; the delegate traces it when debug is on.
        tracker.debug(PREFIX
          + "getObjectInstance(Object, String, Context, Hashtable)");
      }
      //
      // Creates Context instance for a iioploc URL.
      //
      return delegate.getObjectInstance(in, inName,
        nameCtx, hints);
    } catch (final Throwable throwable) {
      //
      // Error Log.
      //
      ExceptionLog.putCatchTrace("Throwable",
        throwable,
        "com.elbelio.software.ejb.jndi.prefixes.iioploc."
        + "iioplocURLContextFactory.getObjectInstance",
        "com/elbelio/software/ejb/jndi/prefixes/iioploc/"
        + "iioplocURLContextFactory.java",
        87);
      // A delegate failure is logged here as well as inside the delegate, so one error can appear
      // twice with different message ids.
      mtLog.error("KDJE27130-E", throwable.toString());
      //
      // Re-throws the exception.
      //
      if (throwable instanceof Exception) {
        // Checked exceptions from the delegate are rethrown unchanged.
        final Exception exception
          = (Exception)throwable;
        throw exception;
      }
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
