/*
 * Holds the XML element names of the runtime extension deployment descriptor as public static
 * strings, grouped by the feature each block's comment names. The class has no methods and, being
 * final, cannot be subclassed. Each value is the literal tag text, lowercase and hyphenated.
 * Nothing here records which element may contain which, so nesting rules are not encoded in these
 * names.
 */
package com.sun.enterprise.deployment.xml;

/**
 * Tag names of the runtime extension deployment descriptors.
 */
public final class ExtensionTagNames {

    /**
     * Names from here through START_NOTIFY_ERROR are declared without final, so they are ordinary
     * static fields read at each use rather than constant expressions.
     */
    public static String APP_RUNTIME = "app-runtime";
    public static String SECURITY_PROP = "security-prop";
    public static String SECURITY_ENABLED = "security-enabled";
    public static String SECURITY_METHOD_DEFAULT = "security-method-default";
    public static String SECURITY_METHOD_ROLE = "security-method-role";
    public static String CMR_TABLE_NAME = "cmr-table-name";

    public static String EJB_RUNTIME = "ejb-runtime";
    public static String EXTERNAL_NAME = "external-name";
    public static String CLIENT_MAX = "client-max";
    public static String READY_EJB_MAX = "ready-ejb-max";

    // Pool
    public static String POOL = "pool";
    /**
     * MIN and MAX carry no pool prefix, so any element named min or max matches the same string;
     * only the Pool comment ties them to that group.
     */
    public static String MIN = "min";
    public static String MAX = "max";

    // Passivation
    public static String PASSIVATION = "passivation";
    /**
     * Likewise HIGH_WATERMARK and RATIO are bare names, tied to passivation only by the comment
     * above.
     */
    public static String HIGH_WATERMARK = "high-watermark";
    public static String RATIO = "ratio";

    /**
     * The tag names give no unit for these timeouts.
     */
    public static String READY_EJB_REMOVAL_TIMEOUT= "ready-ejb-removal-timeout";
    public static String PASSIVE_EJB_REMOVAL_TIMEOUT= "passive-ejb-removal-timeout";
    public static String EJBOBJECT_REMOVAL_TIMEOUT = "ejbobject-removal-timeout";
    public static String COMMIT_TIME_OPTION = "commit-time-option";


    /**
     * CMP_MAP, MAP_NAME and RES_NAME are the same kind of plain, unprefixed tag strings.
     */
    public static String CMP_MAP = "cmp-map";
    public static String MAP_NAME = "map-name";
    public static String RES_NAME = "res-name";

    /**
     * Each JDBC_ constant keeps the "jdbc-" prefix in its tag text, while FIELD_NAME, FINDER_IMPL,
     * FINDER_NAME and WHERE_CLAUSE below do not.
     */
    public static String JDBC_MAP = "jdbc-map";
    public static String JDBC_CATALOG = "jdbc-catalog";
    public static String JDBC_SCHEMA = "jdbc-schema";
    public static String JDBC_TABLE = "jdbc-table";
    public static String JDBC_CONCURRENCY = "jdbc-concurrency";
    public static String JDBC_READONLY = "jdbc-readonly";
    public static String JDBC_TX_ISOLATION = "jdbc-tx-isolation";
    public static String JDBC_CMP_FIELD = "jdbc-cmp-field";
    public static String FIELD_NAME = "field-name";
    public static String JDBC_COLUMN_NAME = "jdbc-column-name";
    public static String FINDER_IMPL = "finder-impl";
    public static String FINDER_NAME = "finder-name";
    public static String WHERE_CLAUSE = "where-clause";


    /**
     * These three have no prefix, so their text is the same as any other element of the same name.
     */
    public static String SECURITY_ROLE = "security-role";
    public static String ROLE_NAME = "role-name";    
    public static String SEC_ACL_NAME = "sec-acl-name";

    /**
     * The tag text here does not follow the field name, so code must refer to RUNTIME_TAG rather
     * than build the string from it.
     */
    public static String RUNTIME_TAG = "hitachi-j2ee-app";
    public static String START_ORDER = "start-order";

    /**
     * Every THREAD_CONTROL_ tag begins with "thread-control"; the URLGROUP_ versions further down
     * add a "urlgroup-" prefix to the same endings.
     */
    public static String PASS_BY_REFERENCE = "pass-by-reference";
    public static String ENABLE_SCHEDULING = "enable-scheduling";
    public static String THREAD_CONTROL = "thread-control";
    public static String THREAD_CONTROL_MAX_THREADS = "thread-control-max-threads";
    public static String THREAD_CONTROL_EXCLUSIVE_THREADS = "thread-control-exclusive-threads";
    public static String THREAD_CONTROL_QUEUE_SIZE = "thread-control-queue-size";
    public static String SCHEDULING = "scheduling";
    public static String QUEUE_NAME = "queue-name";    
    public static String PARALLEL_COUNT = "parallel-count";
    public static String MANAGED_BY_CTM = "managed-by-ctm";
    public static String START_NOTIFY_ERROR = "start-notify-error";

    /**
     * From here on the fields are final and initialised with literals, so they are compile-time
     * constants usable as switch case labels, unlike the fields above.
     */
    public static final String FILTER = "filter";
    public static final String FILTER_NAME = "filter-name";
    /*  Common ---------------------*/
    public static final String METHOD_OBSERVATION_TIMEOUT = "method-observation-timeout";
    /* EJB Transaction Refinement   */
    public static final String  FRONT_EJB = "front-ejb";
    /**
     * EJB_METHOD_OBSERVATION_TIMEOUT and METHOD_OBSERVATION_TIMEOUT are distinct strings, as are
     * EJB_TRANSACTION_TIMEOUT and TRANSACTION_TIMEOUT, so a match on one never matches the other.
     */
    public static final String EJB_METHOD_OBSERVATION_TIMEOUT = "ejb-method-observation-timeout";
    public static final String EJB_TRANSACTION_TIMEOUT = "ejb-transaction-timeout";
    public static final String TRANSACTION_TIMEOUT = "transaction-timeout";
    
    /* Resource Reference Addition */
    public static final String REF_LIBRARIES = "ref-libraries";
    public static final String CLASSPATH = "classpath";
    /* Abort */
    public static final String METHOD_OBSERVATION_RECOVERY_MODE = 
			"method-observation-recovery-mode";
    /* Queue Length */
    public static final String QUEUE_LENGTH = "queue-length";
    /* Resource Monitoring  */
    public static final String  RESOURCE_WATCHER = "resource-watcher";
    /**
     * Every WATCHER_ tag starts with "watcher-", which keeps it apart from the bare ENABLED
     * further down.
     */
    public static final String WATCHER_THRESHOLD = "watcher-threshold";
    public static final String WATCHER_INTERVAL = "watcher-interval";
    public static final String WATCHER_ENABLED = "watcher-enabled";
    public static final String WATCHER_WRITEFILE_ENABLED = 
			"watcher-writefile-enabled";
    /* Session Timeout Addition */
    public static final String HTTP_SESSION = "http-session";
    /* Maximum Connections */
    public static final String HTTP_SESSION_MAX_NUMBER =
                                       "http-session-max-number";
    /* EJB Clean-up */
    public static final String INSTANCE_TIMEOUT = "instance-timeout";
    public static final String SCHEDULING_UNIT = "scheduling-unit";

    /* URL Group Thread Control */
    public static final String URLGROUP_THREAD_CONTROL = "urlgroup-thread-control";
    /**
     * These tags share the "urlgroup-thread-control" prefix; URL_PATTERN is a bare name.
     */
    public static final String URLGROUP_THREAD_CONTROL_NAME = "urlgroup-thread-control-name";
    public static final String URLGROUP_THREAD_CONTROL_MAX_THREADS = "urlgroup-thread-control-max-threads";
    public static final String URLGROUP_THREAD_CONTROL_EXCLUSIVE_THREADS = "urlgroup-thread-control-exclusive-threads";
    public static final String URLGROUP_THREAD_CONTROL_QUEUE_SIZE = "urlgroup-thread-control-queue-size";
    public static final String URLGROUP_THREAD_CONTROL_MAPPING = "urlgroup-thread-control-mapping";
    public static final String URL_PATTERN = "url-pattern";
    
    /* Statistics monitor */
    public static final String STATS_MONITOR = "stats-monitor";
    public static final String WAITING_REQUEST_COUNT = "waiting-request-count";
    /**
     * ENABLED, HIGH_THRESHOLD and LOW_THRESHOLD are bare names, tied to the statistics monitor
     * only by the comment above.
     */
    public static final String ENABLED   = "enabled";
    public static final String HIGH_THRESHOLD = "high-threshold";
    public static final String LOW_THRESHOLD = "low-threshold";
    
    /* Encodings */
    public static final String HTTP_REQUEST = "http-request";
    public static final String HTTP_RESPONSE = "http-response";
    public static final String JSP = "jsp";
    /**
     * ENCODING and PAGE_ENCODING are separate tags.
     */
    public static final String ENCODING = "encoding";
    public static final String PAGE_ENCODING = "page-encoding";

}
