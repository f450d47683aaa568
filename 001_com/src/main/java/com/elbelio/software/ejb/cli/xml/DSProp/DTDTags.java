/*
 * Holds the element and child names of the datasource property document as constants, together
 * with a lookup from element name to node class. The element factory uses that lookup so that the
 * mapped elements become specialised node objects, while other names stay plain element nodes.
 */
package com.elbelio.software.ejb.cli.xml.DSProp;

import com.elbelio.software.ejb.cli.xml.DSProp.elements.DSProperty;
import com.elbelio.software.ejb.cli.xml.DSProp.elements.HitachiDSProp;
import com.elbelio.software.ejb.cli.xml.DSProp.elements.PoolConfiguration;

import java.util.Hashtable;

/**
 * DataSource property element name constants and Node class table.
 */
public class DTDTags {
    public static final String HITACHI_DATASOURCE_PROPERTY   = "hitachi-datasource-property";
    public static final String DESCRIPTION                   = "description";
    public static final String DISPLAY_NAME                  = "display-name";
    public static final String PROPERTY                      = "property";
    public static final String POOLCONFIGURATION             = "PoolConfiguration";
    public static final String PROPERTY_NAME                 = "name";
    public static final String PROPERTY_XA_DATASOURCE        = "XADataSource";
    public static final String POOLCONFIG_MINIMUM            = "MinimumSize";
    public static final String POOLCONFIG_MAXIMUM            = "MaximumSize";
    public static final String POOLCONFIG_THRESHOLD          = "Threshold";
    public static final String POOLCONFIG_GROWTH_INCREMENT   = "GrowthIncrement";
    public static final String POOLCONFIG_WAIT_TIMEOUT       = "WaitTimeout";
    public static final String POOLCONFIG_CONNECTION_TIMEOUT = "ConnectionTimeout";
    public static final String POOLCONFIG_SWEEPER_INTERVAL   = "SweeperInterval";
    public static final String POOLCONFIG_RETRY_COUNT        = "RetryCount";
    public static final String POOLCONFIG_RETRY_INTERVAL     = "RetryInterval";

    /**
     * Filled once by the static initializer below; it is never changed afterwards.
     */
    private static Hashtable tagsTable = new Hashtable();
    /**
     * Only these three element names get their own node classes; if a name were listed twice, the
     * later class would replace the earlier one in the table.
     */
    private static Object tags[][] = {
        {HITACHI_DATASOURCE_PROPERTY,         HitachiDSProp.class},
        {PROPERTY,                            DSProperty.class},
        {POOLCONFIGURATION,                   PoolConfiguration.class},
    };
    static {
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /**
     * Returns null for any name not in the table, and the factory then builds a plain ElementNode
     * instead.
     */
    static Class get(String name){
        Class elmclass = (Class)tagsTable.get(name);
        return elmclass;
    }
}
