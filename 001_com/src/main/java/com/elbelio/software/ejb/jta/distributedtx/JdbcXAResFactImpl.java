/*
 * Supplies transaction recovery with an XAResource for one JDBC XADataSource, opening an
 * XAConnection only when asked and reusing it until it is flagged bad or closed. The constructor
 * fixes an optional login timeout from a system property. getXAResource either returns the cached
 * resource or tears down the old connection, applies the timeout, reconnects with the base class
 * credentials and caches the new resource. errorOccurred only raises a flag, so the teardown waits
 * for the next getXAResource call, while close tears down at once. The public operations that
 * change the shared connection state do so under the instance lock, and connectionClose is only
 * called from inside that lock.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAResource;

/**
 * The cached state is either empty (xaCon and xaRes null) or connected (both set). isError marks a
 * connected state as stale, and connectionClose returns it to empty. A failed getXAConnection does
 * not assign xaCon, so a later call tries to connect again.
 */
public class JdbcXAResFactImpl
  extends RecoveryXAResFactBase
  implements RecoveryXAResFactory
{
  private final String strMyType = "JDBC";
  /**
   * Same key that the constructor reads with System.getProperty and names in its warnings.
   */
  private final String PROPERTY_LOGIN_TIMEOUT = "ejbserver.distributedtx.recovery.resource.loginTimeout";
  /**
   * Set by errorOccurred and cleared only by connectionClose; while true, getXAResource discards
   * the cached connection instead of returning it.
   */
  private boolean isError = false;
  /**
   * True only when the property was present and parsed as an int; otherwise setLoginTimeout is
   * never called and the data source keeps its own setting.
   */
  private boolean isLoginTimeoutProp = false;
  /**
   * Records that a getXAConnection attempt failed since the last success, so the next success can
   * log a single recovery message.
   */
  private boolean isGetConnectionError = false;
  /**
   * Counts consecutive SQLException failures of getXAConnection and is reset to 0 on success;
   * runtime exceptions do not change it.
   */
  private int retryCounter = 0;
  /**
   * Value passed to XADataSource.setLoginTimeout, in seconds as JDBC defines it; stays 0 when the
   * property is absent or cannot be parsed.
   */
  private int loginTimeout = 0;
  /**
   * Data source given to the constructor; the constructor rejects null, so it is never null
   * afterwards.
   */
  private XADataSource xaDS = null;
  /**
   * Open connection, or null when none is held; it is closed only through connectionClose.
   */
  private XAConnection xaCon = null;
  /**
   * Resource taken from xaCon and handed to callers; null whenever xaCon has been discarded.
   */
  private XAResource xaRes = null;
  
  /**
   * Fails fast on a null data source. Other problems with the timeout property are logged and
   * leave the default 0 in place, except an Error, which is logged and rethrown so construction
   * fails.
   */
  public JdbcXAResFactImpl(RecoveryResourceInfo info, XADataSource dataSource)
  {
    super(info);
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putEntryMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 88);
    }
    if (dataSource == null)
    {
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 93);
      throw new IllegalArgumentException("XADataSource is null");
    }
    this.xaDS = dataSource;
    // Stays null if the property is unset or reading it throws, and null skips the parsing step
    // below.
    String timeoutValue = null;
    try
    {
      if (RecoveryMTrace.ON_INFORMATION) {
        RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 103);
      }
      timeoutValue = System.getProperty("ejbserver.distributedtx.recovery.resource.loginTimeout");
      if (RecoveryMTrace.ON_INFORMATION) {
        RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 110);
      }
    }
    catch (SecurityException e)
    {
      // Each runtime failure while reading the property falls back to the default 0 with the same
      // warning; the handlers differ only in the exception name they trace.
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 115);
      String[] args = new String[2];
      args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
      args[1] = "0";
      
      RecoveryLog.putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", args);
      
      ExceptionLog.putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 125);
    }
    catch (NullPointerException e)
    {
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 130);
      
      String[] args = new String[2];
      args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
      args[1] = "0";
      
      RecoveryLog.putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", args);
      
      ExceptionLog.putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 140);
    }
    catch (IllegalArgumentException e)
    {
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 145);
      
      String[] args = new String[2];
      args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
      args[1] = "0";
      
      RecoveryLog.putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", args);
      
      ExceptionLog.putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 155);
    }
    catch (RuntimeException e)
    {
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 160);
      
      String[] args = new String[2];
      args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
      args[1] = "0";
      
      RecoveryLog.putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", args);
      
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 170);
    }
    catch (Error e)
    {
      // An Error is not absorbed like the runtime failures: it is reported as fatal and rethrown.
      RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 175);
      
      String[] args = new String[1];
      args[0] = new String(e.toString());
      RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
      
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 183);
      
      throw e;
    }
    // Example: a value of "30" sets loginTimeout to 30 and enables the timeout. "30s" throws
    // NumberFormatException, logs the invalid value with default 0, and leaves isLoginTimeoutProp
    // false. parseInt accepts a sign, so "-5" yields -5, which is passed to the data source
    // unchanged.
    if (timeoutValue != null) {
      try
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 189);
        this.loginTimeout = Integer.parseInt(timeoutValue);
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putReceiveMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", "loginTimeout is " + this.loginTimeout, 195);
        }
        // Set after the parse, so it only becomes true when parsing succeeded.
        this.isLoginTimeoutProp = true;
      }
      catch (NumberFormatException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 200);
        
        String[] args = new String[3];
        args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
        args[1] = timeoutValue;
        args[2] = "0";
        
        RecoveryLog.putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", args);
        
        ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 211);
      }
      catch (RuntimeException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 215);
        
        String[] args = new String[3];
        args[0] = "ejbserver.distributedtx.recovery.resource.loginTimeout";
        args[1] = timeoutValue;
        args[2] = "0";
        
        RecoveryLog.putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", args);
        
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 226);
      }
      catch (Error e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 230);
        
        String[] args = new String[1];
        args[0] = new String(e.toString());
        RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
        
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.JdbcXAResFactImpl", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 238);
        
        throw e;
      }
    }
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putReturnMTrace("JdbcXAResFactImpl.JdbcXAResFactImpl()", 244);
    }
  }
  
  /**
   * Returns the cached resource when one is present and not flagged, and otherwise rebuilds it. A
   * SQLException from connecting or from getting the resource becomes UnavailableException.
   * Runtime exceptions and Errors are logged and rethrown unchanged.
   */
  public XAResource getXAResource()
    throws UnavailableException
  {
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putEntryMTrace("JdbcXAResFactImpl.getXAResource()", "name is " + super.getName(), 260);
    }
    // The check and the rebuild run under one lock, so two callers cannot open two connections or
    // see a half-built state.
    synchronized (this)
    {
      // A flagged connection is closed and rebuilt even when xaRes is still set. connectionClose
      // also clears isError, so one flag leads to one rebuild.
      if (this.isError)
      {
        RecoveryMTrace.putSequenceMTrace("JdbcXAResFactImpl.getXAResource()", 264);
        connectionClose();
        
        RecoveryMTrace.putSequenceMTrace("JdbcXAResFactImpl.getXAResource()", 268);
      }
      else if (this.xaRes != null)
      {
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putReturnMTrace("JdbcXAResFactImpl.getXAResource()", 273);
        }
        return this.xaRes;
      }
      // Applied on every rebuild, just before getXAConnection. A failure here is logged and
      // ignored, so the connection attempt still goes ahead with whatever timeout the data source
      // already has.
      if (this.isLoginTimeoutProp) {
        try
        {
          if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putRequestMTrace("JdbcXAResFactImpl.getXAResource()", 282);
          }
          this.xaDS.setLoginTimeout(this.loginTimeout);
          if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReceiveMTrace("JdbcXAResFactImpl.getXAResource()", 288);
          }
        }
        catch (SQLException e)
        {
          RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 293);
          
          String[] args = new String[2];
          args[0] = "XADataSource.setLoginTimeout()";
          args[1] = new String(e.toString());
          
          RecoveryLog.putErrorLog("KDJE11801-E", "The {0} call failed.(reason={1})", args);
          
          ExceptionLog.putCatchTrace("SQLException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 302);
        }
        catch (RuntimeException e)
        {
          RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 307);
          
          String[] args = new String[2];
          args[0] = "XADataSource.setLoginTimeout()";
          args[1] = new String(e.toString());
          
          RecoveryLog.putErrorLog("KDJE11801-E", "The {0} call failed.(reason={1})", args);
          
          ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 316);
        }
        catch (Error e)
        {
          RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 321);
          
          String[] args = new String[1];
          args[0] = new String(e.toString());
          
          RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
          
          ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 329);
          
          throw e;
        }
      }
      try
      {
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putRequestMTrace("JdbcXAResFactImpl.getXAResource()", "call getXAConnection()", 339);
        }
        // Credentials come from the base class. If this call throws, the assignment does not
        // happen and no new connection is held.
        this.xaCon = this.xaDS.getXAConnection(getUser(), getPassword());
        
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putReceiveMTrace("JdbcXAResFactImpl.getXAResource()", "return getXAConnection()", 347);
        }
        // A successful connect ends the run of failures, so the next failure logs its warning
        // again.
        this.retryCounter = 0;
      }
      catch (SQLException e)
      {
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", "retryCounter is " + this.retryCounter, 356);
        }
        // Set before logging so that the next successful connect reports the recovery.
        this.isGetConnectionError = true;
        // Only the first failure in a row is logged; retries stay quiet
        if (this.retryCounter == 0)
        {
          String[] args = new String[3];
          args[0] = "JDBC";
          args[1] = getName();
          args[2] = new String(e.toString());
          
          RecoveryLog.putMessageLog("KDJE31812-W", "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})", args);
        }
        // Example: three failed attempts in a row write one warning and leave retryCounter at 3;
        // the next success resets it to 0 and logs one recovery message.
        this.retryCounter += 1;
        
        ExceptionLog.putCatchTrace("SQLException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 372);
        
        // The caller receives only the text of the SQLException, because UnavailableException is
        // built from e.toString().
        throw new UnavailableException(e.toString());
      }
      catch (RuntimeException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 378);
        // A runtime failure also arms the recovery message but always logs its warning and leaves
        // retryCounter alone, so it neither resets nor extends a run of quiet SQL failures.
        this.isGetConnectionError = true;
        
        String[] args = new String[3];
        args[0] = "JDBC";
        args[1] = getName();
        args[2] = new String(e.toString());
        
        RecoveryLog.putMessageLog("KDJE31812-W", "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})", args);
        
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 390);
        
        throw e;
      }
      catch (Error e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 396);
        
        String[] args = new String[1];
        args[0] = new String(e.toString());
        
        RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
        
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 404);
        
        throw e;
      }
      // Reached only after getXAConnection succeeded, so the recovery message is logged once and
      // the flag is cleared.
      if (this.isGetConnectionError)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 409);
        this.isGetConnectionError = false;
        
        String[] args = new String[2];
        args[0] = "JDBC";
        args[1] = getName();
        
        RecoveryLog.putMessageLog("KDJE31813-I", "The transaction recovery processing recovered a connection to the target resource.(resource type={0}, resource name={1})", args);
      }
      try
      {
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putRequestMTrace("JdbcXAResFactImpl.getXAResource()", "call getXAResource()", 426);
        }
        // If this fails, the new connection is closed at once. That leaves the empty state, so the
        // next call reconnects instead of keeping a connection with no resource.
        this.xaRes = this.xaCon.getXAResource();
        
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putReceiveMTrace("JdbcXAResFactImpl.getXAResource()", "return getXAResource()", 434);
        }
      }
      catch (SQLException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 439);
        
        String[] args = new String[3];
        args[0] = "JDBC";
        args[1] = getName();
        args[2] = new String(e.toString());
        
        RecoveryLog.putErrorLog("KDJE11805-W", "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})", args);
        
        ExceptionLog.putCatchTrace("SQLException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 449);
        
        // The SQL failure is turned into UnavailableException only after the connection is closed
        // and the fields are reset.
        connectionClose();
        
        throw new UnavailableException(e.toString());
      }
      catch (RuntimeException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 458);
        
        String[] args = new String[3];
        args[0] = "JDBC";
        args[1] = getName();
        args[2] = new String(e.toString());
        
        RecoveryLog.putErrorLog("KDJE11805-W", "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})", args);
        
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 468);
        
        connectionClose();
        
        throw e;
      }
      catch (Error e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.getXAResource()", 477);
        
        String[] args = new String[1];
        args[0] = new String(e.toString());
        RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
        
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.getXAResource", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 485);
        
        connectionClose();
        
        throw e;
      }
    }
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putReturnMTrace("JdbcXAResFactImpl.getXAResource()", "name is " + super.getName(), 496);
    }
    // Reached only after a rebuild; the cached resource was returned earlier, inside the lock.
    return this.xaRes;
  }
  
  /**
   * Discards the connection immediately. A later getXAResource opens a new one, so closing this
   * object does not make it unusable.
   */
  public void close()
  {
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putEntryMTrace("JdbcXAResFactImpl.close()", "name is " + super.getName(), 509);
    }
    synchronized (this)
    {
      if (RecoveryMTrace.ON_INFORMATION) {
        RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.close()", 513);
      }
      connectionClose();
      if (RecoveryMTrace.ON_INFORMATION) {
        RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.close()", 519);
      }
    }
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putReturnMTrace("JdbcXAResFactImpl.close()", "name is " + super.getName(), 525);
    }
  }
  
  /**
   * Only marks the connection as bad; nothing is closed until the next getXAResource, which closes
   * and reopens it before returning a resource.
   */
  public void errorOccurred()
  {
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putEntryMTrace("JdbcXAResFactImpl.errorOccurred()", "name is " + super.getName(), 537);
    }
    synchronized (this)
    {
      this.isError = true;
    }
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putReturnMTrace("JdbcXAResFactImpl.errorOccurred()", "name is " + super.getName(), 545);
    }
  }
  
  /**
   * Callers must hold the instance lock, as every call site does. Close failures other than Error
   * are traced and swallowed, and the fields are reset anyway, so a broken connection does not
   * stop the next rebuild.
   */
  private void connectionClose()
  {
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.connectionClose()", 556);
    }
    if (this.xaCon != null)
    {
      try
      {
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putRequestMTrace("JdbcXAResFactImpl.connectionClose()", "call close()", 564);
        }
        this.xaCon.close();
        if (RecoveryMTrace.ON_INFORMATION) {
          RecoveryMTrace.putReceiveMTrace("JdbcXAResFactImpl.connectionClose()", "return close()", 572);
        }
      }
      catch (SQLException e)
      {
        // Only traced and not written to the message log; the connection is discarded either way.
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.connectionClose()", 577);
        
        ExceptionLog.putCatchTrace("SQLException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.connectionClose", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 578);
      }
      catch (RuntimeException e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.connectionClose()", 583);
        
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.connectionClose", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 584);
      }
      catch (Error e)
      {
        RecoveryMTrace.putEventMTrace("JdbcXAResFactImpl.connectionClose()", 589);
        
        String[] args = new String[1];
        args[0] = new String(e.toString());
        RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", args);
        
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.JdbcXAResFactImpl.connectionClose", "com/elbelio/software/ejb/jta/distributedtx/JdbcXAResFactImpl.java", 597);
        
        // An Error escapes before the fields are reset, so xaCon, xaRes and isError keep their
        // values.
        throw e;
      }
      // Cleared only after a close attempt that did not end in an Error.
      this.xaCon = null;
    }
    // Reset even when no connection was held, so a call with nothing open still clears the cached
    // resource and the error flag.
    this.xaRes = null;
    this.isError = false;
    if (RecoveryMTrace.ON_INFORMATION) {
      RecoveryMTrace.putInfoMTrace("JdbcXAResFactImpl.connectionClose()", 608);
    }
  }
}
