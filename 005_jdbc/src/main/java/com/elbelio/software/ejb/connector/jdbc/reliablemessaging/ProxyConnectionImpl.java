/*
 * Presents the JDBC connection of a JMS queue session as a java.sql.Connection handle. The
 * constructor opens a non-transacted, auto-acknowledge session on the supplied queue connection,
 * requires that session to implement JdbcConnectionProvider, and stores the connection it hands
 * out. close() later tears down the connection, the session and the queue connection in that order
 * through one shared cleanup routine. Nearly every other Connection method forwards to the stored
 * connection, wrapped in entry/exit tracing and error logging; the statement factories also get
 * optional performance tracing. Commit, rollback, savepoints and disabling auto-commit are not
 * passed through, and JMSExceptions are turned into SQLExceptions that carry the original as
 * cause.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Handle built from a queue connection and the ProxyMCFImpl that supplies its logger. After a
 * successful construction, queueConnection and queueSession are non-null. Those fields stay
 * assigned for the life of the object, because cleanup() closes the resources without clearing the
 * fields.
 */
public class ProxyConnectionImpl implements java.sql.Connection {

   /**
    * The JDBC connection obtained from the queue session in the constructor. Every forwarded
    * Connection call goes to it, and cleanup() closes it first.
    */
   private Connection wrappedConnection;
   /**
    * Kept so the constructor can read the linked resource adapter name for the error it raises
    * when the session cannot supply a JDBC connection. The logger is also taken from it.
    */
   private ProxyMCFImpl proxyMCFImpl;
   /**
    * Non-transacted, auto-acknowledge session created in the constructor. It must implement
    * JdbcConnectionProvider, and it is closed after the JDBC connection and before the queue
    * connection.
    */
   private QueueSession queueSession;
   /**
    * The queue connection passed in by the caller. This object closes it in cleanup(), both when
    * construction fails and on close(), so the caller hands over ownership of it here.
    */
   private QueueConnection queueConnection;

   /**
    * Shared by all methods. Its *_ENABLED flags guard each trace and log call, so argument arrays
    * and strings are only built when that level is active.
    */
   private Logger logger;
   
   /**
    * @param queueConnection
    * @throws SQLException
    */
   public ProxyConnectionImpl(QueueConnection queueConnection, ProxyMCFImpl proxyMCFImpl) throws SQLException {
      // The logger is assigned before any step that can fail, because every catch block below uses
      // it. A null proxyMCFImpl fails here with a NullPointerException before the queue connection
      // is touched.
      this.logger = proxyMCFImpl.getLogger();
      this.proxyMCFImpl = proxyMCFImpl;
      this.queueConnection = queueConnection;
      try {
         // Construction runs three steps in order: open a session on the queue connection, check
         // that the session can supply a JDBC connection, then fetch that connection. Each failure
         // path calls cleanup() on whatever exists so far and then rethrows.
         if (logger.DEBUG_ENABLED) logger.trace(53, this, "<init>", 30, 102, queueConnection, "createQueueSession", new Object[]{"transacted=", Boolean.valueOf(false), ", acknowledgeMode=", Integer.toString(Session.AUTO_ACKNOWLEDGE)});
         queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
         if (logger.DEBUG_ENABLED) logger.trace(55, this, "<init>", 30, 103, queueConnection, "createQueueSession", queueSession);
      } catch (JMSException ex) {
         // At this point neither the session nor the JDBC connection exists, so cleanup() closes
         // only the queue connection. A failure inside cleanup() is logged and dropped, so the
         // caller sees the original JMSException.
         if (logger.ERROR_ENABLED) logger.log(57, this, "<init>", 0, ex);
         try {
            cleanup();
         } catch (Throwable ex2){
            if (logger.ERROR_ENABLED) logger.log(62, this, "<init>", 0, ex2);
         }
         // The JMS failure is flattened into one string of toString, error code and linked
         // exception. For example, an exception printing as "javax.jms.JMSException: refused" with
         // code "E1" and no linked exception gives "javax.jms.JMSException: refused errorCode=E1
         // linkedException=null".
         String message = new StringBuffer(ex.toString()).append(" errorCode=").append(ex.getErrorCode()).append(" linkedException=").append(ex.getLinkedException()).toString();
         // The pattern is looked up by key through MessageUtil, and MessageFormat places the
         // flattened text at argument index 0.
         String message2 = MessageFormat.format(MessageUtil.getMsg("KDJE50074-E"), message);
         SQLException sqlEx = new SQLException(message2);
         // Keeps the JMSException as the cause, so its stack trace survives the conversion into
         // the SQLException that the constructor's throws clause allows.
         sqlEx.initCause(ex);
         // The converted exception is logged under KDJE50002-E before it is thrown, so both the
         // raw JMSException logged above and its SQL form appear in the error log.
         if (logger.ERROR_ENABLED) logger.log(70, this, "<init>", 0, "KDJE50002-E", sqlEx);
         throw sqlEx;
      } catch (RuntimeException ex) {
         // Unchecked exceptions and errors are not converted. After the same best-effort cleanup
         // they propagate unchanged.
         if (logger.ERROR_ENABLED) logger.log(73, this, "<init>", 0, ex);
         try {
            cleanup();
         } catch (Throwable ex2){
            if (logger.ERROR_ENABLED) logger.log(78, this, "<init>", 0, ex2);
         }
         // Rethrowing the same object keeps what the caller sees identical to what
         // createQueueSession raised.
         throw ex;
      } catch (Error ex) {
         if (logger.ERROR_ENABLED) logger.log(84, this, "<init>", 0, ex);
         try {
            cleanup();
         } catch (Throwable ex2) {
            if (logger.ERROR_ENABLED) logger.log(89, this, "<init>", 0, ex2);
         }
         throw ex;
      }
      // The session type is checked before the cast below. If the session does not implement
      // JdbcConnectionProvider, no JDBC connection can be fetched from it and construction is
      // abandoned. A null session also fails this instanceof test.
      if (! (queueSession instanceof JdbcConnectionProvider)) {
         // The message is filled with the linked resource adapter name held by proxyMCFImpl, not
         // with anything taken from the session itself.
         String message2 = proxyMCFImpl.getLinkedResourceAdapterName();
         if (logger.ERROR_ENABLED) logger.log(99, this, "<init>", 0, "KDJE50073-E", new Object[]{message2});
         // Here the session exists but no JDBC connection does, so cleanup() closes the session
         // and then the queue connection.
         try {
            cleanup();
         } catch (Throwable ex) {
            if (logger.ERROR_ENABLED) logger.log(104, this, "<init>", 0, ex);
         }
         // The same adapter name fills KDJE50073-E for the exception text, so the log entry above
         // and the thrown message carry the same argument.
         String message = MessageFormat.format(MessageUtil.getMsg("KDJE50073-E"), message2);

         // No cause is attached, because no exception occurred; this failure is a type mismatch
         // detected by this code itself.
         SQLException ex = new SQLException(message);
         if (logger.ERROR_ENABLED) logger.log(111, this, "<init>", 0, "KDJE50002-E", ex);
         throw ex;
      }
      try {
         if (logger.DEBUG_ENABLED) logger.trace(115, this, "<init>", 30, 102, queueSession, "getJdbcConnection");
         // The returned connection is stored as it is, without further wrapping. It becomes the
         // target of every delegating method below.
         wrappedConnection = ((JdbcConnectionProvider) queueSession).getJdbcConnection();
         if (logger.DEBUG_ENABLED) logger.trace(117, this, "<init>", 30, 103, queueSession, "getJdbcConnection", wrappedConnection);
      } catch (JMSException ex) {
         if (logger.ERROR_ENABLED) logger.log(119, this, "<init>", 0, ex);
         // Cleanup at this stage closes the session and the queue connection. wrappedConnection is
         // still null, because the assignment above never completed.
         try {
            cleanup();
         } catch (Throwable ex2){
            if (logger.ERROR_ENABLED) logger.log(124, this, "<init>", 0, ex2);
         }
         // Same string-and-message conversion as for session creation, with the same KDJE50074-E
         // key. The two failure points therefore produce messages that differ only in the
         // JMSException text.
         String message = new StringBuffer(ex.toString()).append(" errorCode=").append(ex.getErrorCode()).append(" linkedException=").append(ex.getLinkedException()).toString();
         String message2 = MessageFormat.format(MessageUtil.getMsg("KDJE50074-E"), message);
         SQLException sqlEx = new SQLException(message2);
         sqlEx.initCause(ex);
         if (logger.ERROR_ENABLED) logger.log(132, this, "<init>", 0, "KDJE50002-E", sqlEx);
         throw sqlEx;
      } catch (RuntimeException ex) {
         if (logger.ERROR_ENABLED) logger.log(135, this, "<init>", 0, ex);
         try {
            cleanup();
         } catch (Throwable ex2){
            if (logger.ERROR_ENABLED) logger.log(140, this, "<init>", 0, ex2);
         }
         throw ex;
      } catch (Error ex) {
         if (logger.ERROR_ENABLED) logger.log(146, this, "<init>", 0, ex);
         try {
            cleanup();
         } catch (Throwable ex2){
            if (logger.ERROR_ENABLED) logger.log(151, this, "<init>", 0, ex2);
         }
         throw ex;
      }
   }
   
   
   /**
    * Package-private path that actually commits the wrapped connection, since the public commit()
    * on this handle does nothing. Failures are logged at error level and rethrown unchanged. It
    * traces at debug level, not at the information level used by the public Connection methods.
    */
   void commitForWrappedConnection() throws SQLException {
      if (logger.DEBUG_ENABLED) logger.trace(160, this, "commitForWrappedConnection", 30, 100);
      try {
         // Commits directly on the stored connection, with no performance trace, unlike close()
         // and the statement factories.
         wrappedConnection.commit();
      } catch (SQLException ex) {
         if (logger.ERROR_ENABLED) logger.log(165, this, "commitForWrappedConnection", 0, ex);
         throw ex;
      } catch (RuntimeException ex) {
         if (logger.ERROR_ENABLED) logger.log(168, this, "commitForWrappedConnection", 0, ex);
         throw ex;
      } catch (Error ex) {
         if (logger.ERROR_ENABLED) logger.log(171, this, "commitForWrappedConnection", 0, ex);
         throw ex;
      }
      if (logger.DEBUG_ENABLED) logger.trace(175, this, "commitForWrappedConnection", 30, 101);
   }
   
   
   /**
    * Clears all warnings reported for the Connection object. After this method
    * is called, the method getWarnings returns null until a new warning is
    * reported for the Connection object.
    *
    * @throws SQLException if a database access error occurs.
    */
   public void clearWarnings() throws SQLException {
      if (logger.INFORMATION_ENABLED) logger.trace(179, this, "clearWarnings", 20, 100);
      // As in the other plain delegating methods, each exception class is logged and rethrown as
      // the same object. Callers see the wrapped connection's own exception, and nothing is
      // converted.
      try {
         wrappedConnection.clearWarnings();
      } catch (SQLException ex) {
         if (logger.ERROR_ENABLED) logger.log(184, this, "clearWarnings", 0, ex);
         throw ex;
      } catch (RuntimeException ex) {
         if (logger.ERROR_ENABLED) logger.log(187, this, "clearWarnings", 0, ex);
         throw ex;
      } catch (Error ex) {
         if (logger.ERROR_ENABLED) logger.log(190, this, "clearWarnings", 0, ex);
         throw ex;
      }
      if (logger.INFORMATION_ENABLED) logger.trace(194, this, "clearWarnings", 20, 101);
   }
   
   
   
   /**
    * Close the connection handle and free the associated JDBC connection.
    */
   public void close() throws SQLException {
      // Closing goes beyond the JDBC connection: cleanup() also closes the queue session and the
      // queue connection that was passed to the constructor.
      if (logger.INFORMATION_ENABLED) logger.trace(199, this, "close", 20, 100);
      CprfTime cprfTime = null;
      // The connection ID is read before cleanup() runs, while the wrapped connection is still
      // open. It is only requested when CprfWrapper.PRF_ENABLED is set, and the enter code here is
      // one below the code used for the matching exit or exception record.
      if (CprfWrapper.PRF_ENABLED) cprfTime = CprfWrapper.putTraceEnter((short) -29312, getConnectionID(), null, 1);
      try {
         cleanup();
      } catch (SQLException ex) {
         if (logger.ERROR_ENABLED) logger.log(208, this, "close", 0, ex);
         // SQLExceptions from closing the wrapped connection pass through unchanged. Before that,
         // they are recorded in the performance trace with the same code as the normal exit
         // record.
         if (CprfWrapper.PRF_ENABLED) CprfWrapper.putTraceException ((short) -29311, cprfTime, ex);
         throw ex;
      } catch (JMSException ex) {
         if (logger.ERROR_ENABLED) logger.log(214, this, "close", 0, ex);
      	// A JMSException from closing the session or the queue connection is not in close()'s
      	// throws clause. It is turned into an SQLException with the KDJE50076-E message, built
      	// from the same toString, errorCode and linkedException text as in the constructor.
      	String userMsg = new StringBuffer(ex.toString()).append(" errorCode=").append(ex.getErrorCode()).append(" linkedException=").append(ex.getLinkedException()).toString();
      	userMsg = MessageFormat.format(MessageUtil.getMsg("KDJE50076-E"), userMsg);
      	SQLException sqlEx = new SQLException(userMsg);
      	sqlEx.initCause(ex);
         // The performance trace records the converted SQLException rather than the JMSException,
         // so the trace and the thrown exception match.
         if (CprfWrapper.PRF_ENABLED) CprfWrapper.putTraceException ((short) -29311, cprfTime, sqlEx);
         if (logger.ERROR_ENABLED) logger.log(222, this, "close", 0, "KDJE50002-E", sqlEx);
         throw sqlEx;
      } catch (RuntimeException ex) {
         // Unchecked failures from cleanup() are rethrown as they are, including a
         // RuntimeException or Error raised while closing any of the three resources.
         if (logger.ERROR_ENABLED) logger.log(225, this, "close", 0, ex);
         if (CprfWrapper.PRF_ENABLED) CprfWrapper.putTraceException ((short) -29311, cprfTime, ex);
         throw ex;
      } catch (Error ex) {
         if (logger.ERROR_ENABLED) logger.log(231, this, "close", 0, ex);
         if (CprfWrapper.PRF_ENABLED) CprfWrapper.putTraceException ((short) -29311, cprfTime, ex);
         throw ex;
      }
      // Reached only when all three closes succeeded. The message includes this handle's toString,
      // which hashes each resource field.
      if (logger.WARNING_ENABLED) logger.log(238, this, "close", 10, "KDJE50004-I", new Object[]{"con=", this});
      if (CprfWrapper.PRF_ENABLED) CprfWrapper.putTraceExit ((short) -29311, cprfTime);
      if (logger.INFORMATION_ENABLED) logger.trace(242, this, "close", 20, 101);
   }
   
   
   
   /**
    * Returns the identifier of the wrapped connection; close() uses it for performance tracing.
    */
   String getConnectionID() {
      if (logger.DEBUG_ENABLED) logger.trace(251, this, "getConnectionID", 30, 100);
      // The wrapped connection is assumed to implement ConnectionIDProvider. If it does not, the
      // cast throws ClassCastException, and a null wrappedConnection gives a NullPointerException
      // at the call.
      String connectionID = ((ConnectionIDProvider) wrappedConnection).getConnectionID();  
      if (logger.DEBUG_ENABLED) logger.trace(255, this, "getConnectionID", 30, 101, connectionID);
      return connectionID;
   }
   
   
   /**
    * Closes the three resources in reverse order of creation: JDBC connection, session, queue
    * connection. Every close is attempted even when an earlier one fails, and then the first
    * failure is rethrown. Null fields are skipped, which is what lets the constructor call this
    * when only some resources exist. Fields are not reset, so each call closes the same objects
    * again.
    */
   private void cleanup() throws SQLException, JMSException {
      if (logger.DEBUG_ENABLED) logger.trace(268, this, "cleanup", 30, 100);
      // Holds the first failure seen. Later failures are only logged, so the caller gets the
      // earliest problem rather than the last.
      Throwable occuredEx = null;
      if (wrappedConnection != null) {
         try {
            // Any Throwable is caught here, Errors included, so the session and the queue
            // connection are still attempted after a failure at this step.
            wrappedConnection.close();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(277, this, "cleanup", 0, ex);
            // No null check is needed here, because the JDBC connection is closed first and
            // nothing can have been recorded yet.
            occuredEx = ex;
         } catch (Throwable ex) {
            if (logger.ERROR_ENABLED) logger.log(280, this, "cleanup", 0, ex);
            occuredEx = ex;
         }
      }
      if (queueSession != null) {
         try {
            if (logger.DEBUG_ENABLED) logger.trace(288, this, "cleanup", 30, 102, queueSession, "close");
            // Closing the session is attempted even if closing the JDBC connection failed above.
            queueSession.close();
            if (logger.DEBUG_ENABLED) logger.trace(290, this, "cleanup", 30, 103, queueSession, "close");
         } catch (JMSException ex) {
            if (logger.ERROR_ENABLED) logger.log(292, this, "cleanup", 0, ex);
            // Example: the session close throws a JMSException and the queue connection close then
            // throws a RuntimeException. occuredEx stays the JMSException and that is what gets
            // rethrown; the RuntimeException only reaches the log.
            if (occuredEx == null) occuredEx = ex;
         } catch (Throwable ex) {
            if (logger.ERROR_ENABLED) logger.log(297, this, "cleanup", 0, ex);
            if (occuredEx == null) occuredEx = ex;
         }
      }
      if (queueConnection != null) {
      
         try {
            if (logger.DEBUG_ENABLED) logger.trace(307, this, "cleanup", 30, 102, queueConnection, "close");
            // Closing the queue connection comes last, after the session that was created from it.
            queueConnection.close();
            if (logger.DEBUG_ENABLED) logger.trace(309, this, "cleanup", 30, 103, queueConnection, "close");
         } catch (JMSException ex) {
            if (logger.ERROR_ENABLED) logger.log(311, this, "cleanup", 0, ex);
            if (occuredEx == null) occuredEx = ex;
         } catch (Throwable ex) {
            if (logger.ERROR_ENABLED) logger.log(316, this, "cleanup", 0, ex);
            if (occuredEx == null) occuredEx = ex;
         }
      }
      // The recorded Throwable is rethrown under its own static type. SQLException and
      // JMSException then match the throws clause, unchecked types propagate unchanged, and the
      // cast keeps the original object and its stack trace.
      if (occuredEx != null) {
         if (occuredEx instanceof SQLException) {
            throw (SQLException)occuredEx;
         } else if (occuredEx instanceof JMSException) {
            throw (JMSException)occuredEx;
         } else if (occuredEx instanceof RuntimeException) {
            throw (RuntimeException)occuredEx;
         } else if (occuredEx instanceof Error) {
            throw (Error)occuredEx;
         } else {
            String errMsg = "The processing is invalid. occuredEx:" + occuredEx;
            errMsg = MessageUtil.getMsg("KDJE50000-E", new Object[]{errMsg});
            RuntimeException e = new RuntimeException(errMsg);
            if (logger.ERROR_ENABLED) logger.log(340, this, "cleanup", 0, "KDJE50002-E", e);
            throw (RuntimeException)occuredEx;
         }
      }
      if (logger.DEBUG_ENABLED) logger.trace(345, this, "cleanup", 30, 101);
   }
   
   /**
    * Builds a description from this object's class name and identity hash, followed by the hex
    * hash codes of the three resource fields. Example, after the package prefix:
    * "ProxyConnectionImpl@1b6d3586(wrappedConnection=4554617c, queueSession=74a14482,
    * queueConnection=1540e19d)". It calls hashCode() on each field, so all three must be non-null
    * when it runs.
    */
   public String toString() {
      return new StringBuffer().append(getClass().getName())
                               .append('@')
                               .append(Integer.toHexString(hashCode()))
                               .append("(wrappedConnection=")
                                  .append(Integer.toHexString(wrappedConnection.hashCode()))
                               .append(", queueSession=")
                                   .append(Integer.toHexString(queueSession.hashCode()))
                               .append(", queueConnection=")
                                   .append(Integer.toHexString(queueConnection.hashCode()))
                               .append(")")
                               .toString();
      
   }
   
   
   
   

   /**
    * Creates a plain Statement on the wrapped connection and returns it without wrapping, so
    * statements made here are the wrapped connection's own objects. When CprfWrapper.PRF_ENABLED
    * and isLevelB(18) both hold, the call is bracketed by a performance enter record and then
    * either an exit record or an exception record.
    */
   public Statement createStatement() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(361, this, "createStatement", 20, 100);
         java.sql.Statement returnValue;
         CprfTime cprfTime = null;
         // cprfTime is non-null only when the enter record was written. The later records are
         // written under the same condition.
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = com.elbelio.software.ejb.util.CprfWrapper.putTraceEnter((short) -29310);
         }
         try {
            returnValue = this.wrappedConnection.createStatement();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(373, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29309, cprfTime, ex);
            }
            // Every exception path writes the exception record with the same code as the success
            // exit, one above the enter code, and then rethrows the original.
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(381, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29309, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(389, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29309, cprfTime, ex);
            }
            throw ex;
         }
         // The exit record is written only on success; on failure the trace was already ended
         // through putTraceException.
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29309, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(403, this, "createStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Same bracketing as the no-argument createStatement. resultSetType and resultSetConcurrency
    * are forwarded unchecked, so validating them is left to the wrapped connection, and its
    * SQLException is rethrown as is.
    */
   public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(408, this, "createStatement", 20, 100, new Object[]{"resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)});
         java.sql.Statement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = com.elbelio.software.ejb.util.CprfWrapper.putTraceEnter((short) -29308);
         }
         try {
            returnValue = this.wrappedConnection.createStatement(resultSetType, resultSetConcurrency);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(420, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29307, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(428, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29307, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(436, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29307, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29307, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(449, this, "createStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Three-argument variant that adds holdability. The arguments are traced as strings and passed
    * through without range checks, and a rejection by the wrapped connection surfaces as that
    * connection's own exception.
    */
   public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(455, this, "createStatement", 20, 100, new Object[]{"resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), ", resultSetHoldability=", String.valueOf(resultSetHoldability)});
         java.sql.Statement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = com.elbelio.software.ejb.util.CprfWrapper.putTraceEnter((short) -29306);
         }
         try {
            returnValue = this.wrappedConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(466, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29305, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(474, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29305, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(482, this, "createStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29305, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29305, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(495, this, "createStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Reports the wrapped connection's real auto-commit state. setAutoCommit on this handle never
    * reaches the wrapped connection, so this value reflects whatever that connection was given
    * elsewhere, not what a caller set here.
    */
   public boolean getAutoCommit() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(501, this, "getAutoCommit", 20, 100);
         boolean returnValue;
         try {
            returnValue = this.wrappedConnection.getAutoCommit();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(507, this, "getAutoCommit", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(510, this, "getAutoCommit", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(513, this, "getAutoCommit", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(517, this, "getAutoCommit", 20, 101, String.valueOf(returnValue));
         return returnValue;
      }
   

   /**
    * Forwards with tracing; a null catalog from the wrapped connection is returned and traced as
    * is.
    */
   public String getCatalog() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(522, this, "getCatalog", 20, 100);
         java.lang.String returnValue;
         try {
            returnValue = this.wrappedConnection.getCatalog();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(528, this, "getCatalog", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(531, this, "getCatalog", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(534, this, "getCatalog", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(538, this, "getCatalog", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Returns the wrapped connection's holdability. The int is traced through String.valueOf so the
    * logger receives text.
    */
   public int getHoldability() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(543, this, "getHoldability", 20, 100);
         int returnValue;
         try {
            returnValue = this.wrappedConnection.getHoldability();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(549, this, "getHoldability", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(552, this, "getHoldability", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(555, this, "getHoldability", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(559, this, "getHoldability", 20, 101, String.valueOf(returnValue));
         return returnValue;
      }
   

   /**
    * The metadata object is returned from the wrapped connection without wrapping, and it is
    * traced at exit.
    */
   public DatabaseMetaData getMetaData() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(564, this, "getMetaData", 20, 100);
         java.sql.DatabaseMetaData returnValue;
         try {
            returnValue = this.wrappedConnection.getMetaData();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(570, this, "getMetaData", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(573, this, "getMetaData", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(576, this, "getMetaData", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(580, this, "getMetaData", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Forwarded read of the isolation level. setTransactionIsolation below also forwards, so reads
    * and writes through this handle both act on the wrapped connection.
    */
   public int getTransactionIsolation() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(585, this, "getTransactionIsolation", 20, 100);
         int returnValue;
         try {
            returnValue = this.wrappedConnection.getTransactionIsolation();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(591, this, "getTransactionIsolation", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(594, this, "getTransactionIsolation", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(597, this, "getTransactionIsolation", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(601, this, "getTransactionIsolation", 20, 101, String.valueOf(returnValue));
         return returnValue;
      }
   

   /**
    * Returns the wrapped connection's type map through the raw Map type that this class declares.
    */
   public Map getTypeMap() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(606, this, "getTypeMap", 20, 100);
         java.util.Map returnValue;
         try {
            returnValue = this.wrappedConnection.getTypeMap();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(612, this, "getTypeMap", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(615, this, "getTypeMap", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(618, this, "getTypeMap", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(622, this, "getTypeMap", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * The warnings are those of the wrapped connection, and clearWarnings above clears the same
    * chain.
    */
   public SQLWarning getWarnings() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(627, this, "getWarnings", 20, 100);
         java.sql.SQLWarning returnValue;
         try {
            returnValue = this.wrappedConnection.getWarnings();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(633, this, "getWarnings", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(636, this, "getWarnings", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(639, this, "getWarnings", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(643, this, "getWarnings", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Reports the wrapped connection's state. After close(), cleanup() has closed that connection
    * and this call asks the closed object; this handle keeps no closed flag of its own.
    */
   public boolean isClosed() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(648, this, "isClosed", 20, 100);
         boolean returnValue;
         try {
            returnValue = this.wrappedConnection.isClosed();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(654, this, "isClosed", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(657, this, "isClosed", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(660, this, "isClosed", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(664, this, "isClosed", 20, 101, String.valueOf(returnValue));
         return returnValue;
      }
   

   /**
    * Read-only flag of the wrapped connection, which setReadOnly below also sets.
    */
   public boolean isReadOnly() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(669, this, "isReadOnly", 20, 100);
         boolean returnValue;
         try {
            returnValue = this.wrappedConnection.isReadOnly();
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(675, this, "isReadOnly", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(678, this, "isReadOnly", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(681, this, "isReadOnly", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(685, this, "isReadOnly", 20, 101, String.valueOf(returnValue));
         return returnValue;
      }
   

   /**
    * Translates SQL through the wrapped connection. Both the input and the result are written to
    * the information-level trace.
    */
   public String nativeSQL(String sql) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(690, this, "nativeSQL", 20, 100, new Object[]{"sql=", sql});
         java.lang.String returnValue;
         try {
            returnValue = this.wrappedConnection.nativeSQL(sql);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(697, this, "nativeSQL", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(700, this, "nativeSQL", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(703, this, "nativeSQL", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(707, this, "nativeSQL", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Unlike createStatement, the prepareCall and prepareStatement variants start their performance
    * trace through PrfUtil.putTraceEnter, passing the SQL text along with the enter code. The exit
    * and exception records still go through CprfWrapper.
    */
   public CallableStatement prepareCall(String sql) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(712, this, "prepareCall", 20, 100, new Object[]{"sql=", sql});
         java.sql.CallableStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29304, sql);
         }
         try {
            // The CallableStatement is returned without wrapping.
            returnValue = this.wrappedConnection.prepareCall(sql);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(724, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29303, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(732, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29303, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(740, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29303, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29303, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(754, this, "prepareCall", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Callable variant with result set type and concurrency. The enter record is written under its
    * own code with the SQL text, and the arguments reach the wrapped connection unchanged.
    */
   public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(759, this, "prepareCall", 20, 100, new Object[]{"sql=", sql, ", resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)});
         java.sql.CallableStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29302, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(770, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29301, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(778, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29301, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(786, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29301, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29301, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(800, this, "prepareCall", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Four-argument callable variant. Holdability appears in the information trace, but only the
    * SQL text goes to the performance trace.
    */
   public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(805, this, "prepareCall", 20, 100, new Object[]{"sql=", sql, ", resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), ", resultSetHoldability=", String.valueOf(resultSetHoldability)});
         java.sql.CallableStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29300, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(817, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29299, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(825, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29299, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(833, this, "prepareCall", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29299, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29299, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(847, this, "prepareCall", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Prepares a statement on the wrapped connection and returns it without wrapping. The traced
    * arguments list only the SQL text.
    */
   public PreparedStatement prepareStatement(String sql) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(852, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29298, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(863, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29297, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(871, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29297, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(879, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29297, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29297, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(893, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(898, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql, ", autoGeneratedKeys=", String.valueOf(autoGeneratedKeys)});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29296, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql, autoGeneratedKeys);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(910, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29295, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(918, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29295, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(926, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29295, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29295, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(940, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Variant with result set type and concurrency. Its flow matches the prepareCall variant with
    * the same arguments; only the method called on the wrapped connection and the trace codes
    * differ.
    */
   public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(945, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql, ", resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29292, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(958, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29291, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(966, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29291, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(974, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29291, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29291, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(988, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Holdability variant; each of the three ints is traced through String.valueOf before the call.
    */
   public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(994, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql, ", resultSetType=", String.valueOf(resultSetType), ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), ", resultSetHoldability=", String.valueOf(resultSetHoldability)});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29290, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1006, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29289, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1014, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29289, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1022, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29289, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29289, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1036, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Column-index variant. The array goes into the trace arguments as one object and is passed by
    * reference to the wrapped connection, with no length or null check here.
    */
   public PreparedStatement prepareStatement(String sql, int columnIndexes[]) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1041, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql, ", columnIndexes=", columnIndexes});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29294, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql, columnIndexes);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1055, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29293, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1063, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29293, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1071, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29293, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29293, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1085, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Column-name variant. A null or empty array goes unchanged to the wrapped connection, which
    * alone decides how to handle it.
    */
   public PreparedStatement prepareStatement(String sql, String columnNames[]) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1090, this, "prepareStatement", 20, 100, new Object[]{"sql=", sql, ", columnNames=", columnNames});
         java.sql.PreparedStatement returnValue;
         CprfTime cprfTime = null;
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            cprfTime = PrfUtil.putTraceEnter((short) -29288, sql);
         }
         try {
            returnValue = this.wrappedConnection.prepareStatement(sql, columnNames);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1104, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29287, cprfTime, ex);
            }
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1112, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29287, cprfTime, ex);
            }
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1120, this, "prepareStatement", 0, ex);
            if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
               com.elbelio.software.ejb.util.CprfWrapper.putTraceException((short) -29287, cprfTime, ex);
            }
            throw ex;
         }
         if (com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED && com.elbelio.software.ejb.util.CprfWrapper.isLevelB(18)) {
            com.elbelio.software.ejb.util.CprfWrapper.putTraceExit((short) -29287, cprfTime);
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1134, this, "prepareStatement", 20, 101, returnValue);
         return returnValue;
      }
   

   /**
    * Changes the wrapped connection's catalog; a null argument is passed through as given.
    */
   public void setCatalog(String catalog) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1140, this, "setCatalog", 20, 100, new Object[]{"catalog=", catalog});
         try {
            this.wrappedConnection.setCatalog(catalog);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1145, this, "setCatalog", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1148, this, "setCatalog", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1151, this, "setCatalog", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1155, this, "setCatalog", 20, 101);
      }
   

   /**
    * Holdability setter forwarding to the wrapped connection. An invalid value is rejected there,
    * and the resulting SQLException is logged and rethrown.
    */
   public void setHoldability(int holdability) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1159, this, "setHoldability", 20, 100, new Object[]{"holdability=", String.valueOf(holdability)});
         try {
            this.wrappedConnection.setHoldability(holdability);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1164, this, "setHoldability", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1167, this, "setHoldability", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1170, this, "setHoldability", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1174, this, "setHoldability", 20, 101);
      }
   

   /**
    * Forwarded; unlike setAutoCommit, this setting does reach the wrapped connection.
    */
   public void setReadOnly(boolean readOnly) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1179, this, "setReadOnly", 20, 100, new Object[]{"readOnly=", String.valueOf(readOnly)});
         try {
            this.wrappedConnection.setReadOnly(readOnly);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1184, this, "setReadOnly", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1187, this, "setReadOnly", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1190, this, "setReadOnly", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1194, this, "setReadOnly", 20, 101);
      }
   

   /**
    * Isolation changes are forwarded rather than blocked, even though commit and rollback on this
    * handle are not. The level is traced before the call.
    */
   public void setTransactionIsolation(int level) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1199, this, "setTransactionIsolation", 20, 100, new Object[]{"level=", String.valueOf(level)});
         try {
            this.wrappedConnection.setTransactionIsolation(level);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1204, this, "setTransactionIsolation", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1207, this, "setTransactionIsolation", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1210, this, "setTransactionIsolation", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1214, this, "setTransactionIsolation", 20, 101);
      }
   

   /**
    * Installs the map on the wrapped connection; the map object itself appears in the trace
    * arguments.
    */
   public void setTypeMap(Map map) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1219, this, "setTypeMap", 20, 100, new Object[]{"map=", map});
         try {
            this.wrappedConnection.setTypeMap(map);
         } catch (SQLException ex) {
            if (logger.ERROR_ENABLED) logger.log(1224, this, "setTypeMap", 0, ex);
            throw ex;
         } catch (RuntimeException ex) {
            if (logger.ERROR_ENABLED) logger.log(1227, this, "setTypeMap", 0, ex);
            throw ex;
         } catch (Error ex) {
            if (logger.ERROR_ENABLED) logger.log(1230, this, "setTypeMap", 0, ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1234, this, "setTypeMap", 20, 101);
      }

   // The transaction is not controlled through this handle, so commit does nothing.
   public void commit() throws SQLException {
         // Only entry and exit traces are written. Pending work stays as it is on the wrapped
         // connection; commitForWrappedConnection is the method in this class that commits it.
         if (logger.INFORMATION_ENABLED) logger.trace(1242, this, "commit", 20, 100);
         if (logger.INFORMATION_ENABLED) logger.trace(1244, this, "commit", 20, 101);
      }

   // The transaction is not controlled through this handle, so rollback does nothing.
   public void rollback() throws SQLException {
         // No method in this class rolls back the wrapped connection.
         if (logger.INFORMATION_ENABLED) logger.trace(1251, this, "rollback", 20, 100);
         if (logger.INFORMATION_ENABLED) logger.trace(1253, this, "rollback", 20, 101);
      }

   /**
    * Accepts only true. false throws an SQLException with the KDJE50077-E message, and true is
    * accepted without calling the wrapped connection, so this handle never changes the wrapped
    * connection's auto-commit mode.
    */
   public void setAutoCommit(boolean autoCommit) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1260, this, "setAutoCommit", 20, 100, new Object[]{"autoCommit=", String.valueOf(autoCommit)});
         if (autoCommit == false) {
            SQLException ex = new SQLException(MessageUtil.getMsg("KDJE50077-E"));
            if (logger.ERROR_ENABLED) logger.log(1264, this, "setAutoCommit", 0, "KDJE50002-E", ex);
            throw ex;
         }
         if (logger.INFORMATION_ENABLED) logger.trace(1268, this, "setAutoCommit", 20, 101);
      }

   /**
    * Savepoints are refused outright. Each savepoint method throws an SQLException built from
    * KDJE50075-E with its own method name filled in, so no savepoint call ever reaches the wrapped
    * connection.
    */
   public void releaseSavepoint(Savepoint savepoint) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1277, this, "releaseSavepoint", 20, 100, new Object[]{"savepoint=", savepoint});
         SQLException ex = new SQLException(MessageFormat.format(MessageUtil.getMsg("KDJE50075-E"), "releaseSavepoint"));
              if (logger.ERROR_ENABLED) logger.log(1280, this, "releaseSavepoint", 0, "KDJE50002-E", ex);
              throw ex;
      }

   /**
    * Rolling back to a savepoint is refused with "rollback" in the message. Like the no-argument
    * rollback, it never touches the wrapped connection.
    */
   public void rollback(Savepoint savepoint) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1285, this, "rollback", 20, 100, new Object[]{"savepoint=", savepoint});
         SQLException ex = new SQLException(MessageFormat.format(MessageUtil.getMsg("KDJE50075-E"), "rollback"));
              if (logger.ERROR_ENABLED) logger.log(1288, this, "rollback", 0, "KDJE50002-E", ex);
              throw ex;
      }

   /**
    * Always throws, so no Savepoint is ever returned.
    */
   public Savepoint setSavepoint() throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1294, this, "setSavepoint", 20, 100);
         SQLException ex = new SQLException(MessageFormat.format(MessageUtil.getMsg("KDJE50075-E"), "setSavepoint"));
              if (logger.ERROR_ENABLED) logger.log(1297, this, "setSavepoint", 0, "KDJE50002-E", ex);
              throw ex;
      }

   /**
    * Named variant. The name is traced, but the message carries "setSavepoint" just like the
    * unnamed form, so the two cannot be told apart from the message alone.
    */
   public Savepoint setSavepoint(String name) throws SQLException {
         if (logger.INFORMATION_ENABLED) logger.trace(1302, this, "setSavepoint", 20, 100, new Object[]{"name=", name});
         SQLException ex = new SQLException(MessageFormat.format(MessageUtil.getMsg("KDJE50075-E"), "setSavepoint"));
              if (logger.ERROR_ENABLED) logger.log(1305, this, "setSavepoint", 0, "KDJE50002-E", ex);
              throw ex;
      }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public boolean isValid(int timeout) throws java.sql.SQLException {
        // From here on, the methods forward directly, with no trace, log or exception conversion.
        // isValid reports on the wrapped connection, and the timeout is passed unchanged.
        return wrappedConnection.isValid(timeout);
    }

    public void abort(java.util.concurrent.Executor executor) throws java.sql.SQLException {
        // abort acts on the wrapped connection only; unlike close(), it leaves the queue session
        // and the queue connection open.
        wrappedConnection.abort(executor);
    }

    public java.sql.Clob createClob() throws java.sql.SQLException {
        // LOB and XML factories return the wrapped connection's objects, untraced and without
        // wrapping.
        return wrappedConnection.createClob();
    }

    public java.sql.Blob createBlob() throws java.sql.SQLException {
        return wrappedConnection.createBlob();
    }

    public java.sql.NClob createNClob() throws java.sql.SQLException {
        return wrappedConnection.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
        return wrappedConnection.createSQLXML();
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        // The client info setters declare only SQLClientInfoException, as the Connection interface
        // allows here. Any such exception from the wrapped connection propagates without being
        // logged.
        wrappedConnection.setClientInfo(properties);
    }

    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        wrappedConnection.setClientInfo(name, value);
    }

    public java.util.Properties getClientInfo() throws java.sql.SQLException {
        // Returns the wrapped connection's client info properties as that connection supplies
        // them.
        return wrappedConnection.getClientInfo();
    }

    public String getClientInfo(String name) throws java.sql.SQLException {
        return wrappedConnection.getClientInfo(name);
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws java.sql.SQLException {
        // Array and struct creation pass the caller's type name and element array straight to the
        // wrapped connection.
        return wrappedConnection.createArrayOf(typeName, elements);
    }

    public java.sql.Struct createStruct(String typeName, Object[] attributes) throws java.sql.SQLException {
        return wrappedConnection.createStruct(typeName, attributes);
    }

    public void setSchema(String name) throws java.sql.SQLException {
        // Schema changes reach the wrapped connection as catalog changes do, but without the
        // tracing that setCatalog performs.
        wrappedConnection.setSchema(name);
    }

    public String getSchema() throws java.sql.SQLException {
        return wrappedConnection.getSchema();
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws java.sql.SQLException {
        // Sets the network timeout on the wrapped connection, in milliseconds as the JDBC
        // interface defines.
        wrappedConnection.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws java.sql.SQLException {
        // Reads back the wrapped connection's network timeout.
        return wrappedConnection.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Checks this proxy first. For example, unwrap(java.sql.Connection.class) or
        // unwrap(ProxyConnectionImpl.class) returns this handle; only interfaces that this class
        // does not implement are looked up on the wrapped connection.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedConnection.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // True when this proxy implements iface, otherwise whatever the wrapped connection
        // reports, so the answer agrees with unwrap above.
        return iface.isInstance(this) || wrappedConnection.isWrapperFor(iface);
    }
} // ProxyConnectionImpl.java
