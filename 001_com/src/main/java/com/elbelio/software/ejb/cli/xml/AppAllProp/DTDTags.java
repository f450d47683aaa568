/*
 * Maps the element names of the application-wide property document to the classes that represent
 * them in the tree. A static array pairs each tag constant with a class, and a static initializer
 * copies those pairs into a lookup table. The package-private get answers lookups by name.
 * EJBElementFactory consults this table before the per-module tables, so for any tag listed here
 * this table decides the class even when the class comes from another property package.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp;

import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.EjbJarProp;
import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.HitachiAppAllProp;
import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.RarProp;
import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.WarProp;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.HitachiAppProp;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.HitachiConnectorProp;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.HitachiEjbJarProp;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.HitachiEntityBeanProp;
import com.elbelio.software.ejb.cli.xml.FilterProp.elements.HitachiFilterProp;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.HitachiMessageBeanProp;
import com.elbelio.software.ejb.cli.xml.ServletProp.elements.HitachiServletProp;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.HitachiSessionBeanProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HitachiWarProp;

import java.util.Hashtable;

public class DTDTags {
    public static final String HITACHI_APPLICATION_ALL_PROPERTY = "hitachi-application-all-property";

    public static final String HITACHI_APPLICATION_PROPERTY = "hitachi-application-property";

    public static final String EJB_JAR_TAG = "ejb-jar";

    public static final String HITACHI_EJB_JAR_PROPERTY = "hitachi-ejb-jar-property";

    public static final String HITACHI_SESSION_BEAN_PROPERTY = "hitachi-session-bean-property";

    public static final String HITACHI_ENTITY_BEAN_PROPERTY = "hitachi-entity-bean-property";

    public static final String HITACHI_MESSAGE_BEAN_PROPERTY = "hitachi-message-bean-property";

    public static final String WAR_TAG = "war";

    public static final String HITACHI_WAR_PROPERTY = "hitachi-war-property";

    public static final String HITACHI_FILTER_PROPERTY = "hitachi-filter-property";

    public static final String HITACHI_SERVLET_PROPERTY = "hitachi-servlet-property";

    public static final String RAR_TAG = "rar";

    public static final String HITACHI_CONNECTOR_PROPERTY = "hitachi-connector-property";

    /**
     * Filled once by the static block; after class initialisation, lookups only read it.
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * Each row is a tag name followed by its class. The thirteen rows have distinct names, so none
     * overwrites another in tagsTable, and no entry is null, which Hashtable would reject.
     */
    private static Object[][] tags = {
            {
                    HITACHI_APPLICATION_ALL_PROPERTY,
                    HitachiAppAllProp.class },
            {
                    HITACHI_APPLICATION_PROPERTY,
                    HitachiAppProp.class },
            { EJB_JAR_TAG, EjbJarProp.class },
            {
                    HITACHI_EJB_JAR_PROPERTY,
                    HitachiEjbJarProp.class },
            {
                    HITACHI_SESSION_BEAN_PROPERTY,
                    HitachiSessionBeanProp.class },
            {
                    HITACHI_ENTITY_BEAN_PROPERTY,
                    HitachiEntityBeanProp.class },
            {
                    HITACHI_MESSAGE_BEAN_PROPERTY,
                    HitachiMessageBeanProp.class },
            { WAR_TAG, WarProp.class },
            {
                    HITACHI_WAR_PROPERTY,
                    HitachiWarProp.class },
            {
                    HITACHI_FILTER_PROPERTY,
                    HitachiFilterProp.class },
            {
                    HITACHI_SERVLET_PROPERTY,
                    HitachiServletProp.class },
            { RAR_TAG, RarProp.class },
            {
                    HITACHI_CONNECTOR_PROPERTY,
                    HitachiConnectorProp.class },
    };

    static {
        // This block runs after both fields above are initialised because it follows them in the
        // source. Placed earlier, it would see them as null.
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /**
     * Returns null for a name that is not listed, which tells EJBElementFactory to try the next
     * table.
     */
    static Class get(String key) {
        return (Class) tagsTable.get(key);
    }
}
