/*
 * Resolves a JNDI Reference into a wrapper around an XA queue connection factory. The display and
 * application names in the Reference pick a connector module whose managed connection factory, an
 * EndpointAdmin, creates the XAQueueConnectionFactory. The installer's full connector name becomes
 * a ResourceSpec, and both are passed to a constructor of the class the Reference names. As in
 * QueueObjectFactory, a missing installer yields null, and failures are logged and rethrown.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.EndpointAdmin;
import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.lang.reflect.Constructor;

import javax.jms.XAQueueConnectionFactory;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

public class XACFObjectFactory
    implements ObjectFactory
{
    /**
     * Log prefix; the two public keys are the address types read from the Reference.
     */
    private static final String TERM_CLASS_NAME                = "XACFObjectFactory";
    public static final String TERM_DISPLAY_NAME              = "displayName";
    public static final String TERM_APPLICATION_NAME          = "applicationName";

    private static final String MESSAGE_FAILED_CREATE_INSTANCE = "Failed creating XAConnectionFactory instance: ";

    public XACFObjectFactory()
    {
    }

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, java.util.Hashtable env) throws Exception
    {
        return getObjectInstance(obj, name != null ? name.toString() : null, nameCtx, env);
    }

    public Object getObjectInstance(Object obj, String name, Context nameCtx, java.util.Hashtable env) throws Exception
    {
        // Kept outside the try so the handlers can include it; it stays null if reading the
        // Reference failed first.
        String displayName = null;

        try
        {
            if (LogUtil.LOG_DEBUG)
            {
                String logMsg = TERM_CLASS_NAME + ".getObjectInstance(Object, String, Context, Hashtable) : obj = " + obj + ", name = " + name + ", nameCtx = " + nameCtx + ", env = " + env;
                LogUtil.debug("KDJE28504-D", new Object[] {logMsg});
            }

            // retrieve object factory information
            Reference factoryRef = (Reference)obj;
            displayName = (String)factoryRef.get(TERM_DISPLAY_NAME).getContent();
            String applicationName = (String)factoryRef.get(TERM_APPLICATION_NAME).getContent();

            // extract information from configuration
            ResourceInstallerImpl installer = (ResourceInstallerImpl)Switch.getSwitch().getResourceInstaller();
            if (installer == null)
            {
                if (LogUtil.LOG_DEBUG)
                {
                    LogUtil.debug("KDJE28505-D", new Object[] {TERM_CLASS_NAME + ".getObjectInstance(Object, String, Context, Hashtable) : Object = null (Because installer is null)"});
                }
                return null;
            }

            Object object = null;

            try
            {
                // retrieve the manager factory instance
                EndpointAdmin mgrFactoryObj =(EndpointAdmin)installer.getConnectorModuleContainer(displayName, applicationName).getManagedConnectionFactory();

                // retrieve XAConnectionFactory instance
                ClassLoader classLoader = this.getClass().getClassLoader();
                // A new XAQueueConnectionFactory is requested from the EndpointAdmin on every call
                // of this method.
                XAQueueConnectionFactory xacf = mgrFactoryObj.createXAQueueConnectionFactory();

                String resourceName    = installer.getFullConnectorName(applicationName, displayName);
                // The spec is keyed by the connector name the installer builds from the
                // application and display names.
                ResourceSpec spec = new ResourceSpec(resourceName, 3);
                
                Class objClass = Class.forName(factoryRef.getClassName(), true, classLoader);
                // The named class needs a public constructor taking exactly
                // (XAQueueConnectionFactory, ResourceSpec) in that order.
                Constructor objConstructor = objClass.getConstructor(new Class [] {XAQueueConnectionFactory.class, ResourceSpec.class });
                object = objConstructor.newInstance(new Object [] {xacf, spec});
            }
            catch (Exception e)
            {
                // Failures here are logged, then replaced by a ConfigurationException carrying
                // only the display name, so the cause text survives only in the log.
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.XACFObjectFactory.getObjectInstance",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/XACFObjectFactory.java", 148);
                if (LogUtil.LOG_ERROR)
                {
                    String message = String.valueOf(e);
                    LogUtil.error("KDJE28594-E", new Object[] { TERM_CLASS_NAME, message, displayName });
                }
                throw new ConfigurationException(MESSAGE_FAILED_CREATE_INSTANCE + displayName);
            }

            if (LogUtil.LOG_DEBUG)
            {
                String logMsg = TERM_CLASS_NAME + ".getObjectInstance(Object, String, Context, Hashtable) : Object = " + object;
                LogUtil.debug("KDJE28505-D", new Object[] {logMsg});
            }
            return object;
        }
        catch (Exception e)
        {
            // Also receives that ConfigurationException, so it is logged twice before being
            // rethrown as is.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.XACFObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/XACFObjectFactory.java", 168);
            if (LogUtil.LOG_ERROR)
            {
                String message = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] { TERM_CLASS_NAME, message, displayName });
            }
            throw e;
        }
        catch (Error e)
        {
            // Errors skip the inner Exception handler and are logged once here before being
            // rethrown.
            ExceptionLog.putCatchTrace("Error", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.XACFObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/XACFObjectFactory.java", 176);
            if (LogUtil.LOG_ERROR)
            {
                String message = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] { TERM_CLASS_NAME, message, displayName });
            }
            throw e;
        }
    }

}
