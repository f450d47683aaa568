/*
 * Wraps a JMS XAQueueConnection behind the JMSXAQueueConnection SPI interface and delegates close
 * and session creation to it. Debug logs surround each wrapper method and information logs
 * surround each delegated call. On failure, the wrapper traces the throwable, logs an error naming
 * the ResourceSpec's resource ID, and rethrows the original instance. Each session it creates is
 * wrapped in an EndpointJMSXAQueueSession that shares the same spec, so the resource ID passes
 * from factory to connection to session.
 * EndpointJMSXAQueueConnectionFactory.createXAQueueConnection builds instances of this class.
 * After a successful close, both fields are null.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueSession;

/**
 * <p>XAQueueConnection をラップする JMSXAQueueConnection の実装です。<br>
 * 各操作の前後でログを出力し、エラー時にはリソース ID を付けて記録します。</p>
 */
public class EndpointJMSXAQueueConnection implements JMSXAQueueConnection {

    //--------------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------------

    /**
     * ログに出力するクラス名です。
     */
    private static final String TERM_CLASS_NAME
        = "EndpointJMSXAQueueConnection";

    //--------------------------------------------------------------------------
    // Instance Member
    //--------------------------------------------------------------------------

    /**
     * XAQueueConnection
     */
    private XAQueueConnection xaqc;

    /**
     * エラーログに出力するリソース ID を持つ ResourceSpec です。
     */
    private ResourceSpec spec;

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    /**
     * ラップする XAQueueConnection と ResourceSpec を指定して生成します。
     *
     * @param xaqc Java Standard Interface
     * @param spec application spec
     */
    public EndpointJMSXAQueueConnection(
        XAQueueConnection xaqc, ResourceSpec spec) {

        // Both references are stored without checks. The error handlers of both methods call
        // spec.getResourceId() when error logging is on, so the spec is read on every logged
        // failure.
        this.xaqc = xaqc;
        this.spec = spec;
    }

    //--------------------------------------------------------------------------
    // Method
    //--------------------------------------------------------------------------

    /**
     * <p>ラップしている XAQueueConnection をクローズし、参照を解放します。</p>
     *
     * @throws JMSException XAQueueConnection のクローズに失敗した場合
     */
    public void close() throws JMSException {
        // Each catch handler has its own message ID. JMSException uses KDJE28597-E and adds the
        // linked exception's text. RuntimeException and Error share KDJE28598-E and have no linked
        // text.
        try {

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28504-D",
                    new Object[] {"EndpointJMSXAQueueConnection.close()"});
            }

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28502-I",
                    new Object[] {"XAQueueConnection.close()  "
                    + "(at EndpointJMSXAQueueConnection.close)"});
            }

            // If this throws, the lines that clear the fields are skipped. The connection and spec
            // stay set, and the handlers can still read the resource ID.
            xaqc.close();

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28503-I",
                    new Object[] {"XAQueueConnection.close()  : void "
                    + "(at EndpointJMSXAQueueConnection.close)"});
            }

            //参照を解放
            xaqc = null;
            // The fields are cleared only after the wrapped close succeeds. From then on,
            // getQueueConnection returns null.
            spec = null;

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28505-D",
                    new Object[] {"EndpointJMSXAQueueConnection.close() : void"});
            }

        } catch (JMSException je) {
            ExceptionLog.putCatchTrace("JMSException", je,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.close",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                67);
            // The provider's linked cause is traced separately, and its text becomes the last
            // message parameter. If there is no linked exception, that parameter is null.
            Exception linked = je.getLinkedException();
            String linkedmsg = null;
            if (linked != null) {
                ExceptionLog.putCatchTrace("Exception", linked,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.close",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                    71);
                linkedmsg = String.valueOf(linked);
            }
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(je);
                // The resource ID is read only when error logging is enabled, so the spec is not
                // used on a failure that is not logged.
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28597-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name,
                                  linkedmsg});
            }
            // Rethrows the caught instance itself, so the caller receives the provider's exception
            // unchanged after it has been logged.
            throw je;
        } catch (RuntimeException re) {
            ExceptionLog.putCatchTrace("RuntimeException", re,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.close",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                82);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(re);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28598-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw re;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.close",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                91);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(err);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28598-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw err;
        }
    }

    /**
     * <p>XAQueueSession を生成し、EndpointJMSXAQueueSession でラップして
     * 返却します。<br>
     * 引数 transacted, acknowledgeMode はログ出力にのみ使用されます。</p>
     *
     * @param transacted transaction flag
     * @param acknowledgeMode acknowledgemode
     * @throws JMSException XAQueueSession の生成に失敗した場合
     */
    public JMSXAQueueSession createXAQueueSession(
        boolean transacted, int acknowledgeMode) throws JMSException {

        // transacted and acknowledgeMode appear only in the entry debug log. The wrapped
        // createXAQueueSession takes no arguments, so neither value reaches the provider.
        try {

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28504-D",
                    new Object[] {"EndpointJMSXAQueueConnection.createXAQueueSession"
                        + "(boolean, int) : transacted = "
                        + transacted
                        + ", acknowledgeMode = "
                        + acknowledgeMode});
            }

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28502-I",
                    new Object[] {"XAQueueConnection.createXAQueueSession()  "
                    + "(at EndpointJMSXAQueueConnection.createXAQueueSession)"});
            }

            // The information logs around this call record the raw provider session, separately
            // from the wrapper returned below.
            XAQueueSession session = xaqc.createXAQueueSession();

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28503-I",
                    new Object[] {"XAQueueConnection.createXAQueueSession()  : "
                    + "XAQueueSession = " + session
                    + " (at EndpointJMSXAQueueConnection.createXAQueueSession)"});
            }

            // The session wrapper gets the same spec, so its error logs report the same resource
            // ID as this connection.
            EndpointJMSXAQueueSession xaSession =
                new EndpointJMSXAQueueSession(session, spec);

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28505-D",
                    new Object[] {"EndpointJMSXAQueueConnection.createXAQueueSession"
                        + "(boolean, int) : JMSXAQueueSession = "
                        + xaSession});
            }
            return xaSession;

        } catch (JMSException je) {
            ExceptionLog.putCatchTrace("JMSException", je,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.createXAQueueSession",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                146);
            // Same handling as in close, but with message IDs KDJE28599-E for JMSException and
            // KDJE28600-E for runtime failures and Errors. The debug log shows which method
            // failed.
            Exception linked = je.getLinkedException();
            String linkedmsg = null;
            if (linked != null) {
                ExceptionLog.putCatchTrace("Exception", linked,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.createXAQueueSession",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                    150);
                linkedmsg = String.valueOf(linked);
            }
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(je);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28599-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name,
                                  linkedmsg});
            }
            throw je;
        } catch (RuntimeException re) {
            // A failure in the EndpointJMSXAQueueSession constructor, as well as in the provider
            // call, ends up here and is rethrown unwrapped.
            ExceptionLog.putCatchTrace("RuntimeException", re,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.createXAQueueSession",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                161);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(re);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28600-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw re;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnection.createXAQueueSession",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnection.java",
                170);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(err);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28600-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw err;
        }
    }

    /**
     * ラップしている XAQueueConnection をそのまま QueueConnection として
     * 返却します。
     *
     * @return QueueConnection ラップしている XAQueueConnection
     */
    public QueueConnection getQueueConnection() {
        //DEBUG log
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28504-D",
                new Object[] {"EndpointJMSXAQueueConnection.getQueueConnection()"});
        }
        // Returns the provider's XAQueueConnection itself, not a wrapper, which works because
        // XAQueueConnection extends QueueConnection. Calls made on it skip this class's logging.
        // After close() this is null.
        XAQueueConnection qc = xaqc;
        //DEBUG log
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28505-D",
                new Object[] {"EndpointJMSXAQueueConnection.getQueueConnection() : "
                    + "QueueConnection = " + qc});
        }
        return qc;
    }
}
