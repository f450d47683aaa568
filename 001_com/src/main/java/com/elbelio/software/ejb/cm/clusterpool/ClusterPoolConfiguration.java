/*
 * Reads cluster pool settings from a connector descriptor's config properties: the load-balancing
 * algorithm, whether members may be suspended or resumed automatically, the DB check interval, and
 * the ordered member resource adapter names. The constructor runs each setConf step once. Each
 * step keeps the field default and logs a warning message ID when a property is missing or
 * unusable. The constructor then builds the member map. The static helpers getPropertyValue,
 * getMemberNames, getDBCheckInterval and isMemberResourceAdapterName apply the same lookups to any
 * property collection, so callers can read settings without an instance.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.deployment.EnvironmentProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterPoolConfiguration {

    /**
     * Used only in log messages and traces; it stays null when the constructor receives a null
     * descriptor.
     */
    private String resourceName;

    /**
     * ROUNDROBIN is the only constant, so it is also the default and the only value
     * setConfPoolAlgorithm can store.
     */
    public enum Algorithm {
        ROUNDROBIN("RoundRobin");

        private final String value;

        private Algorithm(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        /**
         * Matches against the display string ignoring case, so "roundrobin" and "ROUNDROBIN" both
         * give ROUNDROBIN. Any other text, or null, gives null.
         */
        public static Algorithm valueOfIgnoreCase(String alg) {
            for (int i = 0; i < Algorithm.values().length; i++){
                if (Algorithm.values()[i].value.equalsIgnoreCase(alg)){
                    return Algorithm.values()[i];
                }
            }
            return null;
        }
    }

    public static final String ALGORITHM_PROPERTY_NAME = "algorithm";
    public static final Algorithm DEFAULT_ALGORITHM = Algorithm.ROUNDROBIN;
    private Algorithm algorithm = DEFAULT_ALGORITHM;

    public static final String AUTOSUEPEND_PROPERTY_NAME = "enableAutoPoolSuspend";
    public static final boolean DEFAULT_AUTO_SUSPEND = true;
    /**
     * Starts at true to match DEFAULT_AUTO_SUSPEND; setConfPoolAutoSuspend can only move it to
     * false.
     */
    private boolean poolAutoSuspendEnabled = true;

    public static final String AUTORESUME_PROPERTY_NAME = "enableAutoPoolResume";
    public static final boolean DEFAULT_AUTO_RESUME = true;
    private boolean poolAutoResumeEnabled =  true;

    public static final String DBCHECKINTERVAL_PROPERTY_NAME = "dbCheckInterval";
    public static final int DEFAULT_DBCHECK_INTERVAL = 30;
    private int dbCheckInterval =  DEFAULT_DBCHECK_INTERVAL;
    /**
     * An interval below 2, such as 1 or -5, is replaced by the default 30. The maximum is
     * Integer.MAX_VALUE, which parseInt cannot exceed, so no upper check is made.
     */
    public static final int MINIMUM_DBCHECK_INTERVAL = 2;
    public static final int MAXMUM_DBCHECK_INTERVAL = Integer.MAX_VALUE;

    /**
     * The insertion order of the LinkedHashMap follows member index order, and getMemberPoolList
     * returns the names in that order.
     */
    private Map<String,String> memberResourceMap = new LinkedHashMap<String,String>();
    public static final String MEMBER_PROPERTY_NAME = "memberResourceAdapterName";

    /**
     * Member properties are probed only for suffixes 1 through 100, so a name such as
     * memberResourceAdapterName101 is never read.
     */
    private static final int PROPERTY_NAME_INDEX_MAXIMUM = 100;

    public ClusterPoolConfiguration(ConnectorDescriptor cd,String name) {

        // With a null descriptor, the object keeps every default, a null resourceName and an empty
        // member map.
        if(null == cd) return;

        resourceName = name;

        Set configProperties = cd.getConfigProperties();
        setConfPoolAlgorithm(configProperties);
        setConfPoolAutoSuspend(configProperties);
        setConfPoolAutoResume(configProperties);
        setConfPoolResourceCheckInterval(configProperties);

        memberResourceMap = getMemberNames(configProperties);
    }

    private void setConfPoolAlgorithm(Set configProperties) {

        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "setConfPoolAlgorithm", "resourceName="+resourceName);
        }

        String algorithmStr = getPropertyValue(configProperties, ALGORITHM_PROPERTY_NAME);
        // A missing property and an unrecognised value log different warning IDs, but both leave
        // the ROUNDROBIN default in place.
        if (null == algorithmStr) {
            CMLog.message("KDJE49612-W", new Object[]{resourceName,
                DEFAULT_ALGORITHM.toString()});
        } else {
            Algorithm alg = Algorithm.valueOfIgnoreCase(algorithmStr);
            if (null == alg) {
                CMLog.message("KDJE49613-W", new Object[]{resourceName,
                    DEFAULT_ALGORITHM.toString()});
            } else {
                algorithm = alg;
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "setConfPoolAlgorithm", "algorithm="+algorithm
                    +" ,resourceName="+resourceName);
        }

        return;
    }

    private void setConfPoolAutoSuspend(Set configProperties) {

        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "setConfPoolAutoSuspend", "resourceName="+resourceName);
        }

        String enableStr = getPropertyValue(configProperties, AUTOSUEPEND_PROPERTY_NAME);
        if (null == enableStr) {
            CMLog.message("KDJE49614-W", new Object[]{resourceName,
                String.valueOf(DEFAULT_AUTO_SUSPEND)});
        } else {
            // Only the text "false", in any case, disables the setting. Other text such as "no" or
            // "0" leaves it true and logs no warning.
            if (enableStr.equalsIgnoreCase("false")) {
                // DEFAULT_AUTO_SUSPENDがtrueなのでfalseのみ設定
                poolAutoSuspendEnabled = false;
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "setConfPoolAutoSuspend", "poolAutoSuspendEnabled="+poolAutoSuspendEnabled
                    +" ,resourceName="+resourceName);
        }

        return;
    }

    private void setConfPoolAutoResume(Set configProperties) {

        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "setConfPoolAutoResume", "resourceName="+resourceName);
        }

        String enableStr = getPropertyValue(configProperties, AUTORESUME_PROPERTY_NAME);
        if (null == enableStr) {
            CMLog.message("KDJE49615-W", new Object[]{resourceName,
                String.valueOf(DEFAULT_AUTO_RESUME)});
        } else {
            // As with auto-suspend, only "false" in any case disables auto-resume.
            if (enableStr.equalsIgnoreCase("false")) {
                // DEFAULT_AUTO_RESUMEがtrueなのでfalseのみ設定
                poolAutoResumeEnabled = false;
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "setConfPoolAutoResume", "poolAutoResumeEnabled="+poolAutoResumeEnabled
                    +" ,resourceName="+resourceName);
        }

        return;
    }

    private void setConfPoolResourceCheckInterval(Set configProperties) {

        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "setConfPoolResourceCheckInterval", "resourceName="+resourceName);
        }

        String intervalStr = getPropertyValue(configProperties, DBCHECKINTERVAL_PROPERTY_NAME);
        if (null == intervalStr) {
            CMLog.message("KDJE49616-W", new Object[]{resourceName,
                String.valueOf(DEFAULT_DBCHECK_INTERVAL)});
        } else {
            //数値型へ変換
            try {
                // For input like "abc", the field keeps 30 and the catch logs KDJE49617-W.
                dbCheckInterval = Integer.parseInt(intervalStr);
            } catch (NumberFormatException e) {
                ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration.setConfPoolResourceCheckInterval", "com/elbelio/software/ejb/cm/clusterpool/ClusterPoolConfiguration.java", 183);
                CMLog.message("KDJE49617-W", new Object[]{resourceName,
                    String.valueOf(DEFAULT_DBCHECK_INTERVAL)});
            } finally {
                // The finally block runs after a successful or failed parse. "1" parses, then
                // fails the minimum check and is reset to 30 with a warning. A failed parse leaves
                // 30, which passes the check, so only the catch warning is logged.
                if (dbCheckInterval < MINIMUM_DBCHECK_INTERVAL) {
                    CMLog.message("KDJE49617-W", new Object[]{resourceName,
                        String.valueOf(DEFAULT_DBCHECK_INTERVAL)});
                    dbCheckInterval = DEFAULT_DBCHECK_INTERVAL;
                }
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "setConfPoolResourceCheckInterval", "dbCheckInterval="+dbCheckInterval
                    +" ,resourceName="+resourceName);
        }

        return;
    }

    /**
     * 設定プロパティからdbCheckIntervalの値を取得します。
     * 未指定、数値でない、または最小値未満の場合はデフォルト値を返します。
     */
    public static int getDBCheckInterval (Set configProperties) {
        // Applies the same rules without logging: "45" gives 45, while "abc", "0" or a missing
        // property gives 30.
        int interval = DEFAULT_DBCHECK_INTERVAL;
        String intervalStr = getPropertyValue(configProperties, DBCHECKINTERVAL_PROPERTY_NAME);
        if (null != intervalStr) {
            try {
                interval = Integer.parseInt(intervalStr);
            } catch (NumberFormatException e) {
                // デフォルト値のまま
            } finally {
                if (interval < MINIMUM_DBCHECK_INTERVAL) {
                    interval = DEFAULT_DBCHECK_INTERVAL;
                }
            }
        }
        return interval;
    }


    /**
     * Scans linearly and returns the value of the first property whose name equals propertyName
     * exactly, case-sensitive, or null if none matches. Each element must be an
     * EnvironmentProperty or the cast fails.
     */
    public static String getPropertyValue(Collection configProperties, String propertyName) {
        for (Iterator p = configProperties.iterator(); p.hasNext (); ) {
            EnvironmentProperty property = (EnvironmentProperty)p.next();
            if (property.getName().equals(propertyName)) {
                return property.getValue();
            }
        }
        return null;
    }

    /**
     * Adds entries to the existing instance map in the same way that getMemberNames builds a new
     * one.
     */
    private void setMemberNames(Set configProperties) {

        String memberResourceName = null;
        for (int i = 1; i <= PROPERTY_NAME_INDEX_MAXIMUM; i++) {
            memberResourceName = getPropertyValue(configProperties, getMemberPropertyName(i));
            if (null != memberResourceName) {
                memberResourceMap.put(getMemberPropertyName(i), memberResourceName);
                memberResourceName = null;
            }
        }

        return;
    }

    /**
     * Probes memberResourceAdapterName1 through memberResourceAdapterName100 in order and skips
     * gaps. For example, properties for 1 and 3 yield a two-entry map with keys in that order.
     * Each probe is a full scan of the collection.
     */
    public static Map<String,String> getMemberNames(Collection configProperties) {

        String memberResourceName = null;
        LinkedHashMap<String,String> membermap = new LinkedHashMap<String,String>();

        for (int j = 1; j <= PROPERTY_NAME_INDEX_MAXIMUM; j++) {
            memberResourceName = getPropertyValue(configProperties, getMemberPropertyName(j));
            if (null != memberResourceName) {
                membermap.put(getMemberPropertyName(j), memberResourceName);
                memberResourceName = null;
            }
        }

        return membermap;
    }

    private static String getMemberPropertyName(int i) {
        return MEMBER_PROPERTY_NAME + i;
    }

    /**
     * Accepts the prefix followed by an integer from 1 to 100: "memberResourceAdapterName7" and
     * "memberResourceAdapterName07" give true, while suffixes "0", "101" or "x" give false. A null
     * name throws NullPointerException.
     */
    public static boolean isMemberResourceAdapterName(String name) {

        if (name.startsWith(MEMBER_PROPERTY_NAME)) {
            int index = 0;
            try {
                index = Integer.parseInt(name.substring(
                        (MEMBER_PROPERTY_NAME + "").length()));
                if (index >= 1 && index <= PROPERTY_NAME_INDEX_MAXIMUM) return true;
            } catch(NumberFormatException e) {
                /* 何もせず下へ */
            }
        }
        return false;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public boolean getPoolAutoSuspendEnable() {
        return poolAutoSuspendEnabled;
    }

    public boolean getPoolAutoResumeEnable() {
        return poolAutoResumeEnabled;
    }

    public int getDBCheckInterval() {
        return dbCheckInterval;
    }

    public List<String> getMemberPoolList() {
      // Returns a new list copied from the map values in index order, so changing the list does
      // not affect this configuration.
      List<String> membersList = new ArrayList(memberResourceMap.values());
      return membersList;
    }

    public Map<String, String> getMemberResourceMap() {
        // Returns the internal map itself, so changes a caller makes to it alter this
        // configuration.
        return memberResourceMap;
    }

}
