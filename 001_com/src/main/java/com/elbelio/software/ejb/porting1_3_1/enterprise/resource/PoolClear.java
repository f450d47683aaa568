/*
 * Clears the connection pools of one resource. It turns the caller's name and type into a
 * ResourceSpec and hands it, with a clear mode, to one of two pool managers. clearPool checks the
 * type, then the mode, then the name, and returns OTHER_ERROR at the first check that fails. It
 * then builds the spec, picks the manager from a system property read once at class load, and
 * returns that manager's int result. A ClusterPoolException is logged and rethrown; any other
 * Throwable is logged and becomes OTHER_ERROR.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.FileUtil;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.StringTokenizer;

public class PoolClear {

    /**
     * Read once when the class loads. True sends clears to the pool manager from Switch and false
     * sends them to ResourcePoolManager, so changing the property later has no effect in a running
     * JVM.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED
            = Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled");

    private static final boolean debug
            = Boolean.getBoolean("ejbserver.jca.jca.debug") ||
              Boolean.getBoolean("ejbserver.jca.jdbc.debug") ||
              Boolean.getBoolean("ejbserver.jca.PoolClear.debug");

    /**
     * Resource type codes that clearPool accepts; any other value is rejected before a spec is
     * built.
     */
    public static final int NONE_TYPE                   = 0;

    public static final int JDBC_TYPE                   = 1;

    public static final int JCA_TYPE                    = 2;

    /**
     * Clear modes that clearPool accepts; they are passed unchanged to the chosen pool manager.
     */
    public static final int PLAN_MODE                   = 0;

    public static final int NORMAL_MODE                 = 1;

    public static final int EMERGENCY_MODE              = 2;

    /**
     * Return codes produced here; a pool manager's own result is returned as it is and may be some
     * other value.
     */
    public static final int SUCCESS                     = 0;

    public static final int OTHER_ERROR                 = 1;

    /**
     * Appended to a JDBC resource name to form the name in its spec, so "jdbc/orders" becomes
     * "jdbc/orders_xaWrapper".
     */
    public static final String  JDBC_SUFFIX             = "_xaWrapper";

    public static final String  RESOURCE_NAME_DELIMITER = ":";

    /**
     * Fetched at class load and used only in compatible mode.
     */
    private static final Switch sw = Switch.getSwitch();

    /**
     * appName and iJndiPortNo are used only in the JCA spec; resourceName may be null only for
     * NONE_TYPE.
     */
    public static int clearPool(String appName,
                                String resourceName,
                                int resourceType,
                                int clearMode,
                                int iJndiPortNo) throws ClusterPoolException {

        int result = OTHER_ERROR;

        try {

            if (LogUtil.LOG_DEBUG) {
                String args[] = {"PoolClear.clearPool(String,String,int,int)"
                                 +": appName=" + appName
                                 +" resourceName=" + resourceName
                                 +" resourceType=" + resourceType
                                 +" clearMode=" + clearMode
                        };
                LogUtil.debug("KDJE29504-D", args);
            }

            if ((resourceType != NONE_TYPE) && (resourceType != JDBC_TYPE) && (resourceType != JCA_TYPE)) {
                String args[] = {String.valueOf(resourceType)
                        };
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29560-E", args);
                }
                if (LogUtil.LOG_DEBUG) {
                    String args2[] = {"PoolClear.clearPool(String,String,int,int)"
                                     +": int=" + OTHER_ERROR};
                    LogUtil.debug("KDJE29505-D", args2);
                }
                return OTHER_ERROR;
            }

            if ((clearMode != NORMAL_MODE) && (clearMode != PLAN_MODE) && (clearMode != EMERGENCY_MODE)) {
                String args[] = {String.valueOf(clearMode)
                        };
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29561-E", args);
                }
                if (LogUtil.LOG_DEBUG) {
                    String args2[] = {"PoolClear.clearPool(String,String,int,int)"
                                     +": int=" + OTHER_ERROR};
                    LogUtil.debug("KDJE29505-D", args2);
                }
                return OTHER_ERROR;
            }

            // Only JDBC and JCA need a name, so NONE_TYPE passes this check even with a null name.
            if (((resourceType == JDBC_TYPE) || (resourceType == JCA_TYPE)) && (resourceName == null)) {
                String args[] = {String.valueOf(resourceType),
                                 String.valueOf(resourceName)
                        };
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29562-E", args);
                }
                if (LogUtil.LOG_DEBUG) {
                    String args2[] = {"PoolClear.clearPool(String,String,int,int)"
                                     +": int=" + OTHER_ERROR};
                    LogUtil.debug("KDJE29505-D", args2);
                }
                return OTHER_ERROR;
            }

            ResourceSpec cmResourceSpec = null;
            String jndiName = null;

            // For NONE_TYPE neither case matches, so cmResourceSpec stays null and the null spec
            // is passed to the pool manager.
            switch (resourceType) {
                case JDBC_TYPE:
                    jndiName = resourceName + JDBC_SUFFIX;
                    cmResourceSpec = new ResourceSpec(jndiName, 1
                                                      );
                break;

                case JCA_TYPE:
                    // The JCA name is split on "!": "res!prof" gives orgName "res" and profileName
                    // "prof", "res" gives profileName null, and tokens after the second are
                    // ignored. An empty name, or one made only of "!", makes nextToken throw
                    // NoSuchElementException, which the Throwable catch turns into OTHER_ERROR.
                    StringTokenizer st = new StringTokenizer(resourceName, "!");
                    String orgName = st.nextToken();
                    String profileName = null;
                    if (st.hasMoreElements()) {
                        profileName = st.nextToken();
                    }
                    // The spec is named by the sanitized first token, not by the raw resource
                    // name.
                    jndiName = FileUtil.sanitize(orgName);
                    cmResourceSpec = new ResourceSpec(jndiName, 3,
                                                       appName, iJndiPortNo, profileName);
                break;
            }

            if (CM_COMPATIBLEMODE_ENABLED) {
                result = sw.getPoolManager().clearPools(cmResourceSpec, clearMode);
            } else {
                result = ResourcePoolManager.getResourcePoolManager().clearPool(cmResourceSpec, clearMode);
            }

            if (LogUtil.LOG_DEBUG) {
                String args[] = {"PoolClear.clearPool(String,String,int,int)"
                                 +": int=" + result
                        };
                LogUtil.debug("KDJE29505-D", args);
            }

        } catch (ClusterPoolException e) {
            // Rethrown after logging, so cluster-pool failures reach the caller as an exception
            // instead of an error code.
            ExceptionLog.putCatchTrace("ClusterPoolException", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolClear.clearPool", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolClear.java", 175);
            throw (e);
        }
        catch (Throwable t) {
            // Catches everything else, including unchecked exceptions and errors from the pool
            // manager, so the caller sees OTHER_ERROR rather than an exception.
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolClear.clearPool", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/PoolClear.java", 178);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29563-E", null);
            }
            if (LogUtil.LOG_DEBUG) {
                String args[] = {"PoolClear.clearPool(String,String,int,int)"
                                 +": int=" + OTHER_ERROR};
                LogUtil.debug("KDJE29505-D", args);
            }
            result = OTHER_ERROR;
        }

        return result;
    }
}
