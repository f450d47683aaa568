/*
 * Copies settings from a source DataSource deployment descriptor into a connector (RAR) descriptor
 * and into a destination resource descriptor. convertDataSourceDD finds the source's XA and
 * XA-wrapper JavaImpl blocks by res-name suffix. It then updates the connector's name, description
 * and config properties, and after that the destination's display name, description, res-name and
 * properties. Each destination property is wrapped in a DDProperty and passed to a rule: a
 * per-name rule from RULE_RAR or RULE_RD, or else a default that copies the same-named property
 * from the XA block (connector) or the XA-wrapper block (resource). A value is written only when
 * its source is non-empty and differs, and each change is logged through SecureLogger, which
 * blanks the values unless debugging.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * DataSource Deployment Descriptor Converter.
 *
 */
public class DataSourceDDConverter {

    /**
     * getJavaImpl matches this suffix with endsWith, so a source resource named "Pool_xa" supplies
     * the XA JavaImpl; a name ending in "_xaWrapper" does not end in "_xa", so the two lookups
     * cannot pick the same resource.
     */
    private static final String SUFFIX_XARESOURCE = "_xa";

    private static final String SUFFIX_XARESOURCEWRAPPER = "_xaWrapper";

    /**
     * Appended to the source display name to build the destination res-name, so "Sample" becomes
     * "Sample__cf".
     */
    private static final String SUFFIX_CF = "__cf";

    private static final String TAG_DISPLAY_NAME   = "display-name";

    private static final String TAG_DESCRIPTION    = "description";

    private static final String TAG_RES_NAME      = "res-name";

    /**
     * The tag names below appear only in log messages, to tell which element a value came from or
     * went to.
     */
    private static final String TAG_CONFIG_PROPERTY_VALUE     = "config-property-value";

    private static final String TAG_PROPERTY_VALUE            = "property-value";

    private static final String TAG_PROPERTY_DEFAULT_VALUE    = "property-default-value";

    /**
     * These five codes index RESTYPE_NAME and label where a value came from in debug and log
     * output.
     */
    private static final int RESTYPE_DATASOURCE = 0;

    private static final int RESTYPE_DBCONNECTOR = 1;

    private static final int RESTYPE_USRCONF = 2;

    private static final int RESTYPE_SYSCONF = 3;

    private static final int RESTYPE_FIXVALUE = 4;

    /**
     * The order must match the RESTYPE_ codes 0 to 4, because printDebugMessage and ConfProperty
     * index this array directly with them.
     */
    private static final String[] RESTYPE_NAME = new String[] {
        "DataSource",
        "DB Connector",
        "usrconf.properties",
        "sysconf.properties",
        "FixValue"
    };

    /**
     * Per-property rules for the destination resource descriptor, keyed by exact property name;
     * convertProperties uses them in place of the default RuleXAWrapper.
     */
    private static final Map RULE_RD = new HashMap();

    /**
     * Per-property rules for the connector's config properties, used in place of the default
     * RuleXA.
     */
    private static final Map RULE_RAR = new HashMap();

    private static Logger logger = Logger.getInstance();

    /**
     * Read once when the class loads; when true, the trace messages are logged and SecureLogger
     * leaves values unmasked.
     */
    private static final boolean isDebug =
        Boolean.getBoolean("ejbserver.envupdate.debug");


    static {
        // Properties that are not listed here use the default rule of the caller.

        RULE_RD.put("User", new RuleXA());
        // User and Password use RuleXA here, so in the resource descriptor they come from the XA
        // block, not from the XA-wrapper block that is the default there.
        RULE_RD.put("Password", new RuleXA());
        // RuleFix values overwrite whatever the source holds, so ValidationType always becomes "0"
        // when the destination value differs.
        RULE_RD.put("ValidationType", new RuleFix("0"));
        // The timeout is read from usrconf.properties under this key, with sysconf.properties as
        // the fallback, never from the source descriptor.
        RULE_RD.put("ConnectionTimeout",
                    new RuleProperties("ejbserver.connectionpool.connection.timeout"));
        RULE_RD.put("SweeperInterval",
                    new RuleProperties("ejbserver.connectionpool.sweeper.interval"));
        RULE_RD.put("RequestQueueEnable", new RuleFix("false"));

        // The statement pool sizes and CancelStatement are forced on the connector side, whatever
        // the source descriptor holds.
        RULE_RAR.put("PreparedStatementPoolSize", new RuleFix("0"));


        RULE_RAR.put("CallableStatementPoolSize", new RuleFix("0"));

        RULE_RAR.put("CancelStatement", new RuleFix("false"));
    }

    /**
     * This constructor is not used. Use convertDataSourceDD() for using.
     *
     */
    private DataSourceDDConverter() {
    }

    /**
     * convert DataSource Deployment Descriptor
     *
     * @param srcDescriptor the ResourceDescriptor of the source DataSource DD.
     * @param connectorDescriptor the ConnectorDescriptor of the destination DataSource RAR DD.
     * @param destDescriptor the ResourceDescriptor of the destination DataSource DD.
     * @param sysConf sysconf.properties.
     * @param usrConf usrconf.properties.
     * @throws Exception If unexpected error is occured, this exception is
     * thrown.
     */
    public static void convertDataSourceDD(ResourceDescriptor srcDescriptor,
                                           ConnectorDescriptor connectorDescriptor,
                                           ResourceDescriptor destDescriptor,
                                           Properties sysConf,
                                           Properties usrConf) throws Exception {
        if (isDebug) {
            printDebugMessage("> convertDataSourceDD");
        }


        // Both lookups run before any destination is touched, so a source with a missing resource
        // throws before anything is changed.
        JavaImpl xajavaImpl
            = getJavaImpl(srcDescriptor, SUFFIX_XARESOURCE);
        JavaImpl xaWrapperjavaImpl
            = getJavaImpl(srcDescriptor, SUFFIX_XARESOURCEWRAPPER);

        // The connector is converted first, then the resource descriptor; both read from the same
        // two source JavaImpls, which neither step writes to.
        convertRarDD(srcDescriptor,
                     xajavaImpl,
                     xaWrapperjavaImpl,
                     connectorDescriptor,
                     sysConf,
                     usrConf,
                     RULE_RAR);
        convertResourceDD(srcDescriptor,
                          xajavaImpl,
                          xaWrapperjavaImpl,
                          destDescriptor,
                          sysConf,
                          usrConf,
                          RULE_RD);


        if (isDebug) {
            printDebugMessage("< convertDataSourceDD");
        }
    }

    private static void convertRarDD(ResourceDescriptor srcDescriptor,
                                     JavaImpl xajavaImpl,
                                     JavaImpl xaWrapperjavaImpl,
                                     ConnectorDescriptor connectorDescriptor,
                                     Properties sysConf,
                                     Properties usrConf,
                                     Map rules) throws Exception {
        if (isDebug) {
            printDebugMessage("> convertRarDD");
        }

        // convert display name
        String srcDisplayName = srcDescriptor.getDisplayName();
        // The connector's name serves as its display name, so the source display name is compared
        // with it and copied into it.
        String destDisplayName = connectorDescriptor.getName();
        if (checkPropertyValue(TAG_DISPLAY_NAME, srcDisplayName, destDisplayName, RESTYPE_DATASOURCE)) {
            // Parameters are the destination tag, destination name, source tag, source name,
            // source value and destination value; indexes 4 and 5 are blanked by SecureLogger
            // unless debugging.
            SecureLogger.println("KDJE14000-I",
                                new Object[] {
                                    TAG_DISPLAY_NAME,
                                    "",
                                    TAG_DISPLAY_NAME,
                                    "",
                                    srcDisplayName,
                                    destDisplayName
                                },
                                false);

            connectorDescriptor.setName(srcDisplayName);
        }

        // convert description
        String srcDescription = srcDescriptor.getDescription();
        String destDescription = connectorDescriptor.getDescription();
        if (checkPropertyValue(TAG_DESCRIPTION, srcDescription, destDescription, RESTYPE_DATASOURCE)) {
            SecureLogger.println("KDJE14000-I",
                                new Object[] {
                                    TAG_DESCRIPTION,
                                    "",
                                    TAG_DESCRIPTION,
                                    "",
                                    srcDescription,
                                    destDescription
                                },
                                false);

            connectorDescriptor.setDescription(srcDescription);
        }

        // convert properties
        Collection uniondsproperties    = connectorDescriptor.getConfigProperties();
        // Config properties that have no RULE_RAR entry get the value of the same-named property
        // in the XA block.
        RuleXA rule = new RuleXA();
        convertProperties(uniondsproperties,
                          xajavaImpl,
                          xaWrapperjavaImpl,
                          sysConf,
                          usrConf,
                          rules,
                          rule);
        if (isDebug) {
            printDebugMessage("< convertRarDD");
        }
    }

    private static void convertResourceDD(ResourceDescriptor srcDescriptor,
                                          JavaImpl xajavaImpl,
                                          JavaImpl xaWrapperjavaImpl,
                                          ResourceDescriptor destDescriptor,
                                          Properties sysConf,
                                          Properties usrConf,
                                          Map rules) throws Exception {
        if (isDebug) {
            printDebugMessage("> convertResourceDD");
        }


        // convert display name
        String srcDisplayName = srcDescriptor.getDisplayName();
        String destDisplayName = destDescriptor.getDisplayName();
        if (checkPropertyValue(TAG_DISPLAY_NAME, srcDisplayName, destDisplayName, RESTYPE_DATASOURCE)) {
            SecureLogger.println("KDJE14000-I",
                                new Object[] {
                                    TAG_DISPLAY_NAME,
                                    "",
                                    TAG_DISPLAY_NAME,
                                    "",
                                    srcDisplayName,
                                    destDisplayName
                                },
                                false);

            destDescriptor.setDisplayName(srcDisplayName);
        }

        // convert description
        String srcDescription = srcDescriptor.getDescription();
        String destDescription = destDescriptor.getDescription();
        if (checkPropertyValue(TAG_DESCRIPTION, srcDescription, destDescription, RESTYPE_DATASOURCE)) {
            SecureLogger.println("KDJE14000-I",
                                new Object[] {
                                    TAG_DESCRIPTION,
                                    "",
                                    TAG_DESCRIPTION,
                                    "",
                                    srcDescription,
                                    destDescription
                                },
                                false);
            destDescriptor.setDescription(srcDescription);
        }

        // Only the first resource of the destination descriptor receives the res-name and property
        // updates.
        Resource destResource = (Resource)destDescriptor.getResources().firstElement();

        // The res-name is built from the source display name, so a null or empty display name
        // leaves the destination res-name unchanged; "Sample" yields "Sample__cf", and nothing is
        // written if the destination already holds that.
        if (srcDisplayName != null) {
            if (srcDisplayName.length() > 0) {
                // concatenate .. + "__cf"
                String newResName = srcDisplayName + SUFFIX_CF;
                String destResName = destResource.getResName();
                if (checkPropertyValue(TAG_RES_NAME, newResName, destResName, RESTYPE_DATASOURCE)) {
                    destResource.setResName(newResName);

                    SecureLogger.println("KDJE14000-I",
                                        new Object[] {
                                            TAG_RES_NAME,
                                            "",
                                            TAG_DISPLAY_NAME,
                                            "",
                                            newResName,
                                            destResName
                                        },
                                        false);
                }

            } else {
                if (isDebug) {printDebugMessage(RESTYPE_DATASOURCE, TAG_RES_NAME, "The source value is empty."); }
            }
        } else {
            if (isDebug) {printDebugMessage(RESTYPE_DATASOURCE, TAG_RES_NAME, "The source value does not exist."); }
        }


        // The properties come from the destination resource's own JavaImpl, and the updates are
        // written into those property objects.
        JavaImpl destjavaImpl = destResource.getJavaImpl();
        Collection uniondsproperties    = destjavaImpl.getProperties();

        // Properties that have no RULE_RD entry get the value of the same-named property in the
        // XA-wrapper block.
        RuleXAWrapper rule = new RuleXAWrapper();
        convertProperties(uniondsproperties,
                          xajavaImpl,
                          xaWrapperjavaImpl,
                          sysConf,
                          usrConf,
                          rules,
                          rule);

        if (isDebug) {
            printDebugMessage("< convertResourceDD");
        }

    }

    /**
     * Applies one rule to each destination property; the collection holds Property elements for a
     * resource descriptor and EnvironmentProperty elements for a connector.
     */
    private static void convertProperties(
                                        Collection collection,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                        Properties sysConf,
                                        Properties usrConf,
                                        Map rules,
                                        RuleBase rule) throws Exception {

        Iterator itr = collection.iterator();
        while (itr.hasNext()) {
            DDProperty ddprop = null;
            Object obj = itr.next();

            if (obj instanceof Property) {
                // RESTYPE_DBCONNECTOR only labels debug output for these destination wrappers.
                ddprop = new DDProperty((Property)obj, RESTYPE_DBCONNECTOR);
            } else if (obj instanceof EnvironmentProperty) {
                ddprop = new DDProperty((EnvironmentProperty)obj, RESTYPE_DBCONNECTOR);
            } else {
                // Any other element type stops the whole conversion with an exception, and
                // properties already handled earlier in the loop keep their new values.
                throw new Exception(MessageFormat.format("The class of the property is invalid. property object = {0}", new Object[] {obj}));
            }

            // The lookup uses the exact, case-sensitive property name; names without an entry fall
            // back to the caller's default rule.
            RuleBase target = (RuleBase)rules.get(ddprop.getPropertyName());
            if (target == null) {
                target = rule;
            }

            target.convert(ddprop, xajavaImpl, xaWrapperjavaImpl, sysConf, usrConf);
        }

    }

    /**
     * Returns true only when value1 is non-null, non-empty and not equal to value2; a null value2
     * counts as different. So "30" against "60" is true, while an empty source is false, which
     * means a source can never clear a destination value.
     */
    private static boolean checkPropertyValue(String name, String value1, String value2, int fileType) {
        if (value1 != null) {
            if (value1.length() > 0) {
                if (!value1.equals(value2)) {
                    return true;
                } else {
                    if (isDebug) {printDebugMessage(fileType, name, "The source value is the same as the dest value. value=" + value1);}
                    return false;
                }
            } else {
                if (isDebug) {printDebugMessage(fileType, name, "The source value is empty.");}
                return false;
            }
        } else {
            if (isDebug) {printDebugMessage(fileType, name, "The source value does not exist.");}
            return false;
        }
    }


    /**
     * Returns the JavaImpl of the first resource, in descriptor order, whose res-name ends with
     * the given suffix; resources with a null res-name are skipped, and an exception naming the
     * suffix is thrown if none match.
     */
    private static JavaImpl getJavaImpl(ResourceDescriptor srcDescriptor,
                                        String id) throws Exception {

        Iterator resitr = srcDescriptor.getResources().iterator();
        while (resitr.hasNext()) {
            Resource srcResource = (Resource)resitr.next();
            String resname       = srcResource.getResName();
            if (resname != null
                && resname.endsWith(id)) {
                return srcResource.getJavaImpl();
            }
        }
        throw new Exception(MessageFormat.format("A <resource> whose <res-name> " +
                                                 "ends with {0} was not found at " +
                                                 "DataSource DD.", new Object[] {id}));
    }


    /**
     * Returns null when the named property is absent, so the caller leaves the destination value
     * as it is; the wrapper is tagged with resType only for messages.
     */
    private static DDProperty getDDProperty(JavaImpl javaImpl, String propertyName, boolean reference, int resType) {
        Property prop = javaImpl.getProperty(propertyName, reference);
        if (prop != null) {
            return new DDProperty(prop, resType);
        } else {
            if (isDebug) { printDebugMessage(resType, propertyName, "<property> does not exist.");}
            return null;
        }
    }


    /**
     * Builds "label:name:message", for example "usrconf.properties:ConnectionTimeout:…"; fileType
     * must be 0 to 4 or the array lookup throws.
     */
    private static void printDebugMessage(int fileType, String propName, String message) {
        String temp = new StringBuffer()
            .append(RESTYPE_NAME[fileType])
            .append(":")
            .append(propName)
            .append(":")
            .append(message).toString();

        logger.printOnlyLog(temp);

    }


    private static void printDebugMessage(String message) {
        logger.printOnlyLog(message);
    }


    /**
     * Common shape of a value source: its name, its value and a RESTYPE_ code;
     * outMessageOnSetPropertyValue is called on the source with the destination property as its
     * argument.
     */
    private static abstract class BaseProperty {
        protected String propertyName;

        protected String propertyValue;

        protected int resType;

        public String getPropertyName() {
            return propertyName;
        }

        protected String getPropertyValue() {
            return propertyValue;
        }

        protected int getResType() {
            return resType;
        }

        protected abstract void outMessageOnSetPropertyValue(DDProperty prop);
    }

    /**
     * usrconf.properties wins when it holds the key, even with an empty value (which
     * checkPropertyValue then rejects); only a missing key falls back to sysconf.properties.
     */
    private static class ConfProperty extends BaseProperty {

        public ConfProperty(String propName, Properties sysconf, Properties usrconf) {

            propertyName = propName;

            propertyValue = usrconf.getProperty(propName);
            resType = RESTYPE_USRCONF;

            // When neither file holds the key, propertyValue stays null and setPropertyValue makes
            // no change.
            if (propertyValue == null) {

                propertyValue = sysconf.getProperty(propName);

                resType = RESTYPE_SYSCONF;

                if (isDebug) { printDebugMessage(resType, propName, "property-key does not exist. sysconf.properties is used."); }
            }

        }
        /**
         * Names the file that supplied the value (usr or sys), using the resType chosen in the
         * constructor.
         */
        private String getSrcFileName() {
            return RESTYPE_NAME[resType];
        }

        protected void outMessageOnSetPropertyValue(DDProperty prop) {
            SecureLogger.println("KDJE14001-I",
                                new Object[] {
                                    prop.getDestPropertyValueTagName(),
                                    prop.getPropertyName(),
                                    getSrcFileName(),
                                    getPropertyName(),
                                    getPropertyValue(),
                                    prop.getPropertyValue()
                                },
                                false);
        }

    }


    /**
     * A constant value with no source name; its log message has four parameters, with the values
     * at indexes 2 and 3.
     */
    private static class FixProperty extends BaseProperty {

        public FixProperty(String value) {
            propertyName = "";
            propertyValue = value;
            resType = RESTYPE_FIXVALUE;
        }

        protected void outMessageOnSetPropertyValue(DDProperty prop) {
            SecureLogger.println("KDJE14002-I",
                                new Object[] {
                                    prop.getDestPropertyValueTagName(),
                                    prop.getPropertyName(),
                                    getPropertyValue(),
                                    prop.getPropertyValue()
                                },
                                false);
        }
    }


    /**
     * Wraps exactly one of a Property or an EnvironmentProperty and acts both as a destination
     * (setPropertyValue) and as a source (returned by getDDProperty).
     */
    private static class DDProperty extends BaseProperty {

        private Property property;

        private EnvironmentProperty envProperty;

        /** value must be "property-value", "property-default-value" or "config-property-value" */
        private String srcPropertyValueTagName;

        /** value must be "property-value" or "config-property-value" */
        private String destPropertyValueTagName;

        /**
         * The read prefers property-value and falls back to property-default-value, but the
         * destination tag is always property-value, so any write goes there.
         */
        private DDProperty(Property prop, int resType) {

            super();

            this.resType = resType;

            property = prop;

            propertyName = prop.getPropertyName();

            destPropertyValueTagName = TAG_PROPERTY_VALUE;

            propertyValue = prop.getPropertyValue();
            if (propertyValue != null) {
                srcPropertyValueTagName = TAG_PROPERTY_VALUE;
            } else {
                propertyValue = prop.getPropertyDefaultValue();
                srcPropertyValueTagName = TAG_PROPERTY_DEFAULT_VALUE;

                if (isDebug) {
                    printDebugMessage(resType, getPropertyName(), "<property-value> does not exist. <property-default-value> is used.");
                }
            }

        }

        /**
         * Connector config properties have a single value element, so the source and destination
         * tags are the same.
         */
        private DDProperty(EnvironmentProperty envProp, int resType) {
            super();

            this.resType = resType;

            envProperty = envProp;

            propertyName = envProp.getName();
            propertyValue = envProp.getValue();

            destPropertyValueTagName = TAG_CONFIG_PROPERTY_VALUE;
            srcPropertyValueTagName = TAG_CONFIG_PROPERTY_VALUE;


        }

        private String getDestPropertyValueTagName() {
            return destPropertyValueTagName;
        }

        /**
         * Runs on the source property; prop is the destination, so the message shows the
         * destination tag and name first, then the source tag, name and value, then the old
         * destination value.
         */
        protected void outMessageOnSetPropertyValue(DDProperty prop) {
            SecureLogger.println(
                    "KDJE14000-I",
                    new Object[] {
                        prop.getDestPropertyValueTagName(),
                        prop.getPropertyName(),
                        srcPropertyValueTagName,
                        propertyName,
                        propertyValue,
                        prop.getPropertyValue()
                    },
                    false);

        }


        /**
         * Copies the same-named property from the given JavaImpl; when that property is missing,
         * the destination is left unchanged.
         */
        public void setDataSourcePropertyValue(JavaImpl javaImpl) {
            DDProperty targetprop = getDDProperty(javaImpl, getPropertyName(), true, RESTYPE_DATASOURCE);
            if (targetprop != null) {
                setPropertyValue(targetprop);
            }

        }

        /**
         * targetprop supplies the value and this object is the destination; the message is logged
         * before the write so that it still shows the old destination value.
         */
        public void setPropertyValue(BaseProperty targetprop) {
            boolean check = checkPropertyValue(targetprop.getPropertyName(),
                                           targetprop.getPropertyValue(),
                                           getPropertyValue(),
                                           targetprop.getResType());
            if (!check) {
                return;
            }


            targetprop.outMessageOnSetPropertyValue(this);

            // Only the wrapped descriptor object is updated; this wrapper's own propertyValue
            // keeps the old value.
            if (property != null) {
                property.setPropertyValue(targetprop.getPropertyValue());
            } else if (envProperty != null){
                envProperty.setValue(targetprop.getPropertyValue());
            }

        }

    }


    /**
     * Strategy for where a destination property gets its value; convertProperties picks an
     * instance per property name.
     */
    private static abstract class RuleBase {


        protected abstract void convert(DDProperty prop,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                        Properties sysConf,
                                        Properties usrConf);

    }


    /**
     * Takes the value from the XA block's property with the same name.
     */
    private static class RuleXA extends RuleBase {

        private RuleXA() {
        }

        protected void convert(DDProperty prop,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                Properties sysConf,
                                Properties usrConf) {
            prop.setDataSourcePropertyValue(xajavaImpl);
        }
    }


    /**
     * Takes the value from the XA-wrapper block's property with the same name.
     */
    private static class RuleXAWrapper extends RuleBase {

        private RuleXAWrapper() {
        }

        protected void convert(DDProperty prop,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                        Properties sysConf,
                                        Properties usrConf) {
            prop.setDataSourcePropertyValue(xaWrapperjavaImpl);
        }
    }



    /**
     * Takes the value from a fixed key in usrconf.properties or sysconf.properties; the key can
     * differ from the descriptor property name.
     */
    private static class RuleProperties extends RuleBase {

        private String keyName;

        private RuleProperties(String keyName) {
            super();

            this.keyName = keyName;
        }

        protected void convert(DDProperty prop,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                        Properties sysConf,
                                        Properties usrConf) {


            // A fresh ConfProperty is built for each property, so the files are read at conversion
            // time, not when the rule is created.
            prop.setPropertyValue(new ConfProperty(keyName, sysConf, usrConf));

        }

    }


    /**
     * Always offers the same constant; it is written only when it differs from the destination
     * value.
     */
    private static class RuleFix extends RuleBase {

        private String propertyValue;

        private RuleFix(String propValue) {
            super();
            propertyValue = propValue;

        }

        protected void convert(DDProperty prop,
                                        JavaImpl xajavaImpl,
                                        JavaImpl xaWrapperjavaImpl,
                                        Properties sysConf,
                                        Properties usrConf) {


            prop.setPropertyValue(new FixProperty(propertyValue));
        }

    }


    private static class SecureLogger {

        /**
         * Maps a message ID to the parameter indexes that hold property values; IDs not listed are
         * logged unmasked.
         */
        private static final HashMap MASKINDEX = new HashMap();

        static {
            // indexes of the source and dest values, blanked unless debugging
            MASKINDEX.put("KDJE14000-I", new int[] {4, 5});
            MASKINDEX.put("KDJE14001-I", new int[] {4, 5});
            MASKINDEX.put("KDJE14002-I", new int[] {2, 3});
        }


        private static void println(String messageID, Object[] params, boolean isTime) {
            // Masking happens only outside debug mode and overwrites entries of the caller's
            // params array in place.
            if (!isDebug) {
                int[] maskindex = (int[])MASKINDEX.get(messageID);
                if (maskindex != null) {
                    for (int i = 0; i < maskindex.length; i++) {
                        // Indexes beyond the array length are skipped, so a short parameter array
                        // does not throw.
                        if (params.length > maskindex[i]) {
                            params[maskindex[i]] = "";
                        }
                    }
                }
            }

            // Every call in this class passes false for isTime.
            logger.println(messageID, params, isTime);
        }

    }

}
