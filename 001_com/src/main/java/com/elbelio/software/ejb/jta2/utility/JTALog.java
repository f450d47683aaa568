package com.elbelio.software.ejb.jta2.utility;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.PrintStream;

import javax.transaction.xa.XAException;

/**
 * JTALog.
 * <p>
 * Log class of JTA.This can manage major Log.
 * </p>
 *
*/
public class JTALog
{
    /**
     * Fixed severities passed to the logger for method and exception traces.
     */
    protected final static long serverityForMethodTrace = 4L ;
    protected final static long serverityForExceptionTrace = 1L ;

    public static final long LV_ERROR       = 0x0001 ;
    public static final long LV_WARNING     = 0x0002 ;
    public static final long LV_INFORMATION = 0x0004 ;
    public static final long LV_DEBUG       = 0x0080 ;

    protected static Logger errorLogger = EJBLog.getInstance("Error") ;
    protected static Logger exceptionLogger = EJBLog.getInstance("Exception") ;
    protected static Logger messageLogger = EJBLog.getInstance("Message") ;
    protected static PrintStream errorLoggerPrintStream =
         new PrintStream(errorLogger.getOutputStream());
    protected static PrintStream exceptionLoggerPrintStream =
         new PrintStream(exceptionLogger.getOutputStream());

    /**
     * Read once at class load, so a later change to the logger level does not change these flags.
     */
    public static final boolean ON_ERROR = errorLogger.isErrorEnabled() ;
    public static final boolean ON_WARNING = errorLogger.isWarningEnabled() ;
    public static final boolean ON_INFORMATION = errorLogger.isInformationEnabled() ;
    public static final boolean ON_DEBUG = errorLogger.isDebugEnabled() ;

    protected final static String PROP_NAME_OF_ENABLING_MODULE_TRACE = "ejbserver.distributedtx.enableModuleTrace";
    protected final static String PROP_NAME_OF_DISABLING_API_TRACE = "ejbserver.distributedtx.disableAPITrace";
    protected final static String PROP_NAME_OF_DISABLING_EXCEPTION_TRACE = "ejbserver.distributedtx.disableExceptionTrace";
    /**
     * Module trace is off unless the system property is set to true and information level is
     * enabled.
     */
    public static boolean enableModuleTrace = Boolean.getBoolean(PROP_NAME_OF_ENABLING_MODULE_TRACE) && errorLogger.isInformationEnabled() ;
    /**
     * API and exception traces are on by default and turned off by their system property set to
     * true.
     */
    public static boolean enableAPITrace = ! Boolean.getBoolean(PROP_NAME_OF_DISABLING_API_TRACE) && errorLogger.isInformationEnabled() ;
    public static boolean enableExceptionTrace = ! Boolean.getBoolean(PROP_NAME_OF_DISABLING_EXCEPTION_TRACE) && errorLogger.isErrorEnabled() ;

    /* ================================================================ */
    /* message output section                                           */
    /* ================================================================ */

    /**
     * put message.
     *
     * @param level    severity
     * @param message  message ID
     */
    public static void putMessage(long   level ,
                                 String[] message)
    {
      // The message array must hold at least two entries: message ID and sub ID.
      messageLogger.log(level, message[0], message[1]) ;
    }

    /**
     * put message.
     *
     * @param level    severity
     * @param message  message ID
     * @param array    other list components as needed
     */
    public static void putMessage(long   level ,
                                 String[] message ,
                                 Object[] array)
    {
      messageLogger.log(level, message[0], message[1], array) ;
    }

    /**
     * put message.
     *
     * @param level    severity
     * @param message  message ID
     * @param str      other list component as needed
     */
    public static void putMessage(long   level ,
                                 String[] message ,
                                 String str)
    {
      // Wraps the single string as one-element parameter array.
      messageLogger.log(level, message[0], message[1], new String[]{str}) ;
    }

   /**
    * put message.
    *
    * @param level severity
    * @param module module id
    * @param message message id
    */
   public static void putMessage(long level, String module, String message) {
     messageLogger.log(level, module, message);
   }

   /**
    * put message.
    *
    * @param level severity
    * @param module module id
    * @param message message id
    * @param array other list components as needed
    */
   public static void putMessage(long level, String module, String message, Object[] array) {
     messageLogger.log(level, module, message, array);
   }

    /* ================================================================ */
    /* logger output section                                            */
    /* ================================================================ */

    /**
     * Write log.
     *
     * @param level    severity
     * @param message  Array of Log ID(Message ID and Sub ID)
     */
    public static void putLog(long    level,
                              String[] message)
    {
      // Writes to the error logger, unlike putMessage, which writes to the message logger.
      errorLogger.log(level, message[0], message[1]) ;
    }

    /**
     * Write log.
     *
     * @param level    severity
     * @param message  Array of Log ID(Message ID and Sub ID)
     * @param array    other list components
     */
    public static void putLog(long    level,
                              String[] message,
                              Object[] array)
    {
      errorLogger.log(level, message[0], message[1], array) ;
    }

    /**
     * Write log.
     *
     * @param level    severity
     * @param message  Array of Log ID(Message ID and Sub ID)
     * @param replace1 other list components as needed
     */
    public static void putLog(long    level,
                              String[] message,
                              String   replace1)
    {
      errorLogger.log(level, message[0], message[1], new String[]{replace1}) ;
    }

    /* ================================================================ */
    /* trace output section                                             */
    /* ================================================================ */

    /**
     * Write method-trace log: Entry to a method.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     */
    public static void putMethodEntryTrace(String methodName,
                                           int    lineNumber)
    {
      putMethodEntryTrace(methodName, lineNumber, null);
    }

    /**
     * Write method-trace log: Entry to a method.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     */
    public static void putMethodEntryTrace(String methodName,
                                           int    lineNumber,
                                           String remarks)
    {
      putMethodTrace(JTAMessage.TRACE_METHOD_ENTRY, methodName, lineNumber, remarks) ;
    }

    /**
     * Write method-trace log: Return from a method.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     */
    public static void putMethodReturnTrace(String methodName,
                                            int    lineNumber)
    {
      putMethodReturnTrace(methodName, lineNumber, null);
    }

    /**
     * Write method-trace log: Return from a method.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     */
    public static void putMethodReturnTrace(String methodName,
                                            int    lineNumber,
                                            String remarks)
    {
      putMethodTrace(JTAMessage.TRACE_METHOD_RETURN, methodName, lineNumber, remarks) ;
    }

    /**
     * Write method-trace log: Request to an object.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remakrs
     */
    public static void putRequestTrace(String methodName,
                                       int    lineNumber,
                                       String remarks)
    {
      putMethodTrace(JTAMessage.TRACE_REQUEST, methodName, lineNumber, remarks) ;
    }

    /**
     * Write method-trace log: Request to an object.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     * @param remarks2    remakrs
     */
    public static void putRequestTrace(String methodName,
                                       int    lineNumber,
                                       String remarks,
                                       String remarks2)
    {
      // The two remarks are joined with one space; a null remark becomes the text null.
      putMethodTrace(JTAMessage.TRACE_REQUEST, methodName, lineNumber, remarks + " " + remarks2) ;
    }

    /**
     * Write method-trace log: Reply from an object.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     */
    public static void putReceiveTrace(String methodName,
                                       int    lineNumber,
                                       String remarks)
    {
      putMethodTrace(JTAMessage.TRACE_RECEIVE, methodName, lineNumber, remarks) ;
    }

    /**
     * Write method-trace log: Reply from an object.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     * @param remarks2    remarks
     */
    public static void putReceiveTrace(String methodName,
                                       int    lineNumber,
                                       String remarks,
                                       String remarks2)
    {
      putMethodTrace(JTAMessage.TRACE_RECEIVE, methodName, lineNumber, remarks + " " + remarks2) ;
    }

    /**
     * Write exception-trace log: Throw a common exception.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param e           throwable
     */
    public static void putExceptionThrowTrace(String    methodName,
                                              int       lineNumber,
                                              Throwable e)
    {
      putExceptionTrace(JTAMessage.TRACE_EXCEPTION_THROW, methodName, lineNumber, e) ;
    }

    /**
     * Write exception-trace log: Catch a common exception.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param e           throwable
     */
    public static void putExceptionCatchTrace(String    methodName,
                                              int       lineNumber,
                                              Throwable e)
    {
      putExceptionTrace(JTAMessage.TRACE_EXCEPTION_CATCH, methodName, lineNumber, e) ;
    }

    /**
     * Write exception-trace log: Throw an unexpected exception.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param e           throwable
     */
    public static void putUnexpectedExceptionThrowTrace(String    methodName,
                                                        int       lineNumber,
                                                        Throwable e)
    {
      putExceptionTrace(JTAMessage.TRACE_UNEXPECTED_EXCEPTION_THROW, methodName, lineNumber, e) ;
    }

    /**
     * Write exception-trace log: Catch an unexpected exception.
     *
     * @param methodName  method name
     * @param lineNumber  line number
     * @param e           throwable
     */
    public static void putUnexpectedExceptionCatchTrace(String    methodName,
                                                        int       lineNumber,
                                                        Throwable e)
    {
      putExceptionTrace(JTAMessage.TRACE_UNEXPECTED_EXCEPTION_CATCH, methodName, lineNumber, e) ;
    }

    /**
     * Write method-trace log: Common.
     *
     * @param logId       log ID array
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     */
    private static void putMethodTrace(String[] logId,
                                       String   methodName,
                                       int      lineNumber,
                                       String   remarks)
    {
      String trace = formatMessage(logId, methodName, lineNumber, remarks) ;
      // Trace text goes as the single parameter of the message identified by logId.
      errorLogger.log(serverityForMethodTrace, logId[0], logId[1], new String[]{trace}) ;
    }

    /**
     * Write exception-trace log: Common.
     *
     * @param logId       log ID array
     * @param methodName  method name
     * @param lineNumber  line number
     * @param e           throwable
     */
    private static void putExceptionTrace(String    logId[],
                                          String    methodName,
                                          int       lineNumber,
                                          Throwable e)
    {
      Object remarks ;
      // Reference comparison with the JTAMessage arrays; a copied array with the same contents
      // would not match.
      if (logId == JTAMessage.TRACE_EXCEPTION_CATCH ||
          logId == JTAMessage.TRACE_UNEXPECTED_EXCEPTION_CATCH)
      {
        // XAException is rendered through StringUtil to include its details for caught exceptions.
        if (e instanceof XAException)
        {
          remarks = StringUtil.xaExceptionToString((XAException)e) ;
        }
        else
        {
          remarks = (Object)e.toString() ;
        }
      }
      else
      {
        remarks = (Object)e.toString() ;
      }

      String trace = formatMessage(logId, methodName, lineNumber, (String)remarks) ;
      errorLogger.log(serverityForExceptionTrace, logId[0], logId[1], new String[]{trace}) ;

      // Caught exceptions also go to the exception logger, with the stack trace if enabled.
      if (logId == JTAMessage.TRACE_EXCEPTION_CATCH ||
          logId == JTAMessage.TRACE_UNEXPECTED_EXCEPTION_CATCH)
      {
        exceptionLogger.log(serverityForExceptionTrace, logId[0], logId[1], new String[]{trace}) ;
        // Stack trace is printed only when the exception logger has information level enabled.
        if (exceptionLogger.isInformationEnabled() && exceptionLoggerPrintStream != null)
        {
          e.printStackTrace(exceptionLoggerPrintStream) ;
          exceptionLoggerPrintStream.flush() ;
        }
      }
    }

    /**
     * Format a trace message: Common.
     *
     * @param logId       log ID array
     * @param methodName  method name
     * @param lineNumber  line number
     * @param remarks     remarks
     */
    private static String formatMessage(String[] logId,
                                        String   methodName,
                                        int      lineNumber,
                                        String   remarks)
    {
      // Format is method:line, followed by a space and the remarks when present, e.g. "Foo.bar:26
      // started".
      StringBuffer sb = new StringBuffer().append(methodName)
                                          .append(":")
                                          .append(lineNumber);
      if (remarks != null)
        sb.append(" ").append(remarks) ;
      return sb.toString() ;
    }

    /* ================================================================ */
    /* other support methods                                            */
    /* ================================================================ */

    /**
     * Get the log message.
     *
     * @param  messages   array
     */
    public static String getMsg(String[] messages)
    {
      // Result is the message ID, a space, then the text formatted for that ID.
      StringBuffer sb = new StringBuffer(messages[0]) ;
      sb.append(" ");
      sb.append(errorLogger.formatrb(messages[0])) ;
      return sb.toString();
    }

    /**
     * Get the log massage.
     *
     * @param  messages   array
     * @param  str        parameters
     */
    public static String getMsg(String[] messages, String str)
    {
      StringBuffer sb = new StringBuffer(messages[0]) ;
      sb.append(" ");
      sb.append(errorLogger.formatrb(messages[0], new String[]{str})) ;
      return sb.toString();
    }

    /**
     * Get the log message.
     *
     * @param  messages   array
     * @param  obj        parameters
     */
    public static String getMsg(String [] messages, Object[] obj)
    {
      StringBuffer sb = new StringBuffer(messages[0]) ;
      sb.append(" ");
      sb.append(errorLogger.formatrb(messages[0], obj)) ;
      return sb.toString() ;
    }

    /**
     * format message.
     *
     * @param  message    message
     */
    public final static String formatrb(String message)
    {
        return errorLogger.formatrb(message) ;
    }

    /**
     * format message.
     *
     * @param  message     message id
     * @param  arguments   arguments
     */
    public static final String formatrb(String message, Object[] arguments)
    {
        return errorLogger.formatrb(message, arguments) ;
    }
     
    
}
