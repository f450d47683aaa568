/*
 * Resolves a JNDI Reference into a queue object. Its display and application names pick a
 * ConnectorModuleContainer from the Switch's resource installer, its JNDI base name picks a
 * QueueInfo from that container's queue configuration, and the queue and queue manager names are
 * passed to a (String, String) constructor of the class the Reference names. QueueReferenceable
 * writes References in this shape. With no installer registered, the lookup yields null instead of
 * failing.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.Switch;

import java.lang.reflect.Constructor;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

public class QueueObjectFactory
    implements ObjectFactory
{
    /**
     * Prefix for log messages; the other TERM_ constants are the address types read from the
     * Reference, and QueueReferenceable writes with them too, so changing one value changes both
     * sides.
     */
    public static final String TERM_CLASS_NAME                = "QueueObjectFactory";
    public static final String TERM_DISPLAY_NAME              = "displayName";
    public static final String TERM_JNDI_BASE_NAME            = "jndiBaseName";
    public static final String TERM_APPLICATION_NAME          = "applicationName";

    private static final String MESSAGE_FAILED_CREATE_INSTANCE = "Failed creating queue instance: ";

    public QueueObjectFactory()
    {
    }

    /**
     * Turns the Name into its string form, keeping null as null, so both overloads share one code
     * path.
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, java.util.Hashtable env) throws Exception
    {
        return getObjectInstance(obj, name != null ? name.toString() : null, nameCtx, env);
    }

    public Object getObjectInstance(Object obj, String name, Context nameCtx, java.util.Hashtable env) throws Exception
    {
        // Declared outside the try so every handler can log it; it stays null if failure comes
        // before the display name is read.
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
            // A missing address makes get return null and getContent throw NullPointerException,
            // which the outer handler logs and rethrows.
            displayName = (String)factoryRef.get(TERM_DISPLAY_NAME).getContent();
            String jndiBaseName = (String)factoryRef.get(TERM_JNDI_BASE_NAME).getContent();
            String applicationName = (String)factoryRef.get(TERM_APPLICATION_NAME).getContent();

            // extract information from configuration
            ResourceInstallerImpl installer = (ResourceInstallerImpl)Switch.getSwitch().getResourceInstaller();
            // Without an installer there is no configuration to consult, so null is returned
            // instead of an object or an exception.
            if (installer == null)
            {
                if (LogUtil.LOG_DEBUG)
                {
                    LogUtil.debug("KDJE28505-D", new Object[] {TERM_CLASS_NAME + ".getObjectInstance(Object, String, Context, Hashtable) : Object = null (Because installer is null)"});
                }
                return null;
            }
            ConnectorModuleContainer container = installer.getConnectorModuleContainer(displayName, applicationName);
            QueueConfigInfo queueConfigInfo = container.getQueueConfigInfo();

            // class of the object to create
            String className = factoryRef.getClassName();

            // acquire the queue object
            QueueInfo queueInfo = queueConfigInfo.getQueueInfo(jndiBaseName);
            String queueName = queueInfo.getQueueName();
            String queueMgrName = queueInfo.getQueueManagerName();

            Object object = null;

            try
            {
                // Loads and initializes the class through the module's class loader, so classes
                // packaged with the connector module are found; the class needs a public
                // constructor taking queue name then queue manager name.
                Class objClass = Class.forName(className, true, container.getModuleClassLoader());
                Constructor objConstructor = objClass.getConstructor(new Class [] {String.class, String.class});
                object = objConstructor.newInstance(new Object [] {queueName, queueMgrName});
            }
            catch (Exception e)
            {
                // Any loading or constructor failure, including one thrown by the constructor
                // itself, is logged and replaced by a ConfigurationException that names only the
                // display name, so the cause survives only in the log.
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.QueueObjectFactory.getObjectInstance",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/QueueObjectFactory.java", 167);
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
            // Catches failures from every earlier step, including the ConfigurationException
            // above, so that one is logged a second time; the exception is rethrown unchanged.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.QueueObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/QueueObjectFactory.java", 187);
            if (LogUtil.LOG_ERROR)
            {
                String message = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] { TERM_CLASS_NAME, message, displayName });
            }
            throw e;
        }
        catch (Error e)
        {
            // Errors, such as a linkage error while loading the class, pass the inner Exception
            // handler and are logged only here before being rethrown.
            ExceptionLog.putCatchTrace("Error", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.QueueObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/QueueObjectFactory.java", 195);
            if (LogUtil.LOG_ERROR)
            {
                String message = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] { TERM_CLASS_NAME, message, displayName });
            }
            throw e;
        }
    }
}
