/*
 * Reads three CSIv2 switches from system properties once, at class load. Each switch is true only
 * if its property, after trimming, equals "true" exactly, so "TRUE" or a missing property gives
 * false.
 */
package com.elbelio.software.ejb.security.csiv2;

/**
 * CSIv2関連のシステムプロパティによるフラグ。
 */
public class HiCSIv2Static {
    
    public static final String PROP_KEY_NAME="ejbserver.security.csiv2.useBSS.enabled";
    
    public static final String PROP_KEY_SEPARATE_ORB="ejbserver.security.csiv2.useSeparatedOrb.enabled";
    
    public static final String PROP_KEY_CLT_TL_ORB="ejbserver.security.csiv2.useClientThreadOrb.enabled";
    
    /**
     * useBSS is the default on/off switch for HiCSIv2PropertyPrefixConverter. Because it is final
     * and static, changing the property later has no effect.
     */
    public static final boolean useBSS = System.getProperty(PROP_KEY_NAME, "false").trim().equals("true");
    
    public static final boolean useSepOrb = System.getProperty(PROP_KEY_SEPARATE_ORB, "false").trim().equals("true");
    
    public static final boolean useClientThreadOrb = System.getProperty(PROP_KEY_CLT_TL_ORB, "false").trim().equals("true");
    
}
