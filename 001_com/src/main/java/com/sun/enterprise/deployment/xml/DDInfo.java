/*
 * Constant tables describing the known deployment descriptor forms: a type code for each kind
 * (application, EJB, web, application client, connector), per-type version codes, schema file
 * names, DTD public IDs and XML Schema schemaLocation values. LANGUAGE, SCHEMA_FILE and
 * DESCRIPTOR_VERSION are indexed first by a DD_TYPE_* code and then by that type's VERSION_* code,
 * so the TYPE and VERSION of a DDForm can address them directly. Two lookup maps, built when the
 * class initializes, turn a DTD public ID or a schemaLocation value into a DDForm; DDFormHandler
 * queries them while parsing. Two helpers build File objects for schema files under lib/dtds or
 * lib/schemas.
 */
package com.sun.enterprise.deployment.xml;

import com.sun.enterprise.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains all essential information about existing deployment descriptors.
 */
final class DDInfo {

    // For creating a DTD file object
    private static final String DIR_DTD = "lib"+File.separator+"dtds";
    // For creating an XML Schema file object
    private static final String DIR_XML_SCHEMA = "lib"+File.separator+"schemas";

    /**
     * Used as both halves of every SCHEMA_LOCATION_* value: the namespace, then the namespace
     * again as the base of the .xsd location.
     */
    public static final String NAMESPACE_J2EE = "http://java.sun.com/xml/ns/j2ee";

    public static final String SPACE = " ";
    public static final String SLASH = "/";

    /**
     * Language codes stored in LANGUAGE; LANG_NUMBER is the count of codes (2).
     */
    public static final int LANG_DTD = 0;
    public static final int LANG_XML_SCHEMA = 1;
    public static final int LANG_NUMBER = 2;

    /**
     * Row indices for the per-type tables; DD_TYPE_NUMBER (5) equals the number of rows in each of
     * them.
     */
    public static final int DD_TYPE_APP = 0;
    public static final int DD_TYPE_EJB = 1;
    public static final int DD_TYPE_WEB = 2;
    public static final int DD_TYPE_APPC = 3;
    public static final int DD_TYPE_RA = 4;
    public static final int DD_TYPE_NUMBER = 5;

    /**
     * Column indices within the application row; VERSION_APP_NUMBER (3) is that row's length.
     */
    public static final int VERSION_APP_12 = 0;
    public static final int VERSION_APP_13 = 1;
    public static final int VERSION_APP_14 = 2;
    public static final int VERSION_APP_NUMBER = 3;

    public static final String SCHEMA_FILE_APP_12 = "application_1_2.dtd";
    public static final String SCHEMA_FILE_APP_13 = "application_1_3.dtd";
    public static final String SCHEMA_FILE_APP_14 = "application_1_4.xsd";

    public static final String PUBLIC_ID_APP_12 = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.2//EN";
    public static final String PUBLIC_ID_APP_13 = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN";

    /**
     * A map key in DD_FORMS_SCHEMA_LOCATION: the namespace, one space, then the namespace plus
     * "/application_1_4.xsd". DDFormHandler's rebuilt attribute must equal this string character
     * for character to resolve.
     */
    public static final String SCHEMA_LOCATION_APP_14 = NAMESPACE_J2EE + SPACE + 
                NAMESPACE_J2EE + SLASH + "application_1_4.xsd";
    
    /**
     * Version codes restart at 0 for each type, so VERSION_EJB_11 and VERSION_APP_12 are both 0; a
     * version number means something only together with its type.
     */
    public static final int VERSION_EJB_11 = 0;
    public static final int VERSION_EJB_20 = 1;
    public static final int VERSION_EJB_21 = 2;
    public static final int VERSION_EJB_NUMBER = 3;

    public static final String SCHEMA_FILE_EJB_11 = "ejb-jar_1_1.dtd";
    public static final String SCHEMA_FILE_EJB_20 = "ejb-jar_2_0.dtd";
    public static final String SCHEMA_FILE_EJB_21 = "ejb-jar_2_1.xsd";

    public static final String PUBLIC_ID_EJB_11 = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";
    public static final String PUBLIC_ID_EJB_20 = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";


    public static final String SCHEMA_LOCATION_EJB_21 = NAMESPACE_J2EE + SPACE +
                NAMESPACE_J2EE + SLASH + "ejb-jar_2_1.xsd";

    public static final int VERSION_WEB_22 = 0;
    public static final int VERSION_WEB_23 = 1;
    public static final int VERSION_WEB_24 = 2;
    public static final int VERSION_WEB_NUMBER = 3;

    public static final String SCHEMA_FILE_WEB_22 = "web-app_2_2.dtd";
    public static final String SCHEMA_FILE_WEB_23 = "web-app_2_3.dtd";
    public static final String SCHEMA_FILE_WEB_24 = "web-app_2_4.xsd";

    public static final String PUBLIC_ID_WEB_22 = "-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN";
    public static final String PUBLIC_ID_WEB_23 = "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";

    public static final String SCHEMA_LOCATION_WEB_24 = NAMESPACE_J2EE + SPACE + 
                NAMESPACE_J2EE + SLASH + "web-app_2_4.xsd";

    public static final int VERSION_APPC_12 = 0;
    public static final int VERSION_APPC_13 = 1;
    public static final int VERSION_APPC_14 = 2;
    public static final int VERSION_APPC_NUMBER = 3;

    public static final String SCHEMA_FILE_APPC_12 = "application-client_1_2.dtd";
    public static final String SCHEMA_FILE_APPC_13 = "application-client_1_3.dtd";
    public static final String SCHEMA_FILE_APPC_14 = "application-client_1_4.xsd";

    public static final String PUBLIC_ID_APPC_12 = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.2//EN";
    public static final String PUBLIC_ID_APPC_13 = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN";

    public static final String SCHEMA_LOCATION_APPC_14 = NAMESPACE_J2EE + SPACE +
                NAMESPACE_J2EE + SLASH + "application-client_1_4.xsd";

    /**
     * The connector type has two versions, so its rows in the tables below hold two entries;
     * column 2 does not exist there and would throw ArrayIndexOutOfBoundsException.
     */
    public static final int VERSION_RA_10 = 0;
    public static final int VERSION_RA_15 = 1;
    public static final int VERSION_RA_NUMBER = 2;

    public static final String SCHEMA_FILE_RA_10 = "connector_1_0.dtd";
    public static final String SCHEMA_FILE_RA_15 = "connector_1_5.xsd";

    public static final String PUBLIC_ID_RA_10 = "-//Sun Microsystems, Inc.//DTD Connector 1.0//EN";

    public static final String SCHEMA_LOCATION_RA_15 = NAMESPACE_J2EE + SPACE + 
                NAMESPACE_J2EE + SLASH + "connector_1_5.xsd";
    
    /**
     * Local name of the xsi:schemaLocation attribute that DDFormHandler reads when no public ID
     * was resolved.
     */
    public static final String ATTRIBUTE_SCHEMA_LOCATION = "schemaLocation";
    /**
     * DDFormHandler splits on this single space and rejoins with it, so runs of spaces between the
     * two tokens collapse to one. Other whitespace, such as a newline, is not split on and leaves
     * the value unmatched.
     */
    public static final String ATTRIBUTE_SCHEMA_LOCATION_TOKEN_DELIMITER = DDInfo.SPACE;

    /**
     * Example: LANGUAGE[DD_TYPE_WEB][VERSION_WEB_24] is row 2, column 2, which gives
     * LANG_XML_SCHEMA. For every type, the earlier versions are DTD-based and the last is
     * schema-based.
     */
    public static final int[][] LANGUAGE = {
        //DTD                         XML Schema
        //1.2                         1.3                        1.4                      
        {LANG_DTD,                    LANG_DTD,                  LANG_XML_SCHEMA},
        //1.1                         2.0                        2.1                    
        {LANG_DTD,                    LANG_DTD,                  LANG_XML_SCHEMA},
        //2.2                              2.3                         2.4
        {LANG_DTD,                         LANG_DTD,                  LANG_XML_SCHEMA},
        //1.2                         1.3                        1.4                      
        {LANG_DTD,                    LANG_DTD,                  LANG_XML_SCHEMA},
        //1.0                         1.5                         
        {LANG_DTD,                    LANG_XML_SCHEMA}
    };

    /**
     * Same layout as LANGUAGE. The LANGUAGE entry at the same position tells whether the name is a
     * .dtd or an .xsd file, and so which of the two File helpers suits it.
     */
    public static final String[][] SCHEMA_FILE = {
        //DTD                         DTD                      XML Schema
        //1.2                         1.3                        1.4                      
        {SCHEMA_FILE_APP_12,           SCHEMA_FILE_APP_13,           SCHEMA_FILE_APP_14},
        //1.1                         2.0                        2.1                    
        {SCHEMA_FILE_EJB_11,           SCHEMA_FILE_EJB_20,           SCHEMA_FILE_EJB_21},
        //2.2                              2.3                         2.4
        {SCHEMA_FILE_WEB_22,          SCHEMA_FILE_WEB_23,          SCHEMA_FILE_WEB_24},
        //1.2                              1.3                         1.4
        {SCHEMA_FILE_APPC_12,          SCHEMA_FILE_APPC_13,          SCHEMA_FILE_APPC_14},
	//1.0                             1.5 
        {SCHEMA_FILE_RA_10,        SCHEMA_FILE_RA_15}
};

    /**
     * Display labels in the same layout, e.g. DESCRIPTOR_VERSION[DD_TYPE_RA][VERSION_RA_15] gives
     * "Connector 1.5".
     */
    public static final String[][] DESCRIPTOR_VERSION = {
        {"Application 1.2" , "Application 1.3" , "Application 1.4"},
        {"EJB 1.x" , "EJB 2.x" , "EJB 2.1"},
        {"WEB 2.2", "WEB 2.3", "WEB 2.4"},
        {"ApplicationClient 1.2", "ApplicationClient 1.3", "ApplicationClient 1.4"},
        {"Connector 1.0", "Connector 1.5"}
    };

    /**
     * DTD-based versions appear only in the first map and schema-based ones only in the second;
     * get on a key that is not present returns null. The keys are compile-time constants, so they
     * are already set when these initializers run.
     */
    public static final Map<String, DDForm> DD_FORMS_PUBLIC_ID = createDDForms1();
    public static final Map<String, DDForm> DD_FORMS_SCHEMA_LOCATION = createDDForms2();

    /**
     * Creates a DTD file object.
     * @param file the file name of a DTD
     * @return a new created DTD file object.
     */
    public static File createDTDFile(final String file) {
        // Only a File object is built here; File's constructor does not check that the file
        // exists.
        final String dir = FileUtil.getAbsolutePath(DIR_DTD);
        return (new File(dir, file));
    }

    /**
     * Creates an XML Schema file object.
     * @param file the file name of an XML schema.
     * @return a new created XML Schema file object.
     */
    public static File createXMLSchemaFile(final String file) {
        // Same as createDTDFile, but rooted at the schemas directory.
        final String dir = FileUtil.getAbsolutePath(DIR_XML_SCHEMA);
        return (new File(dir, file));
    }

    /**
     * This method is used to prefill the dictionary.
     */
    private static Map<String, DDForm> createDDForms1() {
        // Nine entries, one for each DTD-based version: two each for application, EJB, web and
        // application client, plus connector 1.0. Each maps the DOCTYPE public ID to its type and
        // version.
        Map<String, DDForm> ddForms = new HashMap<String, DDForm>();
        ddForms.put(PUBLIC_ID_APP_12, new DDForm(DDInfo.DD_TYPE_APP, DDInfo.VERSION_APP_12));
        ddForms.put(PUBLIC_ID_APP_13, new DDForm(DDInfo.DD_TYPE_APP, DDInfo.VERSION_APP_13));
        ddForms.put(PUBLIC_ID_EJB_11, new DDForm(DDInfo.DD_TYPE_EJB, DDInfo.VERSION_EJB_11));
        ddForms.put(PUBLIC_ID_EJB_20, new DDForm(DDInfo.DD_TYPE_EJB, DDInfo.VERSION_EJB_20));
        ddForms.put(PUBLIC_ID_WEB_22, new DDForm(DDInfo.DD_TYPE_WEB, DDInfo.VERSION_WEB_22));
        ddForms.put(PUBLIC_ID_WEB_23, new DDForm(DDInfo.DD_TYPE_WEB, DDInfo.VERSION_WEB_23));
        ddForms.put(PUBLIC_ID_APPC_12, new DDForm(DDInfo.DD_TYPE_APPC, DDInfo.VERSION_APPC_12));
        ddForms.put(PUBLIC_ID_APPC_13, new DDForm(DDInfo.DD_TYPE_APPC, DDInfo.VERSION_APPC_13));
        ddForms.put(PUBLIC_ID_RA_10, new DDForm(DDInfo.DD_TYPE_RA, DDInfo.VERSION_RA_10));

        return (ddForms);
    }

    /**
     * This method is used to prefill the dictionary.
     */
    private static Map<String, DDForm> createDDForms2() {
        // Five entries, one per type, each for that type's schema-based version (application 1.4,
        // EJB 2.1, web 2.4, client 1.4, connector 1.5).
        Map<String, DDForm> ddForms = new HashMap<String, DDForm>();

        ddForms.put(SCHEMA_LOCATION_APP_14, new DDForm(DDInfo.DD_TYPE_APP, DDInfo.VERSION_APP_14));
        ddForms.put(SCHEMA_LOCATION_EJB_21, new DDForm(DDInfo.DD_TYPE_EJB, DDInfo.VERSION_EJB_21));
        ddForms.put(SCHEMA_LOCATION_WEB_24, new DDForm(DDInfo.DD_TYPE_WEB, DDInfo.VERSION_WEB_24));
        ddForms.put(SCHEMA_LOCATION_APPC_14, new DDForm(DDInfo.DD_TYPE_APPC, DDInfo.VERSION_APPC_14));
        ddForms.put(SCHEMA_LOCATION_RA_15, new DDForm(DDInfo.DD_TYPE_RA, DDInfo.VERSION_RA_15));

        return (ddForms);
    }

}
