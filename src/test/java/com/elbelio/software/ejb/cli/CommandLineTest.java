package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/**
 * Runs the admin commands by name as the command line does (AbstractCommand.run).
 *
 * AbstractCommand is reached by reflection: it comes into the build once the server classes it
 * connects through (EJBService, EJBServerException) do; until then the test is skipped.
 */
public class CommandLineTest {

    private static final String COMMAND = "com.elbelio.software.ejb.cli.AbstractCommand";

    /**
     * A command given an option it does not know reports it, prints its usage and fails.
     */
    @Test
    public void wrongOptionPrintsUsageAndFails() throws Exception {
        Class command = load(COMMAND);
        Assume.assumeNotNull(command);

        final List ids = new ArrayList();
        Logger messages = recorder(ids);
        Logger maintenance = recorder(new ArrayList());
        Field messagelogger = field(command, "messagelogger");
        Field webMaintenance = field(load("com.elbelio.software.ejb.cli.WebCommandchk"), "maintenancelogger");
        Object savedMessages = messagelogger.get(null);
        Object savedMaintenance = webMaintenance.get(null);
        messagelogger.set(null, messages);
        webMaintenance.set(null, maintenance);
        try {
            Method run = command.getMethod("run", new Class[] {String.class, String[].class});
            Object status = run.invoke(null, new Object[] {"cjstartapp", new String[] {"-bogus"}});

            assertEquals(Integer.valueOf(1), status);
            int reported = ids.indexOf("KDJE37204-E");
            assertTrue("wrong option not reported: " + ids, reported >= 0);
            assertEquals("usage of cjstartapp after the report: " + ids, "KDJE37004-E", ids.get(reported + 1));
        } finally {
            messagelogger.set(null, savedMessages);
            webMaintenance.set(null, savedMaintenance);
        }
    }

    private static Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A Logger that keeps the message IDs of its log calls.
     */
    private static Logger recorder(final List ids) {
        return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] {Logger.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("log") && args.length >= 3 && args[1] instanceof String) {
                            ids.add(args[1]);
                        }
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
    }
}
