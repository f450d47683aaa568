/*
 * Wraps a JMS XAQueueConnectionFactory behind the JMSXAQueueConnectionFactory SPI interface. Each
 * connection it creates is wrapped in an EndpointJMSXAQueueConnection that carries this factory's
 * ResourceSpec, and that spec is later passed on to sessions. The class is also Referenceable:
 * getReference builds a JNDI Reference that holds displayName and applicationName and names
 * XACFObjectFactory as the object factory. The two constructors fill separate sets of fields, and
 * each method reads only one set. One instance is therefore built either for the reference role or
 * for the connection role. Failures are traced, logged with the resource ID, and rethrown
 * unchanged.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * <p>XAQueueConnectionFactory をラップする JMSXAQueueConnectionFactory の
 * 実装です。<br>
 * 生成した XAQueueConnection は EndpointJMSXAQueueConnection でラップして
 * 返却します。</p>
 */
public class EndpointJMSXAQueueConnectionFactory
    implements
        JMSXAQueueConnectionFactory,
        Referenceable {

    //--------------------------------------------------------------------------
    // Instance Member
    //--------------------------------------------------------------------------

    /**
     * ラップする XAQueueConnectionFactory です。
     */
    private XAQueueConnectionFactory xaqcf;

    /**
     * Reference に格納する displayName です。
     */
    private String displayName = null;

    /**
     * Reference に格納する applicationName です。
     */
    private String applicationName = null;

    /**
     * エラーログに出力するリソース ID を持つ ResourceSpec です。
     */
    private ResourceSpec spec;

    //--------------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------------

    /**
     * サポートしないオペレーションで使用するメッセージです。
     */
    private static final String NOT_SUPPORTED_MESSAGE
        = "Operation not supported.";

    /**
     * Reference に設定する Object Factory のクラス名です。
     */
    private static final String OBJ_FACTORY_CLASS_NAME
        = "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.XACFObjectFactory";

    /**
     * ログに出力するクラス名です。
     */
    private static final String TERM_CLASS_NAME
        = "EndpointJMSXAQueueConnectionFactory";

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    /**
     * displayName と applicationName を指定して生成します。
     *
     * @param displayName Resource Adaptor の displayname
     * @param appName application name
     */
    public EndpointJMSXAQueueConnectionFactory(
        String displayName, String appName) {

        // xaqcf and spec stay null on an instance built this way. Only getReference uses the two
        // names set here.
        this.displayName = displayName;
        this.applicationName = appName;
    }

    /**
     * ラップする XAQueueConnectionFactory と ResourceSpec を指定して
     * 生成します。
     *
     * @param xaqcf XAQueueConnectionFactory
     * @param spec application spec
     */
    public EndpointJMSXAQueueConnectionFactory(
        XAQueueConnectionFactory xaqcf, ResourceSpec spec) {

        // displayName and applicationName stay null on an instance built this way. getReference on
        // it still succeeds, but it stores address entries whose contents are null.
        this.xaqcf = xaqcf;
        this.spec = spec;
    }

    //--------------------------------------------------------------------------
    // Method
    //--------------------------------------------------------------------------

    /**
     * XAQueueConnection を生成し、EndpointJMSXAQueueConnection でラップして
     * 返却します。
     *
     * @return JMSXAQueueConnection <b>EndpointJMSXAQueueConnection (JMSXAQueueConnection)</b>
     * @throws JMSException XAQueueConnection の生成に失敗した場合
     */
    public JMSXAQueueConnection createXAQueueConnection() throws JMSException {

        // The provider connection is created, wrapped with this factory's spec, and returned.
        // Information logs surround the provider call and debug logs surround the whole method.
        try {

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28504-D",
                    new Object[] {"EndpointJMSXAQueueConnectionFactory.createXAQueueConnection()"});
            }

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28502-I",
                    new Object[] {"XAQueueConnectionFactory.createXAQueueConnection()  "
                    + "(at EndpointJMSXAQueueConnectionFactory."
                    + "createXAQueueConnection)"});
            }

            // connection を生成
            XAQueueConnection conn = xaqcf.createXAQueueConnection();

            //INFORMATION log
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                    "KDJE28503-I",
                    new Object[] {"XAQueueConnectionFactory.createXAQueueConnection()  "
                    + ": XAQueueConnection = " + conn
                    + " (at EndpointJMSXAQueueConnectionFactory."
                    + "createXAQueueConnection)"});
            }

            // The spec is shared, not copied, so connection and session errors report the same
            // resource ID as this factory.
            EndpointJMSXAQueueConnection result =
                new EndpointJMSXAQueueConnection(conn, spec);

            //DEBUG log
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28505-D",
                    new Object[] {"EndpointJMSXAQueueConnectionFactory."
                        + "createXAQueueConnection()"
                        + " : JMSXAQueueConnection = "
                        + result});
            }
            return result;

        } catch (JMSException je) {
            ExceptionLog.putCatchTrace("JMSException", je,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnectionFactory.createXAQueueConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnectionFactory.java",
                81);
            // The provider's linked cause is traced separately, and its text is the last parameter
            // of KDJE28601-E. It is null when there is no cause.
            Exception linked = je.getLinkedException();
            String linkedmsg = null;
            if (linked != null) {
                ExceptionLog.putCatchTrace("Exception", linked,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnectionFactory.createXAQueueConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnectionFactory.java",
                    85);
                linkedmsg = String.valueOf(linked);
            }
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(je);
                // Read only when error logging is on. Runtime failures and Errors use KDJE28602-E
                // without linked text.
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28601-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name,
                                  linkedmsg});
            }
            // The same instance is rethrown, so the caller sees the provider's JMSException after
            // it has been logged.
            throw je;
        } catch (RuntimeException re) {
            ExceptionLog.putCatchTrace("RuntimeException", re,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnectionFactory.createXAQueueConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnectionFactory.java",
                96);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(re);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28602-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw re;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointJMSXAQueueConnectionFactory.createXAQueueConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointJMSXAQueueConnectionFactory.java",
                105);
            //ERROR log
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(err);
                String name = spec.getResourceId();
                LogUtil.error(
                    "KDJE28602-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  name});
            }
            throw err;
        }
    }

    /**
     * <p>ユーザ名とパスワードを指定した生成はサポートしません。</p>
     *
     * @param username String username
     * @param pass String password
     * @throws JMSException 常に発生します。
     * @return JMSXAQueueConnection
     */
    public JMSXAQueueConnection createXAQueueConnection(
        String username,
        String pass) throws JMSException {

        // Always throws before the wrapped factory is touched. The user name and password are
        // ignored.
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * displayName と applicationName を格納した Reference を返却します。<br>
     * Object Factory には XACFObjectFactory を指定します。
     *
     * @throws NamingException Reference の作成に失敗した場合
     * @return Reference
     */
    public Reference getReference() throws NamingException {

        //DEBUG log
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28504-D",
                new Object[] {"EndpointJMSXAQueueConnectionFactory.getReference()"});
        }

        // getClass() records the runtime class, so a subclass stores its own name. With a null
        // factory location, JNDI loads the object factory class from the local class path.
        Reference ref =
            new Reference(
                getClass().getName(),
                OBJ_FACTORY_CLASS_NAME,
                null);

        // "displayName" and "applicationName" are the address types under which the two values are
        // stored. Whatever reads the Reference back must look them up by these exact strings.
        ref.add(new StringRefAddr("displayName", this.displayName));
        ref.add(new StringRefAddr("applicationName", this.applicationName));

        //DEBUG log
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28505-D",
                new Object[] {"EndpointJMSXAQueueConnectionFactory.getReference()"
                    + " : Reference = " + ref});
        }

        return ref;
    }
}
