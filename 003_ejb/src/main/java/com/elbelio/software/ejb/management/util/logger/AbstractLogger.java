/*
 * Routes logging through two loggers supplied by a subclass, one for messages and one for
 * maintenance output. The level methods forward a key and arguments at a fixed level. Each trace
 * method builds a line tagged FB, FE, PB, PE, EC or DBG from the stack frame at a fixed depth,
 * then logs it at debug level under a fixed key. The isXxx and formatXxxRb methods delegate to the
 * same two loggers.
 */
package com.elbelio.software.ejb.management.util.logger;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.util.Logger;

import java.util.Arrays;

public abstract class AbstractLogger implements Logger
{
  /**
   * The arguments are class, method, file, line and message, so a trace reads like "FB
   * pkg.Foo.bar(Foo.java:42), start".
   */
  private static final String FMT_FB = "FB  %1$s.%2$s(%3$s:%4$d), %5$s";
  private static final String FMT_FE = "FE  %1$s.%2$s(%3$s:%4$d), %5$s";
  /**
   * The return and throw forms share the FE tag and key KDJE82101-I with FMT_FE, so all exit
   * traces read alike.
   */
  private static final String FMT_RE = "FE  %1$s.%2$s(%3$s:%4$d), return=%5$s";
  private static final String FMT_TE = "FE  %1$s.%2$s(%3$s:%4$d), throw=%5$s";
  private static final String FMT_PB = "PB  %1$s.%2$s(%3$s:%4$d), %5$s";
  private static final String FMT_PE = "PE  %1$s.%2$s(%3$s:%4$d), %5$s";
  private static final String FMT_EC = "EC  %1$s.%2$s(%3$s:%4$d), %5$s";
  private static final String FMT_DBG = "DBG %1$s.%2$s(%3$s:%4$d), %5$s";

  /**
   * Each level is a distinct single-bit long, passed as the first argument to log.
   */
  private static final long ERR = 1L;
  private static final long WARN = 2L;
  private static final long INFO = 4L;
  private static final long DBG = 128L;

  protected abstract com.elbelio.software.ejb.logger.Logger getMsgLogger();
  protected abstract com.elbelio.software.ejb.logger.Logger getMntLogger();

  /**
   * Both fields are filled while this class is constructed, before a subclass's field initializers
   * run, so the abstract getters must not rely on subclass instance state.
   */
  private com.elbelio.software.ejb.logger.Logger m_msg = getMsgLogger();
  private com.elbelio.software.ejb.logger.Logger m_mnt = getMntLogger();

  @Override
  public void msgErr(String key, Object... args)
  {
    m_msg.log(ERR, key, key, args);
  }

  @Override
  public void msgWarn(String key, Object... args)
  {
    m_msg.log(WARN, key, key, args);
  }

  @Override
  public void msgInfo(String key, Object... args)
  {
    m_msg.log(INFO, key, key, args);
  }

  @Override
  public void mntErr(String key, Object... args)
  {
    m_mnt.log(ERR, key, key, args);
  }

  @Override
  public void mntWarn(String key, Object... args)
  {
    m_mnt.log(WARN, key, key, args);
  }

  @Override
  public void mntInfo(String key, Object... args)
  {
    m_mnt.log(INFO, key, key, args);
  }

  @Override
  public void mntDbg(String key, Object... args)
  {
    m_mnt.log(DBG, key, key, args);
  }

  @Override
  public void putEx(Throwable e)
  {
    // The depth counts frames from the top of the current thread's stack. Adding or removing a
    // method between the caller and the stack read changes which frame is reported, and a stack
    // shallower than the depth throws ArrayIndexOutOfBoundsException.
    putCatchTrace(e, 4);
  }

  @Override
  public void traceFB(String message)
  {
    String s = createTracelog(FMT_FB, message);
    m_mnt.log(DBG, "KDJE82100-I", s);
  }

  @Override
  public void traceFE(String message)
  {
    String s = createTracelog(FMT_FE, message);
    m_mnt.log(DBG, "KDJE82101-I", s);
  }

  @Override
  public <T> T trcFE(T value)
  {
    // Returns the value unchanged so a return expression can be wrapped, and skips formatting when
    // maintenance debug is off. A Throwable picks the throw= form, e.g.
    // "throw=java.io.IOException: x".
    if (isMntDbg())
    {
      String s = createTracelog(
          (value instanceof Throwable) ? FMT_TE : FMT_RE, String.valueOf(value));
      m_mnt.log(DBG, "KDJE82101-I", s);
    }
    return value;
  }

  @Override
  public <T> T[] trcFE(T[] values)
  {
    if (isMntDbg())
    {
      // Arrays.toString gives "null" for a null array.
      String s = createTracelog(FMT_RE, Arrays.toString(values));
      m_mnt.log(DBG, "KDJE82101-I", s);
    }
    return values;
  }

  @Override
  public void tracePB(String message)
  {
    String s = createTracelog(FMT_PB, message);
    m_mnt.log(DBG, "KDJE82102-I", s);
  }

  @Override
  public void tracePE(String message)
  {
    String s = createTracelog(FMT_PE, message);
    m_mnt.log(DBG, "KDJE82103-I", s);
  }

  @Override
  public void traceCE(Throwable e)
  {
    String s = createTracelog(FMT_EC, e.toString());
    m_mnt.log(DBG, "KDJE82104-I", s);
  }

  private void putCatchTrace(Throwable e, int depth)
  {
    StackTraceElement t = Thread.currentThread().getStackTrace()[depth];
    ExceptionLog.putCatchTrace(
        e.getClass().getName(), e, t.getMethodName(), t.getFileName(), t.getLineNumber());
    // The full stack trace is written only when maintenance warnings are disabled.
    if (!m_mnt.isWarningEnabled())
    {
      ExceptionLog.putStackTraceLog(e);
    }
  }

  @Override
  public void traceDBG(String message)
  {
    String s = createTracelog(FMT_DBG, message);
    m_mnt.log(DBG, "KDJE82105-I", s);
  }

  private final String createTracelog(String format, String message, int depth)
  {
    StackTraceElement t = Thread.currentThread().getStackTrace()[depth];
    return String.format(
        format, t.getClassName(), t.getMethodName(), t.getFileName(), t.getLineNumber(), message);
  }

  // depth 5 points at the caller of the public trace method
  private final String createTracelog(String format, String message)
  {
    return createTracelog(format, message, 5);
  }

  @Override
  public final boolean isMsgWarn()
  {
    return m_msg.isWarningEnabled();
  }

  @Override
  public final boolean isMsgInfo()
  {
    return m_msg.isInformationEnabled();
  }

  @Override
  public final boolean isMsgDbg()
  {
    return m_msg.isDebugEnabled();
  }

  @Override
  public final boolean isMntWarn()
  {
    return m_mnt.isWarningEnabled();
  }

  @Override
  public final boolean isMntInfo()
  {
    return m_mnt.isInformationEnabled();
  }

  @Override
  public final boolean isMntDbg()
  {
    return m_mnt.isDebugEnabled();
  }

  @Override
  public final String formatMsgRb(String key)
  {
    return m_msg.formatrb(key);
  }

  @Override
  public final String formatMsgRb(String key, Object... args)
  {
    return m_msg.formatrb(key, args);
  }

  @Override
  public final String formatMntRb(String key)
  {
    return m_mnt.formatrb(key);
  }

  @Override
  public final String formatMntRb(String key, Object... args)
  {
    return m_mnt.formatrb(key, args);
  }
}
