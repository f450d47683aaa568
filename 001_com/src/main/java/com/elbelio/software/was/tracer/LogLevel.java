package com.elbelio.software.was.tracer;

/**
 * Type-safe level constants. The numeric value orders them INFO=0, WARNING=1, ERROR=2, DEBUG=3, so
 * DEBUG has the highest value.
 */
public class LogLevel {

    /**
     * Log level (INFO)
     */
    public static final LogLevel INFO = new LogLevel("INFO", 0);

    /**
     * Log level (WARNING)
     */
    public static final LogLevel WARNING = new LogLevel("WARNING", 1);

    /**
     * Log level (ERROR)
     */
    public static final LogLevel ERROR = new LogLevel("ERROR", 2);

    /**
     * Log level (DEBUG)
     */
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 3);

    /**
     * Creates a logger level.
     * 
     * @param name
     *            the logger level's name
     * @param intLevel
     *            the logger level's integer value
     */
    protected LogLevel(String name, int intLevel) {
        // The constructor is protected, so subclasses can add levels beyond these four.
        this.name = name;
        this.value = intLevel;
    }

    /**
     * Get the logger level's name.
     * 
     * @return the logger level's name
     */
    public String levelName() {
        return this.name;
    }

    /**
     * Get the logger level's integer value.
     * 
     * @return the logger level's integer value
     */
    public int intValue() {
        return this.value;
    }

    /**
     * the logger level's name
     */
    private String name;

    /**
     * the logger level's integer value
     */
    private int value;
}
