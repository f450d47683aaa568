/*
 * Declares instance-level access to connector message text through getValue. It also repeats a
 * subset of the message-id constants from ConnectorMessageUtil with the same values, which makes
 * them visible through this type as well.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public interface ConnectorMessageUtilWrapper
{

    /**
     * These nineteen strings match the same-named fields in ConnectorMessageUtil. The two copies
     * are independent compile-time constants, so a change to one is not reflected in the other.
     */
    public static final String KDJE28500I = "KDJE28500-I";
    public static final String KDJE28501I = "KDJE28501-I";
    public static final String KDJE28502I = "KDJE28502-I";
    public static final String KDJE28503I = "KDJE28503-I";
    public static final String KDJE28504D = "KDJE28504-D";
    public static final String KDJE28505D = "KDJE28505-D";
    public static final String KDJE28506D = "KDJE28506-D";
    public static final String KDJE28507D = "KDJE28507-D";
    public static final String KDJE28508E = "KDJE28508-E";
    public static final String KDJE28509W = "KDJE28509-W";
    public static final String KDJE28510I = "KDJE28510-I";
    public static final String KDJE28511D = "KDJE28511-D";
    public static final String KDJE48501W = "KDJE48501-W";
    public static final String KDJE48509W = "KDJE48509-W";
    public static final String KDJE28608E = "KDJE28608-E";
    public static final String KDJE28557E = "KDJE28557-E";
    public static final String KDJE28558E = "KDJE28558-E";
    public static final String KDJE28595E = "KDJE28595-E";
    public static final String KDJE28596E = "KDJE28596-E";

    /**
     * ConnectorMessageUtilWrapperImpl implements this by returning the bundle text for key, or
     * null when the text cannot be found.
     */
    public abstract String getValue(String key);
}
