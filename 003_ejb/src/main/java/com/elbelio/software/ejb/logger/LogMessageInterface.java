package com.elbelio.software.ejb.logger;

/**
 * Interface for standard constants.
 */
public interface LogMessageInterface {
    /**
     * Severity message field
     *  Type id: Long
     */
    public static final String SEVERITY_FIELD      = "Severity";

    /**
     * Level message field
     *  Type id: Long
     */
    public static final String LEVEL_FIELD      = "Level";

    /**
     * Sequence message field
     *  Type id: Long
     */
    public static final String SEQUENCE_FIELD      = "Sequence";

    /**
     * Application name message field
     */
    public static final String APPLICATIONNAME_FIELD= "Application";

    /**
     * Daylight message field
     *  Type id: Integer
     */
    public static final String DAYLIGHT_FIELD	= "Daylight";

    /**
     * Timezone message id
     *  Type id: Integer
     */
    public static final String TIMEZONE_FIELD	= "Timezone";

    /**
     * Time seconds message field
     *  Type id: Long
     */
    public static final String TIMESECONDS_FIELD	= "Seconds";

    /**
     * Time millisecond message field
     *  Type id: Long
     */
    public static final String TIMEMS_FIELD		= "MilliSeconds";

    /**
     * Process ID message field
     *  Type id: Long
     */
    public static final String PID_FIELD		= "Process";

    /**
     * Thread-ID message field
     *  Type id: Long
     */
    public static final String THREADID_FIELD	= "Thread";

    /**
     * Host/IP Machine message field
     *  Type id: String
     */
    public static final String HOSTNAME_FIELD	= "Host";

    /**
     * Component subsystem id: Container, Deployment, etc.
     *  Type id: String
     */
    public static final String COMPONENT_FIELD = "Component";

    /**
     * Subcomponent id: Bean
     *  Type id: String
     */
    public static final String BEANID_FIELD = "Bean ID";

    /**
     * The default RESOURCE_LOCATE pointing to our package.
     */
    public static final String RESOURCE_LOCATE = "com.elbelio.software.ejb.logger.cjmessage";

    /**
     * Getters and setters for the message parts that channels render.
     */
    public String getMessageKey();

    public void setMessageKey(String key);

    public long getMessageSeverity();

    public void setMessageSeverity(long level);

    public String getMessageResource();

    /**
     * Sets the resource locator; LogMessage parses it as apName.componentName.
     */
    public void setMessageResource(String resource);

    public String getMessageDefault();

    public void setMessageDefault(String defaultMessage);

    public Object[] getMessageArgs();

    public void setMessageArgs(Object[] arguments);

    public Object getMessageField(String field);

    public void setMessageField(String field, Object value);

    /**
     * Returns the full line with fields, key, message and locale, ending in a line separator.
     */
    public String format();

    /**
     * Returns only the resolved, argument-formatted message text.
     */
    public String simpleFormat();

    public boolean isResourceValid();

    /**
     * Returns the name channels use to split output.
     */
    public String getApName();
}
