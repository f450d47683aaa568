/*
 * Wraps an inner JDBC managed connection factory and forwards almost every configuration, logging
 * and management call to it, adding traces around each call. Connection factories it hands out are
 * proxy data sources built around this object, while subclasses create the managed connections and
 * report XA support. Most delegating methods follow one pattern: trace if the logger flag is on,
 * call the inner factory, trace the outcome, and return it. Its only state of its own is the
 * linked resource adapter name, which together with the inner factory decides equality and hash
 * codes. The inner factory must be assigned before any delegating method runs.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.cm.mbean.InteractJMXMBean;
import com.elbelio.software.ejb.cm.spi.Dependee;
import com.elbelio.software.ejb.cm.spi.NotUsedResourcePool;
import com.elbelio.software.ejb.cm.spi.NoticeOfConnectionPool;
import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.connector.jdbc.StatisticsManager;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.TeedPrintWriter;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanInvokeMethod;
import com.elbelio.software.ejb.resourceadapter.NotDeployInApplication;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Abstract because createManagedConnection and canSupportXATransaction have no body here, so only
 * a concrete subclass can be instantiated, and that subclass is also where innerMCF gets its
 * value.
 */
public abstract class ProxyMCFImpl 
        implements javax.resource.spi.ManagedConnectionFactory,
                   InnerManagedConnectionFactoryGetter, Dependee,
                   InteractJMXMBean, NoticeOfConnectionPool,
                   NotUsedResourcePool, Serializable, NotDeployInApplication {
 
    /**
     * Target of every delegating method below, each of which dereferences it without a null check,
     * so it must be set before any of them is called; it also takes part in equals and hashCode.
     */
    protected ManagedConnectionFactoryImpl innerMCF;
    /**
     * Each instance builds its own Logger, and its INFORMATION_ENABLED and DEBUG_ENABLED flags
     * decide whether the trace calls around each delegation run at all.
     */
    protected Logger logger = new Logger();
 
    /**
     * Holds null in place of the default name: the setter never stores the default value, so the
     * field is either null or a non-default name.
     */
    private String linkedResourceAdapterName;
    protected static final String DEFAULT_LINKED_RESOURCE_ADAPTER_NAME = "";
 
    /**
     * Subclasses answer whether their managed connections can join XA transactions.
     */
    protected abstract boolean canSupportXATransaction();
    
    /**
     * Final, so subclasses cannot change what equals and hashCode compare; it returns the field
     * itself, which may still be null if not yet assigned.
     */
    public final ManagedConnectionFactory getInnerManagedConnectionFactory() {
        return innerMCF;
    }
 
    /**
     * The connection manager is only written to the trace and never passed on, so this overload
     * builds the same kind of proxy as the no-argument one. Each call returns a new
     * ProxyDataSourceImpl that keeps a reference to this factory.
     */
    public Object createConnectionFactory(ConnectionManager connectionManager) throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(52, this, "createConnectionFactory", 20, 100, 
                    new Object[] {"connectionManager=", connectionManager});
        }

        ProxyDataSourceImpl proxyMCF = new ProxyDataSourceImpl(this);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(57, this, "createConnectionFactory", 20, 101, proxyMCF);
        }
        return proxyMCF;
    }

    /**
     * Builds a fresh ProxyDataSourceImpl around this factory on every call, so repeated calls
     * never share a connection factory instance.
     */
    public Object createConnectionFactory() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(62, this, "createConnectionFactory", 20, 100);
        }

        ProxyDataSourceImpl proxyMCF = new ProxyDataSourceImpl(this);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(66, this, "createConnectionFactory", 20, 101, proxyMCF);
        }
        return proxyMCF;
    }

    /**
     * Left to subclasses, which decide how a new managed connection is built from the subject and
     * request info.
     */
    public abstract ManagedConnection createManagedConnection(javax.security.auth.Subject subject, javax.resource.spi.ConnectionRequestInfo cxRequestInfo)
            throws ResourceException;
 
    /**
     * Ignores the candidate set, subject and request info and returns null every time, so no
     * existing connection is ever reported as a match by this method.
     */
    public ManagedConnection matchManagedConnections(java.util.Set connectionSet, javax.security.auth.Subject subject, javax.resource.spi.ConnectionRequestInfo cxRequestInfo)
            throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(72, this, "matchManagedConnections", 20, 100);
        }

        ManagedConnection mc = null;

        if (logger.INFORMATION_ENABLED) {
            logger.trace(76, this, "matchManagedConnections", 20, 101, mc);
        }
        return mc;
    }
 
    /**
     * Traced under the debug flag rather than the information flag used by most other methods, so
     * it shows up only at the more detailed setting.
     */
    public TeedPrintWriter getTeedPrintWriter() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(81, this, "getTeedPrintWriter", 30, 100);
        }

        TeedPrintWriter tpw = innerMCF.getTeedPrintWriter();

        if (logger.DEBUG_ENABLED) {
            logger.trace(85, this, "getTeedPrintWriter", 30, 101, tpw);
        }
        return tpw;
    }
 
    /**
     * Starts from the linked name's hash (or 0 when the field is null) and folds in the inner
     * factory's hash. Example: name hash 5 and inner hash 7 give 5 * 31 + 7 = 162; with no name it
     * is 0 * 31 + 7 = 7.
     */
    public int hashCode() {
        int hashCode = 0;
        if (linkedResourceAdapterName != null) {
            hashCode += linkedResourceAdapterName.hashCode();
        }
        ManagedConnectionFactory mcf = getInnerManagedConnectionFactory();
        if (mcf != null) {
            hashCode = hashCode * 31 + mcf.hashCode();
        }
        return hashCode;
    }
 
    /**
     * Two proxies are equal when they wrap equal inner factories and report the same linked name
     * through the getter, so a null field and the default name compare equal, matching hashCode,
     * which treats both as 0. This object's inner factory must be non-null, because equals is
     * called on it directly.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ProxyMCFImpl) ||
                !(this.getInnerManagedConnectionFactory().equals(
                        ((ProxyMCFImpl)obj).getInnerManagedConnectionFactory())) ||
                !(this.getLinkedResourceAdapterName().equals(
                        ((ProxyMCFImpl)obj).getLinkedResourceAdapterName()))) {
            return false;
        }
        return true;
    }
 
    /**
     * Maps a null field back to the default name, so callers and equals never see null from here.
     */
    public String getLinkedResourceAdapterName() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(117, this, "getLinkedResourceAdapterName", 20, 100);
        }

        String name;

        if (linkedResourceAdapterName == null) {
            name = DEFAULT_LINKED_RESOURCE_ADAPTER_NAME;
        } else {
            name = linkedResourceAdapterName;
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(126, this, "getLinkedResourceAdapterName", 20, 101, name);
        }
        return name;
    }
 
    /**
     * Storing null for the default name keeps one form for "no link". A null argument also ends up
     * as null, since the default's equals(null) is false and the else branch is not reached, so
     * the first branch assigns null.
     */
    public void setLinkedResourceAdapterName(String name) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(131, this, "setLinkedResourceAdapterName", 20, 100,
                    new Object[] {"name=", name});
        }

        if (!DEFAULT_LINKED_RESOURCE_ADAPTER_NAME.equals(name)) {
            linkedResourceAdapterName = name;
        } else {
            linkedResourceAdapterName = null;
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(140, this, "setLinkedResourceAdapterName", 20, 101);
        }
    }
 
    /**
     * Nothing is kept on this object; the writer goes straight to the inner factory, so
     * getLogWriter reports whatever the inner factory holds.
     */
    public void setLogWriter(PrintWriter logWriter) throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(144, this, "setLogWriter", 20, 100,
                    new Object[] {"logWriter=", logWriter});
        }

        innerMCF.setLogWriter(logWriter);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(148, this, "setLogWriter", 20, 101);
        }
    }
 
    public PrintWriter getLogWriter() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(151, this, "getLogWriter", 20, 100);
        }

        PrintWriter pw = innerMCF.getLogWriter();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(155, this, "getLogWriter", 20, 101, pw);
        }
        return pw;
    }
 
    /**
     * The boxed value passes through unchanged in both directions, so any null or range rule
     * belongs to the inner factory.
     */
    public Integer getCallableStatementPoolSize() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(167, this, "getCallableStatementPoolSize", 20, 100);
        }

        Integer size = innerMCF.getCallableStatementPoolSize();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(171, this, "getCallableStatementPoolSize", 20, 101, size);
        }
        return size;
    }
 
    public void setCallableStatementPoolSize(Integer callableStatementPoolSize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(178, this, "setCallableStatementPoolSize", 20, 100,
                    new Object[] {"callableStatementPoolSize=", callableStatementPoolSize});
        }

        innerMCF.setCallableStatementPoolSize(callableStatementPoolSize);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(183, this, "setCallableStatementPoolSize", 20, 101);
        }
    }
 
    /**
     * Like the other Boolean getters and setters here, the flag passes through without conversion,
     * so a null reaches the caller or inner factory as is.
     */
    public Boolean getCancelStatement() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(191, this, "getCancelStatement", 20, 100);
        }

        Boolean flag = innerMCF.getCancelStatement();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(195, this, "getCancelStatement", 20, 101, flag);
        }
        return flag;
    }
 
    public void setCancelStatement(Boolean cancelStatementFlag) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(203, this, "setCancelStatement", 20, 100,
                    new Object[] {"cancelStatementFlag=", cancelStatementFlag});
        }

        innerMCF.setCancelStatement(cancelStatementFlag);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(208, this, "setCancelStatement", 20, 101);
        }
    }
 
    public Boolean getConnectionIDUpdate() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(216, this, "getConnectionIDUpdateForInternal", 20, 100);
        }

        Boolean flag = innerMCF.getConnectionIDUpdate();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(220, this, "getConnectionIDUpdateForInternal", 20, 101, flag);
        }
        return flag;
    }
 
    public void setConnectionIDUpdate(Boolean connectionIDUpdateFlag) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(227, this, "setConnectionIDUpdate", 20, 100,
                    new Object[] {"connectionIDUpdateFlag=", connectionIDUpdateFlag});
        }

        innerMCF.setConnectionIDUpdate(connectionIDUpdateFlag);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(232, this, "setConnectionIDUpdate", 20, 101);
        }
    }
 
    /**
     * The URL is written to the trace output on exit when the information flag is on.
     */
    public String getConnectionURL() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(239, this, "getConnectionURL", 20, 100);
        }

        String url = innerMCF.getConnectionURL();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(243, this, "getConnectionURL", 20, 101, url);
        }
        return url;
    }
 
    public void setConnectionURL(String connectionURL) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(250, this, "setConnectionURL", 20, 100,
                    new Object[] {"connectionURL=", connectionURL});
        }

        innerMCF.setConnectionURL(connectionURL);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(255, this, "setConnectionURL", 20, 101);
        }
    }
 
    public Boolean getEnableStackTrace() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(262, this, "getEnableStackTrace", 20, 100);
        }

        Boolean flag = innerMCF.getEnableStackTrace();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(266, this, "getEnableStackTrace", 20, 101, flag);
        }
        return flag;
    }
 
    public void setEnableStackTrace(Boolean enableStackTrace) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(273, this, "setEnableStackTrace", 20, 100,
                    new Object[] {"enableStackTrace=", enableStackTrace});
        }

        innerMCF.setEnableStackTrace(enableStackTrace);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(278, this, "setEnableStackTrace", 20, 101);
        }
    }
 
    /**
     * Level strings are not checked here; setLogLevel hands them to the inner factory unvalidated.
     */
    public String getLogLevel() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(286, this, "getLogLevel", 20, 100);
        }

        String level = innerMCF.getLogLevel();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(290, this, "getLogLevel", 20, 101, level);
        }
        return level;
    }
 
    public void setLogLevel(String logLevel) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(298, this, "setLogLevel", 20, 100,
                    new Object[] {"logLevel=", logLevel});
        }

        innerMCF.setLogLevel(logLevel);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(303, this, "setLogLevel", 20, 101);
        }
    }
 
    /**
     * Unlike the other getters, the exit trace receives no value, so the password is not written
     * to the trace output.
     */
    public String getPassword() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(311, this, "getPassword", 20, 100);
        }

        String password = innerMCF.getPassword();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(315, this, "getPassword", 20, 101);
        }
        return password;
    }
 
    /**
     * The entry trace is given no arguments, so the new password is not written to the trace
     * output.
     */
    public void setPassword(String password) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(322, this, "setPassword", 20, 100);
        }

        innerMCF.setPassword(password);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(326, this, "setPassword", 20, 101);
        }
    }
 
    /**
     * Traced under the debug flag, while setPreparedStatementPoolSize below uses the information
     * flag, so enabling only the information level shows the setter but not this getter.
     */
    public Integer getPreparedStatementPoolSize() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(333, this, "getPreparedStatementPoolSizeForInternal", 30, 100);
        }

        Integer size = innerMCF.getPreparedStatementPoolSize();

        if (logger.DEBUG_ENABLED) {
            logger.trace(337, this, "getPreparedStatementPoolSizeForInternal", 30, 101, size);
        }
        return size;
    }
 
    public void setPreparedStatementPoolSize(Integer preparedStatementPoolSize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(345, this, "setPreparedStatementPoolSize", 20, 100,
                    new Object[] {"preparedStatementPoolSize=", preparedStatementPoolSize});
        }

        innerMCF.setPreparedStatementPoolSize(preparedStatementPoolSize);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(350, this, "setPreparedStatementPoolSize", 20, 101);
        }
    }
 
    /**
     * As with getPassword, the exit trace omits the returned value, so the user name is not
     * written to the trace output.
     */
    public String getUser() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(357, this, "getUser", 20, 100);
        }

        String user = innerMCF.getUser();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(361, this, "getUser", 20, 101);
        }
        return user;
    }
 
    /**
     * The entry trace is given no arguments, so the user name passed in is not written to the
     * trace output.
     */
    public void setUser(String user) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(368, this, "setUser", 20, 100);
        }

        innerMCF.setUser(user);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(372, this, "setUser", 20, 101);
        }
    }
 
    /**
     * The validator SQL is written to the trace output on exit when the information flag is on.
     */
    public String getValidatorSQL() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(381, this, "getValidatorSQL", 20, 100);
        }

        String sql = innerMCF.getValidatorSQL();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(385, this, "getValidatorSQL", 20, 101, sql);
        }
        return sql;
    }
 
    /**
     * The SQL text is forwarded as is; no parsing or checking happens here.
     */
    public void setValidatorSQL(String validatorSQL) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(393, this, "setValidatorSQL", 20, 100,
                    new Object[] {"validatorSQL=", validatorSQL});
        }

        innerMCF.setValidatorSQL(validatorSQL);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(398, this, "setValidatorSQL", 20, 101);
        }
    }
 
    public Boolean getVerboseLog() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(405, this, "getVerboseLog", 20, 100);
        }

        Boolean verbose = innerMCF.getVerboseLog();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(409, this, "getVerboseLog", 20, 101, verbose);
        }
        return verbose;
    }
 
    public void setVerboseLog(Boolean verbose) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(417, this, "setVerboseLog", 20, 100,
                    new Object[] {"verbose=", verbose});
        }

        innerMCF.setVerboseLog(verbose);

        if (logger.INFORMATION_ENABLED) {
            logger.trace(422, this, "setVerboseLog", 20, 101);
        }
    }
 
    /**
     * Returns this object's own logger instance, whose flags gate the traces in every method here.
     */
    public Logger getLogger() {
        return logger;
    }
 
    /**
     * Passes the inner factory's statistics manager straight through, untraced.
     */
    public StatisticsManager getDBCStatisticsManager() {
        return innerMCF.getStatisticsManager();
    }
 
    /**
     * Forwards both the name and the application id to the inner factory; nothing is stored here.
     */
    public void setMBeanName(String name, String appId) {
        innerMCF.setMBeanName(name, appId);
    }
 
    /**
     * This and the next two accessors read straight from the inner factory without tracing.
     */
    public String getDisplayName() {
        return innerMCF.getDisplayName();
    }

    public String getAppName() {
        return innerMCF.getAppName();
    }

    public MBeanInvokeMethod getMBeanInvokeMethod() {
        return innerMCF.getMBeanInvokeMethod();
    }

    /**
     * The minimum and maximum go to the inner factory unchecked, so any rule such as min not
     * exceeding max is enforced there or not at all.
     */
    public void setPoolSize(int min, int max) {
        innerMCF.setPoolSize(min, max);
    }
 
}
