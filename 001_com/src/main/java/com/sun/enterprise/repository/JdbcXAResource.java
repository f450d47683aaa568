/*
 * Describes one XA data source and, on demand, instantiates it by reflection, then serves
 * management attributes about it. createDataSource loads the configured class, hands each property
 * to the matching setter and remembers the instance, which getDataSource and getMBeanLoginTimeout
 * then read. Pool figures are not kept here but asked of the pool manager by this resource's name.
 * Logging happens only after setLogUtil; the log, the data source and the recorder are transient,
 * so after deserialization they are null until set again.
 */
package com.sun.enterprise.repository;

import com.elbelio.software.ejb.mbean.MBeanDataSourceFullJTARecorder;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.JdbcTargetMBean;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.JdbcMessageUtilWrapper;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtilWrapper;

import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * A JDBC XA data source of the configuration: the XADataSource class, the database user
 * and password, and the properties set on the data source as JavaBean properties.
 *
 */
public class JdbcXAResource extends J2EEResourceBase implements JdbcTargetMBean {

    private String className;
    private String dbuser;
    private String dbpassword;
    private String generalDescription;

    /**
     * Unlike the recorder, the MBean name and the statistics flag are not transient and so are
     * serialized with the resource.
     */
    private String mbeanName;
    private transient MBeanDataSourceFullJTARecorder recorder;
    private boolean collectStatistics;

    private transient Object dataSource;

    private transient LogUtilWrapper logUtil;
    private transient JdbcMessageUtilWrapper messageUtil;

    public JdbcXAResource(String name) {
        super(name);
    }

    public int getType() {
        return JDBC_XA_RESOURCE;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDbuser() {
        return dbuser;
    }

    public void setDbuser(String dbuser) {
        this.dbuser = dbuser;
    }

    public String getDbpassword() {
        return dbpassword;
    }

    public void setDbpassword(String dbpassword) {
        this.dbpassword = dbpassword;
    }

    public String getGeneralDescription() {
        return generalDescription;
    }

    public void setGeneralDescription(String generalDescription) {
        this.generalDescription = generalDescription;
    }

    /**
     * The log through which createDataSource reports what it does.
     */
    public void setLogUtil(LogUtilWrapper logUtil, JdbcMessageUtilWrapper messageUtil) {
        this.logUtil = logUtil;
        this.messageUtil = messageUtil;
    }

    /**
     * Makes the XADataSource: an instance of the class, loaded by the thread's class loader,
     * with each property handed to its setter (String, int, long, boolean or short, as the
     * setter takes it).
     */
    public Object createDataSource() throws Exception {
        debug("createDataSource() : class = " + className);
        // Falls back to this class's own loader on threads without a context loader.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = JdbcXAResource.class.getClassLoader();
        }
        // The class needs a public no-argument constructor; a null or unknown class name, or a
        // failing setter, makes the whole call throw.
        Object ds = Class.forName(className, true, loader).newInstance();
        // Properties come from a copied HashSet, so the order in which setters run is not defined.
        for (Iterator i = getProperties().iterator(); i.hasNext();) {
            ResourceProperty p = (ResourceProperty) i.next();
            setProperty(ds, p.getName(), p.getValue());
        }
        debug("createDataSource() : " + ds);
        // Each call makes a new instance and replaces the remembered one.
        dataSource = ds;
        return ds;
    }

    /**
     * The data source createDataSource made last, null before.
     */
    public Object getDataSource() {
        return dataSource;
    }

    private void setProperty(Object bean, String name, Object value) throws Exception {
        // For property "serverName" this looks for "setServerName"; an empty name throws
        // StringIndexOutOfBoundsException.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method[] methods = bean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            // Every public one-argument method of that name, inherited ones included, is tried in
            // getMethods order until one accepts the converted value.
            if (!m.getName().equals(setter) || m.getParameterTypes().length != 1) {
                continue;
            }
            Object arg = convert(m.getParameterTypes()[0], value);
            // A null arg from a non-null value means convert cannot handle that parameter type, so
            // the next overload is tried; a null value is passed as null, which a primitive setter
            // rejects with IllegalArgumentException.
            if (arg != null || value == null) {
                // The value of a property named password, in any letter case, is masked in the
                // debug text.
                debug("createDataSource() : " + name + " = " + (name.equalsIgnoreCase("password") ? "****" : value));
                m.invoke(bean, new Object[] { arg });
                return;
            }
        }
        // A property with no usable setter is skipped with a warning rather than failing the data
        // source.
        if (logUtil != null && logUtil.isWarning()) {
            String text = messageUtil != null ? messageUtil.getValue(JdbcMessageUtilWrapper.KDJE29005W) : null;
            logUtil.warning(JdbcMessageUtilWrapper.KDJE29005W, text,
                new Object[] { "no setter for property " + name + " in " + bean.getClass().getName() });
        }
    }

    private static Object convert(Class type, Object value) {
        // isInstance is false for primitive classes, so an Integer for an int setter takes the
        // string path: Integer 42 becomes "42", then 42 again.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        // Trimmed so " 42 " parses as 42; a non-number throws NumberFormatException out of
        // createDataSource, and Boolean.valueOf gives false for anything but "true" ignoring case.
        String s = value.toString().trim();
        if (type == String.class) return value.toString();
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == short.class || type == Short.class) return Short.valueOf(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        // Null tells setProperty this setter cannot take the value.
        return null;
    }

    private void debug(String message) {
        if (logUtil != null && logUtil.isDebug()) {
            String text = messageUtil != null ? messageUtil.getValue(JdbcMessageUtilWrapper.KDJE29007D) : null;
            logUtil.debug(JdbcMessageUtilWrapper.KDJE29007D, text, new Object[] { message });
        }
    }

    // JdbcTargetMBean

    public String getMBeanName() {
        return mbeanName;
    }

    public void setMBeanName(String value) {
        mbeanName = value;
    }

    public String getMBeanDescription() {
        return generalDescription;
    }

    /**
     * The login timeout of the data source made last, 0 before one is made.
     */
    public int getMBeanLoginTimeout() {
        Object ds = dataSource;
        // A data source that is not a CommonDataSource, or a SQLException from its getter, also
        // gives 0.
        if (ds instanceof javax.sql.CommonDataSource) {
            try {
                return ((javax.sql.CommonDataSource) ds).getLoginTimeout();
            } catch (java.sql.SQLException e) {
                return 0;
            }
        }
        return 0;
    }

    public String getMBeanUserId() {
        return dbuser;
    }

    public String getMBeanResourceName() {
        return getName();
    }

    private static PoolManagerMBean poolManager() {
        return (PoolManagerMBean) Switch.getSwitch().getPoolManager();
    }

    /**
     * A new spec per call, built from this resource's name, is how the pool manager finds the pool
     * whose figures the getters below return.
     */
    private ResourceSpec poolSpec() {
        return new ResourceSpec(getName(), ResourceSpec.JDBC);
    }

    public int getMBeanPoolUpperBound() {
        return poolManager().getMBeanPoolUpperBound(poolSpec());
    }

    public int getMBeanPoolLowerBound() {
        return poolManager().getMBeanPoolLowerBound(poolSpec());
    }

    public int getMBeanCurrentPoolSize() {
        return poolManager().getMBeanCurrentPoolSize(poolSpec());
    }

    public int getMBeanActiveConnectionCount() {
        return poolManager().getMBeanActiveConnectionCount(poolSpec());
    }

    public int getMBeanFreeConnectionCount() {
        return poolManager().getMBeanFreeConnectionCount(poolSpec());
    }

    public void setMBeanDataSourceFullJTARecorder(MBeanDataSourceFullJTARecorder recorder) {
        this.recorder = recorder;
    }

    public MBeanDataSourceFullJTARecorder getMBeanDataSourceFullJTARecorder() {
        return recorder;
    }

    public void setMBeanCollectStatistics(boolean value) {
        collectStatistics = value;
    }

    public boolean getMBeanCollectStatistics() {
        return collectStatistics;
    }

    public void recordGetConnectionFailedCount() {
        // Read once into a local; without a recorder the failure is not counted.
        MBeanDataSourceFullJTARecorder r = recorder;
        if (r != null) {
            r.recordGetConnectionFailedCount();
        }
    }

    public String toString() {
        return "< JDBC XA Resource : " + getName() + " , " + className + " , " + getProperties() + " >";
    }
}
