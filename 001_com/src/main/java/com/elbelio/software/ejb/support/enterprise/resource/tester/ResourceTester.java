/*
 * Checks a resource adapter or connection factory setup before it is used. Subclasses implement
 * test() and build their objects through the protected create methods. Those methods load a class
 * by name through the class loader given at construction and call its no-argument constructor.
 * When a property collection is passed, each property is applied through its matching public
 * setter by reflection. The four abstract accessors decide how a property object gives its name,
 * type and value, and checkNondisclosure lets a subclass skip names; failures are logged under
 * message IDs and raised as TestFailedException.
 */
package com.elbelio.software.ejb.support.enterprise.resource.tester;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public abstract class ResourceTester {

    static final String PROP_XA_TRANSACTION_ENABLED =
        "ejbserver.distributedtx.XATransaction.enabled";
    static final String PROP_CM_COMPATIBLEMODE_ENABLED =
        "ejbserver.connectionpool.compatibleMode.enabled";

    /**
     * Loader used by createObject for every class lookup, so tested classes resolve through the
     * loader passed in rather than through this class's own loader.
     */
    ClassLoader classLoader;

    public ResourceTester(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public abstract void test() throws TestFailedException;

    /**
     * Loads the named class through classLoader, then calls its no-argument constructor. Each
     * reflective failure is logged when LOG_ERROR is on and then thrown as TestFailedException
     * with the class name and the exception text as arguments. A missing class maps to
     * KDJE48511-E, while a failed instantiation and an inaccessible class or constructor both map
     * to KDJE48512-E.
     */
    private Object createObject(String className) throws TestFailedException {
        Object obj = null;
        try {
            // Passing true runs the class's static initialisers here, during the test, rather than
            // at first use.
            obj = Class.forName(className, true, classLoader).newInstance();
        } catch (ClassNotFoundException e) {
            ExceptionLog.putCatchTrace("ClassNotFoundException",
                e,
                "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.createObject",
                "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                60);
            if (LogUtil.LOG_ERROR)
                LogUtil.message("KDJE48511-E",
                    ConnectorMessageUtil.getValue("KDJE48511-E"),
                    new Object[] { className, String.valueOf(e) });
            throw new TestFailedException("KDJE48511-E",
                ConnectorMessageUtil.getValue("KDJE48511-E"),
                new Serializable[] { className, String.valueOf(e) });
        } catch (InstantiationException e) {
            ExceptionLog.putCatchTrace("InstantiationException",
                e,
                "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.createObject",
                "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                74);
            if (LogUtil.LOG_ERROR)
                LogUtil.message("KDJE48512-E",
                    ConnectorMessageUtil.getValue("KDJE48512-E"),
                    new Object[] { className, String.valueOf(e) });
            throw new TestFailedException("KDJE48512-E",
                ConnectorMessageUtil.getValue("KDJE48512-E"),
                new Serializable[] { className, String.valueOf(e) });
        } catch (IllegalAccessException e) {
            ExceptionLog.putCatchTrace("IllegalAccessException",
                e,
                "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.createObject",
                "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                88);
            if (LogUtil.LOG_ERROR)
                LogUtil.message("KDJE48512-E",
                    ConnectorMessageUtil.getValue("KDJE48512-E"),
                    new Object[] { className, String.valueOf(e) });
            throw new TestFailedException("KDJE48512-E",
                ConnectorMessageUtil.getValue("KDJE48512-E"),
                new Serializable[] { className, String.valueOf(e) });
        }

        return obj;
    }

    /**
     * Creates the factory without applying any properties; the two-argument form is for when
     * configuration values must be set.
     */
    protected Object createConnectionFactory(String className)
            throws TestFailedException {

        return createObject(className);
    }

    protected Object createConnectionFactory(String className,
            Collection properties) throws TestFailedException {

        // Instantiates first and then applies properties, so a setter failure means no object is
        // returned at all.
        Object obj = createObject(className);

        setProperties(obj, properties);

        return obj;
    }

    protected Object createResourceAdapter(String className,
            Collection properties) throws TestFailedException {

        Object obj = createObject(className);

        setProperties(obj, properties);

        return obj;
    }

    /**
     * Applies each property in iteration order by building a setter name from the property name
     * and invoking that setter reflectively with the typed value. A missing setter is only logged
     * under KDJE48513-E, and the loop goes on to the next property. Access errors, argument errors
     * or an exception thrown by the setter stop the loop with KDJE48514-E, and properties already
     * set stay applied. An empty collection leaves the object untouched.
     */
    private void setProperties(Object obj, Collection properties)
            throws TestFailedException {

        Class objClass = obj.getClass();

        for (Iterator i = properties.iterator(); i.hasNext();) {

            Object property = i.next();

            String name = getPropertyNameOf(property);
            // Skipped names are never looked up or passed to a setter, and their values are not
            // read.
            if (checkNondisclosure(name)) {
                continue;
            }
            // The string form is used only in error messages; the typed value below is what the
            // setter receives.
            String value = getPropertyValueOf(property);
            Class typeClass = getTypeClassOf(property);
            Object value2 = getTypedPropertyValueOf(property);

            // Upper-cases the first character and keeps the rest, so "serverName" gives
            // "setServerName". An empty name makes substring throw
            // StringIndexOutOfBoundsException, which none of the catches below handle.
            StringBuffer buf =
                new StringBuffer().append("set").append(
                    name.substring(0, 1).toUpperCase()).append(
                    name.substring(1));
            String methodName = buf.toString();

            Object b = null;
            try {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter type equals typeClass exactly. A setter taking int is found only when
                // typeClass is int.class, not Integer.class.
                Method method = objClass.getMethod(methodName,
                    new Class[] { typeClass });
                // For a primitive parameter, invoke unboxes value2, and a null or mismatched value
                // there raises IllegalArgumentException.
                method.invoke(obj, new Object[] { value2 });
            } catch (NoSuchMethodException e) {
                ExceptionLog.putCatchTrace("NoSuchMethodException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.setProperties",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                    187);
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48513-E",
                        ConnectorMessageUtil.getValue("KDJE48513-E"),
                        new Object[] { String.valueOf(e) });
            } catch (IllegalAccessException e) {
                ExceptionLog.putCatchTrace("IllegalAccessException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.setProperties",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                    195);
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48514-E",
                        ConnectorMessageUtil.getValue("KDJE48514-E"),
                        new Object[] { String.valueOf(obj), methodName,
                            String.valueOf(value), String.valueOf(e) });
                throw new TestFailedException("KDJE48514-E",
                    ConnectorMessageUtil.getValue("KDJE48514-E"),
                    new Serializable[] { String.valueOf(obj), methodName,
                        String.valueOf(value), String.valueOf(e) });
            } catch (IllegalArgumentException e) {
                ExceptionLog.putCatchTrace("IllegalArgumentException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.setProperties",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                    213);
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48514-E",
                        ConnectorMessageUtil.getValue("KDJE48514-E"),
                        new Object[] { String.valueOf(obj), methodName,
                            String.valueOf(value), String.valueOf(e) });
                throw new TestFailedException("KDJE48514-E",
                    ConnectorMessageUtil.getValue("KDJE48514-E"),
                    new Serializable[] { String.valueOf(obj), methodName,
                        String.valueOf(value), String.valueOf(e) });
            } catch (InvocationTargetException e) {
                ExceptionLog.putCatchTrace("InvocationTargetException",
                    e,
                    "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceTester.setProperties",
                    "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceTester.java",
                    231);
                // Reports the setter's own exception, taken from getCause, rather than the
                // reflective wrapper around it.
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48514-E",
                        ConnectorMessageUtil.getValue("KDJE48514-E"),
                        new Object[] { String.valueOf(obj), methodName,
                            String.valueOf(value), String.valueOf(e.getCause()) });
                throw new TestFailedException("KDJE48514-E",
                    ConnectorMessageUtil.getValue("KDJE48514-E"),
                    new Serializable[] { String.valueOf(obj), methodName,
                        String.valueOf(value), String.valueOf(e.getCause()) });
            }
        }
    }

    // Property is not set in the case where name was not disclosed
    protected boolean checkNondisclosure(String name) {
        // By default no name is withheld, so every property is applied; subclasses override this
        // to skip names.
        return false;
    }

    /**
     * setProperties calls these in a fixed order for each property that is not skipped: name, then
     * value as text, then setter parameter type, then value in that type.
     */
    protected abstract String getPropertyNameOf(Object property);

    protected abstract String getPropertyValueOf(Object property);

    protected abstract Class getTypeClassOf(Object property);

    protected abstract Object getTypedPropertyValueOf(Object property);

    protected boolean useFullJTA() {
        // Delegates to the server's JTA setting; RootResourceAdapterTester fails its test outright
        // when this is false.
        return EJBServer.useFullJTA();
    }

    protected boolean isXATransactionEnabled() {
        // Boolean.getBoolean gives true only when the system property's text is "true" in any
        // letter case; an unset property or any other text gives false.
        return Boolean.getBoolean(PROP_XA_TRANSACTION_ENABLED);
    }
    /*
     * If setting "ejbserver.connectionpool.compatibleMode.enabled" in the system property
     * is "true", the "isCMCompatibleModeEnabled" method will return "true".
     *  @return "true" : Enable compatibility mode for connection pool
     *          "false" : Disable compatibility mode for connection pool 
     */
    protected boolean isCMCompatibleModeEnabled() {
        return Boolean.getBoolean(PROP_CM_COMPATIBLEMODE_ENABLED);
    }
}
