/*
 * Builds the object a JNDI lookup returns for a connector resource in an application client. When
 * Switch reports container type 1, it instantiates the data source class named by a system
 * property and sets its bean properties from other prefixed system properties. Otherwise it defers
 * to ConnectorObjectFactory. Every Exception or Error is logged through ExceptionLog and rethrown
 * unchanged.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.Switch;
import com.sun.enterprise.util.Utility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

public class AppClientConnectorObjectFactory extends ConnectorObjectFactory {

    public static final String CLASS_NAME = "com.elbelio.software.ejb.porting1_3_1.enterprise.resource." + "AppClientConnectorObjectFactory";

    /**
     * Read once when the class initializes. If the property is unset this stays null, and
     * Class.forName then throws NullPointerException, which is logged and rethrown.
     */
    private static final String DATASOURCE_CLASS_NAME
        = System.getProperty("ejbserver.connector.appclient.dataSourceClass");

    private static final String DATASOURCE_PROP_PREFIX
        = "ejbserver.connector.appclient.dataSourceClass.prop.";

    public Object getObjectInstance(Object refInfo, String domain,
            Context compEnv, Hashtable env) throws Exception {
        try {

            if (Switch.getSwitch().getContainerType() == 1) {

                // newInstance requires the named class to have an accessible no-argument
                // constructor.
                Object obj = Class.forName(DATASOURCE_CLASS_NAME).newInstance();

                setDataSourceProperties(obj);

                return obj;
            } else {
                return super.getObjectInstance(refInfo, domain, compEnv, env);
            }
        } catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex, 
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.AppClientConnectorObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/AppClientConnectorObjectFactory.java", 55);
            throw ex;
        } catch (Error er) {
            ExceptionLog.putCatchTrace("Error", er, 
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.AppClientConnectorObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/AppClientConnectorObjectFactory.java", 58);
            throw er;
        }
    }

    /**
     * Scans every system property. For example,
     * ejbserver.connector.appclient.dataSourceClass.prop.serverName=dbhost leads to
     * invokeSetMethod(obj, "serverName", "dbhost"), with the property name taken as the suffix
     * after the prefix.
     */
    private static void setDataSourceProperties(Object obj) throws Exception {

        Properties props = System.getProperties();

        Enumeration keys = props.propertyNames();

        while (keys.hasMoreElements()) {

            String str = (String)keys.nextElement();

            if (str.startsWith(DATASOURCE_PROP_PREFIX)) {
                Utility.invokeSetMethod(obj, str.substring(DATASOURCE_PROP_PREFIX.length()), props.getProperty(str));
            }
        }
    }

} // AppClientConnectorObjectFactory
