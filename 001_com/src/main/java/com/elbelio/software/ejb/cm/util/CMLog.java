package com.elbelio.software.ejb.cm.util;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

import javax.transaction.Status;

/**
 * Log output helpers for the connection manager.
 */
public class CMLog
{
    /**
     * Stripped from class names in trace output; replaceFirst treats it as a regex, so each "."
     * matches any character, which is harmless for this prefix.
     */
    private static final String PACKAGE_NAME = "com.elbelio.software.ejb.";

    /**
     * Log level switches, read once from the "Error" logger.
     */
    public static final boolean ON_ERROR;
    /**
     * Like ON_ERROR, fixed at class load, so a later change to the logger level takes effect only
     * after a restart.
     */
    public static final boolean ON_WARNING;
    public static final boolean ON_INFORMATION;
    public static final boolean ON_DEBUG;
    
    /**
     * Trace output is on when debug is on or the connection pool trace property is set.
     */
    public static final boolean ON_TRACE;
	
    /**
     * Transaction trace output is on when trace is on or the connection pool trntrace property is set.
     */
    public static final boolean ON_TRN_TRACE;
	
    /**
     * The TRACE_XXX values are row indexes into TRACE_FORMAT; keep them 0 to 3 and in the same
     * order as its rows.
     */
    public static final int TRACE_ENTRY  = 0;

    /**
     * Index of the exit row, written with "<".
     */
    public static final int TRACE_EXIT = 1;
    
    /**
     * Index of the outgoing-call row, which takes five arguments.
     */
    public static final int TRACE_CALL   = 2;
    
    /**
     * Index of the call-return row, which takes five arguments.
     */
    public static final int TRACE_RETURN = 3;

    /**
     * Runs once when the class loads; callers test these flags before building message arguments,
     * so disabled levels cost only a branch.
     */
    static
    {
        Logger logger = EJBLog.getInstance("Error");

        ON_ERROR = logger.isErrorEnabled();
        ON_WARNING = logger.isWarningEnabled();
        ON_INFORMATION = logger.isInformationEnabled();
        ON_DEBUG = logger.isDebugEnabled();
        // Trace also follows the system property, so it can be on while debug logging is off.
        ON_TRACE = ON_DEBUG || Boolean.getBoolean("ejbserver.connectionpool.trace.enabled");
        // Each level includes the one above it: debug turns on trace, and trace turns on
        // transaction trace.
        ON_TRN_TRACE = ON_TRACE || Boolean.getBoolean("ejbserver.connectionpool.trntrace.enabled");
    }
    
    private CMLog()
    {
    }
    
    // message id and format per TRACE_XXX kind
    private static final String[][] TRACE_FORMAT = {
        {"KDJE80000-I", ">    {0}.{1} ({2})"},
        {"KDJE80001-I", "<    {0}.{1} ({2})"},
        {"KDJE80002-I", "  >> {0}.{1} -> {2}.{3} ({4})"},
        {"KDJE80003-I", "  << {0}.{1} -> {2}.{3} ({4})"}
    };
    
    /**
     * Formats a message by id without writing it to a log.
     */
    public static final String format(String id, Object [] args)
    {
        return MessageLogger.formatrb(id, args);
    }

    /**
     * Writes a message log entry.
     * 
     * @param id message id
     * @param args message arguments
     */    
    public static final void message(String id, Object[] args)
    {
        // Level 1 here goes to the message log, not the error log.
        MessageLogger.logrb(1L, id, args);
    }

    /**
     * Writes an error log entry.
     * 
     * @param id message id
     * @param args message arguments
     */    
    public static final void error(String id, Object[] args)
    {
        // The level masks are 1 error, 2 warning, 4 information and 128 debug; keep them in step
        // with the ON_ flags.
        ErrorLogger.logrb(1L, id, args);
    }

    /**
     * Writes a warning log entry.
     * 
     * @param id message id
     * @param args message arguments
     */    
    public static final void warning(String id, Object[] args)
    {
        ErrorLogger.logrb(2L, id, args);
    }

    /**
     * Writes an information log entry.
     * 
     * @param id message id
     * @param args message arguments
     */    
    public static final void information(String id, Object[] args)
    {
        ErrorLogger.logrb(4L, id, args);
    }
    
    /**
     * Writes a debug log entry.
     * 
     * @param id message id
     * @param args message arguments
     */    
    public static final void debug(String id, Object[] args)
    {
        // Written at mask 128 whether or not ON_DEBUG is set, so callers must check the flag.
        ErrorLogger.logrb(128L, id, args);
    }
    
    /**
     * Writes a trace entry.
     * 
     * @param format trace kind (TRACE_XXX)
     * @param obj traced instance or class
     * @param info method name
     */
    public static final void trace(int format, Object obj, String info)
    {
        // Any format outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        String id = TRACE_FORMAT[format][0];
        String fmt = TRACE_FORMAT[format][1];

        String from = getClassName(obj);
        
        // An empty third argument leaves "()" after the method name.
        ErrorLogger.log(1L, id, fmt, new Object [] { from, info, "" });
    }

    /**
     * Writes a trace entry.
     * 
     * @param format trace kind (TRACE_XXX)
     * @param obj traced instance or class
     * @param info method name
     * @param args argument text
     */
    public static final void trace(int format, Object obj, String info, String args)
    {
        String id = TRACE_FORMAT[format][0];
        String fmt = TRACE_FORMAT[format][1];

        String from = getClassName(obj);
        // Pass the entry or exit formats (0 or 1) only, since the call formats expect five
        // arguments.
        ErrorLogger.log(1L, id, fmt, new Object [] { from, info, args });
    }

    /**
     * Writes a call trace entry.
     * 
     * @param format trace kind (TRACE_XXX)
     * @param from calling instance or class
     * @param fromInfo calling method name
     * @param to called instance or class
     * @param toInfo called method name
     */
    public static final void calltrace(int format, Object from, String fromInfo, Object to, String toInfo)
    {
        String id = TRACE_FORMAT[format][0];
        String fmt = TRACE_FORMAT[format][1];

        String f = getClassName(from);
        String t = getClassName(to);
        
        // Pass TRACE_CALL or TRACE_RETURN only, since the entry and exit formats use just {0} to
        // {2}.
        ErrorLogger.log(1L, id, fmt, new Object [] { f, fromInfo, t, toInfo, "" });
    }

    /**
     * Writes a call trace entry.
     * 
     * @param format trace kind (TRACE_XXX)
     * @param from calling instance or class
     * @param fromInfo calling method name
     * @param to called instance or class
     * @param toInfo called method name
     * @param args argument text
     */
    public static final void calltrace(int format, Object from, String fromInfo, Object to, String toInfo, String args)
    {
        String id = TRACE_FORMAT[format][0];
        String fmt = TRACE_FORMAT[format][1];

        String f = getClassName(from);
        String t = getClassName(to);
        
        ErrorLogger.log(1L, id, fmt, new Object [] { f, fromInfo, t, toInfo, args });
    }

    /**
     * Class name without the product package prefix; instances also get "@" and their hash code.
     */
    private static final String getClassName(Object obj)
    {
        StringBuffer buff = new StringBuffer();

        // A Class argument is traced as a static context and gets no hash suffix.
        if (obj instanceof Class)
        {
            buff.append(((Class)obj).getName().replaceFirst(PACKAGE_NAME, ""));
        }
        else
        {
            // A null obj throws NullPointerException here. For example, an instance of
            // com.elbelio.software.ejb.cm.Foo with hash 255 prints "cm.Foo@ff".
            buff.append(obj.getClass().getName().replaceFirst(PACKAGE_NAME, ""))
                .append("@").append(Integer.toHexString(obj.hashCode()));
        }

        return buff.toString();
    }
    
    /**
     * Deployment descriptor text helpers.
     */
    public static class DD
    {
        private DD() {}

        /**
         * @param isContainerAuthentication true for container authentication
         * @param isShareable               true for a shareable reference
         * @return resource-ref description
         */
        public static final String resourceRef(boolean isContainerAuthentication, boolean isShareable)
        {
            // For example, true and false give "resource-ref=<Container, Unshareable>".
            StringBuffer buff = new StringBuffer();
            buff.append("resource-ref=<");

            if (isContainerAuthentication)
                buff.append("Container");
            else
                buff.append("Application");

            if (isShareable)
                buff.append(", Shareable");
            else
                buff.append(", Unshareable");

            buff.append(">");

            return buff.toString();
        }
    }

    /**
     * Transaction text helpers.
     */
    public static class Transaction
    {
        private Transaction() {}
        
        /**
         * @param status transaction status
         * @return status constant name, or the value in hex
         */
        public static final String statusToString(int status)
        {
            switch (status)
            {
            case Status.STATUS_ACTIVE:
                return "STATUS_ACTIVE";
            case Status.STATUS_MARKED_ROLLBACK:
                return "STATUS_MARKED_ROLLBACK";
            case Status.STATUS_PREPARED:
                return "STATUS_PREPARED";
            case Status.STATUS_COMMITTED:
                return "STATUS_COMMITTED";
            case Status.STATUS_ROLLEDBACK:
                return "STATUS_ROLLEDBACK";
            case Status.STATUS_UNKNOWN:
                return "STATUS_UNKNOWN";
            case Status.STATUS_NO_TRANSACTION:
                return "STATUS_NO_TRANSACTION";
            case Status.STATUS_PREPARING:
                return "STATUS_PREPARING";
            case Status.STATUS_COMMITTING:
                return "STATUS_COMMITTING";
            case Status.STATUS_ROLLING_BACK:
                return "STATUS_ROLLING_BACK";
            default:
                // Unknown values show in hex, for example 17 gives "0x11".
                return "0x" + Integer.toHexString(status);
            }
        }
    }

    /**
     * XA text helpers.
     */
    public static class XA
    {
        private XA() {}

        /**
         * @param xid
         * @return text of the Xid, or "null"
         */
        public static final String xidToString(javax.transaction.xa.Xid xid)
        {
            if (xid == null) return "null";
            
            StringBuffer buffer = new StringBuffer();
            // Uses the Xid's own toString text.
            buffer.append(xid);
            
            return buffer.toString();
        }
        
        /**
         * Flag of {@link javax.transaction.xa.XAResource#recover(int) XAResource.recover()},
         * {@link javax.transaction.xa.XAResource#start(javax.transaction.xa.Xid, int) XAResource.start()},
         * {@link javax.transaction.xa.XAResource#end(javax.transaction.xa.Xid, int) XAResource.end()} 
         * 
         * @param flag
         * @return flag constant name, or the value in hex
         */
        public static final String flagToString(int flag)
        {
            switch (flag)
            {
            // Only exact matches are named; OR-ed flags such as TMSTARTRSCAN|TMENDRSCAN fall to
            // hex.
            case javax.transaction.xa.XAResource.TMNOFLAGS:
                return "TMNOFLAGS";
            case javax.transaction.xa.XAResource.TMJOIN:
                return "TMJOIN";
            case javax.transaction.xa.XAResource.TMSUSPEND:
                return "TMSUSPEND";
            case javax.transaction.xa.XAResource.TMSUCCESS:
                return "TMSUCCESS";
            case javax.transaction.xa.XAResource.TMRESUME:
                return "TMRESUME";
            case javax.transaction.xa.XAResource.TMFAIL:
                return "TMFAIL";
            case javax.transaction.xa.XAResource.TMONEPHASE:
                return "TMONEPHASE";
            case javax.transaction.xa.XAResource.TMSTARTRSCAN:
                return "TMSTARTRSCAN";
            case javax.transaction.xa.XAResource.TMENDRSCAN:
                return "TMENDRSCAN";
            default:
                return "0x" + Integer.toHexString(flag);
            }
        }
        
        /**
         * Result of {@link javax.transaction.xa.XAResource#prepare(javax.transaction.xa.Xid) XAResource.prepare()}
         * 
         * @param prepare
         * @return result constant name, or the value in hex
         */
        public static final String prepareToString(int prepare)
        {
            switch (prepare)
            {
            case javax.transaction.xa.XAResource.XA_OK:
                return "XA_OK";
            case javax.transaction.xa.XAResource.XA_RDONLY:
                return "XA_RDONLY";
            default:
                return "0x" + Integer.toHexString(prepare);
            }
        }

        /**
         * @param xae
         * @return error code name followed by the exception text, or "null"
         */
        public static final String xaExceptionToString(javax.transaction.xa.XAException xae)
        {
            if (xae == null) return "null";
            
            // errorCode is a public field of XAException and has no getter.
            int errorCode = xae.errorCode;
            
            StringBuffer buffer = new StringBuffer();
            buffer.append("errorCode=");
            
            switch (errorCode)
            {
            case javax.transaction.xa.XAException.XAER_NOTA: 
                buffer.append("XAER_NOTA");
                break;
            case javax.transaction.xa.XAException.XAER_INVAL: 
                buffer.append("XAER_INVAL");
                break;
            case javax.transaction.xa.XAException.XAER_PROTO: 
                buffer.append("XAER_PROTO");
                break;
            case javax.transaction.xa.XAException.XAER_RMFAIL: 
                buffer.append("XAER_RMFAIL");
                break;
            case javax.transaction.xa.XAException.XAER_DUPID: 
                buffer.append("XAER_DUPID");
                break;
            case javax.transaction.xa.XAException.XAER_OUTSIDE: 
                buffer.append("XAER_OUTSIDE");
                break;

            case javax.transaction.xa.XAException.XA_RDONLY:
                buffer.append("XA_RDONLY");
                break;
            case javax.transaction.xa.XAException.XA_RETRY:
                buffer.append("XA_RETRY");
                break;
            case javax.transaction.xa.XAException.XA_HEURMIX:
                buffer.append("XA_HEURMIX");
                break;
            case javax.transaction.xa.XAException.XA_HEURRB:
                buffer.append("XA_HEURRB");
                break;
            case javax.transaction.xa.XAException.XA_HEURCOM:
                buffer.append("XA_HEURCOM");
                break;
            case javax.transaction.xa.XAException.XA_HEURHAZ:
                buffer.append("XA_HEURHAZ");
                break;

            case javax.transaction.xa.XAException.XA_RBCOMMFAIL: 
                buffer.append("XA_RBCOMMFAIL");
                break;
            case javax.transaction.xa.XAException.XA_RBDEADLOCK: 
                buffer.append("XA_RBDEADLOCK");
                break;
            case javax.transaction.xa.XAException.XA_RBINTEGRITY: 
                buffer.append("XA_RBINTEGRITY");
                break;
            case javax.transaction.xa.XAException.XA_RBOTHER: 
                buffer.append("XA_RBOTHER");
                break;
            case javax.transaction.xa.XAException.XA_RBPROTO: 
                buffer.append("XA_RBPROTO");
                break;
            case javax.transaction.xa.XAException.XA_RBTIMEOUT: 
                buffer.append("XA_RBTIMEOUT");
                break;
            case javax.transaction.xa.XAException.XA_RBTRANSIENT: 
                buffer.append("XA_RBTRANSIENT");
                break;
            case javax.transaction.xa.XAException.XA_RBROLLBACK: 
                buffer.append("XA_RBROLLBACK");
                break;
            case javax.transaction.xa.XAException.XAER_ASYNC: 
                buffer.append("XAER_ASYNC");
                break;
            case javax.transaction.xa.XAException.XAER_RMERR: 
                buffer.append("XAER_RMERR");
                break;
            case javax.transaction.xa.XAException.XA_NOMIGRATE: 
                buffer.append("XA_NOMIGRATE");
                break;
            default:
                // Unknown codes are printed in decimal, not hex as in the other helpers.
                buffer.append(errorCode);
                break;
            }

            buffer.append(", ")
                  .append(xae);

            return buffer.toString();
        }
    }
    
}
