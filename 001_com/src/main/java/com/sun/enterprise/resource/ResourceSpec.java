package com.sun.enterprise.resource;

/**
 * <p/>
 * Each managed connection (physical connection) is represented by ResourceSpec
 * resource name(resourceName), spec name (resourceIdType)
 * etc.,
 * It is possible to have n spec elememnts for one resourceId/resourceName
 * with n subparts.
 * <p/>
 * <p/>
 * <p/>
 */
public class ResourceSpec {

    /**
     * String identifying the resource.
     */
    private String resourceId;

    /**
     * String indicating resource name.
     * JNDI name for JDBC and connector resources
     */
    private String resourceName;

    private String appName;

    private int mode;

    private String conDefId;

    /**
     * Could be JDBC_URL, JDBC, JMS, CONNECTOR etc.
     */
    private int resourceIdType;

    /**
     * hashCode.
     */
    private final int hashCode;

    /**
     * Indicates that the resourceName passed in resourceName field represents
     * the "URL" for the JDBC Resource.
     * <p/>
     * value = "0"
     */
    public static final int JDBC_URL = 0;

    /**
     * Indicates that the resourceName passed in resourceName field represents
     * the JNDI name for the JDBC Resource.
     * <p/>
     * value = "1"
     */
    public static final int JDBC = 1;

    /**
     * To indicate that the resourceName represents "JMS Resource".
     * <p/>
     * value = "2"
     */
    public static final int JMS = 2;

    /**
     * To indicate that the resourceName represents "resource adapter
     * resource Resource".
     * <p/>
     * value = "3"
     */
    public static final int CONNECTOR = 3;


    /**
     * Only TEST changes the id, by adding the TEST_MODE prefix. Any other value builds the same id
     * as NORMAL.
     */
    public static final int NORMAL = 0;
    public static final int TEST = 1;

    public static final String TEST_MODE = "TEST#";

    public static final String APP_SEPARATE = ":";

    public static final String CONDEF_SEPARATE = "!";

    /**
     * Constructor.
     *
     * @param resourceName   resource name
     * @param resourceIdType resource type
     */
    public ResourceSpec(String resourceName, int resourceIdType) {
        // Defaults to no app, NORMAL mode and no conDefId, so the id is just resourceName.
        this(resourceName, resourceIdType, (String) null, NORMAL);
    }

    public ResourceSpec(String resourceName, int resourceIdType,
            String appName, int mode) {
        this(resourceName, resourceIdType, appName, mode, null);
    }

    /**
     * Constructor.
     *
     * @param resourceName   resource name
     * @param resourceIdType resource type
     */
    public ResourceSpec(String resourceName, int resourceIdType,
            String appName, int mode, String conDefId) {
        // resourceName is required because resourceId and the hash derive from it. appName and
        // conDefId may be null.
        if (resourceName == null) {
            throw new NullPointerException();
        }
        this.resourceId = createResourceId(resourceName, appName, mode,
                conDefId);
        this.resourceName = resourceName;
        this.resourceIdType = resourceIdType;
        this.appName = appName;
        this.mode = mode;
        this.conDefId = conDefId;
        // Cached from the same two fields equals compares, so equal specs always share a hash
        // code.
        hashCode = resourceId.hashCode() + resourceIdType;
    }

    /**
     * Builds the resource identifier from the application name, the resource
     * name and the connection definition id.
     */
    public static String createResourceId(String resourceName,
            String appName, int mode, String conDefId) {
        // With no appName, mode is ignored. The id is resourceName, or "jdbc/A!cd1" for conDefId
        // "cd1". TEST mode only shows in the id when an appName is given.
        if (appName == null) {
            if (conDefId == null)
                return resourceName;
            else {
                StringBuilder sb = new StringBuilder(256);
                sb.append(resourceName).append(CONDEF_SEPARATE).append(
                        conDefId);
                return sb.toString();
            }
        }
        StringBuilder sb = new StringBuilder(256);
        // Example: app "app", resource "jdbc/A", TEST mode and conDefId "cd1" give
        // "TEST#app:jdbc/A!cd1". NORMAL mode gives "app:jdbc/A!cd1".
        if (mode == TEST) {
            sb.append(TEST_MODE);
        }
        sb.append(appName).append(APP_SEPARATE).append(resourceName);
        if (conDefId != null) {
            sb.append(CONDEF_SEPARATE).append(conDefId);
        }
        return sb.toString();
    }

    /**
     * Check for equality.
     *
     * @param obj object to compare
     * @return true if both objects are same, else false
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Only resourceId and resourceIdType count. Name, app, mode and conDefId matter only
        // through the id. So resourceName "app:x" with no app equals appName "app" with
        // resourceName "x".
        if (obj instanceof ResourceSpec) {
            ResourceSpec spec = (ResourceSpec) obj;

            /*
             * retrun true if resourceId & resourceIdType are equal
             */
            return resourceId.equals(spec.resourceId) &&
                    resourceIdType == spec.resourceIdType;
        }
        return false;
    }

    /**
     * Returns hashCode value for this obj.
     *
     * @return int hashCode for this obj
     */
    public int hashCode() {
        return hashCode;
    }

    /**
     * Returns String representation of this object for debugging purposes.
     *
     * @return String Debug String
     */
    public String toString() {
        return resourceId + "," + resourceIdType;
    }

    /**
     * Accessor for resourceId.
     *
     * @return resourceId String
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * Returns the resource id built without the connection definition id.
     */
    public String getResourceIdWithoutConDef() {
        // The id with conDefId treated as null. For the TEST example above this gives
        // "TEST#app:jdbc/A".
        return createResourceId(resourceName, appName, mode, null);
    }

    /**
     * Accessor for resourceIdType.
     *
     * @return resourceIdType
     */
    public int getResourceIdType() {
        return resourceIdType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getApplicationName() {
        return appName;
    }
    
    /**
     * @return static NORMAL or TEST mode
     */
    public int getStartMode() {
        return mode;
    }

    public String getConnectionDefinitionId() {
        return conDefId;
    }
}
