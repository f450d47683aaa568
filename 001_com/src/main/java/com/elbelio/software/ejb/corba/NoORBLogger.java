/*
 * Writes numbered maintenance-log messages through LogOutput, one static method per message ID,
 * each building its argument array from an EJBContainer, an EJBean or a Throwable. IDs ending in
 * -I go to maintenanceLogInformation and those ending in -E go to maintenanceLogError. Each method
 * wraps its logging in a try and, on any Throwable, writes KDJE92400-E with the failing ID and the
 * thrown text instead, so a null container, bean or exception argument becomes that fallback entry
 * rather than an exception. A null transaction or bean object is shown as placeholder text, so
 * those entries in the array are not null.
 */
package com.elbelio.software.ejb.corba;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.server.EJBean;
import com.elbelio.software.ejb.server.Util;

import java.rmi.Remote;

public final class NoORBLogger {
  /**
   * Arguments are, in order, application name, home class name, object class name and transaction
   * text; for example a null tx gives {app, home, obj, "null(IllegalState)"}.
   */
  public static final void KDJE92493(EJBContainer ejbc, Object tx) {
    try {
      LogOutput.maintenanceLogInformation("KDJE92493-I", new String[] {
          ejbc.applicationName, ejbc.ejbHomeClassName,
          ejbc.ejbObjectClassName,
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      // The fallback call is not wrapped itself, so anything it throws reaches the caller.
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92493-I", th.toString()});
    }
  }

  /**
   * Same four arguments as KDJE92493; only the message ID differs.
   */
  public static final void KDJE92494(EJBContainer ejbc, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92494-I", new String[] {
          ejbc.applicationName, ejbc.ejbHomeClassName,
          ejbc.ejbObjectClassName,
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92494-I", th.toString()});
    }
  }

  /**
   * Same four arguments as KDJE92493; only the message ID differs.
   */
  public static final void KDJE92495(EJBContainer ejbc, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92495-I", new String[] {
          ejbc.applicationName, ejbc.ejbHomeClassName,
          ejbc.ejbObjectClassName,
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92495-I", th.toString()});
    }
  }

  /**
   * Logs only the three container fields, with no transaction entry.
   */
  public static final void KDJE92496(EJBContainer ejbc)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92496-I", new String[] {
          ejbc.applicationName, ejbc.ejbHomeClassName,
          ejbc.ejbObjectClassName,});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92496-I", th.toString()});
    }
  }

  /**
   * Reached from EJBInternalInterceptor.requestPoint; a null th makes toString throw
   * NullPointerException, which is caught and logged as KDJE92400-E naming KDJE92497-E.
   */
  public static final void KDJE92497(Throwable th)
  {
    try {
      LogOutput.maintenanceLogError("KDJE92497-E", new String[] {th.toString()});
    } catch (Throwable th1) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92497-E", th1.toString()});
    }
  }

  /**
   * Reached from EJBInternalInterceptor.replyPoint, with the same null handling as KDJE92497.
   */
  public static final void KDJE92498(Throwable th)
  {
    try {
      LogOutput.maintenanceLogError("KDJE92498-E", new String[] {
          th.toString()});
    } catch (Throwable th1) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92498-E", th1.toString()});
    }
  }

  /**
   * Takes the application name from the bean's application namespace and the home interface class
   * name from Util, followed by the transaction text.
   */
  public static final void KDJE92499(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92499-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getHomeInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92499-I", th.toString()});
    }
  }

  /**
   * Same three arguments as KDJE92499; only the message ID differs.
   */
  public static final void KDJE92500(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92500-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getHomeInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92500-I", th.toString()});
    }
  }

  /**
   * Same three arguments as KDJE92499; only the message ID differs.
   */
  public static final void KDJE92501(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92501-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getHomeInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92501-I", th.toString()});
    }
  }

  /**
   * Same three arguments as KDJE92499; only the message ID differs.
   */
  public static final void KDJE92502(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92502-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getHomeInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92502-I", th.toString()});
    }
  }

  /**
   * Same three arguments as KDJE92499; only the message ID differs.
   */
  public static final void KDJE92503(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92503-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getHomeInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92503-I", th.toString()});
    }
  }

  /**
   * Same shape as KDJE92499, but the second entry is the remote interface class name from Util
   * rather than the home one.
   */
  public static final void KDJE92504(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92504-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92504-I", th.toString()});
    }
  }

  /**
   * Adds the bean object's text as a fourth entry, with the same "null(IllegalState)" placeholder
   * when it is null.
   */
  public static final void KDJE92505(EJBean ejbn, Object tx, Object beanobj)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92505-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          (beanobj == null) ? "null(IllegalState)" : beanobj.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92505-I", th.toString()});
    }
  }

  /**
   * Logged at error level; actex is not null-checked, so a null actex ends in the KDJE92400-E
   * fallback.
   */
  public static final void KDJE92506(EJBean ejbn, Object tx, Throwable actex)
  {
    try {
      LogOutput.maintenanceLogError("KDJE92506-E", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          actex.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92506-E", th.toString()});
    }
  }

  /**
   * Unlike KDJE92505 and KDJE92508, a null beanobj is written as plain "null" rather than the
   * IllegalState placeholder.
   */
  public static final void KDJE92507(EJBean ejbn, Object tx, Object beanobj)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92507-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          (beanobj == null) ? "null" : beanobj.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92507-I", th.toString()});
    }
  }

  /**
   * Same four arguments and null handling as KDJE92505.
   */
  public static final void KDJE92508(EJBean ejbn, Object tx, Object beanobj)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92508-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          (beanobj == null) ? "null(IllegalState)" : beanobj.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92508-I", th.toString()});
    }
  }

  /**
   * Same arguments as KDJE92506, with actex likewise not null-checked.
   */
  public static final void KDJE92509(EJBean ejbn, Object tx, Throwable actex)
  {
    try {
      LogOutput.maintenanceLogError("KDJE92509-E", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          actex.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92509-E", th.toString()});
    }
  }

  /**
   * Same three arguments as KDJE92504.
   */
  public static final void KDJE92510(EJBean ejbn, Object tx)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92510-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92510-I", th.toString()});
    }
  }

  /**
   * Five entries: application, remote interface class, transaction, bean object and the Remote
   * reference, each of the last three replaced by "null(IllegalState)" when null.
   */
  public static final void KDJE92511(EJBean ejbn, Object tx, Object beanobj, Remote r)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92511-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          (beanobj == null) ? "null(IllegalState)" : beanobj.toString(),
          (r == null) ? "null(IllegalState)" : r.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92511-I", th.toString()});
    }
  }

  /**
   * Only the application name and remote interface class name, with no transaction entry.
   */
  public static final void KDJE92512(EJBean ejbn)
  {
    try {
      LogOutput.maintenanceLogInformation("KDJE92512-I", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92512-I", th.toString()});
    }
  }

  /**
   * Has no arguments, so it uses the single-argument form of maintenanceLogError.
   */
  public static final void KDJE92516()
  {
    try {
      LogOutput.maintenanceLogError("KDJE92516-E");
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92516-E", th.toString()});
    }
  }

  /**
   * Same layout as KDJE92506, but actex is typed Exception; a null actex again falls through to
   * KDJE92400-E.
   */
  public static final void KDJE92517(EJBean ejbn, Object tx, Exception actex)
  {
    try {
      LogOutput.maintenanceLogError("KDJE92517-E", new String[] {
          ejbn.applicationnamespace.getApplicationName(),
          Util.getRemoteInterfaceClassName(ejbn),
          (tx == null) ? "null(IllegalState)" : tx.toString(),
          actex.toString(),});
    } catch (Throwable th) {
      LogOutput.maintenanceLogError("KDJE92400-E", new String[] {
                            "KDJE92517-E", th.toString()});
    }
  }
}
