/*
 * Collects logging configuration as properties text in an in-memory buffer, prunes it, and hands
 * it back as a stream. Callers append the JVM's standard logging configuration and user property
 * files or Properties objects. With a server name, each key is also copied under that name as a
 * prefix. Every append stores a separate block into the same buffer, so when the buffer is
 * reloaded a key from a later block overrides the same key from an earlier one.
 * deleteUnnecessaryProperties then merges the blocks, drops keys under fixed prefixes and replaces
 * the buffer. Most failures are reported through the error manager and are not thrown.
 */
package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class CJLogProperties {
    private static final String CONF_PROPERTY_NAME = "java.util.logging.config.file";

    /**
     * Key prefixes removed by deleteUnnecessaryProperties; keys under
     * ejbserver.application.userlog. are kept even though they also start with ejbserver.
     */
    private static final String[] DELETE_PREFIX = { "ejbserver.", "webserver.", "appclient.", "j2eeserver.", "vbroker.", "vbj.",
            "java.naming.", "javax.xml.", "javax.rmi.CORBA.", "org.omg.CORBA.", "sun." };
    /**
     * Holds the stored text of every append since construction or the last reset;
     * deleteUnnecessaryProperties swaps it for a new buffer.
     */
    private ByteArrayOutputStream output = new ByteArrayOutputStream();
    private CJLogErrorManager errorManager;

    @SuppressWarnings("unused")
    private CJLogProperties() {
    }

    public CJLogProperties(CJLogErrorManager errorManager) {
        this.errorManager = errorManager;
    }

    /**
     * Empties the buffer in place so the same instance can collect a new configuration.
     */
    public final void reset() {
        output.reset();
    }

    /**
     * Returns the live system properties rather than a copy, or null after reporting when access
     * is denied.
     */
    final Properties getClientUsrconfProperties() {
        Properties proper = null;

        try {

            proper = System.getProperties();
        } catch (SecurityException e) {
            errorManager.outKDJE30433E();
        }

        return proper;
    }

    /**
     * Builds fresh built-in defaults for the handler and logger keys; the text "null" is stored as
     * a literal value, not as a Java null.
     */
    final Properties getClientSysconfProperties() {
        Properties proper = new Properties();

        // CJLogHandler
        String body = "ejbserver.application.userlog.CJLogHandler.default.";
        proper.setProperty(body + "path", "user_log");
        proper.setProperty(body + "count", "2");
        proper.setProperty(body + "limit", "1048576");
        proper.setProperty(body + "level", "SEVERE");
        proper.setProperty(body + "appname", "user_app");
        proper.setProperty(body + "msgid", "0001");
        proper.setProperty(body + "separator", "|");
        proper.setProperty(body + "formatter", "null");
        proper.setProperty(body + "filter", "null");
        proper.setProperty(body + "encoding", "null");
        proper.setProperty(body + "autoFlush.enabled", "false");

        // Logger
        body = "ejbserver.application.userlog.Logger.default.";
        proper.setProperty(body + "useParentHandlers", "true");
        proper.setProperty(body + "level", "SEVERE");
        proper.setProperty(body + "filter", "null");

        return (proper);
    }

    /**
     * Appends the standard logging configuration: the file named by java.util.logging.config.file,
     * or else lib/logging.properties (conf/ from Java 9) under java.home. A failure is reported and the buffer is left
     * unchanged.
     */
    public final void addDefaultProperties() {
        String fname = System.getProperty(CONF_PROPERTY_NAME);
        if (fname == null) {
            fname = System.getProperty("java.home");
            if (fname == null) {
                // Unlike the other failures here, a missing java.home is thrown to the caller
                // instead of reported.
                throw new IllegalArgumentException("Can't find java.home.");
            }
            try {
                File f = new File(fname, "lib");
                f = new File(f, "logging.properties");
                if (!f.exists()) {
                    // Java 9 and later keep the file in conf under java.home.
                    f = new File(new File(fname, "conf"), "logging.properties");
                }
                fname = f.getCanonicalPath();
            } catch (IOException ioe) {
                errorManager.outKDJE30420E(fname);
                return;
            } catch (SecurityException e) {
                errorManager.outKDJE30420E(fname);
                return;
            }
        }
        BufferedInputStream in = null;
        try {
            FileInputStream fis = new FileInputStream(fname);
            in = new BufferedInputStream(fis);
            Properties prop = new Properties();
            prop.load(in);
            // Loading and then storing rewrites the file into normalized key=value lines with a
            // header, instead of copying its raw text.
            prop.store(output, "");
        } catch (IOException ioe) {
            errorManager.outKDJE30420E(fname);
            return;
        } catch (SecurityException e) {
            errorManager.outKDJE30420E(fname);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
        // Reached only when the block was appended; every failure path returns before this
        // message.
        errorManager.outKDJE30440D(fname);
    }

    public final void addUserProperties(String srvName, String fname) {

        // Starts as the text "null", so if resolving the canonical path fails, the error message
        // shows that text.
        String path = "null";
        BufferedInputStream in = null;

        try {
            path = new File(fname).getCanonicalPath();
            FileInputStream fis = new FileInputStream(path);
            in = new BufferedInputStream(fis);
            Properties prop = new Properties();
            prop.load(in);
            // With a server name each key is written twice; for example, level=SEVERE with srvName
            // s1 yields both level and s1.level set to SEVERE.
            if (srvName != null && srvName.length() > 0) {
                Properties pprop = new Properties();
                Iterator itr = prop.keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    String value = prop.getProperty(key);
                    pprop.setProperty(key, value);
                    pprop.setProperty(srvName + "." + key, value);
                }
                pprop.store(output, "");
            } else {
                prop.store(output, "");
            }
        } catch (IOException ioe) {
            errorManager.outKDJE30420E(path);
            return;
        } catch (SecurityException e) {
            errorManager.outKDJE30420E(path);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }

        errorManager.outKDJE30440D(path);
    }

    /**
     * Same expansion as the file variant but for properties already in memory; a null argument
     * returns silently without any message.
     */
    public final void addUserProperties(String srvName, Properties prop, String propFile) {
        if (prop == null) {
            return;
        }

        try {
            if (srvName != null && srvName.length() > 0) {
                Properties pprop = new Properties();
                Iterator itr = prop.keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    String value = prop.getProperty(key);
                    pprop.setProperty(key, value);
                    pprop.setProperty(srvName + "." + key, value);
                }

                pprop.store(output, "");
            } else {
                prop.store(output, "");
            }
        } catch (IOException e) {
            // The failure is traced to the shared exception log before the error message is
            // issued.
            ExceptionLog.putCatchTrace("IOException", e,
                    "com.elbelio.software.ejb.application.userlog.CJLogProperties.addUserProperties",
                    "com/elbelio/software/ejb/application/userlog/CJLogProperties.java", 398);

            errorManager.outKDJE30430E();
            return;
        }

        errorManager.outKDJE30445D(propFile);
    }

    public final void deleteUnnecessaryProperties() throws IOException {
        deleteUnnecessaryProperties(null);
    }

    public final void deleteUnnecessaryProperties(String srvName) throws IOException {
        Properties prop = new Properties();
        // Reloading merges all appended blocks into one Properties, with later duplicates winning.
        prop.load(new ByteArrayInputStream(output.toByteArray()));
        Set keys = prop.keySet();
        List deletes = new ArrayList();
        Iterator ite = keys.iterator();

        String allowPrefix = "ejbserver.application.userlog.";
        String[] deletePrefix = new String[DELETE_PREFIX.length];
        // With a server name both prefix sets are qualified by it; for s1, s1.sun.x is removed,
        // while sun.x and s1.ejbserver.application.userlog.y are kept.
        if (srvName != null && srvName.length() > 0) {
            allowPrefix = srvName + "." + allowPrefix;
            for (int i = 0; i < DELETE_PREFIX.length; i++) {
                deletePrefix[i] = srvName + "." + DELETE_PREFIX[i];
            }
        } else {
            for (int i = 0; i < DELETE_PREFIX.length; i++) {
                deletePrefix[i] = DELETE_PREFIX[i];
            }
        }

        while (ite.hasNext()) {
            String key = (String) ite.next();
            // The allow check runs first, so ejbserver.application.userlog.Logger.default.level
            // survives while ejbserver.other.x is removed.
            if (key.startsWith(allowPrefix)) {
                continue;
            }
            for (int i = 0; i < deletePrefix.length; i++) {
                if (key.startsWith(deletePrefix[i])) {
                    deletes.add(key);
                    break;
                }
            }
        }

        // Removal waits until the scan is done, because removing through the Hashtable while
        // iterating its key set would make the fail-fast iterator throw
        // ConcurrentModificationException.
        ite = deletes.iterator();
        while (ite.hasNext()) {
            prop.remove((String) ite.next());
        }
        // The new buffer holds only the pruned single block; the earlier blocks and their headers
        // are gone.
        output = new ByteArrayOutputStream();
        prop.store(output, "");
    }

    public final InputStream getInputStream() throws IOException {
        // Each call returns a new stream over a copy of the current bytes, so later appends do not
        // change a stream already handed out.
        return new ByteArrayInputStream(output.toByteArray());
    }
}
