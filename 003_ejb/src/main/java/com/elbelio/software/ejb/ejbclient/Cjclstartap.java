/*
 * Launches an EJB client program: copies two property files into the system properties,
 * initializes the EJB client (with or without an ORB, depending on the Prirelia rank), registers
 * the audit log shutdown hook, then reflectively calls main on the class named by the first
 * argument, passing it the remaining arguments. Initialization errors, a missing class or main,
 * and exceptions thrown by the client's main each log a message id and end the process with exit
 * status 1. If the client's main returns normally, the launcher also returns without calling exit.
 */
package com.elbelio.software.ejb.ejbclient;

import com.prirelia.common.Common;
import com.prirelia.common.CosmiDataBrokenException;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ConsoleSupport;
import com.elbelio.software.ejb.tools.EJBProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Properties;

public final class Cjclstartap {

    // Property Name
    private static final String PROPS_EJBCLIENT_MAINCLASS =
        "ejbserver.client.cjclstart.MainClass";
    /**
     * Both property files are required: an unset property hands null to loadProperties, whose
     * FileInputStream then fails, so the process exits with status 1.
     */
    private static final String PROPS_EJBCLIENT_SYSCONFPROP  =
        "ejbserver.client.cjclstartap.sysconfProperties";
    private static final String PROPS_EJBCLIENT_USRCONFPROP  =
        "ejbserver.client.cjclstartap.usrconfProperties";
    /**
     * Debug output is enabled only when the property is exactly "true"; any other value or an
     * absent property leaves it off.
     */
    private static final String PROPS_EJBCLIENT_DEBUG =
        "ejbserver.client.cjclstartap.debug";

    /**
     * {0} is filled with the phase text and {1} with the exception text at the
     * InitializeFailedException catch.
     */
    private static final String KDJE51011_ID = "KDJE51011-E";
    private static final String KDJE51011_MESSAGE =
      "Failed to initialize client during {0}. Detail = {1}";

    private static final String KDJE51015_ID = "KDJE51015-E";
    private static final String KDJE51015_MESSAGE =
        "The main method was not found.";

    private static final String KDJE51016_ID = "KDJE51016-E";
    /**
     * The text ends in an open parenthesis; the call site appends the cause and the closing ")".
     */
    private static final String KDJE51016_MESSAGE =
        "An exception occurred in the main method. (exception message =";

    private static final String KDJE30043_ID = "KDJE30043-E";
    private static final String KDJE30043_MESSAGE =
        "An unexpected exception has occurred. Detail = {0}";

    private static boolean HntrlibUsed = true;

    public static void main(String[] argv)
        throws Exception {

        // The first argument is the client's main class, the rest are its arguments.
        String mainClass = null;
        String[] mainArgv = null;
        boolean debug = false;

       	try {
            // The comparison is case-sensitive, so "TRUE" does not enable debug output.
            if (System.getProperty(
                PROPS_EJBCLIENT_DEBUG,"false").equals("true")) {
                debug = true;
            }

            // Load client properties.
            String sysconfProp =
                System.getProperty(PROPS_EJBCLIENT_SYSCONFPROP);
            String usrconfProp =
                System.getProperty(PROPS_EJBCLIENT_USRCONFPROP);
            // The system file is loaded before the user file, so a key present in both keeps the
            // user value. Both are loaded before EJBClientInitializer is first used, so its static
            // flags see the values from the files.
            loadProperties(sysconfProp);
            loadProperties(usrconfProp);

            // With no arguments the class name becomes "", so Class.forName fails later and
            // KDJE51015 is logged with exit status 1.
            if (argv.length > 0) {
                mainClass = argv[0];
            } else {
                mainClass = "";
            }

            if (debug) {
                System.getProperties().list(System.out);
                System.out.println("Call Client Main["+mainClass+"]");
            }

            // Everything after the class name is shifted down one slot; for example
            // ["pkg.Main","x","y"] gives ["x","y"].
            if (argv.length > 0) {
                mainArgv = new String[argv.length - 1];
                for (int i = 1 ; i < argv.length ; i++) {
                    mainArgv[i - 1] = argv[i];
                }
            } else {
                mainArgv = new String[0];
            }

            String clientName = null;
            // The simple class name becomes the client name; "pkg.app.Main" gives "Main". A name
            // with no dot, or whose only dot is at index 0, is kept whole.
            int idx = mainClass.lastIndexOf('.');
            if (idx > 0) {
                clientName = mainClass.substring(idx + 1);
            } else {
                clientName = mainClass;
            }

            EJBClientInitializer clientInit =
                EJBClientInitializer.getInstance();
            // getInstance is null when client-side mode is off; then isOrbExist is never evaluated
            // and no initialization happens here.
            if (clientInit != null) {
                // The ORB is initialized only when the Prirelia rank is not 10.
                clientInit.ejbClientInitialize(isOrbExist(),clientName);
            }

            // for EJBLog using standard output
            Logger messageLog = EJBLog.getInstance("Message");

            ConsoleSupport.setConsoleStreams(clientName);

            // add shutdown hook for Auditlog
            AuditlogManagerFinalizer auditlogManagerFinalizer = new AuditlogManagerFinalizer();
            // The hook is registered before the client's main runs, so it also runs when the
            // client or this launcher calls System.exit.
            Runtime.getRuntime().addShutdownHook(auditlogManagerFinalizer);

            try {
                Class clientMain = Class.forName(mainClass);
                Method method = clientMain.getMethod("main",
                                                     new Class[]{String[].class});

                // getMethod returns only public methods; setAccessible lets invoke succeed even
                // when the declaring class itself is not public.
                method.setAccessible(true);
                if(Modifier.isStatic(method.getModifiers())){
                    method.invoke(null, new Object[] {mainArgv});
                }
                else{
                    // A non-static main needs a no-argument constructor; a failure there is not
                    // caught by the inner handlers and ends in the KDJE30043 branch.
                    method.invoke(clientMain.newInstance(),new Object[]{mainArgv});
                }
            }catch (ClassNotFoundException classNF) {
                // A missing class and a missing main both report the same KDJE51015 message; only
                // the stack trace tells them apart.
                messageLog.log(1L,
                               KDJE51015_ID,
                               KDJE51015_MESSAGE);
                ExceptionLog.putStackTraceLog(classNF);
                System.exit(1);
            }catch (NoSuchMethodException methodNF) {
                messageLog.log(1L,
                               KDJE51015_ID,
                               KDJE51015_MESSAGE);
                ExceptionLog.putStackTraceLog(methodNF);
                System.exit(1);
            }catch (InvocationTargetException ite){
                messageLog.log(1L,
                               KDJE51016_ID,
                               KDJE51016_MESSAGE+ite.getCause()+")");
                // The client's own exception goes to standard error, while the message log gets
                // only its cause text.
                ite.getTargetException().printStackTrace();
                System.exit(1);
			}
        }catch (InitializeFailedException ex){
            String arg = "initializing cjclstartap";
            Logger msgLogger = EJBLog.getInstance("Message");
            String message = ex.toString();
            msgLogger.log(1L, KDJE51011_ID,
                          KDJE51011_MESSAGE, new String []{arg, message});
            ExceptionLog.putStackTraceLog(ex);
            System.exit(1);
		}catch (Throwable e){
            Logger msgLogger = EJBLog.getInstance("Message");
            String message = e.toString();
            msgLogger.log(1L, KDJE30043_ID,
                          KDJE30043_MESSAGE, new String []{message});
            ExceptionLog.putStackTraceLog(e);
            System.exit(1);
        }
    }


    /**
     * Loads the named file into a temporary EJBProperties built on the system properties, then
     * copies each name it reports into the system properties, overwriting existing keys.
     */
    private static void loadProperties(String fileName) throws IOException {

        InputStream is = null;
        Properties propsParent = System.getProperties();
        Properties props = new EJBProperties(propsParent);
        try {
            is = new FileInputStream(fileName);
            props.load(is);

            // set system properties.
            for(Enumeration names = props.propertyNames();
                names.hasMoreElements();){
                String key = (String)(names.nextElement());
                propsParent.setProperty(key,props.getProperty(key));
            }
        }catch (Exception e){
            // Any failure to open or read the file, including a null name, prints KDJE30041-E and
            // ends the process before finally runs.
            System.err.println("KDJE30041-E " +
                               "The property file "+
                               fileName+" cannot be accessed.");
            System.exit(1);
        }finally {
            if(is != null) {
                is.close();
            }
        }
    }


    // Returns false when the Prirelia rank is 10, otherwise true.
    private static boolean isOrbExist() throws InitializeFailedException {

        // x keeps the original failure so it can be chained as the cause of the thrown exception.
        Throwable x = null;
        boolean isOrbExist = true;

        try {
            int rank = (int)Common.getCosmiRank();
            // Only a rank of exactly 10 disables the ORB; every other rank returns true.
            if (rank == 10) {
                isOrbExist = false;
            }
        }catch (Throwable e) {
            x = e;
            String arg = null;
            // The failure type selects the text for KDJE30380-E: broken Cosmi data, a native
            // library that failed to load, or anything else.
            if (e instanceof CosmiDataBrokenException) {
                arg = "Environment is invalid";
            } else if (e instanceof UnsatisfiedLinkError) {
                arg = "Load library failed";
            } else {
                arg = "Unexpected error has occurred";
            }
            Logger logger = EJBLog.getInstance("Message");
            logger.logrb(1L, "KDJE30380-E",
                         new String[]{arg});
            ExceptionLog.putStackTraceLog(e);
            // The same message is formatted again so the exception text matches the logged entry;
            // main catches this and exits with status 1.
            throw new InitializeFailedException(
              logger.formatrb("KDJE30380-E",
                new String[]{arg}), x);
        }

        return isOrbExist;
    }
}
